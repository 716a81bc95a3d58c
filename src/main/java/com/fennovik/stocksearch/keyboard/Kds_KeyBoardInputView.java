/*
 * Frame that holds the one view built by a Kds_KeyBoard and passes a key-click listener on to that
 * keyboard's workspace. The listener is kept so that setKeyboard can attach it again to each new
 * keyboard.
 */
package com.fennovik.stocksearch.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Kds_KeyBoardInputView extends FrameLayout {

    private OnClickKeyboardListener onKeyboardClickListener;
    private Kds_KeyBoard mKeyboard;

    public Kds_KeyBoardInputView(Context context) {
        this(context, null);
    }

    public Kds_KeyBoardInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Kds_KeyBoardInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnKeyboardClickListener(OnClickKeyboardListener l) {
        onKeyboardClickListener = l;
        // setKeyboard must have run first, since mKeyboard is null before that.
        mKeyboard.getWorkspace().setOnKeyboardClickListener(l);
    }

    public void setKeyboard(Kds_KeyBoard kds_keyBoard) {
        this.mKeyboard = kds_keyBoard;
        // The previous keyboard view is removed, so the frame holds only the new one.
        this.removeAllViews();
        addView(kds_keyBoard.getKeyBoardView());

        if (onKeyboardClickListener != null) {
            setOnKeyboardClickListener(onKeyboardClickListener);
        }
    }
}
