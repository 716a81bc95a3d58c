/*
 * Passes every scroll position change to one optional listener after the superclass has handled
 * it. It passes itself, so one listener can tell several scroll views apart.
 */
package com.shgsec.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.shgsec.listener.ScrollViewListener;

/**
 * 可监听滚动位置的 HorizontalScrollView
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

    private ScrollViewListener scrollViewListener;

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // Setting the listener to null stops the callbacks.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
