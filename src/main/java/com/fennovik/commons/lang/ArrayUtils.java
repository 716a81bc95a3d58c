/*
 * Bounds-checked element read for object arrays: a null array, a negative index or an index at or
 * past length yields the caller's default.
 */
package com.fennovik.commons.lang;

/**
 * 数组下标安全读取。
 */
public class ArrayUtils {

	/** 数组为 null 或下标越界时返回 defValue。 */
	public static <T> T getValue(T[] array, int index, T defValue) {
		if (array == null || index < 0 || index >= array.length) {
			return defValue;
		}
		return array[index];
	}
}
