/*
 * Draws a run of text over a filled rounded rectangle, with its own text color, size, padding,
 * margin and corner radii set through the setters. The layout calls getSize to reserve width and
 * then draw to paint it. Both set the same text size on the paint, so the measured width and the
 * drawn text agree. The setters only store values, so changes show on the next layout or draw.
 */
package kds.fennovik.android.phone.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;

/**
 * 圆角背景
 */
public class RoundedBackgroundSpan  extends ReplacementSpan {

	
	/** 文本颜色 */
	private int mTextColor;
	/** 背景色 */
	private int mBgColor;
	/** 字体大小 */
	private int mTextSize;
	/**
	 * Only the left and right padding widen the span; the top and bottom padding push the text
	 * down and lengthen the background.
	 */
	private RectF mPadding;
	private RectF mMargin;
	private float mRadiusX;
	private float mRadiusY;
	
	/**
	 * 构造函数
	 * @param textColor
	 * @param bgColor
	 * @param textSize
	 */
	public RoundedBackgroundSpan(int textColor, int bgColor, int textSize) {
		this.mTextColor = textColor;
		this.mBgColor = bgColor;
		this.mTextSize = textSize;
		this.mPadding = new RectF();
		this.mMargin = new RectF();
		this.mRadiusX = 0;
		this.mRadiusY = 0;
	}
	
	/** 设置文本颜色 */
	public void setSpanTextColor(int color) {
		this.mTextColor = color;
	}
	
	/** 设置背景颜色 */
	public void setSpanBackgoundColor(int color) {
		this.mBgColor = color;
	}
	
	/**
	 * 设置字体大小
	 * @param size
	 */
	public void setSpanTextSize(int size) {
		this.mTextSize = size;
	}
	
	/**
	 * 设置背景色和文本色 
	 * @param textColor
	 * @param bgColor
	 */
	public void setTextAndBgColor(int textColor, int bgColor) {
		this.mTextColor = textColor;
		this.mBgColor = bgColor;
	}
	
	/**
	 * 设置文本的内边距
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setPadding(int left, int top, int right, int bottom) {
		mPadding.left = left;
		mPadding.top = top;
		mPadding.right = right;
		mPadding.bottom = bottom;
	}
	
	/**
	 * 设置背景的外边距
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setMargin(int left, int top, int right, int bottom) {
		mMargin.left = left;
		mMargin.top = top;
		mMargin.right = right;
		mMargin.bottom = bottom;
	}
	
	/**
	 * 设置背景圆角 
	 * @param rx
	 * @param ry
	 */
	public void setRadius(float rx, float ry) {
		this.mRadiusX = rx;
		this.mRadiusY = ry;
	}
	
	
	@Override
	public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		paint.setTextSize(mTextSize);
		// The width is the measured text plus the left and right padding; margins are not added,
		// and the font metrics are left unchanged. With text 40 wide and padding of 6 on each
		// side, this returns 52.
		return (int) (paint.measureText(text.subSequence(start, end).toString()) + mPadding.left + mPadding.right);
	}

	@Override
	public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top,
					 int y, int bottom, @NonNull Paint paint) {
		paint.setAntiAlias(true);
		paint.setTextSize(mTextSize);
		String str = text.subSequence(start, end).toString();
		RectF rectF = new RectF();
		rectF.left = x + mMargin.left;
		rectF.top = top + mMargin.top;
		rectF.right = rectF.left + mPadding.left + paint.measureText(str) + mPadding.right;
		// The background starts at the line's top plus the top margin and reaches below the line's
		// bottom by both vertical paddings and the top margin.
		rectF.bottom = bottom + mPadding.top + mPadding.bottom + mMargin.top;
		
		paint.setColor(mBgColor);
		canvas.drawRoundRect(rectF, mRadiusX, mRadiusY, paint);
		paint.setColor(mTextColor);
		// The text starts after the left padding inside the background, and its baseline moves
		// down by the top padding plus the top margin.
		canvas.drawText(str, rectF.left + mPadding.left, y + mPadding.top + mMargin.top, paint);
	}

}
