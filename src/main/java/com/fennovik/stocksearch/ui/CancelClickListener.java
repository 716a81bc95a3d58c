/*
 * Click handler that finishes the Activity hosting the given search fragment.
 */
package com.fennovik.stocksearch.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final StockSearchFragment fragment;

    CancelClickListener(StockSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
