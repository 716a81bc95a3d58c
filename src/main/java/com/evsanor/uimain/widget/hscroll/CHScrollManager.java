package com.evsanor.uimain.widget.hscroll;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 让标题行和各列表行的 CHScrollView 一起横向滚动：被触摸的一个带头，其余跟随。
 * 行按 key 登记，复用的行换 key 重新登记。
 */
public class CHScrollManager {

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t);
    }

    private final Map<String, CHScrollView> mHScrollViews = new LinkedHashMap<String, CHScrollView>();
    private OnScrollChangedListener mListener;
    private View mTouchView;
    private int mCurrentX;

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mListener = listener;
    }

    /** 标题行 */
    public void addHView(String key, CHScrollView view) {
        addHViews(key, view);
    }

    /** 列表行：加入时滚到当前位置 */
    public void addHViews(String key, final CHScrollView view) {
        view.setManager(this);
        mHScrollViews.put(key, view);
        if (mCurrentX != 0) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.scrollTo(mCurrentX, 0);
                }
            });
        }
    }

    public Map<String, CHScrollView> getCHScrollViews() {
        return mHScrollViews;
    }

    /** 可否横滑(至少有一行) */
    public boolean isScroll() {
        return !mHScrollViews.isEmpty();
    }

    public void setTouchView(View view) {
        mTouchView = view;
    }

    public View getTouchView() {
        return mTouchView;
    }

    /** 任一行滚动 */
    public void onScrollEventListener(int l, int t) {
        if (mListener != null) {
            mListener.onScrollChanged(l, t);
        }
    }

    /** 带头的一行滚动：其余跟随 */
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        mCurrentX = l;
        for (CHScrollView v : mHScrollViews.values()) {
            if (v != mTouchView && v.getScrollX() != l) {
                v.scrollTo(l, 0);
            }
        }
    }

    /** 把 view 平滑滚到当前位置 */
    public void smoothScrollToCurrent(CHScrollView view) {
        view.smoothScrollTo(mCurrentX, 0);
    }
}
