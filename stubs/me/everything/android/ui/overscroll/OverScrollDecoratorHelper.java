// Stand-in for the overscroll-decor library (me.everything): only the members the app calls.
package me.everything.android.ui.overscroll;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/** Lets a list be dragged past its ends (at a third of the finger's way) and springs it back on release. */
public class OverScrollDecoratorHelper {

    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    public static void setUpOverScroll(final RecyclerView view, final int orientation) {
        view.setOnTouchListener(new View.OnTouchListener() {
            private float mStart = Float.NaN;

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                boolean vertical = orientation == ORIENTATION_VERTICAL;
                float pos = vertical ? ev.getRawY() : ev.getRawX();
                switch (ev.getActionMasked()) {
                    case MotionEvent.ACTION_MOVE:
                        boolean atStart = vertical ? !v.canScrollVertically(-1) : !v.canScrollHorizontally(-1);
                        boolean atEnd = vertical ? !v.canScrollVertically(1) : !v.canScrollHorizontally(1);
                        if (Float.isNaN(mStart)) {
                            mStart = pos;
                        }
                        float delta = (pos - mStart) / 3;
                        if ((delta > 0 && atStart) || (delta < 0 && atEnd)) {
                            if (vertical) {
                                v.setTranslationY(delta);
                            } else {
                                v.setTranslationX(delta);
                            }
                            return true;
                        }
                        mStart = pos;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mStart = Float.NaN;
                        // This stub springs back with a fixed 200 ms animation, while the
                        // overscroll-decor library runs a decelerating bounce-back whose timing
                        // depends on the release velocity and the offset.
                        v.animate().translationX(0).translationY(0).setDuration(200).start();
                        break;
                }
                return false;
            }
        });
    }
}
