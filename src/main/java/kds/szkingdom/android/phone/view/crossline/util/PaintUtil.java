/*
 * Configures a paint in place for crosshair lines: the given colour, a 1-pixel anti-aliased
 * stroke, and bitmap filtering.
 */
package kds.szkingdom.android.phone.view.crossline.util;

import android.graphics.Paint;

/**
 * 十字线的画笔设置。
 */
public class PaintUtil {

	/** 线宽（像素） */
	public static final int LINE_SIZE = 1;

	/** 抗锯齿的实线画笔 */
	public static void paintLineBuild(Paint paint, int color) {
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(LINE_SIZE);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
	}
}
