/*
 * Draws the text layer of K-line indicator panels: axis labels at the top, bottom or centre of a
 * rectangle, a title row with coloured values, and date strings for the crosshair and time axis.
 * Every draw builds a fresh Paint from the static text colour and 0.8 times the theme body text
 * size, so setTextColor affects every later draw. Axis labels sit 2 px inside the left edge in
 * portrait and the right edge in landscape.
 */
package kds.szkingdom.android.phone.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fennovik.android.phone.view.MinuteViewTheme;
import com.fennovik.common.protocol.util.KFloat;

import java.math.BigDecimal;

import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * K线副图（技术指标）的刻度文字、指标标题和日期格式。
 */
public class KCustomlineUtils {

	private static int textColor = 0xffa0a0a0;

	public static void setTextColor(int color) {
		textColor = color;
	}

	private static Paint textPaint() {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(textColor);
		// Truncated after scaling; e.g. a 16 px body size gives 12.8, drawn at 12.
		paint.setTextSize((int) (MinuteViewTheme.theme_fs_bs5_body_textsize * 0.8));
		return paint;
	}

	/** 竖屏把刻度写在框内左侧，横屏写在框内右侧 */
	private static void drawAxisText(Canvas canvas, Rect rect, String text, float y, boolean portrait) {
		Paint paint = textPaint();
		paint.setTextAlign(portrait ? Paint.Align.LEFT : Paint.Align.RIGHT);
		canvas.drawText(text, portrait ? rect.left + 2 : rect.right - 2, y, paint);
	}

	private static float topY(Rect rect) {
		Paint paint = textPaint();
		// ascent is negative, so subtracting it puts the text's top on rect.top.
		return rect.top - paint.ascent();
	}

	private static float bottomY(Rect rect) {
		Paint paint = textPaint();
		// Lifts the baseline by the descent so descenders stay inside rect.bottom.
		return rect.bottom - paint.descent();
	}

	/** 成交量副图：可见区内的最大成交量写在顶部 */
	public static void drawVOLText(Canvas canvas, Rect rect, int[] nCjss_s, int startIndex, int endIndex,
			int screenCount, boolean portrait) {
		if (nCjss_s == null || nCjss_s.length == 0) {
			return;
		}
		KFloat max = null;
		KFloat f = new KFloat();
		// Clamps the range to the array; e.g. start -3 and end 50 over 40 volumes scans 0 to 39.
		int end = Math.min(endIndex, nCjss_s.length - 1);
		for (int i = Math.max(startIndex, 0); i <= end; i++) {
			f.init(nCjss_s[i]);
			if (max == null || KFloat.compare(f, max) > 0) {
				// A new KFloat is kept because f is reused for the next element.
				max = new KFloat(nCjss_s[i]);
			}
		}
		if (max != null) {
			drawAxisText(canvas, rect, max.toString(), topY(rect), portrait);
		}
	}

	/** 顶部最大值、底部最小值 */
	public static void drawText_Two(Canvas canvas, Rect rect, KFloat max, KFloat min, int startIndex, boolean portrait) {
		drawText_Two(canvas, rect, max == null ? "" : max.toString(), min == null ? "" : min.toString(), startIndex, portrait);
	}

	public static void drawText_Two(Canvas canvas, Rect rect, String max, String min, int startIndex, boolean portrait) {
		drawAxisText(canvas, rect, max, topY(rect), portrait);
		drawAxisText(canvas, rect, min, bottomY(rect), portrait);
	}

	/** 只写顶部最大值 */
	public static void drawText_One(Canvas canvas, Rect rect, KFloat max, int startIndex, boolean portrait) {
		drawAxisText(canvas, rect, max == null ? "" : max.toString(), topY(rect), portrait);
	}

	/** MACD：顶部最大值、底部最小值、中间零轴 */
	public static void drawMACDText(Canvas canvas, Rect rect, String max, String min, int startIndex, boolean portrait) {
		drawText_Two(canvas, rect, max, min, startIndex, portrait);
		Paint paint = textPaint();
		// Half of ascent plus descent is the offset from baseline to glyph middle, which centres
		// the label vertically.
		drawAxisText(canvas, rect, "0", rect.exactCenterY() - (paint.ascent() + paint.descent()) / 2, portrait);
	}

	/** 副图标题栏：指标名，values 不为空时其后依次写三个数值（MA5、MA10、MA30 色） */
	public static void drawTechTypeText_sp_new(Canvas canvas, String[] names, String[] values, Rect rect, int index,
			boolean portrait) {
		Paint paint = textPaint();
		paint.setTextAlign(Paint.Align.LEFT);
		float y = rect.exactCenterY() - (paint.ascent() + paint.descent()) / 2;
		float x = rect.left + 2;
		String name = names[index];
		canvas.drawText(name, x, y, paint);
		// Values start one space-width after the name.
		x += paint.measureText(name + " ");
		if (values == null) {
			return;
		}
		int[] colors = { SkinManager.getColor("MA5Color"), SkinManager.getColor("MA10Color"),
				SkinManager.getColor("MA30Color") };
		for (int i = 0; i < values.length; i++) {
			// Colours repeat every three values; a fourth value takes the MA5 colour again.
			paint.setColor(colors[i % colors.length]);
			canvas.drawText(values[i], x, y, paint);
			x += paint.measureText(values[i]);
		}
	}

	/** 保留两位小数 */
	public static String keepTwoDecimals(float value) {
		if (Float.isNaN(value) || Float.isInfinite(value)) {
			return "0.00";
		}
		// Going through Float.toString avoids binary noise: 1.005f becomes "1.005" and rounds
		// half-up to 1.01.
		return new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** 分钟K线（类型高字节为1）带时分 */
	private static boolean isMinuteType(short klineType) {
		// e.g. type 0x0105 has high byte 1 and counts as minute data; 0x0205 does not.
		return ((klineType >> 8) & 0xff) == 1;
	}

	private static String pad(int v, int len) {
		String s = String.valueOf(v);
		while (s.length() < len) {
			s = "0" + s;
		}
		return s;
	}

	/** 十字线日期：日/周/月线 yyyy-MM-dd，分钟线 MM-dd HH:mm；date 为 yyyyMMdd，time 为 HHmm 或 HHmmss */
	public static String formatDate(int date, int time, short klineType) {
		String d = pad(date, 8);
		if (isMinuteType(klineType)) {
			// Six-digit times drop the seconds: 93000 pads to 093000 and keeps 0930, shown as
			// 09:30, while 930 pads straight to 0930.
			String t = time > 9999 ? pad(time, 6).substring(0, 4) : pad(time, 4);
			return d.substring(4, 6) + "-" + d.substring(6, 8) + " " + t.substring(0, 2) + ":" + t.substring(2, 4);
		}
		return d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8);
	}

	/** 横轴日期标签：日/周/月线 yyyy-MM，分钟线 MM-dd（标签变化处画分隔线） */
	public static String formatDateToYearMonth(int date, int time, short klineType) {
		String d = pad(date, 8);
		if (isMinuteType(klineType)) {
			return d.substring(4, 6) + "-" + d.substring(6, 8);
		}
		return d.substring(0, 4) + "-" + d.substring(4, 6);
	}
}
