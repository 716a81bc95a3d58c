/*
 * A ViewPager that remembers whether its host is resumed and passes onResume and onPause on to
 * each KdsBaseBaseView among its current children.
 */
package com.garraren.ui.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 页为 KdsBaseBaseView 的 ViewPager: 把宿主的 onResume / onPause 转给各页。
 */
public class KdsViewPager extends ViewPager {

	/** 宿主是否在前台: 之后才建的页加入时也随之 onResume */
	private boolean mResumed;

	public KdsViewPager(Context context) {
		super(context);
	}

	public KdsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onResume() {
		mResumed = true;
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v instanceof KdsBaseBaseView) {
				((KdsBaseBaseView) v).onResume();
			}
		}
	}

	public void onPause() {
		mResumed = false;
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v instanceof KdsBaseBaseView) {
				((KdsBaseBaseView) v).onPause();
			}
		}
	}

	/**
	 * Pages added while the host is resumed get onResume right away, so pages created later end up
	 * in the same state as pages that were already there.
	 */
	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		if (mResumed && child instanceof KdsBaseBaseView) {
			((KdsBaseBaseView) child).onResume();
		}
	}
}
