/*
 * Converts dp and sp to pixels, rounding by adding 0.5 before truncating.
 */
package com.garraren.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp/sp 与像素换算。
 */
public class DisplayUtils {

	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 不需要 Context：按系统显示密度换算。 */
	public static int dp2Px(float dp) {
		// Uses the system resources, so it needs no context at all.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	public static int sp2px(Context context, float sp) {
		// scaledDensity also includes the user's font scale; 15 sp at 3.3 gives 49.5 + 0.5, so 50.
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
}
