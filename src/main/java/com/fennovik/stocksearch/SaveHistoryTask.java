/*
 * Inserts one stock into the search history while holding the StockHistory lock, so inserts,
 * clears and history reads on one instance never overlap.
 */
package com.fennovik.stocksearch;

import com.fennovik.stocksearch.bean.StockBean;

class SaveHistoryTask implements Runnable{
	final StockBean stockBean;
	final StockHistory stockHistory;
	SaveHistoryTask(StockHistory stockHistory,StockBean stockBean) {
		this.stockHistory=stockHistory;
		this.stockBean=stockBean;
	}
	@Override
	public void run() {
		synchronized(stockHistory.lock){
			stockHistory.mStockHistoryDao.insertHistory(stockBean);
		}
	}

	
}
