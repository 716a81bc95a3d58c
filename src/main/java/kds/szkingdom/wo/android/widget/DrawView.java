/*
 * Paints a fixed picture: a white background, four crosses, five ring outlines and four tilted
 * capsule bars. onMeasure records the size the parent allows. Every position, length and radius is
 * converted from dp and then scaled by the view width against a 1080 reference, so the picture
 * keeps its proportions at any width. Each draw helper moves and rotates the canvas to the shape's
 * centre, draws around the origin, then undoes the same moves, so the next shape starts from an
 * untransformed canvas.
 */
package kds.szkingdom.wo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.garraren.utils.DisplayUtils;

public class DrawView extends View {

	private int mWidth, mHeight;
	private Paint mPaint;

	public DrawView(Context context) {
		super(context);
	}

	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// These values are used only for drawing; super.onMeasure sets the measured size. With
		// UNSPECIFIED both helpers return 0, and then every scaled size becomes 0.
		mWidth = measureWidth(widthMeasureSpec);
		mHeight = measureHeight(heightMeasureSpec);

		Log.d("", "onMeasure: width " + mWidth);
		Log.d("", "onMeasure:  " + mHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint = new Paint();
		drawBackground(mPaint, canvas);

		// Arguments are centre x, centre y, full arm length and rotation; toScaledPxInt(0) is
		// always 0, so no cross is rotated. Colors are ARGB hex.
		drawCross(toScaledPxInt(70), toScaledPx(17.5f), toScaledPxInt(10), toScaledPxInt(0), 0xff00a9fe, mPaint, canvas);
		drawCross(toScaledPxInt(86), toScaledPxInt(27), toScaledPxInt(10), toScaledPxInt(0), 0xfff9f205, mPaint, canvas);
		drawCross(toScaledPxInt(94), toScaledPxInt(97), toScaledPxInt(10), toScaledPxInt(0), 0xfffb880f, mPaint, canvas);
		drawCross(toScaledPxInt(277), toScaledPxInt(12), toScaledPxInt(10), toScaledPxInt(0), 0xff00a9fe, mPaint, canvas);

		drawCircle(toScaledPxInt(71), toScaledPxInt(102), toScaledPxInt(3), 0xfffb880f, mPaint, canvas);
		drawCircle(toScaledPx(80.6f), toScaledPxInt(86), toScaledPxInt(7), 0xff00a9fe, mPaint, canvas);
		drawCircle(toScaledPx(279.5f), toScaledPxInt(27), toScaledPxInt(3), 0xfffb880f, mPaint, canvas);

		drawCircle(toScaledPxInt(290), toScaledPx(21.5f), toScaledPxInt(3), 0xfff9f205, mPaint, canvas);
		drawCircle(toScaledPx(279.5f), toScaledPx(99.5f), toScaledPxInt(3), 0xff00a9fe, mPaint, canvas);

		// The capsules step 12 dp right and 24 dp down from one to the next, and all are rotated
		// by -30 degrees, which is counter-clockwise on a canvas.
		drawCapsule(toScaledPxInt(168), toScaledPxInt(30), toScaledPx(72.5f), toScaledPx(18), -30, 0xffe4f7fe, mPaint, canvas);
		drawCapsule(toScaledPxInt(180), toScaledPxInt(54), toScaledPxInt(140), toScaledPx(18), -30, 0xffe4f7fe, mPaint, canvas);
		drawCapsule(toScaledPxInt(192), toScaledPxInt(78), toScaledPxInt(129), toScaledPx(18), -30, 0xffe4f7fe, mPaint, canvas);
		drawCapsule(toScaledPxInt(204), toScaledPxInt(102), toScaledPxInt(65), toScaledPx(18), -30, 0xffe4f7fe, mPaint, canvas);

	}

	private void drawBackground(Paint mPaint, Canvas canvas) {
		mPaint.setColor(0xffffffff);
		mPaint.setStyle(Paint.Style.FILL);
		// Covers the measured area so the shapes are drawn on white.
		canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
	}


	private void drawCircle(float x, float y, float radius, int color, Paint paint, Canvas canvas) {
		paint.setAntiAlias(true);
		paint.setColor(color);
		// The stroke width is 8 raw pixels and is not scaled, so ring and cross thickness does not
		// follow the view width.
		paint.setStrokeWidth(8f);
		paint.setStyle(Paint.Style.STROKE);

		canvas.translate(x, y);
		canvas.drawCircle(0, 0, radius, paint);
		canvas.translate(-x, -y);
	}

	private void drawCross(float x, float y, float d, int angle, int color, Paint paint, Canvas canvas) {
		// f is half the arm length, so each line runs from -f to f; d = 10 gives arms from -5 to
		// 5.
		float f = d * 0.5f;
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(8f);

		canvas.translate(x, y);
		// The rotation turns about the translated origin, so the cross spins around its own
		// centre.
		canvas.rotate(angle);
		canvas.drawLine(-f, 0, f, 0, paint);
		canvas.drawLine(0, -f, 0, f, paint);
		canvas.rotate(-angle);
		canvas.translate(-x, -y);
	}

	private void drawCapsule(float x, float y, float width, float height, int angle, int color, Paint paint,
			Canvas canvas) {
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);

		canvas.translate(x, y);
		canvas.rotate(angle);
		// The body is widened by 1 px on each side so it overlaps the end caps and leaves no seam.
		canvas.drawRect(new RectF(-0.5f * width - 1, -0.5f * height, 0.5f * width + 1, 0.5f * height), paint);
		// Each cap is a half-disc with diameter height, centred on one end of the body, so the
		// total length is width + height; 72.5 dp and 18 dp give 90.5 dp before width scaling. The
		// sweep starts at 90 degrees (bottom) and goes clockwise 180 degrees through the left
		// side. useCenter true fills the wedge.
		canvas.drawArc(
				new RectF(-0.5f * width - 0.5f * height, -0.5f * height, -0.5f * width + 0.5f * height, 0.5f * height),
				90, 180, true, paint);
		// The right cap starts at -90 degrees (top) and sweeps 180 degrees through the right side.
		canvas.drawArc(
				new RectF(0.5f * width - 0.5f * height, -0.5f * height, 0.5f * width + 0.5f * height, 0.5f * height),
				-90, 180, true, paint);
		canvas.rotate(-angle);
		canvas.translate(-x, -y);
	}

	/**
	 * Takes the parent's size for AT_MOST and EXACTLY; any other mode leaves 0.
	 */
	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.AT_MOST) {
			result = specSize;
		} else if (specMode == MeasureSpec.EXACTLY) {
			// Must be this size
			result = specSize;
		}

		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.AT_MOST) {
			result = specSize;
		} else if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		}
		return result;
	}

	/**
	 * Multiplying before dividing keeps precision. At width 1080 the result equals dp2px, and at
	 * 540 it is half of that.
	 */
	private float toScaledPx(float dp) {
		// 以1080的宽度为基准按控件宽度缩放
		return DisplayUtils.dp2px(getContext(), dp) * mWidth / 1080;
	}

	/**
	 * Here the arithmetic is on ints, so the division truncates: dp2px 30 at width 700 gives 21000
	 * / 1080 = 19.
	 */
	private int toScaledPxInt(int dp) {
		// 以1080的宽度为基准按控件宽度缩放
		return DisplayUtils.dp2px(getContext(), dp) * mWidth / 1080;
	}
}
