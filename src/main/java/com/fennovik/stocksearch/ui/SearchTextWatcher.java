/*
 * Reacts to each completed edit of the search box by querying the fragment's search or history
 * source and handing the results to the fragment's onSearchListener; it reads the fragment's
 * package-private fields directly.
 */
package com.fennovik.stocksearch.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {

    final StockSearchFragment  fragment;

    SearchTextWatcher(StockSearchFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String ss = s.toString();
        // Nothing is queried while no listener is set.
        if(null!=fragment.onSearchListener) {
            // Empty text loads stored history instead of search results.
            if (TextUtils.isEmpty(ss)) {
                fragment.mStockHistory.searchHistory(fragment.onSearchListener);
            } else if(!TextUtils.isEmpty(ss)){
                /* 是否查询港股 */
                if(fragment.isSerachGg){
                    fragment.mStockSearch.searchForGanggu(ss,fragment.onSearchListener);
                }else {
                    fragment.mStockSearch.search(ss, fragment.onSearchListener);
                }
            }else {
                fragment.mStockHistory.searchHistory(fragment.onSearchListener);
            }
        }
    }
}
