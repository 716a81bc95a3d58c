/*
 * Tab strip that keeps the base default layout, so each tab is as wide as its text.
 */
package com.garraren.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标题宽度随文字的滑动标题栏(不均分)。
 */
public class PagerSlidingTabAdjust extends PagerSlidingTabStrip {

	public PagerSlidingTabAdjust(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
