package kds.szkingdom.android.phone.listener;

import com.fennovik.android.phone.utils.StockCacheInfo;

/**
 * Callback that delivers updated stock cache data to the UI.
 */
public interface StockCacheUpdateListener{

	public void updateUI(StockCacheInfo stockCacheInfo);
}
