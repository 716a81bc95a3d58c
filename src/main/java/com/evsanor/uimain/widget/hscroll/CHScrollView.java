/*
 * HorizontalScrollView that defers to a shared CHScrollManager so that several instances can
 * scroll together. While the manager reports that scrolling is off, touches are refused; otherwise
 * the view marks itself as the touched one. Every scroll change is reported to the manager's
 * onScrollEventListener. Only the touched view passes its change on to the manager's
 * onScrollChanged, while the others keep the default handling.
 */
package com.evsanor.uimain.widget.hscroll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * <pre>
 *
 * 自定义可分发层级的HorizontalScrollView
 *
 * <pre/>
 */
public class CHScrollView extends HorizontalScrollView {

    private CHScrollManager mCHScrollManager;

    public CHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Build.VERSION.SDK is the API level as a string. From level 9 the edge glow is turned
        // off.
        if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
    }

    @SuppressLint("NewApi")
    public CHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
    }

    public CHScrollView(Context context) {
        super(context);
        if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
    }

    /**
     * Without a manager the view acts as a plain HorizontalScrollView for touch and scroll.
     */
    public void setManager(CHScrollManager mCHScrollManager) {
        this.mCHScrollManager = mCHScrollManager;
    }

    /**
     * 重写onTouchEvent，让管理器记录下当前正在被触摸的view；管理器不允许滑动时不处理触摸
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(mCHScrollManager != null) {
            // Returning false leaves the event unconsumed, so it can go to the parent.
            if (!mCHScrollManager.isScroll())
                return false;

            mCHScrollManager.setTouchView(this);
        }
        return super.onTouchEvent(ev);

    }

    /**
     * 只有当前View为主角的时候才会产生HorizontalScrollView的滑动
     */
    @Override
    @SuppressLint("NewApi")
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        //监听滑动，无论哪个View滑动都触发
        if (mCHScrollManager != null) {
            mCHScrollManager.onScrollEventListener(l, t);
        }
        if (mCHScrollManager != null && mCHScrollManager.getTouchView() == this) {
            mCHScrollManager.onScrollChanged(l, t, oldl, oldt);
        } else
            super.onScrollChanged(l, t, oldl, oldt);
    }

    //滑动到固定位置上
    public void smoothScrollToCurrent() {
        // setManager must have been called first, since the manager is used without a null check.
        mCHScrollManager.smoothScrollToCurrent(this);
    }


}
