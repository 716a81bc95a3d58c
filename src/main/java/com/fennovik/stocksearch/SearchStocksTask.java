/*
 * Runs the general stock query for matchStr under the StockSearch lock and hands the results to
 * the listener with the same string. A null listener means no query, and exceptions are printed
 * and dropped.
 */
package com.fennovik.stocksearch;

class SearchStocksTask implements Runnable{

	final OnSearchListener onSearchListener;
	final String matchStr;
	final StockSearch stockSearch;
	SearchStocksTask(StockSearch stockSearch, OnSearchListener onSearchListener, String str) {
		this.stockSearch=stockSearch;
		this.onSearchListener=onSearchListener;
		this.matchStr=str;
	}
	@Override
	public void run() {
		synchronized(stockSearch.lock){
			try{
				if(onSearchListener!=null){
					onSearchListener.onSearchSuccess(matchStr,stockSearch.stockSearchDbDao.searchStocks(onSearchListener,matchStr));
				}
			}catch (Exception e){
				e.printStackTrace();
			}

		}
		
	
		
	}

}
