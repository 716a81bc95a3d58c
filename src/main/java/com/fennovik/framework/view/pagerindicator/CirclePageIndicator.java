/*
 * Dot strip tied to a ViewPager: setViewPager registers this view as a page listener and reads the
 * current item, onPageSelected updates mCurrentPage and redraws, and each page event is passed on
 * to the listener from setOnPageChangeListener. The dot count is read from the pager's adapter at
 * draw time.
 */
package com.fennovik.framework.view.pagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 的圆点指示: 每页一个圆点, 当前页实心; 翻页事件转给外部监听。
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint mFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFill.setColor(0xFF1A5FB4);
		mStroke.setColor(0xFFBBBBBB);
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		// Until this is called, or while the pager has no adapter, onDraw draws nothing.
		viewPager.addOnPageChangeListener(this);
		mCurrentPage = viewPager.getCurrentItem();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	/** Full width; a strip one dot row high unless the layout fixes the height. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 12 dp at density 3 is 36 px, plus the top and bottom padding.
		int h = (int) (12 * getResources().getDisplayMetrics().density) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		float r = getHeight() / 3f;
		float gap = r * 3;
		// Centres the row: width 300 and height 36 give r 12 and a gap of 36, and for three pages
		// the centres fall at 114, 150 and 186.
		float start = (getWidth() - gap * (count - 1)) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(start + gap * i, getHeight() / 2f, r, i == mCurrentPage ? mFill : mStroke);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Stored before forwarding, so the dot redraw is already scheduled when the outer listener
		// runs.
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
