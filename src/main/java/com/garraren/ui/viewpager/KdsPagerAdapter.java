/*
 * Base pager adapter in which each page object is its own view. When a page is removed, onDestroy
 * is called on it first if it is a KdsBaseBaseView.
 */
package com.garraren.ui.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 以 KdsBaseBaseView 为页的 PagerAdapter: 子类在 instantiateItem 里建页并加入容器。
 */
public abstract class KdsPagerAdapter extends PagerAdapter {

	protected Context mContext;

	public KdsPagerAdapter(Context context) {
		mContext = context;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This is an identity test, so instantiateItem must return the same view it added to the
		// container.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (object instanceof KdsBaseBaseView) {
			((KdsBaseBaseView) object).onDestroy();
		}
		container.removeView((View) object);
	}
}
