// Stand-in for the SwipeToLoadLayout library: only the members the app calls.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds one scrolling target view (the first child). Dragging down at its top reveals a refresh
 * header, dragging up at its bottom a load-more footer; releasing past the header height calls the
 * listener and keeps the header shown until setRefreshing(false) / setLoadingMore(false).
 */
public class SwipeToLoadLayout extends FrameLayout {

    private final TextView mHeader;
    private final TextView mFooter;
    private final int mTriggerOffset;
    private final int mTouchSlop;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshEnabled = true;
    private boolean mRefreshing, mLoadingMore, mDragging;
    private float mDownY;
    private View mTarget;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTriggerOffset = Math.round(60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The header and footer are plain text labels built here, unlike the library, which takes
        // header and footer views the app supplies as children with fixed ids.
        mHeader = label(context, "下拉刷新", Gravity.TOP);
        mFooter = label(context, "上拉加载更多", Gravity.BOTTOM);
    }

    private TextView label(Context context, String text, int gravity) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setVisibility(INVISIBLE);
        addView(tv, 0, new LayoutParams(LayoutParams.MATCH_PARENT, mTriggerOffset, gravity));
        return tv;
    }

    private View target() {
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeader && child != mFooter) {
                    // The target is the first child that is not one of the labels, unlike the
                    // library, which looks the target up by a fixed id.
                    mTarget = child;
                    break;
                }
            }
        }
        return mTarget;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enable) {
        mRefreshEnabled = enable;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing && !mRefreshing && mRefreshEnabled) {
            mRefreshing = true;
            offset(mTriggerOffset);
            mHeader.setText("正在刷新…");
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh();
            }
        } else if (!refreshing && mRefreshing) {
            mRefreshing = false;
            mHeader.setText("下拉刷新");
            offset(0);
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore && !mLoadingMore) {
            mLoadingMore = true;
            offset(-mTriggerOffset);
            mFooter.setText("正在加载…");
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore();
            }
        } else if (!loadingMore && mLoadingMore) {
            mLoadingMore = false;
            mFooter.setText("上拉加载更多");
            offset(0);
        }
    }

    /**
     * The target jumps straight to the offset with no animation, unlike the library, which scrolls
     * the header or footer in smoothly.
     */
    private void offset(float y) {
        if (target() != null) {
            target().setTranslationY(y);
        }
        mHeader.setVisibility(y > 0 ? VISIBLE : INVISIBLE);
        mFooter.setVisibility(y < 0 ? VISIBLE : INVISIBLE);
    }

    private boolean canPullDown() {
        return mRefreshEnabled && target() != null && !target().canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return mLoadMoreListener != null && target() != null && !target().canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing || mLoadingMore) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - mDownY;
            mDragging = (dy > mTouchSlop && canPullDown()) || (dy < -mTouchSlop && canPullUp());
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        float pulled = (ev.getY() - mDownY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                offset(pulled);
                mHeader.setText(pulled >= mTriggerOffset ? "松开刷新" : "下拉刷新");
                mFooter.setText(-pulled >= mTriggerOffset ? "松开加载更多" : "上拉加载更多");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                offset(0);
                if (pulled >= mTriggerOffset) {
                    setRefreshing(true);
                } else if (-pulled >= mTriggerOffset) {
                    setLoadingMore(true);
                }
                return true;
        }
        return true;
    }
}
