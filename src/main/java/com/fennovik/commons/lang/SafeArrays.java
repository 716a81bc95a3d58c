package com.fennovik.commons.lang;

/**
 * int 数组下标安全读取。
 */
public class SafeArrays {

	/** 数组为 null 或下标越界时返回 defValue。 */
	public static int getValue(int[] array, int index, int defValue) {
		// Same rules as ArrayUtils.getValue, for int arrays.
		if (array == null || index < 0 || index >= array.length) {
			return defValue;
		}
		return array[index];
	}
}
