/*
 * Shows a titleless dialog with a progress bar and a text line. It exposes both views so callers
 * set progress and text themselves.
 */
package com.fennovik.android.phone.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennovik.android.phone.R;

/**
 * 横向进度条对话框(如 H5 升级包下载), 进度 0-100, 下方一行说明文字。
 */
public class KdsHorizontalProgressDialog extends Dialog {

	private final ProgressBar mProgressBar;
	private final TextView mCenterText;

	public KdsHorizontalProgressDialog(Context context) {
		super(context);
		// Requested before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kds_horizontal_progress_dialog);
		mProgressBar = (ProgressBar) findViewById(R.id.kds_progress_bar);
		mCenterText = (TextView) findViewById(R.id.kds_progress_text);
	}

	public ProgressBar getProgressBar() {
		return mProgressBar;
	}

	public TextView getCenterTextView() {
		return mCenterText;
	}
}
