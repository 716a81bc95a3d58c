/*
 * Background job that empties the stored search history while holding the owning StockHistory's
 * lock.
 */
package com.fennovik.stocksearch;

class ClearHistoryTask implements Runnable{

	final StockHistory stockHistory;
	
	ClearHistoryTask(StockHistory stockHistory) {
		this.stockHistory=stockHistory;
	}

	@Override
	public void run() {
		synchronized(stockHistory.lock){
			stockHistory.mStockHistoryDao.clearHistory();
		}
	}

}
