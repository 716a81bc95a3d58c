/*
 * Forwards to RepeatClickUtils.isRepeat, sharing its per-key timing map.
 */
package com.fennovik.commons.utils;

import com.fennovik.commons.util.RepeatClickUtils;

/**
 * 通用工具。
 */
public class CommonUtils {

	/** 同 RepeatClickUtils.isRepeat：间隔外放行返回 true。 */
	public static boolean isRepeat(Object key) {
		return RepeatClickUtils.isRepeat(key);
	}
}
