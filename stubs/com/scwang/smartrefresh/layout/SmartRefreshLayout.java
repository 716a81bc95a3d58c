// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh): only the members the app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

/**
 * Holds one content view (the first child from the layout). Pulling it down at its top shows the
 * header and, released past the header height, refreshes; pulling it up at its bottom loads more
 * (until setLoadmoreFinished(true)). finishRefresh / finishLoadmore put it back.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final Label mHeader;
    private final Label mFooter;
    private final int mHeaderHeight;
    private final int mTouchSlop;
    private OnMultiPurposeListener mListener;
    private RefreshState mState = RefreshState.None;
    private boolean mLoadmoreFinished;
    private boolean mDragging;
    private float mDownY;
    private View mContent;

    private static class Label extends TextView implements RefreshHeader, RefreshFooter {
        Label(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setVisibility(INVISIBLE);
        }
    }

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderHeight = Math.round(60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new Label(context);
        mFooter = new Label(context);
        addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight, Gravity.TOP));
        addView(mFooter, 0, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight, Gravity.BOTTOM));
    }

    public RefreshHeader getRefreshHeader() {
        return mHeader;
    }

    public RefreshFooter getRefreshFooter() {
        return mFooter;
    }

    public void setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mListener = listener;
    }

    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoadmoreFinished() {
        return mLoadmoreFinished;
    }

    /** true: all data is loaded, pulling up loads no more. */
    public SmartRefreshLayout setLoadmoreFinished(boolean finished) {
        mLoadmoreFinished = finished;
        if (finished && mState == RefreshState.Loading) {
            finishLoadmore(true);
        }
        return this;
    }

    public SmartRefreshLayout finishRefresh(boolean success) {
        if (mState == RefreshState.Refreshing) {
            if (mListener != null) {
                mListener.onHeaderFinish(mHeader, success);
            }
            setState(RefreshState.None);
            // The content snaps back to its place at once here, while the real layout animates it
            // back after a refresh.
            moveContent(0);
        }
        return this;
    }

    public SmartRefreshLayout finishLoadmore(boolean success) {
        if (mState == RefreshState.Loading) {
            if (mListener != null) {
                mListener.onFooterFinish(mFooter, success);
            }
            setState(RefreshState.None);
            moveContent(0);
        }
        return this;
    }

    private View content() {
        if (mContent == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != mHeader && getChildAt(i) != mFooter) {
                    mContent = getChildAt(i);
                    break;
                }
            }
        }
        return mContent;
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        mState = state;
        if (old != state && mListener != null) {
            mListener.onStateChanged(this, old, state);
        }
    }

    private void moveContent(int offset) {
        if (content() != null) {
            content().setTranslationY(offset);
        }
        mHeader.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        mFooter.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mState != RefreshState.None || content() == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - mDownY;
            mDragging = (dy > mTouchSlop && !content().canScrollVertically(-1))
                    || (dy < -mTouchSlop && !mLoadmoreFinished && !content().canScrollVertically(1));
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        int offset = Math.round((ev.getY() - mDownY) / 2);
        float percent = Math.abs(offset) / (float) mHeaderHeight;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveContent(offset);
                if (offset >= 0) {
                    setState(percent >= 1 ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    mHeader.setText(percent >= 1 ? "释放立即刷新" : "下拉可以刷新");
                    if (mListener != null) {
                        mListener.onHeaderPulling(mHeader, percent, offset, mHeaderHeight, 0);
                    }
                } else {
                    setState(percent >= 1 ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
                    mFooter.setText(percent >= 1 ? "释放立即加载" : "上拉加载更多");
                    if (mListener != null) {
                        mListener.onFooterPulling(mFooter, percent, -offset, mHeaderHeight, 0);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                release(offset, percent);
                return true;
        }
        return true;
    }

    private void release(int offset, float percent) {
        if (mState == RefreshState.ReleaseToRefresh) {
            if (mListener != null) {
                mListener.onHeaderReleasing(mHeader, percent, offset, mHeaderHeight, 0);
            }
            moveContent(mHeaderHeight);
            mHeader.setText("正在刷新…");
            setState(RefreshState.Refreshing);
            if (mListener != null) {
                mListener.onHeaderStartAnimator(mHeader, mHeaderHeight, 0);
                mListener.onRefresh(this);
            }
        } else if (mState == RefreshState.ReleaseToLoad) {
            if (mListener != null) {
                mListener.onFooterReleasing(mFooter, percent, -offset, mHeaderHeight, 0);
            }
            moveContent(-mHeaderHeight);
            mFooter.setText("正在加载…");
            setState(RefreshState.Loading);
            if (mListener != null) {
                mListener.onFooterStartAnimator(mFooter, mHeaderHeight, 0);
                mListener.onLoadmore(this);
            }
        } else {
            setState(mState == RefreshState.PullToUpLoad ? RefreshState.PullUpCanceled : RefreshState.PullDownCanceled);
            moveContent(0);
            setState(RefreshState.None);
        }
    }
}
