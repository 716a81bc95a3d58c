/*
 * Reads stored history under the StockHistory lock and gives it to the listener, labelled
 * "history" in place of a search term. An exception is printed and swallowed, never reported to
 * the listener.
 */
package com.fennovik.stocksearch;

class SearchHistoryTask implements Runnable{

	final StockHistory stockHistory;
	final OnSearchListener onSearchListener;
	
	SearchHistoryTask(StockHistory stockHistory,OnSearchListener onSearchListener) {
		this.stockHistory=stockHistory;
		this.onSearchListener=onSearchListener;
	}

	@Override
	public void run() {
		synchronized(stockHistory.lock){
			try{
				if(onSearchListener!=null){
					onSearchListener.onSearchSuccess("history",stockHistory.mStockHistoryDao.queryHistory(onSearchListener));
				}
			}catch (Exception e){
				e.printStackTrace();
			}

		}
	}


	
}
