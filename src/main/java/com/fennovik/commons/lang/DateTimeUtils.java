/*
 * Formats and compares timestamps for display. Text is parsed with a caller-given pattern through
 * the private parse, and getTimeInterval and isToday then use isSameDay to decide whether a
 * relative label applies. Every formatter is created per call with the China locale. "Today" means
 * the same year and day of year in the device's default time zone.
 */
package com.fennovik.commons.lang;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 资讯列表的时间显示。
 */
public class DateTimeUtils {

	public static String format_YYYY_MM_DD_HH_MM_SS(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
	}

	/**
	 * 距现在一分钟内为“刚刚”，一小时内为“N分钟前”，当天为“N小时前”，更早按 outPattern 显示。
	 * 无法解析时原样返回。
	 */
	public static String getTimeInterval(String time, String inPattern, String outPattern) {
		Date date = parse(time, inPattern);
		if (date == null) {
			return time == null ? "" : time;
		}
		long diff = System.currentTimeMillis() - date.getTime();
		// Only past times from today get a relative label; a time later than now, or one from
		// yesterday even a few minutes ago, is shown with outPattern.
		if (diff >= 0 && isSameDay(date)) {
			if (diff < 60 * 1000L) {
				return "刚刚";
			}
			if (diff < 60 * 60 * 1000L) {
				return diff / (60 * 1000L) + "分钟前";
			}
			// Hours are truncated, so 2 h 59 min ago gives "2小时前".
			return diff / (60 * 60 * 1000L) + "小时前";
		}
		return new SimpleDateFormat(outPattern, Locale.CHINA).format(date);
	}

	public static boolean isToday(String time, String pattern) {
		Date date = parse(time, pattern);
		return date != null && isSameDay(date);
	}

	/** 按新格式重写时间文本；无法解析时原样返回。 */
	public static String transformDateFormat(String time, String inPattern, String outPattern) {
		Date date = parse(time, inPattern);
		if (date == null) {
			return time == null ? "" : time;
		}
		return new SimpleDateFormat(outPattern, Locale.CHINA).format(date);
	}

	private static Date parse(String time, String pattern) {
		if (time == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
		} catch (ParseException e) {
			return null;
		}
	}

	private static boolean isSameDay(Date date) {
		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return now.get(Calendar.YEAR) == c.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR);
	}
}
