/*
 * Callback that CustomHorizontalScrollView calls after each change of scroll offset, passing the
 * new and old positions.
 */
package com.shgsec.listener;

import com.shgsec.widget.CustomHorizontalScrollView;

/**
 * 横向滚动位置变化
 */
public interface ScrollViewListener {

    void onScrollChanged(CustomHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
}
