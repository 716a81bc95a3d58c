/*
 * Shows a modal prompt with an optional title, a name line, a price line and two buttons, each
 * button shown only while it has a listener. Title and listeners are kept in fields and only reach
 * the views in onCreate and show(), so setters called earlier take effect once the dialog is
 * shown. Any button click runs its listener and then closes the dialog.
 */
package com.fennovik.android.phone.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fennovik.android.phone.R;

/**
 * 公告对话框
 */
public class KdsXinGuGongGaoDialog extends Dialog implements
		View.OnClickListener {
	private TextView mTitleText;
	/**
	 * A null title hides the title view on show(); non-null text is displayed.
	 */
	private String titleStr = null;
	private Button mLeftButton;
	private Button mRightButton;

	private Context mContext;

	private KdsDialog.OnClickButtonListener mOnClickLeftButtonListener;
	private KdsDialog.OnClickButtonListener mOnClickRightButtonListener;
	private String mXinGuName;
	private String mXinGuPrice;
	
	public interface OnClickButtonListener {
		public void onClickButton(View v);
	}

	public KdsXinGuGongGaoDialog(Context context, String titleStr,
			String xinGuName, String xinGuPrice,
			KdsDialog.OnClickButtonListener OnClickLeftButtonListener,
			KdsDialog.OnClickButtonListener OnClickRightButtonListener) {
		// The custom theme is applied here because Dialog styles are fixed at construction.
		super(context, R.style.Theme_CustomDialog);
		mContext = context;
		this.titleStr = titleStr;
		mOnClickLeftButtonListener = OnClickLeftButtonListener;
		mOnClickRightButtonListener = OnClickRightButtonListener;
		mXinGuName = xinGuName;
		mXinGuPrice = xinGuPrice;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		if (window != null) {
			// This must run before setContentView in onCreate, or Android throws when the title
			// feature is requested after content is added.
			window.requestFeature(Window.FEATURE_NO_TITLE);
		}

		// The content width is 80% of the display, e.g. a 1080 px wide screen gives (int)(864.0) =
		// 864 px.
		int screenWidth = (int) (getWindow().getWindowManager()
				.getDefaultDisplay().getWidth() * 0.8);
		ViewGroup.LayoutParams mVGParams = new ViewGroup.LayoutParams(
				screenWidth, ViewGroup.LayoutParams.MATCH_PARENT);

		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.xingu_gonggao_dialog, null);
		setContentView(view, mVGParams);
		mTitleText = (TextView) findViewById(R.id.xin_gu_title_text);
		
		((TextView)findViewById(R.id.xingu_name_tv)).setText(mXinGuName);
		((TextView)findViewById(R.id.xingu_price_tv)).setText(mXinGuPrice);
		
		mLeftButton = (Button) findViewById(R.id.xin_gu_cancel_bt);
		mRightButton = (Button) findViewById(R.id.xin_gu_sure_bt);

		// Applies listeners stored before creation, so a button with a null listener starts GONE.
		setOnClickLeftButtonListener(mOnClickLeftButtonListener);
		setOnClickRightButtonListener(mOnClickRightButtonListener);
	}

	/**
	 * The label is set only once the button exists; called before onCreate the text is dropped and
	 * only the listener is kept.
	 */
	public void setOnClickLeftButtonListener(String text,
			KdsDialog.OnClickButtonListener listener) {
		if (mLeftButton != null)
			mLeftButton.setText(text);

		setOnClickLeftButtonListener(listener);
	}

	public void setOnClickRightButtonListener(String text,
			KdsDialog.OnClickButtonListener listener) {
		if (mRightButton != null)
			mRightButton.setText(text);

		setOnClickRightButtonListener(listener);
	}

	public void setOnClickLeftButtonListener(KdsDialog.OnClickButtonListener listener) {
		mOnClickLeftButtonListener = listener;
		// buttons exist only after onCreate; show() applies the stored listener
		if (mLeftButton == null)
			return;

		// A non-null listener makes the button visible and routes its clicks through onClick; null
		// hides it entirely.
		if (mOnClickLeftButtonListener != null) {
			mLeftButton.setVisibility(View.VISIBLE);
			mLeftButton.setOnClickListener(this);
		} else {
			mLeftButton.setVisibility(View.GONE);
		}
	}

	public void setOnClickRightButtonListener(KdsDialog.OnClickButtonListener listener) {
		mOnClickRightButtonListener = listener;
		// buttons exist only after onCreate; show() applies the stored listener
		if (mRightButton == null)
			return;

		if (mOnClickRightButtonListener != null) {
			mRightButton.setVisibility(View.VISIBLE);
			mRightButton.setOnClickListener(this);
		} else {
			mRightButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void setTitle(int resId) {
		// Only stores the title; the view is updated on the next show().
		String title = mContext.getResources().getString(resId);
		titleStr = title;
	}

	@Override
	public void setTitle(CharSequence title) {
		titleStr = title.toString();
	}

	@Override
	public void show() {
		super.show();
		// super.show() creates the dialog on first use, so mTitleText is non-null from here on.
		if (titleStr == null) {
			mTitleText.setText("");
			mTitleText.setVisibility(View.GONE);
		} else {
			mTitleText.setText(titleStr);
			mTitleText.setVisibility(View.VISIBLE);
		}

		setOnClickLeftButtonListener(mOnClickLeftButtonListener);
		setOnClickRightButtonListener(mOnClickRightButtonListener);
	}

	/**
	 * Returns null until the dialog has been shown once.
	 */
	public TextView getTitleText() {
		return mTitleText;
	}

	@Override
	public void onClick(View v) {
		// Buttons are told apart by view ID, so the layout IDs must match these.
		if (v.getId() == R.id.xin_gu_cancel_bt) {
			if (mOnClickLeftButtonListener != null)
				mOnClickLeftButtonListener.onClickButton(v);
		} else if (v.getId() == R.id.xin_gu_sure_bt) {
			if (mOnClickRightButtonListener != null)
				mOnClickRightButtonListener.onClickButton(v);
		}
		// Dismissal follows every click, after the listener, whichever view was clicked.
		dismiss();
	}

}
