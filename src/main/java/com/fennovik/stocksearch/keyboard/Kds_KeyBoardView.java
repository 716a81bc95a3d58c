/*
 * Compound view that inflates a layout containing the keyboard input frame, a hide button and a
 * header row, and routes a Kds_KeyBoard into that frame. bindKeyboard also connects the keyboard's
 * workspace to the manager and then asks the manager to set up its state. The variant that takes a
 * listener binds first and then attaches the listener, because attaching it reaches the workspace
 * only after a keyboard is set. The hide button's listener and the visibility of the button and
 * the header are controlled from outside.
 */
package com.fennovik.stocksearch.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennovik.stocksearch.R;

public class Kds_KeyBoardView extends FrameLayout {

    private Kds_KeyBoardInputView keyboardInputView;
    private ImageView mHideButton;
    private RelativeLayout mKeyboardHead;

    public Kds_KeyBoardView(Context context) {
        this(context, null);
    }

    public void setRoundKeyEnable(boolean enable) {

    }

    public Kds_KeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.kds_keyboard_v2_view_layout, this, true);
        keyboardInputView = (Kds_KeyBoardInputView) findViewById(R.id.abs__keyboard_input_view);
        mHideButton = (ImageView) findViewById(R.id.abs__keyboard_hide);
        mKeyboardHead = (RelativeLayout) findViewById(R.id.rl_keyboard_head);
    }

    public void setKeyboard(Kds_KeyBoard keyboard) {
        keyboardInputView.setKeyboard(keyboard);
    }

    public void bindKeyboard(final KDS_KeyboardManager keyboardManager,
                             Kds_KeyBoard keyboard, boolean randomKeyEnable) {
        // This must come first: the workspace is created inside getKeyBoardView, which setKeyboard
        // calls, so getWorkspace would return null before it.
        keyboardInputView.setKeyboard(keyboard);
        keyboard.getWorkspace().setKeyBoardManager(keyboardManager);
        // Runs after the workspace knows the manager, so the state set up here applies to the
        // keyboard just bound.
        keyboardManager.initState();
    }

    @SuppressLint("NewApi")
    public void bindKeyboardWithListener(final KDS_KeyboardManager keyboardManager,
                                         Kds_KeyBoard keyboard, OnClickKeyboardListener listener, boolean randomKeyEnable) {
        bindKeyboard(keyboardManager, keyboard, randomKeyEnable);
        // After bindKeyboard the input view has a keyboard, so the listener can reach its
        // workspace.
        keyboardInputView.setOnKeyboardClickListener(listener);
    }

    public void setOnClickHideButtonListener(View.OnClickListener onClickListener) {
        mHideButton.setOnClickListener(onClickListener);
    }

    public void setHideButtonVisibility(int visibility) {
        mHideButton.setVisibility(visibility);
    }

    public void setKeyboardHeadVisibility(int visibility) {
        mKeyboardHead.setVisibility(visibility);
    }
}
