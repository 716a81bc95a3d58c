/*
 * Prepares the stock database before searching by copying the "KeyBoardElf" database into place if
 * it is absent. The copy runs synchronously on the caller's thread, and initComplete fires on that
 * thread before init returns.
 */
package com.fennovik.stocksearch;

import android.content.Context;
import android.support.annotation.Keep;

import com.fennovik.stocksearch.database.KeyboardElfDao;

@Keep
public class StockSearchInit{
	
	private Context context;
	
	public StockSearchInit(Context context) {
		this.context = context;
	}


	public OnInitCompleteListener mOnInitCompleteListener;
	
	public void init(OnInitCompleteListener onInitCompleteListener){
		this.mOnInitCompleteListener = onInitCompleteListener;
		KeyboardElfDao.copyDatabaseIfAbsent(context,"KeyBoardElf", context.getPackageName());
		if(mOnInitCompleteListener!=null){
			mOnInitCompleteListener.initComplete();
		}
	}

}
