/*
 * Checks that saving a StockBean through StockHistory writes one history row, that StockHistoryDao
 * finds it by code and market, and that searchHistory returns it with its fields and the
 * delete-button flag. The DAO is polled after the first save because saveHistory can return before
 * the row exists. The search result reaches the listener fields only after the main looper is
 * idled.
 */
package com.fennovik.stocksearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fennovik.stocksearch.bean.StockBean;
import com.fennovik.stocksearch.database.StockHistoryDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A stock picked in the search is saved once to the history and listed by the history search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockHistoryTest {

	/**
	 * Set by the listener's onSearchSuccess. If that callback never runs it stays null, and the
	 * length check fails with a NullPointerException.
	 */
	private StockBean[] found;
	private String foundTag;

	@Test
	public void savedStockIsListedOnceInHistory() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StockHistory history = new StockHistory(app);
		StockBean bean = new StockBean();
		bean.stockCode = "600519";
		bean.stockName = "贵州茅台";
		bean.py = "GZMT";
		bean.marketId = "2";
		bean.codeType = "1";
		bean.stockMark = "HGT";

		history.saveHistory(bean);
		StockHistoryDao dao = new StockHistoryDao(app);
		// Polls up to 100 times, 20 ms apart, so about two seconds at most, until the row appears.
		// The assertion after the loop fails if it never does.
		for (int i = 0; i < 100 && !dao.existsInHistory("600519", "2"); i++) {
			Thread.sleep(20);
		}
		assertTrue(dao.existsInHistory("600519", "2"));
		history.saveHistory(bean); // already there: no second row

		history.searchHistory(new OnSearchListener() {
			public void onSearchSuccess(String matchStr, StockBean[] stockBeans) {
				foundTag = matchStr;
				found = stockBeans;
			}
			public StockBean[] onSearchFuzzyResult(String matchStr, StockBean[] stockBeans) {
				return stockBeans;
			}
			public boolean onShowDellBtn(StockBean stockBean) {
				return true;
			}
			public boolean isHideAddDelBtn(StockBean stockBean) {
				return false;
			}
		});
		// Runs the tasks searchHistory queued on the main looper, so foundTag and found are set
		// before they are checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("history", foundTag);
		// A length of one after two saves of the same code and market shows that the second save
		// added no row.
		assertEquals(1, found.length);
		assertEquals("600519", found[0].stockCode);
		assertEquals("贵州茅台", found[0].stockName);
		assertEquals("2", found[0].marketId);
		assertEquals("HGT", found[0].stockMark);
		assertTrue(found[0].isShowDelBtn);
	}
}
