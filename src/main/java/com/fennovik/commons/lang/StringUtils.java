/*
 * String helpers in which the parsing methods return a fallback instead of throwing: blank or
 * unparseable text becomes 0 or a caller default, so compare and Monad can take raw display text.
 */
package com.fennovik.commons.lang;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * 字符串工具：判空、数字转换、比较和数量单位格式化。
 */
public class StringUtils {

	/**
	 * \s* matches runs of any whitespace, so replaceAll strips spaces, tabs and line breaks alike.
	 */
	private static final Pattern BLANK = Pattern.compile("\\s*|\t|\r|\n");

	/** null、空串或只有空白时为空。 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** 解析失败（含空串、"--"）返回 0。 */
	public static float stringToFloat(String str) {
		if (isEmpty(str)) {
			return 0f;
		}
		try {
			// Thousands separators are removed first, so "1,234.5" parses to 1234.5.
			return Float.parseFloat(str.trim().replace(",", ""));
		} catch (NumberFormatException e) {
			return 0f;
		}
	}

	public static int stringToInt(String str) {
		return stringToInt(str, 0);
	}

	/** 解析失败返回 defValue；带小数的文本取整数部分。 */
	public static int stringToInt(String str, int defValue) {
		if (isEmpty(str)) {
			return defValue;
		}
		String s = str.trim();
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			try {
				// Fallback for decimal text, truncated toward zero: "12.7" gives 12 and "-3.9"
				// gives -3. Commas are not removed here, so "1,000" yields defValue.
				return (int) Double.parseDouble(s);
			} catch (NumberFormatException e2) {
				return defValue;
			}
		}
	}

	/** 按数值比较两个价格文本：小于 -1，等于 0，大于 1。 */
	public static int compare(String a, String b) {
		float fa = stringToFloat(a);
		float fb = stringToFloat(b);
		// Unparseable text counts as 0 here, so "--" compares equal to "0".
		return fa < fb ? -1 : (fa > fb ? 1 : 0);
	}

	/**
	 * 数量加单位：不足一万原样，万以上用“万”，亿以上用“亿”，保留两位小数。
	 * 如 "123456" 为 "12.35万"；非数字原样返回。
	 */
	public static String Monad(String value) {
		if (isEmpty(value)) {
			return value;
		}
		BigDecimal v;
		try {
			v = new BigDecimal(value.trim());
		} catch (NumberFormatException e) {
			return value;
		}
		BigDecimal abs = v.abs();
		// The thresholds test the absolute value so negatives scale too: "-250000000" becomes
		// "-2.50亿".
		if (abs.compareTo(new BigDecimal(100000000)) >= 0) {
			return v.divide(new BigDecimal(100000000)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "亿";
		}
		if (abs.compareTo(new BigDecimal(10000)) >= 0) {
			return v.divide(new BigDecimal(10000)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "万";
		}
		return value.trim();
	}

	/** 去掉空格、制表和换行。 */
	public static String replaceBlank(String str) {
		if (str == null) {
			return "";
		}
		return BLANK.matcher(str).replaceAll("");
	}
}
