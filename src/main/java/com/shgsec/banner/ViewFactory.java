/*
 * Two-step page contract used by CustomBannerView: first build the page view, then bind its data
 * by index.
 */
package com.shgsec.banner;

import android.content.Context;
import android.view.View;

/**
 * 轮播图一页的视图：createView 生成，onBind 填入该页数据(position 为数据下标)
 */
public interface ViewFactory<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
