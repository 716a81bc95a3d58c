/*
 * Converts dp to pixels and reports the screen width in dp, both from the resources' display
 * metrics.
 */
package com.shgsec.utils.common;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp 换算与屏幕宽度。
 */
public class DensityUtils {

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 rounds positive results to the nearest pixel; for example, 1.5 dp at density
		// 3.0 gives 4.5 + 0.5 = 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 屏幕宽度（dp）。 */
	public static int getScreenWidth_dp(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The cast truncates; for example, 1080 px at density 2.75 gives 392 dp.
		return (int) (dm.widthPixels / dm.density);
	}
}
