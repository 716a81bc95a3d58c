package kds.szkingdom.wo.android.util;

/**
 * 由Fragment实现：返回键先交给它处理
 */
public interface BackPressListener {

	/** @return true 已处理 */
	boolean onBackPressed();
}
