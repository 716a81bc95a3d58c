// Stand-in for the TPSVG library (com.trevorpage.tpsvg): only the members the app calls.
package com.trevorpage.tpsvg;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/** A view that draws one SVG image, scaled to fit inside its padding. */
public class SVGView extends View {

	private b mRenderer;

	public SVGView(Context context) {
		super(context);
	}

	public SVGView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SVGView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** iteration names an animation frame in the library; this stand-in draws still images only. */
	public void setSVGRenderer(b renderer, String iteration) {
		mRenderer = renderer;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int w = mRenderer == null ? 0 : Math.round(mRenderer.getWidth() * density);
		int h = mRenderer == null ? 0 : Math.round(mRenderer.getHeight() * density);
		setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mRenderer != null) {
			mRenderer.draw(canvas, getPaddingLeft(), getPaddingTop(),
					getWidth() - getPaddingLeft() - getPaddingRight(),
					getHeight() - getPaddingTop() - getPaddingBottom());
		}
	}
}
