/*
 * Callback run once the search database is ready.
 */
package com.fennovik.stocksearch;

/**
 * 搜索数据库准备完成的回调
 */
public interface OnInitCompleteListener {

	void initComplete();
}
