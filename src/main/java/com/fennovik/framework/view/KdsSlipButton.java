/*
 * Toggle switch drawn entirely in onDraw as a pill-shaped track with a white knob;
 * CompoundButton's click handling flips the checked state, which selects the track color and the
 * knob side.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 滑动开关: 圆角底色(开/关两种颜色)上一个白色滑块, 点按切换。
 */
public class KdsSlipButton extends CompoundButton {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private int mOnColor = 0xFF4CAF50;
	private int mOffColor = 0xFFE5E5E5;

	public KdsSlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	/** colors[0] 为打开时底色, colors[1] 为关闭时底色 */
	public void setOnOffBackground(int[] colors) {
		// colors needs at least two entries.
		mOnColor = colors[0];
		mOffColor = colors[1];
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		// Defaults to 50×28 dp unless the parent imposes an exact or smaller size.
		setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (28 * d), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float w = getWidth();
		mRect.set(0, 0, w, h);
		mPaint.setColor(isChecked() ? mOnColor : mOffColor);
		canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
		mPaint.setColor(0xFFFFFFFF);
		float r = h / 2 - 2;
		// The knob radius is 2 px short of half the height: at 100×56 px it is 26, centred at x 72
		// when on and 28 when off.
		canvas.drawCircle(isChecked() ? w - h / 2 : h / 2, h / 2, r, mPaint);
	}
}
