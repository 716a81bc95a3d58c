/*
 * Turns server times of the form yyyy-MM-dd HH:mm:ss into short display strings. parse gives null
 * for null or unparsable input, and both public methods then return the input as it is, or an
 * empty string for null.
 */
package com.fennovik.stocknews.protocol.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 新闻时间显示。服务端时间为 "yyyy-MM-dd HH:mm:ss"；无法解析时原样返回(null为空串)。
 */
public class NewsTimeFormat {

	private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** 当天显示 "HH:mm"，其它日期显示 "MM-dd HH:mm" */
	public static String getCustomFormat(String time) {
		Date date = parse(time);
		if (date == null) {
			return time == null ? "" : time;
		}
		// Same-day is decided by comparing the yyyyMMdd strings of the item and of now; a time of
		// 09:30 today gives "09:30", while on any other day month and day are put in front.
		String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date);
		String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
		return new SimpleDateFormat(day.equals(today) ? "HH:mm" : "MM-dd HH:mm", Locale.CHINA).format(date);
	}

	/** "HH:mm" */
	public static String getHHMM(String time) {
		Date date = parse(time);
		if (date == null) {
			return time == null ? "" : time;
		}
		return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
	}

	private static Date parse(String time) {
		if (time == null) {
			return null;
		}
		try {
			// A new formatter is made on every call, so no instance is ever shared between
			// threads.
			return new SimpleDateFormat(SERVER_FORMAT, Locale.CHINA).parse(time);
		} catch (ParseException e) {
			return null;
		}
	}
}
