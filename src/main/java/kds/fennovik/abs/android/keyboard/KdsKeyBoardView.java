/*
 * Vertical container that inflates its own layout and forwards keyboard, listener and
 * key-background settings to the KdsKeyBoardInputView inside it. Both child views are looked up
 * once in the constructor, so the inflated layout must contain both ids. loadKeyboard sets
 * keyboard and listener together; setKeyboard swaps only the layout and keeps the current
 * listener.
 */
package kds.fennovik.abs.android.keyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView.OnKeyboardActionListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.basephone.widget.R;

/**
 * 标题栏框架自带的股票键盘: 顶部一行带隐藏按钮, 下方为按键视图。
 */
public class KdsKeyBoardView extends LinearLayout {

	private final KdsKeyBoardInputView mInputView;
	private final View mHideButton;

	public KdsKeyBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.abs__kds_keyboard_view, this, true);
		mInputView = (KdsKeyBoardInputView) findViewById(R.id.abs__keyboard_input_view);
		mHideButton = findViewById(R.id.abs__keyboard_hide);
	}

	/** 载入键盘布局并把按键事件交给 listener */
	public void loadKeyboard(Keyboard keyboard, OnKeyboardActionListener listener) {
		mInputView.setKeyboard(keyboard);
		mInputView.setOnKeyboardActionListener(listener);
	}

	public void setKeyboard(Keyboard keyboard) {
		mInputView.setKeyboard(keyboard);
	}

	/** 按键的普通/按下背景 */
	public void setKeyboardKeyBackground(Drawable normal, Drawable pressed) {
		mInputView.setDrawables(normal, pressed);
	}

	public void setOnClickHideButtonListener(View.OnClickListener listener) {
		mHideButton.setOnClickListener(listener);
	}

	public void setHideButtonVisibility(int visibility) {
		// Takes View.VISIBLE, INVISIBLE or GONE.
		mHideButton.setVisibility(visibility);
	}
}
