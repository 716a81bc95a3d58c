/*
 * Holds the callback interface that a category title calls for taps on its left side and on its
 * "more" entry.
 */
package kds.szkingdom.android.phone.util;

import android.view.View;

/**
 * 行情栏目标题（CategoryView）的点击回调。
 */
public class MyOnClick {

	public interface OnClickCategoryListener {
		/** 点击标题左侧 */
		void onClickLeft(View v);

		/** 点击"更多" */
		void onClickMore(View v);
	}
}
