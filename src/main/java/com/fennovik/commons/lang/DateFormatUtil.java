/*
 * Forwards date formatting unchanged to DateUtils.format_YYYY_MM_DD.
 */
package com.fennovik.commons.lang;

import java.util.Date;

/**
 * 日期格式化。
 */
public class DateFormatUtil {

	public static String format_YYYY_MM_DD(Date date) {
		return DateUtils.format_YYYY_MM_DD(date);
	}
}
