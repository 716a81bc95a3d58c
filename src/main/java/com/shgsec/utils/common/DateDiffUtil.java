/*
 * Counts calendar days between two dates by setting both to local midnight before subtracting.
 */
package com.shgsec.utils.common;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期相差天数。
 */
public class DateDiffUtil {

	/** to 比 from 晚的自然日天数（按日历日计，不看时分）；任一为 null 时为 0。 */
	public static long diffDays(Date from, Date to) {
		if (from == null || to == null) {
			return 0;
		}
		// Rounding absorbs days that are 23 or 25 hours long across daylight-saving changes. For
		// example, 23:59 on one day and 00:01 on the next give 1, and swapping the arguments gives
		// a negative count.
		return Math.round((startOfDay(to) - startOfDay(from)) / (24d * 60 * 60 * 1000));
	}

	private static long startOfDay(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}
}
