/*
 * A row built in code in which the weighted left text pushes the right text and the radio to the
 * end. The radio is not clickable, so a tap lands on the row, whose click handler checks it. The
 * radio's own change callback then reports the row's id and new state to the registered listener.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * 单选行: 左侧文字、右侧文字、最右单选钮; 点整行选中。配合 KdsRadioGroup 使用。
 */
public class KdsRadioButton extends LinearLayout {

	public interface OnRadioCheckedChangeListener {
		void onRadioCheckedChanged(int id, boolean isChecked);
	}

	private final TextView mLeftText;
	private final TextView mRightText;
	private final RadioButton mRadioButton;
	private OnRadioCheckedChangeListener mListener;

	public KdsRadioButton(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		mLeftText = new TextView(context);
		mRightText = new TextView(context);
		mRadioButton = new RadioButton(context);
		mRadioButton.setClickable(false);
		addView(mLeftText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(mRightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(mRadioButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (mListener != null) {
					// getId() is the row's id, so each row in a group needs a distinct id for the
					// listener to tell them apart.
					mListener.onRadioCheckedChanged(getId(), isChecked);
				}
			}
		});
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This only checks: tapping a checked row changes nothing, and CompoundButton
				// fires no callback when the state is unchanged. Unchecking is done in code, not
				// by tapping.
				setChecked(true);
			}
		});
	}

	public RadioButton getRadioButton() {
		return mRadioButton;
	}

	public void setLeftText(String text) {
		mLeftText.setText(text);
	}

	public void setRightText(String text) {
		mRightText.setText(text);
	}

	public boolean isChecked() {
		return mRadioButton.isChecked();
	}

	public void setChecked(boolean checked) {
		mRadioButton.setChecked(checked);
	}

	/** 选中状态变化的监听(KdsRadioGroup 用) */
	public void setOnCheckedChangeWidgetListener(OnRadioCheckedChangeListener listener) {
		mListener = listener;
	}
}
