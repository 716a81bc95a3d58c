/*
 * Strokes a path in the skin color keyed "hqfstp", anti-aliased with width 4, shifted right by x
 * pixels.
 */
package kds.szkingdom.android.phone.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

import kds.szkingdom.commons.android.skin.SkinManager;

public class FKDrawUtil{

	/**
	 * 在控件上水平偏移x的位置上，画出path路径
	 */
	public static void drawSuspendedFS(Canvas canvas, Path path, float x){
		// A null path draws nothing.
		if(path == null){
			return;
		}

		Paint paint2 = new Paint();
		paint2.setAntiAlias(true); // 去锯齿
		paint2.setFilterBitmap(true); // 对位图进行滤波处理
		paint2.setStyle(Paint.Style.STROKE);
		paint2.setTypeface(Typeface.DEFAULT_BOLD);
		paint2.setStrokeWidth(4);
		// Saving and restoring keeps the translate and drawing state from leaking into later
		// drawing on the same canvas.
		canvas.save();
		paint2.setColor(SkinManager.getColor("hqfstp"));
		canvas.translate(x, 0);
		canvas.drawPath(path, paint2);
		canvas.restore();
	}

}
