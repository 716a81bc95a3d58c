/*
 * Pages through a list of data items in a ViewPager, building each page with a ViewFactory from
 * the given HolderCreator, and overlays a dot indicator at the bottom. setPages copies the data
 * and installs a new adapter. start and pause control a self-reposting Runnable that advances one
 * page per interval. Every page selection, whether by swipe or by the timer, moves the indicator
 * through the listener registered in the constructor.
 */
package com.shgsec.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.shgsec.banner.HolderCreator;
import com.shgsec.banner.ViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：每页由 HolderCreator 生成的 ViewFactory 画出；可自动翻页(到末页后回到首页)，底部圆点指示
 */
public class CustomBannerView extends RelativeLayout {

    public interface OnPageClickListener {
        void onPageClick(View view, int position);
    }

    private final ViewPager mViewPager;
    private final CustomIndicator mIndicator;
    /**
     * Created on the constructing thread, so the loop task runs on that thread.
     */
    private final Handler mHandler = new Handler();
    /**
     * A private copy, so later changes to the caller's list only reach the pager when setPages is
     * called again.
     */
    private final List<Object> mDatas = new ArrayList<Object>();
    private HolderCreator mHolderCreator;
    private OnPageClickListener mPageClickListener;
    /**
     * mCanAutoPlay is the caller's permission to auto-play. mPlaying tracks whether the loop task
     * is posted, so start cannot post it twice.
     */
    private boolean mCanAutoPlay = true;
    private boolean mPlaying;
    private int mDelayedTime = 3000;

    public CustomBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new CustomIndicator(context, null);
        mIndicator.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(mIndicator, lp);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mIndicator.moveTo(position);
            }
        });
    }

    public void setCanAutoPlay(boolean canAutoPlay) {
        mCanAutoPlay = canAutoPlay;
        if (!canAutoPlay) {
            // Turning auto-play off stops the loop; turning it back on does not restart it, so
            // start must be called again.
            pause();
        }
    }

    public void setBannerPageClickListener(OnPageClickListener listener) {
        mPageClickListener = listener;
    }

    public void addPageChangeLisnter(ViewPager.OnPageChangeListener listener) {
        mViewPager.addOnPageChangeListener(listener);
    }

    public void setIndicatorVisible(boolean visible) {
        mIndicator.setVisibility(visible ? VISIBLE : GONE);
    }

    /** 自动翻页间隔(毫秒) */
    public void setDelayedTime(int delayedTime) {
        // Read on each repost, so a new interval applies from the next page turn.
        mDelayedTime = delayedTime;
    }

    public int getmCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    public void setPages(List<?> datas, HolderCreator creator) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        mHolderCreator = creator;
        // A new adapter resets the pager to page 0 and rebuilds all pages.
        mViewPager.setAdapter(new BannerPagerAdapter());
        // A single page gets no dots; with several pages, dot 0 is selected to match page 0.
        mIndicator.createIndicators(mDatas.size() > 1 ? mDatas.size() : 0, 0);
    }

    public void start() {
        // Fewer than two pages never start, and the first turn comes only after a full interval.
        if (mCanAutoPlay && !mPlaying && mDatas.size() > 1) {
            mPlaying = true;
            mHandler.postDelayed(mLoopTask, mDelayedTime);
        }
    }

    public void pause() {
        mPlaying = false;
        mHandler.removeCallbacks(mLoopTask);
    }

    private final Runnable mLoopTask = new Runnable() {
        @Override
        public void run() {
            // Catches a run that was already queued when pause cleared the flag or the data
            // shrank.
            if (!mPlaying || mDatas.size() < 2) {
                mPlaying = false;
                return;
            }
            // Wraps after the last page: with 3 pages, page 2 goes to 0. That jump is made without
            // smooth scrolling, so it does not animate back across every page.
            int next = (mViewPager.getCurrentItem() + 1) % mDatas.size();
            mViewPager.setCurrentItem(next, next != 0);
            mHandler.postDelayed(this, mDelayedTime);
        }
    };

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A new factory is made for every page instantiation, so mHolderCreator must be set
            // whenever there are items.
            ViewFactory factory = mHolderCreator.createViewHolder();
            View view = factory.createView(container.getContext());
            factory.onBind(container.getContext(), position, mDatas.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPageClickListener != null) {
                        mPageClickListener.onPageClick(v, position);
                    }
                }
            });
            container.addView(view);
            // The page view itself is the key object, which is why isViewFromObject compares
            // identity.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
