/*
 * Click handler for a whole row, created on each bind with the position fixed at that time. The
 * footer row (view type 1) triggers clear-history or load-more depending on the adapter's history
 * flag; any other row reports a stock click.
 */
package com.fennovik.stocksearch.adapter;

import android.view.View;

class ItemClickListener
        implements View.OnClickListener
{
    final StockSearchAdapter adapter;
    final ViewHolder holder;
    final int position;

    ItemClickListener(StockSearchAdapter adapter, ViewHolder holder, int position)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        if (adapter.mOnItemClickListener != null) {
            // Type 1 is the footer row that getItemViewType gives to the last position.
            if (this.holder.viewType == 1)
            {
                if (adapter.isHistory) {
                    adapter.mOnItemClickListener.onItemClickClearHistory();
                } else {
                    adapter.mOnItemClickListener.onItemClickLoadMore();
                }
            }
            else {
                adapter.mOnItemClickListener.onItemClick(v, this.position, adapter.stockBeans);

            }
        }
    }
}
