package com.evsanor.home.activity.adapter;

import android.content.Context;

import com.evsanor.home.activity.listener.OnItemClickListener;
import com.evsanor.home.card.news.NewsAdapter;

/**
 * 资讯主页的列表：与首页资讯卡片的条目相同
 */
public class NewsListAdapter extends NewsAdapter {

    public NewsListAdapter(Context context, OnItemClickListener listener) {
        super(context, listener);
    }
}
