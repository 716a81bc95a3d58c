/*
 * Layout parameters for one keyboard key: besides the inherited width and height, they carry
 * position, cell size and per-side padding fields that callers set.
 */
package com.fennovik.stocksearch.keyboard;

import android.view.ViewGroup;

/**
 * 键盘按键布局参数
 */

public class KeyLayoutParams extends ViewGroup.LayoutParams {
    public int x;
    public int y;
    public int cellWidth;
    public int cellHeight;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;

    public KeyLayoutParams(int width, int height) {
        super(width, height);
    }
}
