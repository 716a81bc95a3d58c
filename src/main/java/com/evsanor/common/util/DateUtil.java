package com.evsanor.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 首页卡片用的日期工具。
 */
public class DateUtil {

	public static final SimpleDateFormat SDF_YYYY_MM_DD = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	public static String getCurrentDateString(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	/** 解析失败返回 null。 */
	public static Date parse(SimpleDateFormat format, String text) {
		if (text == null) {
			return null;
		}
		synchronized (format) {
			try {
				return format.parse(text);
			} catch (ParseException e) {
				return null;
			}
		}
	}

	/** 日期文本（"2024-01-05"、"20240105 ..." 等）取前 8 位数字为 yyyyMMdd。 */
	public static String format_YYYYMMDD(String date) {
		if (date == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < date.length() && sb.length() < 8; i++) {
			char c = date.charAt(i);
			if (Character.isDigit(c)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
