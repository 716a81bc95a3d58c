/*
 * Forwards each key press from the custom keyboard to the manager's key handling, together with
 * the bound EditText's text and cursor position, then passes the same key to the manager's own
 * click listener if one is set.
 */
package com.fennovik.stocksearch.keyboard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.text.Editable;
import android.widget.EditText;

/**
 * 将自定义键盘的按键转发到指定的EditText
 */

@SuppressLint("NewApi")
class KeyboardEditTextListener implements OnClickKeyboardListener {
    final KDS_KeyboardManager keyboardManager;
    private EditText editText;

    @SuppressLint("NewApi")
    @TargetApi(3)
    public KeyboardEditTextListener(KDS_KeyboardManager keyboardManager, EditText value) {
        this.keyboardManager = keyboardManager;
        editText = value;
    }

    @Override
    public void onKey(int key) {
        // With no EditText bound, the manager receives a null Editable and an index of -1.
        Editable editable = null;
        int index = -1;
        if (editText != null) {
            editable = editText.getText();
            index = editText.getSelectionStart();
        }
        keyboardManager.handleKeyCodeEvent(key, editable, index);
        if (keyboardManager.mOnClickKeyboardListener != null) {
            keyboardManager.mOnClickKeyboardListener.onKey(key);
        }
    }

}
