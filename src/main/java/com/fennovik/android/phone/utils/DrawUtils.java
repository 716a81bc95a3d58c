/*
 * Stateless helpers for the intraday and K-line charts, plus two static x positions the chart code
 * shares. The time formatters left-pad numeric strings with zeros through pad and then slice fixed
 * positions, so short input is padded rather than rejected. toPercent divides by the base price.
 * drawFloatText paints a label and restores the paint afterwards. getDottedLine returns endpoints
 * in the flat layout that Canvas.drawLines reads.
 */
package com.fennovik.android.phone.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.fennovik.common.protocol.util.KFloat;

import java.util.Locale;

/**
 * 分时/K 线绘制用的小工具：时间文本、涨跌百分比、浮动标签、虚线。
 * 行情时间为数字：HHmm 或 HHmmss；日期时间为 yyyyMMdd 加 HHmm（或只有 MMdd 加 HHmm）。
 */
public class DrawUtils {

	/** 分时价格线第一个点和最后一个点的 x，供填充区域使用。 */
	public static float fenshiFirstPositionX;
	public static float fenshiLastPositionX;

	private static final float DASH = 6f;

	/** 成交明细时间：93005 为 "09:30:05"，930 为 "09:30"。 */
	public static String formatNTime(int time) {
		// 930 pads to "0930" and gives "09:30"; 93005 pads to "093005" and gives "09:30:05".
		String s = String.valueOf(time);
		if (s.length() <= 4) {
			s = pad(s, 4);
			return s.substring(0, 2) + ":" + s.substring(2, 4);
		}
		s = pad(s, 6);
		// Longer values keep only their last six digits.
		s = s.substring(s.length() - 6);
		return s.substring(0, 2) + ":" + s.substring(2, 4) + ":" + s.substring(4, 6);
	}

	/** 分时点时间 "930" 为 "09:30"；HHmmss 取时分。 */
	public static String setFloatTime(String time) {
		String s = time.trim();
		if (s.length() > 4 && s.length() <= 6) {
			// "93005" pads to "093005" and keeps "0930", dropping the seconds.
			s = pad(s, 6).substring(0, 4);
		} else if (s.length() > 6) {
			// More than six characters keeps the last four, the HHmm at the end of a date-time.
			s = s.substring(s.length() - 4);
		}
		s = pad(s, 4);
		return s.substring(0, 2) + ":" + s.substring(2, 4);
	}

	/** 日期时间中的日期部分（去掉末 4 位时分）。 */
	public static String substringDate(String dateTime) {
		String s = dateTime.trim();
		// Input of four characters or fewer has no date part and gives "".
		return s.length() > 4 ? s.substring(0, s.length() - 4) : "";
	}

	/** 日期时间中的时间，"HH:mm"。 */
	public static String substringTime(String dateTime) {
		String s = dateTime.trim();
		s = s.length() > 4 ? s.substring(s.length() - 4) : pad(s, 4);
		return s.substring(0, 2) + ":" + s.substring(2, 4);
	}

	/** "MM-dd HH:mm"；没有日期部分时只有时间。 */
	public static String substringDateAndTime(String dateTime) {
		String date = substringDate(dateTime);
		if (date.length() >= 4) {
			// Only the last four date digits are used, so both MMdd and yyyyMMdd give "MM-dd".
			date = date.substring(date.length() - 4);
			return date.substring(0, 2) + "-" + date.substring(2, 4) + " " + substringTime(dateTime);
		}
		return substringTime(dateTime);
	}

	/** 日期时间中的时分，整数 HHmm。 */
	public static int subsIntTime(String dateTime) {
		String s = dateTime.trim();
		// Keeping the last four characters turns "0930" into 930; text that is not a number gives
		// 0.
		s = s.length() > 4 ? s.substring(s.length() - 4) : s;
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** value 相对 base 的涨跌幅，如 "2.35%"；base 为 0 时为 "--"。 */
	public static String toPercent(KFloat base, KFloat value) {
		return toPercent(base, value.toFloat());
	}

	public static String toPercent(KFloat base, float value) {
		float b = base.toFloat();
		if (b == 0) {
			return "--";
		}
		// Locale.US forces a dot as decimal separator; base 10 with value 10.235 gives 0.235 / 10
		// * 100, shown as "2.35%".
		return String.format(Locale.US, "%.2f%%", (value - b) / b * 100);
	}

	/**
	 * 在 (x, y) 处画浮动标签：以画笔颜色填充的底框，框内白字，文字垂直居中于 y。
	 */
	public static void drawFloatText(String text, Canvas canvas, float y, float x, Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		float w = paint.measureText(text);
		float h = fm.descent - fm.ascent;
		float pad = 4f;
		// Style, colour and text alignment are saved here and restored at the end, so the caller's
		// paint comes back unchanged.
		Paint.Style style = paint.getStyle();
		int color = paint.getColor();
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(new RectF(x - pad, y - h / 2 - pad, x + w + pad, y + h / 2 + pad), paint);
		paint.setColor(Color.WHITE);
		Paint.Align align = paint.getTextAlign();
		paint.setTextAlign(Paint.Align.LEFT);
		// Shifting the baseline by half of ascent plus descent centres the glyph box on y.
		canvas.drawText(text, x, y - (fm.ascent + fm.descent) / 2, paint);
		paint.setTextAlign(align);
		paint.setColor(color);
		paint.setStyle(style);
	}

	/**
	 * 虚线的线段端点（给 Canvas.drawLines）：horizontal 为 true 时从 (x, y) 横向画到 rect.right，
	 * 否则从 (x, y) 纵向画到 rect.bottom；线段与间隔各 6 像素。
	 */
	public static float[] getDottedLine(float x, float y, Rect rect, boolean horizontal) {
		float length = horizontal ? rect.right - x : rect.bottom - y;
		// Each dash plus gap spans 12 pixels, so a length of 30 gives ceil(2.5) = 3 dashes; a
		// negative length gives an empty array.
		int count = Math.max(0, (int) Math.ceil(length / (DASH * 2)));
		float[] pts = new float[count * 4];
		for (int i = 0; i < count; i++) {
			float from = i * DASH * 2;
			// Clamping to length keeps the last dash inside rect; for length 28 the third dash
			// runs from 24 to 28.
			float to = Math.min(from + DASH, length);
			if (horizontal) {
				pts[i * 4] = x + from;
				pts[i * 4 + 1] = y;
				pts[i * 4 + 2] = x + to;
				pts[i * 4 + 3] = y;
			} else {
				pts[i * 4] = x;
				pts[i * 4 + 1] = y + from;
				pts[i * 4 + 2] = x;
				pts[i * 4 + 3] = y + to;
			}
		}
		return pts;
	}

	/**
	 * Left-pads with zeros up to len; longer strings come back unchanged.
	 */
	private static String pad(String s, int len) {
		StringBuilder sb = new StringBuilder();
		for (int i = s.length(); i < len; i++) {
			sb.append('0');
		}
		return sb.append(s).toString();
	}
}
