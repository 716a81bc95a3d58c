/*
 * Formats a packed ARGB int as an uppercase hex RGB string; for example, 0x80FF8000 becomes
 * "#FF8000" and the alpha byte is dropped.
 */
package com.shgsec.utils.common;

import android.graphics.Color;

/**
 * 颜色转换。
 */
public class ColorUtils {

	/** 颜色值转 HTML 用的 "#RRGGBB"（忽略透明度）。 */
	public static String toRGBString(int color) {
		return String.format("#%02X%02X%02X", Color.red(color), Color.green(color), Color.blue(color));
	}
}
