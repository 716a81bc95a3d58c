/*
 * Keeps a tab strip and a separate content ViewPager in step: a page listener on each pager
 * mirrors selection and dragging onto the other. While one pager is dragged, its onPageScrolled
 * offsets become a direct scrollTo on the other, and for the indicator the centre tab and the
 * neighbour being approached are rescaled between the min and max factors. When a fling settles
 * back on the page it began from, a Scroller brings the other pager back to that page, and for the
 * indicator the two tab scales animate to their resting values. Both listeners share the same
 * flags and positions, so state written by one is read by the other. Taps are turned into tab
 * selection by hit-testing the scaled children in dispatchTouchEvent.
 */
package com.calbevex;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * <b>功能描述：</b>标签IndicatorViewPager<br/>
 * <p/>
 * 类<code>IndicatorViewPager</code>是一个标签ViewPager，标签的滑动由内容viewpager控制显示，
 * 标签右左滑动时实现缩放动画效果。
 */
public class IndicatorViewPager extends ViewPager {

    /** 临界值 */
    private static final float DISTANCE = 10.0f;

    /** 两边Indicator横向缩放倍数 */
    private float mMinScaleX;
    /** 中心点Indicator横向缩放倍数 */
    private float mMaxScaleX;
    /** 两边Indicator纵向缩放倍数 */
    private float mMinScaleY;
    /** 中心点Indicator纵向缩放倍数 */
    private float mMaxScaleY;

    /** 关联的ViewPager */
    private ViewPager mContentViewPager;

    /** Indicator滑动Scroller */
    private Scroller mIndicatorScroller;
    /** ViewPager滑动Scroller */
    private Scroller mViewPagerScroller;
    /** 判断indicator ViewPager 当前是否正在滚动 */
    private boolean mIsScrolling = false;
    /** indicator ViewPager是否是向左滚动 */
    private boolean mIsLeft = true;
    /** 是否是第一次滚动 */
    private boolean mIsFirst = true;
    /** 默认的坐标 */
    private int mDefaultItem = -1;

    /** 当前中心标签的索引 */
    private int mCenterPosition = 0;
    /** 与当前中心标签相邻的标签索引（滚动时） */
    private int mSidePosition = 0;
    /** 最终的选中的标签索引 */
    private int mFinalSelectedPosition = 0;

    /** 中心标签当前的横向缩放大小 */
    private float mCenterScaleX;
    /** 普通标签当前的横向缩放大小 */
    private float mSideScaleX;
    /** 中心标签当前的纵向缩放大小 */
    private float mCenterScaleY;
    /** 普通标签当前的纵向缩放大小 */
    private float mSideScaleY;

    /**
     * Where the last ACTION_DOWN landed, compared at ACTION_UP to tell a tap from a swipe.
     */
    private float downX, downY;

    public IndicatorViewPager(Context context) {
        this(context, null);
    }

    public IndicatorViewPager(Context context, AttributeSet attrs) {
        // Drives this pager's own settle scroll; computeScroll steps it each frame.
        super(context, attrs);
        // 设置 Indicator ViewPager滑动Scroller
        mIndicatorScroller = new Scroller(context);

        // A separate Scroller for the content pager, stepped by a posted Runnable because that
        // pager's computeScroll is not overridden here.
        mViewPagerScroller = new Scroller(context);

        // 标签滑动
        setPageTransformer(true, new ScalePageTransformer(this));
    }

    /**
     * 设置Indicator ViewPager Touch 事件拦截
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent evt) {
        // Every event still reaches super, so ordinary swiping is untouched; ACTION_UP
        // additionally selects a tab when the finger moved no more than 10 px on each axis, e.g.
        // down at (100, 50) and up at (106, 53).
        int action = evt.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = evt.getX();
            downY = evt.getY();
        } else if (action == MotionEvent.ACTION_UP) {
            float upX = evt.getX();
            float upY = evt.getY();
            // 避免触摸过程产生歧义
            if (Math.abs(upX - downX) > DISTANCE || Math.abs(upY - downY) > DISTANCE) {
                // Moved more than 10 px on either axis, so the gesture is treated as a swipe and
                // no tab is hit-tested.
                return super.dispatchTouchEvent(evt);
            }
            // 找到此次touch在哪一个TextView
            View textView = findTouchedTab(evt);
            if (textView != null) {
                // Relies on each child carrying the Integer position tag that IndicatorAdapter
                // sets.
                int position = (Integer)textView.getTag();
                // Switches only when the tapped tab is not already the current item.
                if (getCurrentItem() != position) {
                    setCurrentItem(position);
                }
            }

        }
        return super.dispatchTouchEvent(evt);
    }

    /*
     * 找到此次touch在哪一个TextView
     * @param evt
     * @return
     */
    private View findTouchedTab(MotionEvent evt) {
        // Tests each child in child order and returns the first whose adjusted screen box strictly
        // contains the touch, or null if none does.
        int tabCount = getChildCount();
        int currentItem = getCurrentItem();
        int[] location = new int[2];
        for (int i = 0; i < tabCount; i++) {
            View childView = getChildAt(i);
            int position = (Integer)childView.getTag();

            childView.getLocationOnScreen(location);
            int _x = location[0];
            int _y = location[1];
            int _x1 = location[0] + childView.getWidth();
            int _y1 = location[1] + childView.getHeight();
            if (position < currentItem) {
                // Tabs left of the current one have both edges shifted left by half the width
                // times (1 - min scale) plus half the width times |max scale - 1|; with width 150,
                // min 0.8 and max 1.2 that is 15 + 15 = 30 px.
                _x1 = (int)(_x1 - ((1 - mMinScaleX) * childView.getWidth() * 0.5 + Math.abs(mMaxScaleX - 1) * childView.getWidth() * 0.5));
                _x = (int)(_x - (childView.getWidth() * (1 - mMinScaleX) * 0.5 + Math.abs(mMaxScaleX - 1) * childView.getWidth() * 0.5));
            } else if (position == currentItem) {
                // For the current tab only the left edge moves, right by the width times |max
                // scale - 1|: 30 px with width 150 and max 1.2.
                _x = (int)(_x + (Math.abs(mMaxScaleX - 1) * childView.getWidth()));
            } else if (position > currentItem) {
                // Tabs right of the current one shift both edges left by half the width times |max
                // scale - 1|: 15 px in the same example.
                _x1 = (int)(_x1 - (Math.abs(mMaxScaleX - 1) * childView.getWidth() * 0.5));
                _x = (int)(_x - (Math.abs(mMaxScaleX - 1) * childView.getWidth() * 0.5));
            }
            float touchX = evt.getRawX();
            float touchY = evt.getRawY();
            // getRawX and getRawY are screen coordinates, the same space getLocationOnScreen
            // filled in; points exactly on an edge do not count.
            if (touchX > _x && touchX < _x1 && touchY > _y && touchY < _y1) {
                return childView;
            }
        }
        return null;
    }

    /**
     * 将IndicatorViewPager和内容ViewPager关联
     *
     * @param viewPager 内容ViewPager
     */
    public void setUpWithViewPager(ViewPager viewPager) {
        // Adds a new pair of listeners on each call, so it is called once per content pager.
        mContentViewPager = viewPager;
        addPageChangeListeners();
    }

    /**
     * Both listeners share mIsScrolling, mIsFirst, mCenterPosition, mSidePosition and
     * mDefaultItem; a drag on either pager updates the same fields.
     */
    private void addPageChangeListeners() {
        // 内容ViewPager添加监听器
        mContentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The first scroll callback after each idle or settle records the indicator's
                // current item as the centre for this gesture.
                if (mIsFirst) {
                    mCenterPosition = getCurrentItem();
                    mIsFirst = false;
                }
                if (mIsScrolling) {
                    // ViewPager reports the left page of the visible pair, so with centre 3,
                    // dragging toward 4 gives position 3 and side tab 4, while dragging toward 2
                    // gives position 2 and side tab 2.
                    if (position >= mCenterPosition) {
                        // 向左滑动
                        mIsLeft = true;
                        mSidePosition = position + 1;
                    } else if (position < mCenterPosition) {
                        // 向右滑动
                        mIsLeft = false;
                        mSidePosition = position;
                    }
                    // Captured on the first drag only; later offsets are measured from this page,
                    // and no shown code sets it back to -1.
                    if (mDefaultItem == -1) {
                        mDefaultItem = position;
                    }
                    // Moves the indicator by the same page-relative offset, then rescales the
                    // centre tab and the side tab.
                    scrollIndicator(position - mDefaultItem, positionOffset);
                    updateScales(positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the content pager's selection onto the tabs with a smooth scroll.
                setCurrentItem(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int index) {
                // 1, 0 and 2 match ViewPager's dragging, idle and settling states.
                if (index == 1) {
                    // 拖动中
                    mIsScrolling = true;
                } else if (index == 0) {
                    // 空闲
                    mIsScrolling = false;
                    mIsFirst = true;
                } else if (index == 2) {
                    // 惯性滑动到最终位置
                    mIsScrolling = false;
                    mIsFirst = true;
                    // Settling on the gesture's starting page means no page change reached
                    // onPageSelected, so the indicator is scrolled back and its scales restored
                    // here.
                    mFinalSelectedPosition = mContentViewPager.getCurrentItem();
                    if (mFinalSelectedPosition == mCenterPosition) {
                        startIndicatorScroll();
                        animateScales();
                    }
                }
            }
        });

        // Indicator ViewPager添加监听器
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mIsFirst) {
                    mCenterPosition = getCurrentItem();
                    mIsFirst = false;
                }
                if (mIsScrolling) {
                    if (position >= mCenterPosition) {
                        // 向左滑动
                        mIsLeft = true;
                        mSidePosition = position + 1;
                    } else if (position < mCenterPosition) {
                        // 向右滑动
                        mIsLeft = false;
                        mSidePosition = position;
                    }
                    if (mDefaultItem == -1) {
                        mDefaultItem = position;
                    }
                    // Only scrolls the content pager; the tab scales while dragging come from
                    // ScalePageTransformer instead.
                    scrollContentViewPager(position - mDefaultItem, positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the tab selection onto the content pager with a smooth scroll.
                mContentViewPager.setCurrentItem(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int index) {
                if (index == 1) {
                    // 拖动中
                    mIsScrolling = true;
                } else if (index == 0) {
                    // 空闲
                    mIsScrolling = false;
                    mIsFirst = true;
                } else if (index == 2) {
                    // 惯性滑动到最终位置
                    mIsScrolling = false;
                    mIsFirst = true;
                    // As with the content listener, only a settle on the starting page pulls the
                    // other pager back.
                    mFinalSelectedPosition = getCurrentItem();
                    if (mFinalSelectedPosition == mCenterPosition) {
                        startContentScroll();
                    }
                }
            }
        });
    }

    /**
     * 滚动 Indicator ViewPager
     *
     * @param dCurPosition 相对默认位置的页数差
     * @param positionOffset 相邻两个ViewPager的偏移值
     */
    private void scrollIndicator(int dCurPosition, float positionOffset) {
        // Target x is the offset fraction of this pager's width plus whole tabs from mDefaultItem;
        // with width 150, child width 150, offset 0.4 and one page ahead, that is 60 + 150 = 210.
        // getChildAt(0) needs at least one child.
        int childViewWidth = getChildAt(0).getWidth();
        int positionOffsetPixels = (int)(positionOffset * getWidth());
        scrollTo(positionOffsetPixels + (childViewWidth * dCurPosition), 0);
    }

    /**
     * 滚动内容ViewPager
     *
     * @param dCurPosition 相对默认位置的页数差
     * @param positionOffset 相邻两个ViewPager的偏移值
     */
    private void scrollContentViewPager(int dCurPosition, float positionOffset) {
        // Same calculation on the content pager, using its width and its first child's width.
        int childViewWidth = mContentViewPager.getChildAt(0).getWidth();
        int positionOffsetPixels = (int)(positionOffset * mContentViewPager.getWidth());
        mContentViewPager.scrollTo(positionOffsetPixels + (childViewWidth * dCurPosition), 0);
    }

    /**
     * 更新标签缩放大小
     *
     * @param positionOffset 相邻两个ViewPager的偏移值
     */
    private void updateScales(float positionOffset) {
        // Moving left, the centre tab goes from max to min as the offset runs 0 to 1 while the
        // side tab goes from min to max; with min 0.8, max 1.2 and offset 0.25, centre is 1.1 and
        // side is 0.9.
        View centerView = findViewWithTag(mCenterPosition);
        if (centerView != null) {
            if (mIsLeft) {
                mCenterScaleX = mMinScaleX + (mMaxScaleX - mMinScaleX) * (1 - positionOffset);
                mCenterScaleY = mMinScaleY + (mMaxScaleY - mMinScaleY) * (1 - positionOffset);
            } else {
                mCenterScaleX = mMinScaleX + (mMaxScaleX - mMinScaleX) * (positionOffset);
                mCenterScaleY = mMinScaleY + (mMaxScaleY - mMinScaleY) * (positionOffset);
            }
            // The applied values stay in the fields so animateScales can start from them.
            centerView.setScaleX(mCenterScaleX);
            centerView.setScaleY(mCenterScaleY);
        }

        // findViewWithTag returns null when that page is not currently a child, and then that tab
        // is left alone.
        View sideView = findViewWithTag(mSidePosition);
        if (sideView != null) {
            if (mIsLeft) {
                mSideScaleX = mMinScaleX + (mMaxScaleX - mMinScaleX) * positionOffset;
                mSideScaleY = mMinScaleY + (mMaxScaleY - mMinScaleY) * positionOffset;
            } else {
                mSideScaleX = mMinScaleX + (mMaxScaleX - mMinScaleX) * (1 - positionOffset);
                mSideScaleY = mMinScaleY + (mMaxScaleY - mMinScaleY) * (1 - positionOffset);
            }
            sideView.setScaleX(mSideScaleX);
            sideView.setScaleY(mSideScaleY);
        }
    }

    /**
     * 开始滚动Indicator ViewPager
     */
    private void startIndicatorScroll() {
        // Scrolls from the current scrollX to whole tabs from mDefaultItem; invalidate causes
        // computeScroll to step the Scroller.
        int childViewWidth = getChildAt(0).getWidth();
        int dx = childViewWidth * (mFinalSelectedPosition - mDefaultItem) - getScrollX();
        mIndicatorScroller.startScroll(getScrollX(), 0, dx, 0);
        invalidate();
    }

    /**
     * 开始滚动内容ViewPager
     */
    private void startContentScroll() {
        // Unlike scrollContentViewPager, this uses the content pager's own width as the page
        // width.
        int childViewWidth = mContentViewPager.getWidth();
        int dx = childViewWidth * (mFinalSelectedPosition - mDefaultItem) - mContentViewPager.getScrollX();

        mViewPagerScroller.startScroll(mContentViewPager.getScrollX(), 0, dx, 0);
        mContentViewPager.postInvalidate();

        // Steps the Scroller on the UI thread, one step per frame, calling scrollTo there.
        mContentViewPager.post(new Runnable() {

            @Override
            public void run() {
                // Re-posts itself with postOnAnimation each frame until computeScrollOffset
                // reports the scroll finished.
                if (mViewPagerScroller.computeScrollOffset()) {
                    mContentViewPager.scrollTo(mViewPagerScroller.getCurrX(), 0);
                    mContentViewPager.postInvalidate();
                    mContentViewPager.postOnAnimation(this);
                }
            }
        });
    }

    /**
     * Animates from the last scales set by updateScales, so it expects a drag to have run first.
     */
    private void animateScales() {
        View centerView = findViewWithTag(mCenterPosition);
        animateCenterView(centerView);

        View sideView = findViewWithTag(mSidePosition);
        animateSideView(sideView);
    }

    private void animateCenterView(View view) {
        // Over 250 ms the centre tab returns to the max scale and, below, the side tab to the min
        // scale.
        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX", mCenterScaleX, mMaxScaleX);
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", mCenterScaleY, mMaxScaleY);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, holderX, holderY);
        animator.setDuration(250).start();
    }

    private void animateSideView(View view) {
        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX", mSideScaleX, mMinScaleX);
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", mSideScaleY, mMinScaleY);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, holderX, holderY);
        animator.setDuration(250).start();
    }

    /**
     * ScalePageTransformer and findTouchedTab read these, so they take effect on the next
     * transform or tap.
     */
    public void setScaleXY(float mMinScaleX, float mMaxScaleX, float mMinScaleY, float mMaxScaleY) {
        this.mMinScaleX = mMinScaleX;
        this.mMaxScaleX = mMaxScaleX;
        this.mMinScaleY = mMinScaleY;
        this.mMaxScaleY = mMaxScaleY;
    }

    public float getMinScaleX() {
        return mMinScaleX;
    }

    public void setMinScaleX(float minScaleX) {
        this.mMinScaleX = minScaleX;
    }

    public float getMaxScaleX() {
        return mMaxScaleX;
    }

    public void setMaxScaleX(float maxScaleX) {
        this.mMaxScaleX = maxScaleX;
    }

    public float getMinScaleY() {
        return mMinScaleY;
    }

    public void setMinScaleY(float minScaleY) {
        this.mMinScaleY = minScaleY;
    }

    public float getMaxScaleY() {
        return mMaxScaleY;
    }

    public void setMaxScaleY(float maxScaleY) {
        this.mMaxScaleY = maxScaleY;
    }

    /**
     * 重写computeScroll控制Indicator ViewPager滚动
     */
    @Override
    public void computeScroll() {
        // Called while drawing; each frame moves to the Scroller's current x and invalidates again
        // until the scroll ends.
        super.computeScroll();
        if (mIndicatorScroller.computeScrollOffset()) {
            scrollTo(mIndicatorScroller.getCurrX(), 0);
            invalidate();
        }
    }

}
