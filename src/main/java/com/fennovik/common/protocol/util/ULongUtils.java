package com.fennovik.common.protocol.util;

/**
 * 无符号64位位图工具
 */
public class ULongUtils {

	/**
	 * 字段位图：字段号 n (0..63) 置第 n 位，如 {1, 5} 得 0b100010
	 */
	public static long getWholeBitMap(int[] fields) {
		// An empty array gives 0, and repeated fields set the same bit.
		long bitMap = 0L;
		for (int field : fields) {
			bitMap |= 1L << field;
		}
		return bitMap;
	}
}
