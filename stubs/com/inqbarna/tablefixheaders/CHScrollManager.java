// Stand-in for the TableFixHeaders library fork used by the app: only the members it calls.
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the horizontal scroll views of a list (title row and item rows) at the same position:
 * the view the user touches leads, the others follow.
 */
public class CHScrollManager {

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t);

        /** The touched view stopped scrolling at l. */
        void onStopScrollChanged(int l, int t);
    }

    private final List<CHScrollView> mHScrollViews = new ArrayList<CHScrollView>();
    private OnScrollChangedListener mListener;
    private boolean mScrollFlag = true;
    private View mTouchView;
    private int mLastStopX = -1;

    public CHScrollManager(Context context) {
    }

    public void setScrollFlag(boolean scroll) {
        mScrollFlag = scroll;
    }

    public boolean isScroll() {
        return mScrollFlag;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mListener = listener;
    }

    public void setTouchView(View view) {
        mTouchView = view;
    }

    public View getTouchView() {
        return mTouchView;
    }

    /** Title row. */
    public void addHView(CHScrollView view) {
        addHViews(view);
    }

    /** A newly created row: joins the group at the group's current position. */
    public void addHViews(final CHScrollView view) {
        view.setManager(this);
        if (!mHScrollViews.isEmpty()) {
            final int x = mHScrollViews.get(mHScrollViews.size() - 1).getScrollX();
            if (x != 0) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.scrollTo(x, 0);
                    }
                });
            }
        }
        mHScrollViews.add(view);
    }

    /** The touched view moved: the others follow. */
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        for (CHScrollView v : mHScrollViews) {
            if (v != mTouchView && v.getScrollX() != l) {
                v.scrollTo(l, 0);
            }
        }
    }

    /** Any view of the group moved. */
    public void onScrollEventListener(int l, int t) {
        if (mListener != null) {
            mListener.onScrollChanged(l, t);
        }
    }

    /** A view of the group has not moved for a moment: reported once per position. */
    public void onStopScrollEventListener(int x, int y) {
        if (x != mLastStopX) {
            mLastStopX = x;
            if (mListener != null) {
                mListener.onStopScrollChanged(x, y);
            }
        }
    }

    /** Scrolls every view of the group to l (used to snap to a column). */
    public void onStopScrollChanged(int l, int t, int oldl, int oldt) {
        for (CHScrollView v : mHScrollViews) {
            v.mSmoothScrollBy(l, 0);
        }
    }
}
