/*
 * An image view whose content is clipped to a rounded rectangle covering its full current size,
 * with a fixed corner radius of 10 pixels.
 */
package kds.fennovik.wo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆角ImageView
 */
public class RoundCornerImageView extends AppCompatImageView
{

	public RoundCornerImageView(Context context) {
		super(context);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Path mPath = new Path();
		int w = getWidth();
		int h = getHeight();
		mPath.addRoundRect(new RectF(0, 0, w, h), 10f, 10f, Path.Direction.CW);

		// Clipping before super.onDraw limits the image to the path. View.draw paints the
		// background before onDraw, so the background is not clipped.
		canvas.clipPath(mPath);
		super.onDraw(canvas);
	}
}
