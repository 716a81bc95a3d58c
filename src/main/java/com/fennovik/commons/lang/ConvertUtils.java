/*
 * Delegates to StringUtils.stringToInt with 0 as the fallback value.
 */
package com.fennovik.commons.lang;

/**
 * 类型转换。
 */
public class ConvertUtils {

	/** 解析失败返回 0。 */
	public static int stringToInt(String str) {
		return StringUtils.stringToInt(str, 0);
	}
}
