// Stand-in for the AutoLayout library (com.zhy.autolayout): only the members the app calls.
package com.zhy.autolayout.utils;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scales sizes given in pixels of the design (720 px wide, the width the app's values assume)
 * to the screen width.
 */
public class AutoUtils {

    /**
     * The design width is fixed at 720 in this stub. AutoLayout reads it from the manifest's
     * design_width meta-data.
     */
    private static final int DESIGN_WIDTH = 720;

    private static int screenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getPercentWidthSize(int val) {
        return (int) (val * 1.0f / DESIGN_WIDTH * screenWidth());
    }

    /** As getPercentWidthSize, rounded up. */
    public static int getPercentWidthSizeBigger(int val) {
        int res = val * screenWidth();
        return res % DESIGN_WIDTH == 0 ? res / DESIGN_WIDTH : res / DESIGN_WIDTH + 1;
    }

    /** Scales the view's width, height, margins, padding and text size from design pixels. */
    public static void autoSize(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) {
                lp.width = getPercentWidthSize(lp.width);
            }
            if (lp.height > 0) {
                lp.height = getPercentWidthSize(lp.height);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.setMargins(getPercentWidthSize(mlp.leftMargin), getPercentWidthSize(mlp.topMargin),
                        getPercentWidthSize(mlp.rightMargin), getPercentWidthSize(mlp.bottomMargin));
            }
        }
        view.setPadding(getPercentWidthSize(view.getPaddingLeft()), getPercentWidthSize(view.getPaddingTop()),
                getPercentWidthSize(view.getPaddingRight()), getPercentWidthSize(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPercentWidthSize(Math.round(tv.getTextSize())));
        }
    }
}
