/*
 * Shows a dialog with a title, a replaceable center area and two buttons, each visible only while
 * a listener is set. Both buttons go to one onClick, which picks the listener by the button
 * pressed and then dismisses unless that is turned off. Subclasses reach the buttons directly to
 * change their text or visibility.
 */
package com.fennovik.android.phone.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fennovik.android.phone.R;

/**
 * 通用提示框: 标题、中间内容(文字或布局)、左右两个按钮。按钮监听为 null 时隐藏该按钮;
 * 点按钮先回调, 再按 setOnClickDismissDialog 的设置(默认关闭)关闭对话框。
 */
public class KdsDialog extends Dialog implements View.OnClickListener {

	public interface OnClickButtonListener {
		void onClickButton(View view);
	}

	private final TextView mTitle;
	private final FrameLayout mCenter;
	private final TextView mMessage;
	protected final Button mLeftButton;
	protected final Button mRightButton;
	private OnClickButtonListener mLeftListener;
	private OnClickButtonListener mRightListener;
	private boolean mDismissOnClick = true;

	public KdsDialog(Context context, String title, String message,
			OnClickButtonListener leftListener, OnClickButtonListener rightListener) {
		super(context);
		// Must come before setContentView, since window features cannot be requested after content
		// is added; the view lookups below then need that content in place.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kds_dialog_layout);
		mTitle = (TextView) findViewById(R.id.kds_dialog_title);
		mCenter = (FrameLayout) findViewById(R.id.kds_dialog_center);
		mMessage = (TextView) findViewById(R.id.kds_dialog_message);
		mLeftButton = (Button) findViewById(R.id.kds_dialog_left);
		mRightButton = (Button) findViewById(R.id.kds_dialog_right);
		mLeftButton.setOnClickListener(this);
		mRightButton.setOnClickListener(this);
		mTitle.setText(title);
		// A null title hides the title row, which is what the titleless subclass relies on.
		mTitle.setVisibility(title == null ? View.GONE : View.VISIBLE);
		mMessage.setText(message);
		setOnClickLeftButtonListener(leftListener);
		setOnClickRightButtonListener(rightListener);
	}

	/** 中间为 centerLayout 布局 */
	public KdsDialog(Context context, String title, int centerLayout,
			OnClickButtonListener leftListener, OnClickButtonListener rightListener) {
		// The cast selects the String-message constructor; the center is then emptied and refilled
		// from the given layout.
		this(context, title, (String) null, leftListener, rightListener);
		mCenter.removeAllViews();
		LayoutInflater.from(context).inflate(centerLayout, mCenter, true);
	}

	/** 中间内容换成 view */
	public void setCenterView(View view) {
		mCenter.removeAllViews();
		mCenter.addView(view);
	}

	public View findViewByIdForCenter(int id) {
		return mCenter.findViewById(id);
	}

	/** 点按钮后是否关闭对话框 */
	public void setOnClickDismissDialog(boolean dismiss) {
		mDismissOnClick = dismiss;
	}

	public void setOnClickLeftButtonListener(OnClickButtonListener listener) {
		mLeftListener = listener;
		// Passing null hides the button; a subclass can still show it again later without a
		// listener.
		mLeftButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
	}

	public void setOnClickLeftButtonListener(String text, OnClickButtonListener listener) {
		mLeftButton.setText(text);
		setOnClickLeftButtonListener(listener);
	}

	public void setOnClickRightButtonListener(OnClickButtonListener listener) {
		mRightListener = listener;
		mRightButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
	}

	public void setOnClickRightButtonListener(String text, OnClickButtonListener listener) {
		mRightButton.setText(text);
		setOnClickRightButtonListener(listener);
	}

	@Override
	public void onClick(View v) {
		// Any view other than the left button is treated as the right one.
		OnClickButtonListener l = v == mLeftButton ? mLeftListener : mRightListener;
		if (l != null) {
			l.onClickButton(v);
		}
		// Checked after the callback, so a listener that calls setOnClickDismissDialog(false)
		// keeps the dialog open on this same click.
		if (mDismissOnClick) {
			dismiss();
		}
	}
}
