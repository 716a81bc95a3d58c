package com.garraren.share;

/**
 * 低版本SDK编译时没有的常量
 */
public class Util {
	/** Build.VERSION_CODES.KITKAT */
	public static final int Build_VERSION_KITKAT = 19;
	/** Intent.ACTION_OPEN_DOCUMENT */
	public static final String ACTION_OPEN_DOCUMENT = "android.intent.action.OPEN_DOCUMENT";
}
