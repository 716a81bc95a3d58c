/*
 * Runs stock-database queries for callers. Both search methods post a task to a Handler bound to
 * the calling thread's looper, so results arrive on that thread after the call returns, with the
 * tasks sharing lock.
 */
package com.fennovik.stocksearch;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Keep;

import com.fennovik.stocksearch.database.KeyboardElfDao;
import com.fennovik.stocksearch.database.StockHistoryDao;

@Keep
public class StockSearch {
	Object lock = new Object();

	private StockHistoryDao stockHistoryDao;

	KeyboardElfDao stockSearchDbDao;

	public StockSearch(Context context) {
		stockSearchDbDao = new KeyboardElfDao(context);
		stockHistoryDao = new StockHistoryDao(context);

	}

	
	/**
	 * 本地数据库查询
	 * @param matchStr
	 * @param onSearchListener
	 */
	public void search(String matchStr,  OnSearchListener onSearchListener) {
		// A no-argument Handler needs a looper on the calling thread, and the query then runs on
		// that same thread, for example the main thread.
		Handler handler = new Handler();
		handler.post(new SearchStocksTask(this,  onSearchListener,
				matchStr));
	}
	


	public void searchForGanggu(String s, OnSearchListener onSearchListener){
		Handler handler = new Handler();
		handler.post(new SearchGangguTask(this,onSearchListener,s));
	}

}
