/*
 * Supplies the tab pages for the indicator pager, one page per CalbeVexConfig entry, each page
 * showing that entry's title over its background resource. Views removed by destroyItem are queued
 * and handed out again by instantiateItem, so the layout is inflated only when the queue is empty.
 * Every page carries its position as an Integer tag, which IndicatorViewPager reads back through
 * getTag and findViewWithTag.
 */
package com.calbevex;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.basephone.widget.R;
import com.calbevex.config.CalbeVexConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * 类<code>IndicatorAdapter</code>实现了要显示标签的内容适配器
 */
public class IndicatorAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Starts as an empty list, so getCount is 0 until setData supplies entries.
     */
    private List<CalbeVexConfig> mData = new ArrayList<CalbeVexConfig>();
    private LayoutInflater mLayoutInflater;

    public IndicatorAdapter(Context mContext) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself, so identity comparison is
        // enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Takes a view that destroyItem released earlier; poll returns null on an empty queue,
        // which falls through to inflating a new one.
        View contentView = mReusableViews.poll();
        if (contentView == null) {
            // 解析indicator_item；创建View
            contentView = mLayoutInflater.inflate(R.layout.indicator_item, container, false);
        }
        // 设置tag属性
        contentView.setTag(position);
        // A reused view still holds the previous page's text and background, so both are
        // overwritten from the entry at this position.
        TextView tv = (TextView)contentView.findViewById(R.id.indicator_tv);
        tv.setText(mData.get(position).getIndicatorTitle());
        // 设置背景
        tv.setBackgroundResource(mData.get(position).getIndicatorBg());
        // 将indicator_item添加到indicator_vp中
        container.addView(contentView);
        return contentView;
    }

    /**
     * The 3 is only an initial capacity; ArrayDeque grows when more views are released than taken
     * back.
     */
    private Queue<View> mReusableViews = new ArrayDeque<View>(3);

    /**
     * 销毁标签视图并放入复用队列
     *
     * @param container ViewPager容器
     * @param position  子标签位置
     * @param object    要销毁的视图
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 移除视图并缓存以便复用
        container.removeView((View)object);
        // The detached view is kept for reuse instead of being discarded.
        mReusableViews.add((View)object);
    }

    // Getter/Setter
    public List<CalbeVexConfig> getData() {
        return mData;
    }

    public void setData(List<CalbeVexConfig> mData) {
        // Keeps the caller's list itself; the pager only picks up a new size after
        // notifyDataSetChanged or a fresh setAdapter call.
        this.mData = mData;
    }
}
