/*
 * Callbacks for a stock search: deliver the results, filter the fuzzy-match array, and decide for
 * each row whether the add or delete button is shown.
 */
package com.fennovik.stocksearch;

import com.fennovik.stocksearch.bean.StockBean;

/**
 * 搜索回调: 结果、模糊结果过滤、每行[+-]按钮状态
 */
public interface OnSearchListener {

	void onSearchSuccess(String matchStr, StockBean[] stockBeans);

	StockBean[] onSearchFuzzyResult(String matchStr, StockBean[] stockBeans);

	boolean onShowDellBtn(StockBean stockBean);

	boolean isHideAddDelBtn(StockBean stockBean);
}
