/*
 * Gives a RecyclerView the bounce effect of the over-scroll decorator library through one static
 * call that takes an orientation constant.
 */
package com.evsanor.uimain.widget;

import android.support.v7.widget.RecyclerView;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class OverScrollHelper {

    /**
     * Passed straight through to the library as its orientation argument, so these values must
     * match the library's own.
     */
    public static final int ORIENTATION_VERTICAL = 0;

    public static final int ORIENTATION_HORIZONTAL = 1;

    public static void setUpOverScroll(RecyclerView view, int orientation){
        OverScrollDecoratorHelper.setUpOverScroll(view,orientation);
    }

}
