/*
 * Passes a null title so KdsDialog hides the title row; the nested listener interface only extends
 * the base one, so its instances fit either parameter.
 */
package com.fennovik.android.phone.widget;

import android.content.Context;

/**
 * 无标题的确认框: 一段文字与取消/确定按钮。
 */
public class KdsSureDialog extends KdsDialog {

	public interface OnClickButtonListener extends KdsDialog.OnClickButtonListener {
	}

	public KdsSureDialog(Context context, String message,
			KdsDialog.OnClickButtonListener leftListener, KdsDialog.OnClickButtonListener rightListener) {
		super(context, null, message, leftListener, rightListener);
	}
}
