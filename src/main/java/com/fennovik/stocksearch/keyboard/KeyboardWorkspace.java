/*
 * ViewGroup that lays out the keys built by Kds_KeyBoard at absolute positions and turns touches
 * into key codes. setKeys replaces its children, optionally shuffling which letter and digit views
 * fill the letter and digit slots, and stores the height that onMeasure reports. onLayout places
 * each child straight from its KeyLayoutParams. Every touch event goes through findKeyAt, which
 * moves the pressed state to the key under the finger; on release the key's code goes to the
 * manager when it reports an H5 keyboard, and to the click listener when one is set.
 */
package com.fennovik.stocksearch.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fennovik.stocksearch.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class KeyboardWorkspace extends ViewGroup {
    /**
     * Keys in parse order; after a random layout the child order differs from this list.
     */
    private List keylist = new ArrayList();
    private int keyboardHeight;

    /**
     * Receives the delayed message that findKeyAt posts when a key is pressed.
     */
    private Handler handler = new WorkspaceHandler(this);
    private PopupWindow popupWindow;
    private int popX, popY;
    private int prePopX, prePopY;
    /**
     * Set by Kds_KeyBoardView.bindKeyboard and ShowKeyboardTask; it may still be null when touches
     * arrive, and onTouchEvent checks for that.
     */
    private KDS_KeyboardManager keyboardManager;
    private OnClickKeyboardListener mOnKeyboardClickListener;

    public KeyboardWorkspace(Context context) {
        this(context, null);
    }

    public KeyboardWorkspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardWorkspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(0xffaaaaaa);
        initPopupWindow(context);
    }

    /**
     * Every element of keys is cast to KeyboardKeyView, and its layout params to KeyLayoutParams,
     * so other types throw ClassCastException.
     */
    public void setKeys(List keys, int keyboardHeight, boolean isRandomKey) {
        this.keyboardHeight = keyboardHeight;
        this.keylist = keys;
        removeAllViews();

        //重新绑定键盘随机数字
        if (!isRandomKey) {
            for (Object key : keys) {
                KeyboardKeyView keyView = (KeyboardKeyView) key;
                addView(keyView);
            }
        } else {
            // Indices of the letter and digit keys; each index is removed once it is used, so
            // every such view is added exactly once and the child count equals keys.size().
            List alphanumericIndex = new ArrayList();
            for (int i = 0; i < keys.size(); i++) {
                KeyboardKeyView keyView = (KeyboardKeyView) keys.get(i);
                if (isAlphanumeric(keyView.codes)) {
                    alphanumericIndex.add(i);
                }
            }

            List keyParams = new ArrayList();
            Random random = new Random();

            // Params are collected from every key in parse order before any are reassigned, so
            // slot i keeps the position of the i-th parsed key.
            for (int i = 0; i < keylist.size(); i++) {
                KeyboardKeyView key = (KeyboardKeyView) keys.get(i);
                KeyLayoutParams params = (KeyLayoutParams) key.getLayoutParams();
                keyParams.add(params);
                if (isAlphanumeric(key.codes)) {
                    // With three alphanumeric keys, the first slot draws from three indices, the
                    // second from the two left and the third gets the last one.
                    int index = random.nextInt(alphanumericIndex.size());
                    addView((KeyboardKeyView) keys.get((Integer) alphanumericIndex.get(index)));

                    alphanumericIndex.remove(index);
                } else {
                    addView(key);
                }

            }

            // Each child takes the params of its slot, so a shuffled view appears where the key it
            // replaced was: key 3 placed as child 0 gets child 0's x and y.
            for (int i = 0; i < keyParams.size(); i++) {
                KeyLayoutParams params = (KeyLayoutParams) keyParams.get(i);
                KeyboardKeyView key = (KeyboardKeyView) getChildAt(i);
                key.setLayoutParams(params);
            }

        }


    }

    /**
     * 判断是否为数字或者字母
     */
    private boolean isAlphanumeric(int c) {
        // ASCII ranges: 48 to 57 are the digits, 97 to 122 the lowercase letters and 65 to 90 the
        // uppercase letters.
        return c >= 48 && c <= 57 || c >= 97 && c <= 122 || c >= 65 && c <= 90;
    }

    public List getKeys() {
        return keylist;
    }


    public int getKeyboardHeight() {
        return this.keyboardHeight;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // A key at x 216 with paddingLeft 8 and width 200 spans 224 to 424; the top edge is
        // likewise y plus paddingTop.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            KeyLayoutParams params = (KeyLayoutParams) child.getLayoutParams();
            child.layout(params.x + params.paddingLeft, params.y + params.paddingTop, params.x
                    + params.paddingLeft + params.width, params.y + params.paddingTop
                    + params.height);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An UNSPECIFIED spec in either direction throws; otherwise the width is the spec size and
        // the height is always keyboardHeight.
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthSpecMode == MeasureSpec.UNSPECIFIED
                || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException("Dockbar cannot have UNSPECIFIED dimensions");
        }
        setMeasuredDimension(widthSpecSize, keyboardHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always true, so the workspace consumes every event it gets, moves included.
        boolean returnValue = true;
        int action = event.getAction();
        // findKeyAt runs for every action, so a move also shifts which key shows as pressed.
        KeyboardKeyView keyView = KeyboardKeyView.class.cast(findKeyAt(event.getX(), event.getY()));
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                // A release outside every cell finds no key, and no code is sent.
                if (keyView != null) {
                    keyView.setPressed(false);
                    keyView.invalidate();
                    // The manager is called before the listener, and both can receive the same
                    // code.
                    if (keyboardManager != null && keyboardManager.isH5Keyboard()) {
                        keyboardManager.handleKeyCodeEvent(keyView.codes, null, 0);
                    }
                    if (mOnKeyboardClickListener != null) {
                        mOnKeyboardClickListener.onKey(keyView.codes);
                    }
                }
                break;
        }
        return returnValue;
    }

    public void setOnKeyboardClickListener(OnClickKeyboardListener l) {
        mOnKeyboardClickListener = l;
    }

    protected void setKeyBoardManager(KDS_KeyboardManager keyboardManager) {
        this.keyboardManager = keyboardManager;
    }

    private KeyboardKeyView findKeyAt(float x, float y) {
        KeyboardKeyView key = null;

        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            KeyboardKeyView child = KeyboardKeyView.class.cast(getChildAt(i));
            KeyLayoutParams params = KeyLayoutParams.class.cast(child.getLayoutParams());
            if (child.isPressed()) {
                // Any press left from an earlier event is cleared, and its pending message
                // dropped, before the hit test.
                handler.removeMessages(0);
                child.setPressed(false);
                child.invalidate();
            }

            // The test is strict and covers the whole cell, padding included, so a point exactly
            // on a cell edge hits no key.
            if (x > params.x
                    && x < params.x + params.cellWidth
                    && y > params.y
                    && y < params.y + params.cellHeight) {
                key = child;
                if (!key.isPressed()) {
                    if (popupWindow != null) {
                        int[] locations = new int[2];
                        this.getLocationOnScreen(locations);
                        // The popup point is the key's right edge and, in screen y, one cell
                        // height above the key's top; removing pending messages first leaves only
                        // the latest one, delivered after 10 ms.
                        popX = params.x + params.width;
                        popY = locations[1] + params.y - params.cellHeight;
                        Message message = Message.obtain();
                        message.what = 0;
                        handler.removeMessages(0);
                        handler.sendMessageDelayed(message, 10);
                    }
                    key.setPressed(true);
                    key.invalidate();
                }
            }
        }
        return key;
    }

    private void initPopupWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.kds_keyboard_v2_pop_window, null);
        // The popup is focusable, closes on touches outside it and has a translucent dark
        // background; touch modal is then switched off.
        popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        //设置可以点击屏幕外消失
        popupWindow.setOutsideTouchable(true);
        //设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(50, 52, 53, 55)));
        setPopupTouchModal(popupWindow, false);
    }

    /**
     * Calls PopupWindow's non-public setTouchModal by reflection; a null window returns at once,
     * and any failure, such as the method not being found, is printed and ignored.
     */
    public static void setPopupTouchModal(PopupWindow mPopupWindow, boolean touchModal) {
        if (null == mPopupWindow) {
            return;
        }
        Method method = null;
        //反射方法并调用，参数boolean型
        try {
            method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(mPopupWindow, touchModal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
