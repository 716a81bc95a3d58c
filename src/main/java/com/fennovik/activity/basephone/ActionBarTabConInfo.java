package com.fennovik.activity.basephone;

/**
 * 标题栏上一个 Tab 的配置。
 */
public class ActionBarTabConInfo {
	/** 所属分组的功能键(底部栏按钮) */
	public String groupFunKey;
	/** 该 Tab 的功能键 */
	public String funKey;
	/** 在分组里的位置 */
	public int index;
	/** 显示名 */
	public String funName;
	/** 该 Tab 显示的 Fragment 类名 */
	public String baseSherlockFragmentContent;
}
