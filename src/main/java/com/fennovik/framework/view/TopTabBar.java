/*
 * Tabs are TextViews created by setInitItems. mCurrent is the shared selection, read by
 * updateUiShow for text colors and by dispatchDraw for the indicator, and mScrollSliding is
 * reapplied whenever the tabs are rebuilt. A tap first updates the bar and then notifies the
 * listener.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页面顶部的等分选项卡: 选中项文字变色并在下方画指示条, 底部一条分隔线; 点击回调监听者。
 * 循环滑动模式下首尾两项是补位页, 不显示。
 */
public class TopTabBar extends LinearLayout {

	public interface OnClickItemSwitchListener {
		void onClickItemSwitch(int index);
	}

	private final Paint mLinePaint = new Paint();
	private final Paint mIndicatorPaint = new Paint();
	private int mTextColor = 0xFF333333;
	private int mSelectedTextColor = 0xFF1A5FB4;
	private int mCurrent;
	private boolean mScrollSliding;

	public TopTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		mLinePaint.setColor(0xFFE5E5E5);
		// The indicator keeps this initial color; setTabTextSelectedColor does not change it, and
		// only setIndicatorColor does.
		mIndicatorPaint.setColor(mSelectedTextColor);
	}

	public void setInitItems(final OnClickItemSwitchListener listener, int count, String[] titles, int current) {
		removeAllViews();
		for (int i = 0; i < count; i++) {
			final int index = i;
			TextView tv = new TextView(getContext());
			// titles must hold at least count entries.
			tv.setText(titles[i]);
			tv.setGravity(Gravity.CENTER);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					updateUiShow(index);
					if (listener != null) {
						listener.onClickItemSwitch(index);
					}
				}
			});
			addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		setIsScrollSliding(mScrollSliding);
		updateUiShow(current);
	}

	/** 循环滑动模式: 隐藏首尾补位项 */
	public void setIsScrollSliding(boolean sliding) {
		mScrollSliding = sliding;
		int n = getChildCount();
		for (int i = 0; i < n; i++) {
			// With five tabs, children 0 and 4 are hidden and 1 to 3 stay; with two or fewer
			// nothing is hidden. Indexes still count the hidden children.
			getChildAt(i).setVisibility(sliding && n > 2 && (i == 0 || i == n - 1) ? GONE : VISIBLE);
		}
	}

	public void updateUiShow(int index) {
		mCurrent = index;
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == index ? mSelectedTextColor : mTextColor);
		}
		invalidate();
	}

	public void setTextColor(int color) {
		mTextColor = color;
		// Recolors the existing tabs at once instead of waiting for the next selection.
		updateUiShow(mCurrent);
	}

	public void setTabTextSelectedColor(int color) {
		mSelectedTextColor = color;
		updateUiShow(mCurrent);
	}

	public void setLineColor(int color) {
		mLinePaint.setColor(color);
		invalidate();
	}

	public void setIndicatorColor(int color) {
		mIndicatorPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children, so the lines lie on top of them: a 1 dp divider across the
		// bottom and a 3 dp indicator under the current tab's bounds.
		super.dispatchDraw(canvas);
		float d = getResources().getDisplayMetrics().density;
		canvas.drawRect(0, getHeight() - d, getWidth(), getHeight(), mLinePaint);
		if (mCurrent >= 0 && mCurrent < getChildCount()) {
			View v = getChildAt(mCurrent);
			// A hidden current tab, such as a padding item in sliding mode, gets no indicator.
			if (v.getVisibility() == VISIBLE) {
				canvas.drawRect(v.getLeft(), getHeight() - 3 * d, v.getRight(), getHeight(), mIndicatorPaint);
			}
		}
	}
}
