/*
 * A horizontal scroll view that reports its scroll positions to a CHScrollManager. Touches are
 * ignored when a manager is set but refuses scrolling. When the manager allows scrolling, the
 * touched view is registered as the manager's touch view. Every scroll change goes to the manager,
 * and a stop is reported once changes pause for 100 ms. mSmoothScrollBy animates through the
 * superclass's own scroller toward an absolute x, clamped to the content bounds.
 */
package com.inqbarna.tablefixheaders;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;

import java.lang.reflect.Field;

@SuppressLint("NewApi")
public class CHScrollView extends HorizontalScrollView {
	private CHScrollManager mCHScrollManager;
	int oldX = 0;
	int newX = 0;
	boolean isMove = false;
	private OverScroller mScroller;
	int x=0;
	int y=0;
	/**
	 * Sends the last x and y stored by onScrollChanged; because each change reposts it, it runs
	 * only after 100 ms without changes.
	 */
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			if(mCHScrollManager != null){
				mCHScrollManager.onStopScrollEventListener(x,y);
			}
		}
	};
	
	@SuppressLint("NewApi")
	@TargetApi(3)
	public CHScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScroller(context);
	}
	@SuppressLint("NewApi")
	public CHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller(context);
	}
	public CHScrollView(Context context) {
		super(context);
		initScroller(context);
	}

	private void initScroller(Context context) {
		// Created first so mScroller is not null if the reflective read of the superclass field
		// below fails.
		mScroller = new OverScroller(context);
		Field[] fields;
		try {
			// use the superclass's own scroller so startScroll drives this view
			fields = HorizontalScrollView.class.getDeclaredFields();
			Field f = HorizontalScrollView.class.getDeclaredField("mScroller");
			f.setAccessible(true);
			mScroller = (OverScroller) f.get(this);
			Log.e("", "fi" + fields + f);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		// OVER_SCROLL_NEVER exists only from API 9, so the SDK string is parsed to gate the call.
		if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
			setOverScrollMode(OVER_SCROLL_NEVER);
		}
		this.setHorizontalFadingEdgeEnabled(false);
	}

	public void setManager(CHScrollManager manager){
		mCHScrollManager = manager;
	}
	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(mCHScrollManager != null && mCHScrollManager.isScroll()){
			mCHScrollManager.setTouchView(this);
		}else if(mCHScrollManager != null){
			return false;
		}
		return super.onTouchEvent(ev);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		this.x = l;
		this.y=t;
		removeCallbacks(mRunnable);
		postDelayed(mRunnable, 100);
		if(mCHScrollManager != null){
			mCHScrollManager.onScrollEventListener(l,t);
		}
		// Only the view the manager marks as touched hands the change to the manager; any other
		// view uses the default handling.
		if(mCHScrollManager != null && mCHScrollManager.getTouchView() == this ){
			mCHScrollManager.onScrollChanged(l, t, oldl, oldt);
		}else{
			super.onScrollChanged(l, t, oldl, oldt);
		}
	}
	
	
	public void mSmoothScrollBy(int dx, int dy) {
		if (getChildCount() == 0) {
			return;
		}
		// dx arrives as a target x, so it becomes a delta; with scrollX 50, dx 200 and maxX 150,
		// it gives 150, then is clamped to 100, ending at x 150.
		dx = dx - this.getScrollX();
		int height = getHeight() - getPaddingBottom() - getPaddingTop();
		int bottom = getChildAt(0).getHeight();
		int maxY = Math.max(0, bottom - height);
		int scrollY = this.getScrollY();
		dy = Math.max(0, Math.min(scrollY + dy, maxY)) - scrollY;
		
		int widthB = getWidth() - getPaddingRight() - getPaddingLeft();
		int right = getChildAt(0).getWidth();
		int maxX = Math.max(0, right - widthB);
		int scrollX = this.getScrollX();
		dx = Math.max(0, Math.min(scrollX + dx, maxX)) - scrollX;
		
		mScroller.startScroll(scrollX, scrollY, dx, dy);
		// Redrawing lets the superclass advance its scroller, which was started above, frame by
		// frame.
		invalidate();
	}
}
