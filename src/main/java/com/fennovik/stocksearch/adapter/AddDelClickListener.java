/*
 * Click handler for a result row's add/delete image: it forwards the row's image view, the
 * position fixed at bind time and the adapter's current stock array to the adapter's listener, if
 * one is set.
 */
package com.fennovik.stocksearch.adapter;

import android.view.View;

class AddDelClickListener
        implements View.OnClickListener
{
    final StockSearchAdapter adapter;
    final ViewHolder holder;
    final int position;

    AddDelClickListener(StockSearchAdapter adapter, ViewHolder holder, int position)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        if (adapter.mOnItemClickListener != null) {
            adapter.mOnItemClickListener.onClickAddDelBtn(holder.iv_addUserstock, this.position, adapter.stockBeans);
        }
    }
}
