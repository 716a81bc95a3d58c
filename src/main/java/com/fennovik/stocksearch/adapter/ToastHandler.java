/*
 * Shows a short "stock does not exist" toast on the adapter's context for every message it
 * handles, whatever its what code; the adapter only sends code 0.
 */
package com.fennovik.stocksearch.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ToastHandler
        extends Handler
{
    final StockSearchAdapter adapter;

    ToastHandler(StockSearchAdapter adapter){super(); this.adapter = adapter; }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);

        Toast.makeText(adapter.mContext, "您输入的股票不存在!", Toast.LENGTH_SHORT).show();
    }
}
