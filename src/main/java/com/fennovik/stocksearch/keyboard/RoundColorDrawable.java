/*
 * ColorDrawable that fills its bounds with an anti-aliased rounded rectangle in its current
 * colour, using a corner radius of 8 pixels unless setRound changes it.
 */
package com.fennovik.stocksearch.keyboard;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;

public class RoundColorDrawable extends ColorDrawable {
	private Paint mPaint;
	private float round = 8.0f;

	public RoundColorDrawable(@ColorInt int color) {
		super(color);
		mPaint = new Paint();
	}

	public void setRound(float round) {
		// A new radius takes effect on the next draw; this method does not invalidate.
		this.round = round;
	}

	@Override
	public void draw(@NonNull Canvas canvas) {
		mPaint.setColor(getColor());
		mPaint.setAntiAlias(true);
		Rect b = getBounds();
		RectF r = new RectF(b.left, b.top, b.right, b.bottom);
		canvas.drawRoundRect(r, round, round, mPaint);
	}
}
