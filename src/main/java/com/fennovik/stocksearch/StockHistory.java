/*
 * Manages the search history: saves and clears each start a fresh thread, while reads are posted
 * to the caller's looper. All three tasks synchronize on lock, so they run one at a time per
 * instance.
 */
package com.fennovik.stocksearch;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Keep;

import com.fennovik.stocksearch.bean.StockBean;
import com.fennovik.stocksearch.database.StockHistoryDao;

@Keep
public class StockHistory {
	StockHistoryDao mStockHistoryDao;
	Object lock = new Object();
	public StockHistory(Context context){

		mStockHistoryDao = new StockHistoryDao(context);
	}

	public void saveHistory(final StockBean stockBean){
		// This duplicate check runs on the caller's thread; a stock already stored under the same
		// code and market is not inserted again.
		if(mStockHistoryDao.existsInHistory(stockBean.stockCode,stockBean.marketId))
			return;
		new Thread(new SaveHistoryTask(this,stockBean)).start();
	}
	
	/**
	 *  清空搜索记录
	 */
	public void clearHistory(){
		new Thread(new ClearHistoryTask(this)).start();
	}
	
	/**
	 * 搜索历史搜索记录(内部数据库)
	 * @param onSearchListener
	 */
	public void searchHistory(OnSearchListener onSearchListener){

		Handler handler = new Handler();
		handler.post(new SearchHistoryTask(this,onSearchListener));
		
	}


	
	
}
