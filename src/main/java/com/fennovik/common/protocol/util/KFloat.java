package com.fennovik.common.protocol.util;

/**
 * 行情压缩浮点数：值 = nValue / 10^nDigit × 单位(nUnit 0:1, 1:万, 2:亿)。
 * 协议里以一个int传送：低2位nUnit，再3位nDigit，其余高位为有符号的nValue，
 * 即 packed = (nValue << 5) | (nDigit << 2) | nUnit。
 */
public class KFloat {

	private static final String[] UNIT_NAMES = { "", "万", "亿", "万亿" };
	/**
	 * Both arrays are indexed by nUnit; four entries cover every 2-bit unit value.
	 */
	private static final double[] UNIT_FACTORS = { 1d, 1e4d, 1e8d, 1e12d };

	public int nValue;
	public int nDigit;
	public int nUnit;

	public KFloat() {
	}

	/** 由协议里的压缩int构造 */
	public KFloat(int packed) {
		init(packed);
	}

	public KFloat(int nValue, int nDigit, int nUnit) {
		this.nValue = nValue;
		this.nDigit = nDigit;
		this.nUnit = nUnit;
	}

	/** 用协议里的压缩int重设 */
	public KFloat init(int packed) {
		// The arithmetic right shift keeps the sign. Example: packed 39497 gives nValue 1234,
		// nDigit 2 and nUnit 1, which is 12.34万.
		nValue = packed >> 5;
		nDigit = (packed >> 2) & 0x7;
		nUnit = packed & 0x3;
		return this;
	}

	/** 直接设三项 */
	public KFloat init(int nValue, int nDigit, int nUnit) {
		this.nValue = nValue;
		this.nDigit = nDigit;
		this.nUnit = nUnit;
		return this;
	}

	/** 压回协议里的int */
	public int float2int() {
		// Round-trips only when nValue fits in 27 signed bits, nDigit in 0..7 and nUnit in 0..3;
		// otherwise higher bits are lost or overlap.
		return (nValue << 5) | (nDigit << 2) | nUnit;
	}

	/** this = a - b */
	public KFloat singleSub(KFloat a, KFloat b) {
		return KFloatUtils.sub(this, a, b);
	}

	/** 实际数值 */
	public float toFloat() {
		return (float) toDouble();
	}

	double toDouble() {
		return nValue / Math.pow(10, nDigit) * UNIT_FACTORS[nUnit];
	}

	/**
	 * 设为给定数值，保留 digit 位小数；int放不下时先减小数位，再换大单位
	 */
	KFloat set(double value, int digit) {
		int unit = 0;
		double scaled = value * Math.pow(10, digit);
		// Sheds decimals first, then raises the unit up to 亿 at most. Example: 3e9 with digit 2
		// ends as nValue 300000, nDigit 0, nUnit 1.
		while (Math.abs(scaled) > Integer.MAX_VALUE && (digit > 0 || unit < 2)) {
			if (digit > 0) {
				digit--;
				scaled /= 10;
			} else {
				unit++;
				scaled /= 1e4;
			}
		}
		nValue = (int) Math.round(scaled);
		nDigit = digit;
		nUnit = unit;
		return this;
	}

	/** 比较数值大小：-1, 0, 1 */
	public static int compare(KFloat a, KFloat b) {
		return Double.compare(a.toDouble(), b.toDouble()) < 0 ? -1 : (a.toDouble() == b.toDouble() ? 0 : 1);
	}

	/** 同 toString()，后面接上后缀，如 "%" */
	public String toString(String suffix) {
		return toString() + suffix;
	}

	/** 按小数位格式化并带单位，如 1234 位数2 单位1 为 "12.34万" */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		long abs = Math.abs((long) nValue);
		if (nValue < 0) {
			sb.append('-');
		}
		long scale = (long) Math.pow(10, nDigit);
		sb.append(abs / scale);
		if (nDigit > 0) {
			String frac = String.valueOf(abs % scale);
			sb.append('.');
			// Pads the fraction with leading zeros: nValue 5 with nDigit 3 prints "0.005".
			for (int i = frac.length(); i < nDigit; i++) {
				sb.append('0');
			}
			sb.append(frac);
		}
		return sb.append(UNIT_NAMES[nUnit]).toString();
	}
}
