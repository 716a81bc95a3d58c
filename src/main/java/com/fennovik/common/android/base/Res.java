package com.fennovik.common.android.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * 资源加载管理器，缓存统一的资源
 * 
 * 
 */
public class Res {
	/**
	 * Shared by the whole process. setContext must run before any getter, or every getter throws
	 * NullPointerException.
	 */
	private static Resources res;

	/**
	 * 注册Resources
	 * 
	 * @param context
	 */
	public static void setContext(Context context) {
		// Keeps only the Resources, not the Context itself.
		res = context.getResources();
	}

	/**
	 * 获取字符串
	 * 
	 * @param resId
	 *            string 的资源ID，通常是R中id
	 * @return
	 */
	public static String getString(int resId) {
		return res.getString(resId);
	}

	/**
	 * 获取颜色值
	 * 
	 * @param resId
	 *            color 的资源ID，通常是R中id
	 * @return
	 */
	public static int getColor(int resId) {
		return res.getColor(resId);
	}

	/**
	 * 获取尺寸，指定dimen 中的数字为像素值
	 * 
	 * @param resId
	 *            dimen 的资源ID，通常是R中id
	 * @return
	 */
	public static int getDimen(int resId) {
		// The dimension is converted to whole pixels for the current screen density, not returned
		// in dp.
		return res.getDimensionPixelSize(resId);
	}

	/**
	 * 获取字符串数组
	 * 
	 * @param resId
	 *            array 的资源ID，通常是R中id
	 * @return
	 */
	public static String[] getStringArray(int resId) {
		return res.getStringArray(resId);
	}

	/**
	 * 获取图片
	 * 
	 * @param resId
	 *            drawable 的资源 id
	 * @return
	 */
	public static Drawable getDrawable(int resId) {
		return res.getDrawable(resId);
	}

	/**
	 * integer 的资源 id
	 * 
	 * @param resId
	 * @return
	 */
	public static int getInteger(int resId) {
		return res.getInteger(resId);
	}

	/**
	 * integer 数组 的资源 id
	 * 
	 * @param resId
	 * @return
	 */
	public static int[] getIngegerArray(int resId) {
		// Reads an integer-array resource despite the method name's spelling.
		return res.getIntArray(resId);
	}

	/**
	 * boolean 的资源 id
	 * 
	 * @param resId
	 * @return
	 */
	public static boolean getBoolean(int resId) {
		return res.getBoolean(resId);
	}

	
	/**
     * float的资源 id
     * 
     * @param resId
     * @return
     */
    public static float getFloat(int resId) {
        // Floats are kept as string resources; a value that is not numeric throws
        // NumberFormatException.
        return Float.parseFloat(res.getString(resId));
    }
}
