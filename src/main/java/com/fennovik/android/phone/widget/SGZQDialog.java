/*
 * Adds setters on top of KdsDialog for the right and left button texts and for hiding the left
 * button.
 */
package com.fennovik.android.phone.widget;

import android.content.Context;
import android.view.View;

/**
 * 提示框(确定/取消), 可改按钮文字与隐藏取消按钮。
 */
public class SGZQDialog extends KdsDialog {

	public interface OnClickButtonListener extends KdsDialog.OnClickButtonListener {
	}

	public SGZQDialog(Context context, String title, String message,
			KdsDialog.OnClickButtonListener leftListener, KdsDialog.OnClickButtonListener rightListener) {
		super(context, title, message, leftListener, rightListener);
	}

	public void setSureStr(String text) {
		mRightButton.setText(text);
	}

	public void setCancleStr(String text) {
		mLeftButton.setText(text);
	}

	/**
	 * Showing the left button this way works even without a listener; a click then only dismisses,
	 * if dismissing is on.
	 */
	public void setCancleBtnVisible(boolean visible) {
		mLeftButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
