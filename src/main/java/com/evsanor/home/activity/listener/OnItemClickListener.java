package com.evsanor.home.activity.listener;

import android.view.View;

/**
 * 列表条目点击
 */
public interface OnItemClickListener {
    void onItemClickListener(View view, int position);
}
