/*
 * Shared singleton that does float and double arithmetic through BigDecimal built from each
 * value's string form, and finds a point on a circle. The circle result is kept in the instance
 * fields posX and posY, so calcArcEndPointXY and the two getters must be called in sequence with
 * no other calculation in between.
 */
package kds.szkingdom.android.phone.util;

import java.math.BigDecimal;

/**
 * 饼图用的精确运算（BigDecimal）和圆弧端点计算。
 */
public class MathHelper {

	private static MathHelper instance;

	private float posX;
	private float posY;

	public static synchronized MathHelper getInstance() {
		if (instance == null) {
			instance = new MathHelper();
		}
		return instance;
	}

	public float add(float v1, float v2) {
		// Float.toString gives the shortest decimal form, so 0.1f + 0.2f is added as 0.1 + 0.2 =
		// 0.3 instead of summing the raw binary values.
		return new BigDecimal(Float.toString(v1)).add(new BigDecimal(Float.toString(v2))).floatValue();
	}

	public double add(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	public float sub(float v1, float v2) {
		return new BigDecimal(Float.toString(v1)).subtract(new BigDecimal(Float.toString(v2))).floatValue();
	}

	public float mul(float v1, float v2) {
		return new BigDecimal(Float.toString(v1)).multiply(new BigDecimal(Float.toString(v2))).floatValue();
	}

	/** 除法，保留10位小数 */
	public float div(float v1, float v2) {
		// A v2 of 0 makes BigDecimal.divide throw ArithmeticException. The quotient is rounded
		// half-up at the tenth decimal before it is converted back to float.
		return new BigDecimal(Float.toString(v1)).divide(new BigDecimal(Float.toString(v2)), 10,
				BigDecimal.ROUND_HALF_UP).floatValue();
	}

	/** 四舍五入到 scale 位小数 */
	public float round(float v, int scale) {
		return new BigDecimal(Float.toString(v)).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	/**
	 * 以 (cx, cy) 为圆心、半径 radius，角度 angle（度，0 指向右、顺时针）处的点，结果由 getPosX/getPosY 取。
	 */
	public void calcArcEndPointXY(float cx, float cy, float radius, float angle) {
		double rad = Math.toRadians(angle);
		posX = cx + (float) (radius * Math.cos(rad));
		// Screen y grows downward, so a positive sine moves the point down: centre (0,0), radius
		// 10 and angle 90 give (0,10), which makes angles run clockwise.
		posY = cy + (float) (radius * Math.sin(rad));
	}

	public float getPosX() {
		return posX;
	}

	public float getPosY() {
		return posY;
	}
}
