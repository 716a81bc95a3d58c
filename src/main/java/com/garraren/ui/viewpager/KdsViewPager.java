package com.garraren.ui.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 页为 KdsBaseBaseView 的 ViewPager: 把宿主的 onResume / onPause 转给各页。
 */
public class KdsViewPager extends ViewPager {

	public KdsViewPager(Context context) {
		super(context);
	}

	public KdsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onResume() {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v instanceof KdsBaseBaseView) {
				((KdsBaseBaseView) v).onResume();
			}
		}
	}

	public void onPause() {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v instanceof KdsBaseBaseView) {
				((KdsBaseBaseView) v).onPause();
			}
		}
	}
}
