/*
 * Shows a confirmation dialog with a title, a message, an optional bottom text and up to two
 * buttons, where a button is visible only while it has a listener. The constructor stores the
 * title, message and listeners. onCreate sets the window to full width, inflates the layout and
 * attaches the listeners, and show() writes the pending title and reapplies them. A click goes to
 * the matching listener and then dismisses the dialog, unless the listener turned dismissal off
 * during its callback. Each time the window gains focus, its height is capped at 80% of the screen
 * height.
 */
package com.fennovik.android.phone.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fennovik.android.phone.R;

/**
 * 确认dialog
 * 
 * 
 */
public class SGZQNoticeDialog extends Dialog implements
		android.view.View.OnClickListener {

	private TextView mTitleText;
	private TextView mMessageTV;
	private Button mLeftButton;
	private Button mRightButton;

	private String titleStr = null;
	private String mMessage = "";
	private Context mContext;
	private TextView bottom_text;
	OnClickButtonListener mOnClickLeftButtonListener;
	OnClickButtonListener mOnClickRightButtonListener;

	private OnClickButtonListener leftListenter = null;
	private OnClickButtonListener rightListenter = null;
	
	/**
	 * Decides whether onClick dismisses after the listener returns. onClick resets it to true
	 * before each callback, so setting it to false keeps the dialog open only when done inside
	 * that callback.
	 */
	private boolean isDismissDialog = true; 

	public SGZQNoticeDialog(final Context context, final int theme) {
		super(context, theme);
		this.mContext = context;
	}

	public SGZQNoticeDialog(final Context context, String title,
							String msg, OnClickButtonListener leftListener,
							OnClickButtonListener rightListener) {
		this(context, R.style.Theme_CustomDialog);
		this.titleStr = title;
		this.mMessage = msg;
		leftListenter = leftListener;
		rightListenter = rightListener;

	}

	public SGZQNoticeDialog(final Context context) {
		this(context, R.style.Theme_CustomDialog);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Window window = getWindow();
		if (window != null) {

			// 去标题
			window.requestFeature(Window.FEATURE_NO_TITLE);

			// Full width and wrapped height are set before the layout is inflated; setHeight may
			// lower the height later.
			final WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 自适应屏幕宽
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 自适应布局高
			window.setAttributes(lp);
		}
		this.setContentView(R.layout.sgzq_dialog_notice);

		mTitleText = (TextView) this.findViewById(R.id.title_text_notice);
		mMessageTV = (TextView)this.findViewById(R.id.gonggao_content_tv);
		mMessageTV.setText(mMessage);
		mLeftButton = (Button) this.findViewById(R.id.CancleButton_notice);
		mRightButton = (Button) this.findViewById(R.id.SureButton_notice);
		bottom_text = (TextView) this.findViewById(R.id.bottom_text_notice);

		// Attaches the constructor listeners; a null one hides its button.
		setOnClickLeftButtonListener(leftListenter);
		setOnClickRightButtonListener(rightListenter);

	}

	/**
	 * 底部文字
	 * @param title
	 */
	public void setBottomText(final String title) {
		// bottom_text is found in onCreate, so this must run after it; the view is made visible
		// before its text is set.
		bottom_text.setVisibility(View.VISIBLE);
		bottom_text.setText(title);
	}

	/**
	 * 点击左按钮事件.
	 * 
	 * @param listener
	 */
	public void setOnClickLeftButtonListener(final String lableName,
			final OnClickButtonListener listener) {
		// The label changes only together with a non-null listener; a null listener keeps the old
		// text and hides the button.
		if (null != listener) {
			mLeftButton.setText(lableName);
		}
		this.setOnClickLeftButtonListener(listener);
	}

	/**
	 * 点击确认按钮事件.
	 * 
	 * @param lableName
	 * @param listener
	 */
	public void setOnClickRightButtonListener(final String lableName,
			final OnClickButtonListener listener) {
		if (null != listener) {
			mRightButton.setText(lableName);
		}
		this.setOnClickRightButtonListener(listener);
	}

	public void setOnClickLeftButtonListener(
			final OnClickButtonListener listener) {
		// A null listener hides the button with GONE, so it takes no layout space and cannot be
		// clicked.
		mOnClickLeftButtonListener = listener;
		if (null != listener) {
			mLeftButton.setVisibility(View.VISIBLE);
			mLeftButton.setOnClickListener(this);
		}else{
			mLeftButton.setVisibility(View.GONE);
		}
	}

	/*
	 * 点击确认按钮事件.
	 */
	public void setOnClickRightButtonListener(
			final OnClickButtonListener listener) {
		mOnClickRightButtonListener = listener;
		if (null != listener) {
			mRightButton.setVisibility(View.VISIBLE);
			mRightButton.setOnClickListener(this);
		}else{
			mRightButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void setTitle(final int titleId) {
		// The title is only stored here and reaches mTitleText at the next show(), so changing it
		// while the dialog is showing has no visible effect until then.
		titleStr = mContext.getResources().getString(titleId);
	}

	@Override
	public void setTitle(final CharSequence title) {
		titleStr = title.toString();
	}

	@Override
	public void show() {
		super.show();
		// A null title leaves whatever text the layout gives the title view.
		if (null != titleStr) {
			mTitleText.setText(titleStr);
		}
		
		// Each show reapplies the current listeners; null ones
		// hide their buttons.
		setOnClickLeftButtonListener(mOnClickLeftButtonListener);
		setOnClickRightButtonListener(mOnClickRightButtonListener);
	}

	public TextView getTitleText() {
		return mTitleText;
	}
	
	/**
	 * Useful only from within a button listener, since onClick resets the flag to true right
	 * before dispatching.
	 */
	public void setOnClickDismissDialog(boolean isDismissDialog) { 
		this.isDismissDialog =isDismissDialog;
	}
	
	public void onClick(final View v) {
		isDismissDialog = true; 
		if (v.getId() == R.id.CancleButton_notice) {
			if (mOnClickLeftButtonListener != null) {
				mOnClickLeftButtonListener.onClickButton(v);
			}
		} else if (v.getId() == R.id.SureButton_notice) {
			if (mOnClickRightButtonListener != null) {
				mOnClickRightButtonListener.onClickButton(v);
			}
		}
		// Dismissal comes after the listener returns, so the listener runs with the dialog still
		// open and can cancel the dismissal through the flag.
		if (isDismissDialog) {
			dismiss(); 
		}
	}
	

	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		// Only a gain of focus triggers the check, by which time the window has been laid out and
		// its decor height is known.
		if (hasFocus) {
			setHeight();
		}
	}

	// 对话框高度不超过屏幕高度的80%
	private void setHeight() {
		final Window window = getWindow();
		if (window != null) {
			final DisplayMetrics dm = mContext.getResources()
					.getDisplayMetrics();
			final WindowManager.LayoutParams lp = window.getAttributes();
			final View contentLayout = window.getDecorView();
			final int dialogHeigth = contentLayout.getHeight();
			// With heightPixels 2000 the cap is (int)(2000 * 0.8) = 1600: a decor view 1700 high
			// gets lp.height 1600, while one 1200 high keeps its wrapped height.
			if (dialogHeigth >= (int) (dm.heightPixels * 0.8)) {
				lp.height = (int) (dm.heightPixels * 0.8);
			}
			window.setAttributes(lp);
		}
	}

	/**
	 * 按钮点击事件接口
	 */
	public interface OnClickButtonListener {
		/**
		 * 点击按钮事件处理.
		 * 
		 * @param view
		 *            当前点击按钮
		 */
		public abstract void onClickButton(final View view);
	}
}
