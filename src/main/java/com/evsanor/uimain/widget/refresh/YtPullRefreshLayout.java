package com.evsanor.uimain.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 下拉刷新容器(横滑列表等用)
 */
public class YtPullRefreshLayout extends SmartRefreshLayout {

    public YtPullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
