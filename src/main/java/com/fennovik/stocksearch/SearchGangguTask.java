/*
 * Queries market stocks matching matchStr under the StockSearch lock and passes them to the
 * listener with that string. A null listener skips the query, and an exception is only printed, so
 * the listener then hears nothing.
 */
package com.fennovik.stocksearch;

class SearchGangguTask implements Runnable{

	final StockSearch stockSearch;
	final OnSearchListener onSearchListener;
	final String matchStr;

	SearchGangguTask(StockSearch stockSearch,OnSearchListener onSearchListener,String matchStr){
		this.stockSearch = stockSearch;
		this.onSearchListener = onSearchListener;
		this.matchStr = matchStr;
	}
	@Override
	public void run() {
		synchronized (stockSearch.lock){

			try{
				if(onSearchListener!=null){
					onSearchListener.onSearchSuccess(matchStr,stockSearch.stockSearchDbDao.searchMarketStocks(onSearchListener,matchStr));
				}
			}catch (Exception e){
				e.printStackTrace();
			}

		}

	}
}
