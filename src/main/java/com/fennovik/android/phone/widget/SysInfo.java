/*
 * Forwards to KdsToast.showMessage, so a null context or message shows nothing.
 */
package com.fennovik.android.phone.widget;

import android.content.Context;

/**
 * 系统提示信息(短时提示)。
 */
public class SysInfo {

	public static void showMessage(Context context, String message) {
		KdsToast.showMessage(context, message);
	}
}
