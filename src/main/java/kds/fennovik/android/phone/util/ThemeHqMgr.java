/*
 * Keeps app-wide colours in static fields: the action bar background, read once from resources
 * when the class loads, and a three-entry rise, flat, fall colour array; the setters replace them
 * for every later caller.
 */
package kds.fennovik.android.phone.util;

import com.fennovik.common.android.base.Res;

import custom.szkingdom2014.android.phone.R;

/** 皮肤配色资源文件*/
public class ThemeHqMgr {
	/**「标题」ActionBar背景颜色 */
	private static int actionBarBgColor = Res.getColor(R.color.abs__action_bar_background_color);
	
	
	/** 涨、平、跌颜色 */
	private static int[] zdColor = new int[] {(0xFFFF3434), (0xFFFFFFFF), (0xFF009900) };
	
	
	public static int getThemeActionBarBgColor() {
		return actionBarBgColor;
	}
	public static void setThemeActionBarBgColor(int actionBarBgColor) {
		ThemeHqMgr.actionBarBgColor = actionBarBgColor;
	}
	public static int[] getZdColor() {
		// Returns the shared array itself, so writing into it changes the colours all callers see.
		return zdColor;
	}
	public static void setZdColor(int[] zdColor) {
		ThemeHqMgr.zdColor = zdColor;
	}
    
}
