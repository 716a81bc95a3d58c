/*
 * Draws a horizontal row of small dots and recolors and widens the selected one. createIndicators
 * rebuilds the row, and moveTo restyles every dot whenever the selection changes.
 */
package com.shgsec.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 圆点指示器：当前位置的点加长加深
 */
public class CustomIndicator extends LinearLayout {

    private static final int COLOR_NORMAL = Color.parseColor("#D8D8D8");
    private static final int COLOR_SELECTED = Color.parseColor("#FF9A3E");
    /**
     * Reset to -1 after a rebuild, so the next moveTo always restyles, even for the position
     * selected before.
     */
    private int current;

    public CustomIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** 生成 count 个点，选中 selected */
    public void createIndicators(int count, int selected) {
        removeAllViews();
        // The dot size is 4 dp, for example 12 px at density 3.0. Each dot gets half that as left
        // and right margin, so neighbours sit one dot size apart.
        int size = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, lp);
        }
        current = -1;
        // With count 0 there are no dots, and this call returns at once.
        moveTo(selected);
    }

    public void moveTo(int position) {
        // Positions outside the row are ignored, so a pager with more pages than dots leaves the
        // highlight where it was.
        if (position == current || position < 0 || position >= getChildCount()) {
            return;
        }
        current = position;
        int size = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(size / 2f);
            bg.setColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            dot.setBackground(bg);
            // The selected dot is three sizes wide, 12 dp against 4 dp; the requestLayout below
            // applies the changed widths.
            dot.getLayoutParams().width = i == position ? size * 3 : size;
        }
        requestLayout();
    }
}
