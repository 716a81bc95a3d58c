/*
 * Spells integers from 0 to 9999 in Chinese numerals digit by digit, choosing each unit character
 * from the digit's place.
 */
package com.shgsec.utils.common;

/**
 * 数字转中文小写。
 */
public class NumberUtils2 {

	private static final String[] DIGITS = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };
	private static final String[] UNITS = { "", "十", "百", "千" };

	/**
	 * 0 到 9999 的整数转中文小写，如 3 为 "三"，15 为 "十五"，105 为 "一百零五"；
	 * 更大的数或负数返回阿拉伯数字。
	 */
	public static String toChineseLower(int n) {
		if (n < 0 || n > 9999) {
			return String.valueOf(n);
		}
		if (n == 0) {
			return DIGITS[0];
		}
		String s = String.valueOf(n);
		StringBuilder sb = new StringBuilder();
		// Skipped zeros are remembered, so a single zero character goes before the next nonzero
		// digit: 105 gives "一百" then "零五". Trailing zeros add nothing, so 1000 gives "一千".
		boolean zero = false;
		for (int i = 0; i < s.length(); i++) {
			int d = s.charAt(i) - '0';
			int unit = s.length() - 1 - i;
			if (d == 0) {
				zero = true;
				continue;
			}
			if (zero) {
				sb.append(DIGITS[0]);
				zero = false;
			}
			// 10 到 19 读作“十X”
			if (!(d == 1 && unit == 1 && i == 0)) {
				sb.append(DIGITS[d]);
			}
			sb.append(UNITS[unit]);
		}
		return sb.toString();
	}
}
