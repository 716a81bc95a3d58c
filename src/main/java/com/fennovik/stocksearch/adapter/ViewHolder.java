/*
 * Holds the views of one row, looked up by id once when the holder is built. findViewById returns
 * null for ids missing from the inflated layout, so one class serves both the stock item and the
 * footer, and the adapter null-checks each field before use. viewType records which layout was
 * inflated.
 */
package com.fennovik.stocksearch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovik.stocksearch.R;

class ViewHolder
        extends RecyclerView.ViewHolder
{
    public TextView tv_stockMark;

    public View parentView;

    public TextView tv_stockCode;

    public ImageView iv_addUserstock;

    public int viewType;

    public TextView tv_stockName;

    public TextView tv_bottomBtnText;

    public ViewHolder(StockSearchAdapter adapter, View view, int viewType)
    {
        super(view);

        this.viewType = viewType;

        this.parentView = view;

        this.tv_stockMark = ((TextView) view.findViewById(R.id.tv_stockMarkId));

        this.tv_stockName = ((TextView)view.findViewById(R.id.tv_stockName));

        this.tv_stockCode = ((TextView)view.findViewById(R.id.tv_stockCode));

        this.iv_addUserstock = ((ImageView)view.findViewById(R.id.iv_add_userstock));

        this.tv_bottomBtnText = ((TextView) view.findViewById(R.id.tv_bottomBtnText));
    }
}
