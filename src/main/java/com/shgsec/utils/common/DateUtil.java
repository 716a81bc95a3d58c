/*
 * Reformats time strings by trying several input patterns in turn and printing the first
 * successful parse in the requested output pattern.
 */
package com.shgsec.utils.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 资讯时间（接口字段 FSRQ 为 "yyyy-MM-dd HH:mm:ss"）的显示格式。无法解析时原样返回。
 */
public class DateUtil {

	/**
	 * The longest pattern comes first because parse stops after a matching prefix; if "yyyy-MM-dd"
	 * came first, it would accept a full date-time text and drop the time.
	 */
	private static final String[] IN = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	/** 列表显示 "MM-dd HH:mm"。 */
	public static String format(String time) {
		return convert(time, "MM-dd HH:mm");
	}

	/** 详情显示 "yyyy-MM-dd HH:mm"。 */
	public static String formatShgsec(String time) {
		return convert(time, "yyyy-MM-dd HH:mm");
	}

	/** 时间轴显示 "MM-dd HH:mm"。 */
	public static String dateFormat(String time) {
		return convert(time, "MM-dd HH:mm");
	}

	private static String convert(String time, String outPattern) {
		if (time == null) {
			return "";
		}
		for (String p : IN) {
			try {
				// A new formatter is made on each attempt because SimpleDateFormat is not
				// thread-safe. The trim affects parsing only; the fallback below returns the input
				// untrimmed.
				Date d = new SimpleDateFormat(p, Locale.CHINA).parse(time.trim());
				return new SimpleDateFormat(outPattern, Locale.CHINA).format(d);
			} catch (ParseException e) {
				// 试下一种格式
			}
		}
		return time;
	}
}
