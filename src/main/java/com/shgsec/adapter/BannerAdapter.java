/*
 * Base data source for VerticalBannerView: subclasses create and fill the item views, and this
 * class hands out items by index from the caller's list.
 */
package com.shgsec.adapter;

import android.view.View;

import com.shgsec.widget.VerticalBannerView;

import java.util.List;

/**
 * VerticalBannerView 的数据：持有调用方的列表(不复制)，改动后调 VerticalBannerView.onChanged()
 */
public abstract class BannerAdapter<T> {

    private final List<T> mDatas;

    public BannerAdapter(List<T> datas) {
        mDatas = datas;
    }

    public int getCount() {
        // A null list counts as empty, but getItem would still fail on it, so callers check
        // getCount first.
        return mDatas == null ? 0 : mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    /** 生成一条的视图 */
    public abstract View getView(VerticalBannerView parent);

    /** 把 data 填入 view */
    public abstract void setItem(View view, T data);
}
