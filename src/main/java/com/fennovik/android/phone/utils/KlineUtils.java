/*
 * Holds K-line screen settings in static fields shared by every caller. It also computes range
 * extremes and moving averages over arrays of protocol-packed KFloat ints. The extreme search
 * reuses one KFloat for comparisons and allocates only when it finds a new best, while the moving
 * average rebuilds packed ints from a running sum.
 */
package com.fennovik.android.phone.utils;

import com.fennovik.common.protocol.util.KFloat;

/**
 * K 线界面共用的状态（当前 K 线类型、指标、复权、周期）和计算（区间最值、均线）。
 * 数组中的数都是协议压缩的 KFloat int。
 */
public class KlineUtils {

	private static short klineType = 0;
	private static int klineTechIndex = 0;
	private static int klineFuQuanIndex = 0;
	private static int cycleType = 0;

	public static short getKlineType() {
		return klineType;
	}

	public static void setKlineType(short type) {
		klineType = type;
	}

	public static int getKlineTechIndex() {
		return klineTechIndex;
	}

	public static void setKlineTechIndex(int index) {
		klineTechIndex = index;
	}

	public static int getKlineFuQuanIndex() {
		return klineFuQuanIndex;
	}

	public static void setKlineFuQuanIndex(int index) {
		klineFuQuanIndex = index;
	}

	public static void setCycleType(int type) {
		cycleType = type;
	}

	/** K 线绘制不在这里缓存位图，没有要回收的。 */
	public static void bitmapRecycle() {
	}

	/** KFloat 的实际数值。 */
	public static double getRealVolue(KFloat value) {
		return value.toFloat();
	}

	/** values[start..end] 中数值最大的一个；数组为空时为 null。 */
	public static KFloat getMax(int start, int end, int[] values) {
		return extreme(start, end, values, true);
	}

	/** values[start..末尾] 中数值最小的一个；数组为空时为 null。 */
	public static KFloat getMin(int start, int[] values) {
		// A null array passes end 0, but extreme returns null for it before the range is used.
		return extreme(start, values == null ? 0 : values.length - 1, values, false);
	}

	private static KFloat extreme(int start, int end, int[] values, boolean max) {
		if (values == null || values.length == 0) {
			return null;
		}
		// Out-of-range bounds are clamped; if start still lies past end, the loop does not run and
		// the last element is returned instead of null.
		start = Math.max(0, start);
		end = Math.min(end, values.length - 1);
		KFloat best = null;
		KFloat cur = new KFloat();
		for (int i = start; i <= end; i++) {
			cur.init(values[i]);
			// Strict comparison keeps the earliest of equal values.
			if (best == null || (max ? KFloat.compare(cur, best) > 0 : KFloat.compare(cur, best) < 0)) {
				best = new KFloat(values[i]);
			}
		}
		return best == null ? new KFloat(values[values.length - 1]) : best;
	}

	/**
	 * 五条均线。第 j 条按用户设置的天数 maDays[j] 由收盘价算出（前 N-1 根为 0，不画）；
	 * 天数为 0 的线为 null；没有收盘价时用协议返回的均线 lines[j]。
	 */
	public static int[][] getMAValues(int[] maDays, int[] close, int[] ma1, int[] ma2, int[] ma3, int[] ma4, int[] ma5) {
		int[][] lines = { ma1, ma2, ma3, ma4, ma5 };
		int[][] result = new int[5][];
		for (int j = 0; j < 5; j++) {
			int days = maDays != null && j < maDays.length ? maDays[j] : 0;
			if (days <= 0) {
				continue;
			}
			result[j] = close == null ? lines[j] : movingAverage(close, days);
		}
		return result;
	}

	private static int[] movingAverage(int[] close, int days) {
		int[] out = new int[close.length];
		KFloat k = new KFloat();
		double sum = 0;
		for (int i = 0; i < close.length; i++) {
			sum += k.init(close[i]).toFloat();
			if (i >= days) {
				sum -= k.init(close[i - days]).toFloat();
			}
			// With days 3, out[0] and out[1] stay 0, out[2] averages closes 0 to 2, and at i 3
			// close 0 has left the window. The average is scaled by 10^nDigit of the current
			// close, so 10.123 with nDigit 2 becomes 1012 before packing.
			if (i >= days - 1) {
				int digit = k.init(close[i]).nDigit;
				int value = (int) Math.round(sum / days * Math.pow(10, digit));
				// 压缩格式：(nValue << 5) | (nDigit << 2) | nUnit，单位为 1
				out[i] = (value << 5) | (digit << 2);
			}
		}
		return out;
	}
}
