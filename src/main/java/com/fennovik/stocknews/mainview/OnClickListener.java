package com.fennovik.stocknews.mainview;

import android.view.View;

/**
 * 资讯列表视图里的点击监听
 */
public interface OnClickListener extends View.OnClickListener {
}
