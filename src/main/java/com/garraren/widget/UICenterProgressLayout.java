/*
 * Lays a centered status panel over the layout's own children. The panel is built on the first
 * show call. Each show call hides the children and fills the panel's spinner, texts and button,
 * while showContent hides the panel and reveals the children again.
 */
package com.garraren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 内容区的状态层: 加载中(转圈)、空数据、出错(可点重试)时盖在内容上居中显示, showContent 时只显示内容。
 */
public class UICenterProgressLayout extends FrameLayout {

	/**
	 * Stays null until the first show call; showContent checks for that, so it works even before
	 * any state was shown.
	 */
	private LinearLayout mState;
	private ProgressBar mProgress;
	private TextView mTitle;
	private TextView mSubtitle;
	private Button mButton;

	public UICenterProgressLayout(Context context) {
		super(context);
	}

	public UICenterProgressLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void ensureStateView() {
		if (mState != null) {
			return;
		}
		Context c = getContext();
		mState = new LinearLayout(c);
		mState.setOrientation(LinearLayout.VERTICAL);
		mState.setGravity(Gravity.CENTER);
		// The panel is clickable, so taps on it are consumed instead of reaching the hidden
		// content underneath.
		mState.setClickable(true);
		mProgress = new ProgressBar(c);
		mTitle = new TextView(c);
		mTitle.setGravity(Gravity.CENTER);
		mSubtitle = new TextView(c);
		mSubtitle.setGravity(Gravity.CENTER);
		mButton = new Button(c);
		mState.addView(mProgress);
		mState.addView(mTitle);
		mState.addView(mSubtitle);
		mState.addView(mButton);
		addView(mState, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private void setContentVisible(boolean visible) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mState) {
				// INVISIBLE rather than GONE keeps the children measured and laid out, so the
				// layout keeps their size while the panel covers them.
				child.setVisibility(visible ? VISIBLE : INVISIBLE);
			}
		}
	}

	private void showState(boolean progress, String title, String subtitle, String button, OnClickListener listener) {
		ensureStateView();
		setContentVisible(false);
		mState.setVisibility(VISIBLE);
		// Brought to front so it also covers children added after the panel was created.
		mState.bringToFront();
		mProgress.setVisibility(progress ? VISIBLE : GONE);
		setText(mTitle, title);
		setText(mSubtitle, subtitle);
		setText(mButton, button);
		// Both the button and the whole panel get the listener; the loading and empty states pass
		// null, which clears any earlier retry listener.
		mButton.setOnClickListener(listener);
		mState.setOnClickListener(listener);
	}

	private static void setText(TextView tv, String text) {
		tv.setText(text);
		// Null or empty text hides the row entirely, so unused rows take no space.
		tv.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
	}

	public void showLoading() {
		showState(true, null, null, null, null);
	}

	public void showEmpty(String title, String subtitle) {
		showState(false, title, subtitle, null, null);
	}

	/** 出错提示; 点提示区或按钮调用 retry */
	public void showError(String title, String subtitle, String buttonText, OnClickListener retry) {
		showState(false, title, subtitle, buttonText, retry);
	}

	public void showContent() {
		if (mState != null) {
			mState.setVisibility(GONE);
		}
		setContentVisible(true);
	}
}
