/*
 * Converts dp to pixels using the context's display density, and gives the screen size in pixels.
 */
package com.garraren.utils;

import android.content.Context;

/**
 * dp 与像素换算。
 */
public class DensityUtil {

	/** dp 转像素，四舍五入。 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds the result: 10 dp at density 2.75 gives 28.0, so 28.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 屏幕宽度（像素）。 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 屏幕高度（像素）。 */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
