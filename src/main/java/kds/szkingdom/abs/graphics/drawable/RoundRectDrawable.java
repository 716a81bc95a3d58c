/*
 * Draws its shape twice each time, first filled with the drawable's own paint, then outlined with
 * a separate anti-aliased stroke paint fixed at construction; only the fill colour can change
 * later.
 */
package kds.szkingdom.abs.graphics.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

/**
 * 带边框的形状底图：先用 getPaint() 填充，再用边框色描边。
 */
public class RoundRectDrawable extends ShapeDrawable {

	private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundRectDrawable(Shape shape, int strokeColor, int strokeWidth) {
		super(shape);
		mStrokePaint.setStyle(Paint.Style.STROKE);
		mStrokePaint.setColor(strokeColor);
		mStrokePaint.setStrokeWidth(strokeWidth);
	}

	/** 填充色 */
	public void setCanvasColor(int color) {
		getPaint().setColor(color);
		// Changing the paint alone does not redraw, so invalidation is requested here.
		invalidateSelf();
	}

	@Override
	protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
		shape.draw(canvas, paint);
		shape.draw(canvas, mStrokePaint);
	}
}
