package com.fennovik.common.protocol.util;

/**
 * KFloat运算：结果写回第一个参数，小数位取参与运算的最多位数(除法至少2位)
 */
public class KFloatUtils {

	/** 比较大小：-1, 0, 1 */
	public static int compare(KFloat a, KFloat b) {
		return KFloat.compare(a, b);
	}

	/** a += b */
	public static KFloat add(KFloat a, KFloat b) {
		return a.set(a.toDouble() + b.toDouble(), Math.max(a.nDigit, b.nDigit));
	}

	/** result = a + b */
	public static KFloat add(KFloat result, KFloat a, KFloat b) {
		return result.set(a.toDouble() + b.toDouble(), Math.max(a.nDigit, b.nDigit));
	}

	/** a -= b */
	public static KFloat sub(KFloat a, KFloat b) {
		return a.set(a.toDouble() - b.toDouble(), Math.max(a.nDigit, b.nDigit));
	}

	/** result = a - b */
	public static KFloat sub(KFloat result, KFloat a, KFloat b) {
		return result.set(a.toDouble() - b.toDouble(), Math.max(a.nDigit, b.nDigit));
	}

	/** a *= b */
	public static KFloat mul(KFloat a, KFloat b) {
		// Precision can drop: 1.5 (1 digit) times 1.5 (1 digit) gives 2.25, which is stored with 1
		// digit as 2.3.
		return a.set(a.toDouble() * b.toDouble(), Math.max(a.nDigit, b.nDigit));
	}

	/** a *= n */
	public static KFloat mul(KFloat a, int n) {
		return a.set(a.toDouble() * n, a.nDigit);
	}

	/** a /= b (b为0时a为0) */
	public static KFloat div(KFloat a, KFloat b) {
		double d = b.toDouble();
		// Example: 1 divided by 3, both with 0 digits, uses 2 digits and stores 0.33.
		return a.set(d == 0 ? 0 : a.toDouble() / d, Math.max(2, Math.max(a.nDigit, b.nDigit)));
	}

	/** a /= n (n为0时a为0) */
	public static KFloat div(KFloat a, int n) {
		return a.set(n == 0 ? 0 : a.toDouble() / n, Math.max(2, a.nDigit));
	}
}
