/*
 * Callbacks the search adapter raises: add/delete button and row clicks carry the position and the
 * adapter's stock array; the footer row raises load-more or clear-history.
 */
package com.fennovik.stocksearch.adapter;

import android.view.View;

import com.fennovik.stocksearch.bean.StockBean;

public abstract interface OnItemClickListener
{
    public abstract void onClickAddDelBtn(View view, int position, StockBean[] stockBeans);

    public abstract void onItemClick(View view, int position, StockBean[] stockBeans);

    public abstract void onItemClickLoadMore();

    public abstract void onItemClickClearHistory();
}
