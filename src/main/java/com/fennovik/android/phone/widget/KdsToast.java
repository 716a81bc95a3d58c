/*
 * Shows a short toast and does nothing when the context or the message is null.
 */
package com.fennovik.android.phone.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时提示。
 */
public class KdsToast {

	public static void showMessage(Context context, String message) {
		if (context != null && message != null) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}
}
