/*
 * A view pager whose swiping by the user can be turned off: while noScroll is set, onTouchEvent
 * and onInterceptTouchEvent return false without calling the parent, so drags neither move pages
 * nor are taken away from child views. Paging from code through setCurrentItem and scrollTo only
 * forwards to the parent, so it still works.
 */
package com.fennovik.stocknews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.garraren.ui.viewpager.KdsViewPager;

public class ZXViewPager extends KdsViewPager {

	/**
	 * False by default, so swiping works until setNoScroll(true) is called.
	 */
	private boolean noScroll = false;

	public ZXViewPager(Context context) {
		super(context);
	}

	/**
	 * 设置不能滑动
	 * 
	 * @param noScroll
	 */
	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	public ZXViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	/*
	 * 重写这个方法 如果是true 表示不能滑动
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (noScroll)
			return false;
		else
			return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		if (noScroll)
			return false;
		else
			return super.onInterceptTouchEvent(arg0);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

}
