/*
 * Date formatting and parsing helpers whose formatters and parser each create a new
 * SimpleDateFormat with the China locale per call, plus a routine that turns compact numeric clock
 * text into HH:mm:ss.
 */
package com.fennovik.commons.lang;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化与解析。
 */
public class DateUtils {

	public static String getCurrentDateString(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	public static String format_YYYY_MM_DD(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	public static String format_YYYY_MM_DD_HH_MM(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
	}

	public static String format_YYYYMMDDHHMMSS(Date date) {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(date);
	}

	public static String format_HH_MM_SS(Date date) {
		return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(date);
	}

	/**
	 * 数字时间 HHmmss（如 "93000"）转为 "09:30:00"；4 位以内按 HHmm，秒为 00；
	 * 更长时取末 6 位；已含冒号原样返回。
	 */
	public static String format_HH_MM_SS(String time) {
		// time must be non-null; an empty string pads to "00:00:00".
		String s = time.trim();
		if (s.indexOf(':') >= 0) {
			return s;
		}
		// Up to four digits are read as hours and minutes: "930" becomes "0930" + "00", giving
		// "09:30:00".
		if (s.length() <= 4) {
			s = pad(s, 4) + "00";
		} else if (s.length() <= 6) {
			s = pad(s, 6);
		} else {
			// Longer text keeps only its last six digits, so "12093000" yields "09:30:00".
			s = s.substring(s.length() - 6);
		}
		return s.substring(0, 2) + ":" + s.substring(2, 4) + ":" + s.substring(4, 6);
	}

	/** "yyyyMMdd" 解析；失败返回 null。 */
	public static Date parse_YYYYMMDD(String str) {
		try {
			return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Left-pads s with zeros up to len characters; text already at least len long is returned
	 * unchanged.
	 */
	static String pad(String s, int len) {
		StringBuilder sb = new StringBuilder();
		for (int i = s.length(); i < len; i++) {
			sb.append('0');
		}
		return sb.append(s).toString();
	}
}
