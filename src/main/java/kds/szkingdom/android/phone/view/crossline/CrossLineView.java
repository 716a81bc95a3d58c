/*
 * Draws a touch crosshair over a chart. The crosshair has a vertical line through a chart area and
 * an indicator area, an optional horizontal line with a dot at the touch point, and framed text
 * labels at the left edge, the right edge and between the two areas. showCrossLine and
 * showKCrossLine take a point and three strings, lay out the label boxes, build the line arrays
 * and invalidate. onDraw paints only while the crosshair flag is set. fingerUp hides the crosshair
 * at once, or after a delay through one reused Runnable.
 */
package kds.szkingdom.android.phone.view.crossline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;

import com.zhy.autolayout.utils.AutoUtils;

import kds.szkingdom.android.phone.view.label.CrossText;
import kds.szkingdom.android.phone.view.crossline.util.PaintUtil;
import kds.szkingdom.commons.android.skin.SkinManager;

public class CrossLineView extends View {
	/**
	 * Vertical and horizontal label padding, scaled to screen width; each label box grows by twice
	 * these values.
	 */
	private final static float pandingtb = AutoUtils.getPercentWidthSize(3);
	private final static float pandinglr = AutoUtils.getPercentWidthSize(6);
	public final static int DELAY_UP_TIME = 5000;
	protected Rect borderRect;
	protected Rect quotaRect;
	private boolean isDrawCrossLine = false;
	private Paint crossLinePaint;
	private int crossLineColor;

	private Paint circlePaint;
	/**
	 * Replaced in initPaints by a width-scaled value.
	 */
	private int radius = 5;
	private int circleColor = Color.BLUE;

	private Paint floatBackgroundPaint;
	private int floatBackgroundColor;

	private Paint corssTextPaint;
	private int corssTextColor;

	private Paint floatFramePaint;
	private int floatFrameColor;

	/**
	 * Line endpoints in x0,y0,x1,y1 groups for Canvas.drawLines; null until the first
	 * showCrossLine.
	 */
	private float vCrossLines[] = null;
	private float hCrossLines[] = null;

	private PointF corssPointF;
	private FingerUpRunnable delayUpRunnanle;

	private boolean isDelayUp = true;
	private boolean isShowCross = true;
	private boolean isKline = false;

	public CrossLineView(Context context, Rect chartRect, Rect quotaRect) {
		super(context);
		borderRect = chartRect;
		this.quotaRect = quotaRect;
		// Layer types exist only from API 11, so older devices skip this call.
		if (Build.VERSION.SDK_INT >= /* 11 */Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
		initPaints();
	}

	private void initPaints() {
		corssPointF = new PointF();
		// crossLinePaint
		crossLinePaint = new Paint();
		crossLineColor = SkinManager.getColor("ClrFsCrossline");
		PaintUtil.paintLineBuild(crossLinePaint, crossLineColor);

		radius = AutoUtils.getPercentWidthSize(5);
		circleColor = Color.BLUE;
		// circlePaint
		circlePaint = new Paint();
		circlePaint.setColor(circleColor);
		circlePaint.setStyle(Style.FILL);
		circlePaint.setAntiAlias(true);
		circlePaint.setFilterBitmap(true);
		// textPaint
		corssTextColor = SkinManager.getColor("FloatTextColor", Color.DKGRAY);
		corssTextPaint = new Paint();
		corssTextPaint.setAntiAlias(true);
		corssTextPaint.setFilterBitmap(true);
		corssTextPaint.setColor(corssTextColor);
		corssTextPaint.setStrokeWidth(PaintUtil.LINE_SIZE);
		corssTextPaint.setTextSize(AutoUtils.getPercentWidthSize(18));
		// floatBackgroundPaint
		floatBackgroundColor = SkinManager.getColor("FloatFillColor");
		floatBackgroundPaint = new Paint();
		floatBackgroundPaint.setColor(floatBackgroundColor);
		floatBackgroundPaint.setStyle(Style.FILL);
		floatBackgroundPaint.setAntiAlias(true);
		floatBackgroundPaint.setFilterBitmap(true);
		// This is applied after setColor, so the fill draws at alpha 230 of 255 whatever alpha the
		// skin color has.
		floatBackgroundPaint.setAlpha(230);
		// floatFramePaint
		floatFrameColor = SkinManager.getColor("FloatStrokeColor");
		floatFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		floatFramePaint.setColor(floatFrameColor);
		floatFramePaint.setStrokeWidth(PaintUtil.LINE_SIZE);
		floatFramePaint.setStyle(Style.STROKE);
		floatFramePaint.setAntiAlias(true);
		floatFramePaint.setFilterBitmap(true);

		// Each label is created once here and then updated in place by setComonValue on every
		// layout.
		leftCrossText = new CrossText();
		rightCrossText = new CrossText();
		centerCrossText = new CrossText();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isDrawCrossLine) {
			drawCrossLine(canvas);
		}
	}

	/**
	 * Each box is filled, then gets its text, then is stroked, so the frame stays on top. The
	 * center label draws whether or not isShowCross is set.
	 */
	private void drawCrossLine(Canvas canvas) {
		canvas.save();
		if (vCrossLines != null) {
			canvas.drawLines(vCrossLines, crossLinePaint);
		}
		// 画中间浮框
		canvas.drawRect(centerFloatRectf, floatBackgroundPaint);
		canvas.drawRect(centerFloatRectf, floatFramePaint);
		centerCrossText.onDraw(canvas, corssTextPaint);
		if (isShowCross) {
			// 画左右边浮层和水平线
			if (hCrossLines != null) {
				canvas.drawLines(hCrossLines, crossLinePaint);
			}
			canvas.drawCircle(corssPointF.x, corssPointF.y, radius, circlePaint);
			canvas.drawRect(leftFloatRectf, floatBackgroundPaint);
			canvas.drawRect(rightFloatRectf, floatBackgroundPaint);
			leftCrossText.onDraw(canvas, corssTextPaint);
			rightCrossText.onDraw(canvas, corssTextPaint);
			canvas.drawRect(leftFloatRectf, floatFramePaint);
			canvas.drawRect(rightFloatRectf, floatFramePaint);
		}
		canvas.restore();
	}

	public void showKCrossLine(float x, float y, String leftStr, String rightStr, String str) {
		isKline = true;
		// The horizontal line, dot and side labels show only when the point, truncated to ints,
		// lies inside the chart rect. isKline stays true afterwards, which keeps the right label
		// outside the chart.
		showCrossLine(x, y, leftStr, rightStr, str, borderRect.contains((int) x, (int) y));
	}

	/**
	 * isShowCross 为 true 时绘制竖线、中间浮层、水平线、圆点和左右浮层；否则只绘制竖线和中间浮层。
	 * 
	 * @param isShowCross
	 */
	public void showCrossLine(float x, float y, String leftStr, String rightStr, String str, boolean isShowCross) {
		this.isShowCross = isShowCross;
		corssPointF.set(x, y);
		isDrawCrossLine = true;
		// Labels must be laid out first because hCrossLines takes its ends from the left box's
		// right edge and the right box's left edge.
		layoutLeftFloat(leftStr, y);
		layoutRightFloat(rightStr, y);
		layoutCenterFloat(str, x);
		// Two vertical segments, one across the chart rect and one across the indicator rect,
		// leaving a gap where the center label sits.
		vCrossLines = new float[] { x, borderRect.top, x, borderRect.bottom, x, quotaRect.top, x, quotaRect.bottom };
		hCrossLines = new float[] { leftFloatRectf.right, y, rightFloatRectf.left, y };
		invalidate();
	}

	/**
	 * With isDown true the crosshair hides after delayTime ms, and removing the pending runnable
	 * first keeps a single hide scheduled, so repeated calls restart the timer. With false, any
	 * pending hide is cancelled and the crosshair hides now.
	 */
	public void fingerUp(boolean isDown, int delayTime) {
		if (isDown) {
			if (delayUpRunnanle == null) {
				delayUpRunnanle = new FingerUpRunnable();
			}
			removeCallbacks(delayUpRunnanle);
			postDelayed(delayUpRunnanle, delayTime);
		} else {
			if (delayUpRunnanle != null) {
				removeCallbacks(delayUpRunnanle);
			}
			getFingerUp();
		}

	}

	public void getFingerUp() {
		isDrawCrossLine = false;
		invalidate();
	}
	
	private void layoutLeftFloat(String leftStr, float y) {
		float w, h;
		// Example: text size 18 and pandingtb 3 give h = 24. At y = 5 with the chart top at 0 the
		// box would start at -7, so the clamp below moves its top to 0 and its bottom to LINE_SIZE
		// + 24.
		h = corssTextPaint.getTextSize() + 2 * pandingtb;
		w = (int) (corssTextPaint.measureText(leftStr) + 2 * pandinglr);
		leftFloatRectf = new RectF(borderRect.left, y - h / 2, (float) (borderRect.left + w
				+ PaintUtil.LINE_SIZE), y + h / 2);
		if (leftFloatRectf.top < borderRect.top) {
			leftFloatRectf.top = borderRect.top;
			leftFloatRectf.bottom =
					borderRect.top + PaintUtil.LINE_SIZE + h;
		}
		if (leftFloatRectf.bottom > borderRect.bottom) {
			leftFloatRectf.top =
					borderRect.bottom - PaintUtil.LINE_SIZE - h;
			leftFloatRectf.bottom = borderRect.bottom;
		}
		// Putting the baseline at centerY plus half the text size, less the top padding, keeps the
		// text roughly centered in the box.
		leftCrossText.setComonValue(leftStr, leftFloatRectf.left + pandinglr, leftFloatRectf
				.centerY() + corssTextPaint.getTextSize() / 2 - pandingtb);
	}

	private void layoutRightFloat(String rightStr, float y) {
		float w, h;
		h = corssTextPaint.getTextSize() + 2 * pandingtb;
		w = (int) (corssTextPaint.measureText(rightStr) + 2 * pandinglr);
		// In K-line mode the box starts at the chart's right edge and extends outward; otherwise
		// it ends at that edge and extends inward.
		if (isKline) {
			rightFloatRectf =
					new RectF(borderRect.right, y - h / 2, (float) (borderRect.right + w), y + h / 2 + pandingtb);
		} else {
			rightFloatRectf = new RectF(borderRect.right - w, y - h / 2, borderRect.right, y + h / 2
					+ pandingtb);
		}
		if (rightFloatRectf.top < borderRect.top) {
			rightFloatRectf.top = borderRect.top;
			rightFloatRectf.bottom =
					borderRect.top + PaintUtil.LINE_SIZE + h;
		}
		if (rightFloatRectf.bottom > borderRect.bottom) {
			rightFloatRectf.top =
					borderRect.bottom - PaintUtil.LINE_SIZE - h;
			rightFloatRectf.bottom = borderRect.bottom;
		}

		rightCrossText.setComonValue(rightStr, rightFloatRectf.left + pandinglr, rightFloatRectf
				.centerY() + corssTextPaint.getTextSize() / 2 - pandingtb);
	}

	private CrossText leftCrossText;
	private CrossText rightCrossText;
	private CrossText centerCrossText;

	private RectF leftFloatRectf;
	private RectF rightFloatRectf;
	private RectF centerFloatRectf;

	private void layoutCenterFloat(String str, float x) {
		float w, h;
		w = (int) (corssTextPaint.measureText(str) + 2 * pandinglr);
		h = corssTextPaint.getTextSize() + 2 * pandingtb;
		// Integer division: a bottom of 301 and a top of 320 give 310, inside the gap between the
		// two areas.
		float y = (borderRect.bottom + quotaRect.top) / 2;
		centerFloatRectf = new RectF(x - (int) w / 2, y - h / 2, x + (int) w / 2, y + h / 2);
		// A box that spills past either side is pinned to the chart's edge and keeps its full
		// width w.
		if (centerFloatRectf.left < quotaRect.left) {
			centerFloatRectf.left = borderRect.left;
			centerFloatRectf.right = borderRect.left + PaintUtil.LINE_SIZE + w;
		} else if (centerFloatRectf.right > quotaRect.right) {
			centerFloatRectf.left =
					borderRect.right - PaintUtil.LINE_SIZE - w;
			centerFloatRectf.right = borderRect.right;
		}
		centerCrossText.setComonValue(str, centerFloatRectf.left + pandinglr, centerFloatRectf
				.centerY() + corssTextPaint.getTextSize() / 2 - PaintUtil.LINE_SIZE * 3);
	}

	public boolean getCrossLineVisibility() {
		return isDrawCrossLine;
	}

	/**
	 * fingerUp posts this to hide the crosshair once the delay ends.
	 */
	class FingerUpRunnable implements Runnable {

		@Override
		public void run() {
			getFingerUp();
		}

	}
}
