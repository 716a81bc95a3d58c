/*
 * Forwards title, message and both listeners unchanged to KdsDialog; its nested listener interface
 * adds nothing to the base one, so either kind can be passed.
 */
package com.fennovik.android.phone.widget;

import android.content.Context;

/**
 * 标题、文字内容与左右按钮的提示框。
 */
public class KdsYesOrNoDialog extends KdsDialog {

	public interface OnClickButtonListener extends KdsDialog.OnClickButtonListener {
	}

	public KdsYesOrNoDialog(Context context, String title, String message,
			KdsDialog.OnClickButtonListener leftListener, KdsDialog.OnClickButtonListener rightListener) {
		super(context, title, message, leftListener, rightListener);
	}
}
