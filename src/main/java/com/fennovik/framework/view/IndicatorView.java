/*
 * Draws one rectangle for the selected slot; each setter stores its value and invalidates so
 * onDraw repaints.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 选项卡下方的指示条: 宽度均分为 cursorCount 段, 选中段画 tabColor, 段间留 space 像素。
 */
public class IndicatorView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mCursorCount = 1;
	private int mCursorIndex;
	private int mSpace;

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xFF1A5FB4);
	}

	public void setCursorCount(int count) {
		// Clamped to at least 1 so onDraw never divides by zero.
		mCursorCount = Math.max(1, count);
		invalidate();
	}

	public void setTagCursorIndex(int index) {
		mCursorIndex = index;
		invalidate();
	}

	public void setTabColor(int color) {
		mPaint.setColor(color);
		invalidate();
	}

	public void setSpace(int space) {
		mSpace = space;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mCursorIndex < 0 || mCursorIndex >= mCursorCount) {
			// An index outside 0 to count-1 draws nothing, leaving the bar empty.
			return;
		}
		float w = (float) getWidth() / mCursorCount;
		float left = w * mCursorIndex + mSpace;
		// Width 300, count 3, index 1 and space 10 give a slot width of 100 and a rectangle from
		// 110 to 190 at full height.
		canvas.drawRect(left, 0, left + w - 2 * mSpace, getHeight(), mPaint);
	}
}
