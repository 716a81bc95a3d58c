/*
 * Cycles a notice strip through the adapter's items with only two child views. The visible view
 * slides up while the hidden one slides in from below, and then the outgoing view is refilled with
 * the following item. onChanged builds the two views, start posts the repeating task and stop
 * cancels it; setAdapter calls onChanged.
 */
package com.shgsec.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.shgsec.adapter.BannerAdapter;

/**
 * 竖直滚动的通知条：两条视图轮换，每隔 GAP 毫秒上移一条；只有一条时不滚动
 */
public class VerticalBannerView extends FrameLayout {

    public interface OnScrollListener {
        /** 滚到第 position 条 */
        void onPositionChanged(int position);
    }

    /**
     * The interval is longer than ANIM_DURATION, so each refill finishes before the next swap.
     */
    private static final int GAP = 4000;
    private static final int ANIM_DURATION = 500;

    private BannerAdapter mAdapter;
    private OnScrollListener mOnScrollListener;
    private View mFirstView;
    private View mSecondView;
    private int mPosition;
    private boolean mStarted;

    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setAdapter(BannerAdapter adapter) {
        mAdapter = adapter;
        onChanged();
    }

    /** 数据改变后从第一条重新显示 */
    @SuppressWarnings("unchecked")
    public void onChanged() {
        removeAllViews();
        // mStarted is left unchanged, so a running loop continues with the rebuilt views.
        mPosition = 0;
        mFirstView = null;
        mSecondView = null;
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        mFirstView = mAdapter.getView(this);
        mAdapter.setItem(mFirstView, mAdapter.getItem(0));
        addView(mFirstView);
        if (mAdapter.getCount() > 1) {
            mSecondView = mAdapter.getView(this);
            mAdapter.setItem(mSecondView, mAdapter.getItem(1));
            // Starts hidden behind the first view, ready to slide in.
            mSecondView.setVisibility(INVISIBLE);
            addView(mSecondView);
        }
    }

    public void start() {
        if (!mStarted && mAdapter != null && mAdapter.getCount() > 1) {
            mStarted = true;
            postDelayed(mScrollTask, GAP);
        }
    }

    public void stop() {
        // Removes queued turns only; an animation already running still completes and refills its
        // view.
        removeCallbacks(mScrollTask);
        mStarted = false;
    }

    private final Runnable mScrollTask = new Runnable() {
        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            // Stops the loop if the data shrank to one item or onChanged left no second view.
            if (mSecondView == null || mAdapter.getCount() < 2) {
                mStarted = false;
                return;
            }
            // Both views move by the strip's height, so each one travels exactly one strip out or
            // in.
            int h = getHeight();
            final View out = mFirstView;
            final View in = mSecondView;
            out.animate().translationY(-h).setDuration(ANIM_DURATION);
            in.setTranslationY(h);
            in.setVisibility(VISIBLE);
            in.animate().translationY(0).setDuration(ANIM_DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // 移出的一条填入下一条，等下次移入
                    out.setVisibility(INVISIBLE);
                    out.setTranslationY(0);
                    if (mAdapter.getCount() > 1) {
                        // mPosition has already advanced when this runs, so the view gets the item
                        // after the one now showing. With 3 items, showing item 1 loads item 2,
                        // and showing item 2 loads item 0.
                        mAdapter.setItem(out, mAdapter.getItem((mPosition + 1) % mAdapter.getCount()));
                    }
                }
            });
            // The references swap at once, so the next run moves the now-visible view out.
            mFirstView = in;
            mSecondView = out;
            mPosition = (mPosition + 1) % mAdapter.getCount();
            if (mOnScrollListener != null) {
                mOnScrollListener.onPositionChanged(mPosition);
            }
            postDelayed(this, GAP);
        }
    };
}
