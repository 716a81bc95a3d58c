/*
 * Checks and reformats numeric text; toInt reuses StringUtils.stringToInt, while the other checks
 * parse on their own.
 */
package com.fennovik.commons.lang;

/**
 * 数字文本工具。
 */
public class NumberUtils2 {

	/** 解析失败返回 0；小数文本取整数部分。 */
	public static int toInt(String str) {
		return StringUtils.stringToInt(str, 0);
	}

	/** 非空且全部是数字字符。 */
	public static boolean isDigits(String str) {
		if (str == null || str.length() == 0) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/** 能按十进制数解析（可带符号和小数点）。 */
	public static boolean isNumber(String str) {
		if (str == null || str.trim().length() == 0) {
			return false;
		}
		try {
			Double.parseDouble(str.trim());
			// Double.parseDouble accepts a trailing type suffix such as "1.5d" or "2f", so those
			// are rejected here to keep only plain decimal text.
			return !str.trim().endsWith("d") && !str.trim().endsWith("D")
					&& !str.trim().endsWith("f") && !str.trim().endsWith("F");
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** 正数前加 "+"，如 "1.20%" 为 "+1.20%"；零、负数和非数字原样。 */
	public static String formatPositive(String str) {
		if (str == null) {
			return null;
		}
		String s = str.trim();
		if (s.startsWith("+")) {
			return s;
		}
		// The trailing percent sign is dropped only for the test; the returned text keeps it. Zero
		// gets no sign, so "0.00%" comes back as is.
		String num = s.endsWith("%") ? s.substring(0, s.length() - 1) : s;
		try {
			if (Double.parseDouble(num) > 0) {
				return "+" + s;
			}
		} catch (NumberFormatException e) {
			// 非数字原样返回
		}
		return s;
	}
}
