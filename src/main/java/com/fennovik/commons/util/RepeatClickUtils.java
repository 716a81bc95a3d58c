/*
 * Per-key throttle kept in a shared static WeakHashMap, whose entries drop once a key object is
 * garbage-collected.
 */
package com.fennovik.commons.util;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 防重复点击/刷新：同一对象在间隔内的第二次调用被拦下。
 */
public class RepeatClickUtils {

	private static final long INTERVAL = 500;
	private static final Map<Object, Long> LAST = new WeakHashMap<Object, Long>();

	/**
	 * 距该对象上次放行已超过 500 ms 时返回 true 并记下本次时间；间隔内返回 false。
	 */
	public static synchronized boolean isRepeat(Object key) {
		long now = System.currentTimeMillis();
		Long last = LAST.get(key);
		// Rejected calls leave the stored time unchanged: a call passes at 1000 ms, is rejected at
		// 1300 and passes again at 1600.
		if (last != null && now - last < INTERVAL) {
			return false;
		}
		LAST.put(key, now);
		return true;
	}
}
