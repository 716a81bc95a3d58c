package com.fennovik.stocksearch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.fennovik.android.phone.keyboardelf.KeyboardElfContorl;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQNewCodeListProtocol;
import com.fennovik.common.protocol.service.ANetReceiveUIListener;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.stocksearch.bean.StockBean;
import com.fennovik.standin.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The search box finds stocks by pinyin initials or code in the keyboard-elf table; the code list the main screen
 * loads from the quote server adds the stocks the bundled table lacks. A code search leaves out sector rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockSearchTest {

	@Rule
	public final StandInRule standIn = new StandInRule(202);

	private StockBean[] found;

	/**
	 * found is reset so an earlier search's result is never returned. The result stays null if no
	 * answer came while the looper drained.
	 */
	private StockBean[] search(String text) {
		found = null;
		new StockSearch(RuntimeEnvironment.getApplication()).search(text, new OnSearchListener() {
			public void onSearchSuccess(String matchStr, StockBean[] stockBeans) {
				found = stockBeans;
			}
			public StockBean[] onSearchFuzzyResult(String matchStr, StockBean[] stockBeans) {
				return stockBeans;
			}
			public boolean onShowDellBtn(StockBean stockBean) {
				return false;
			}
			public boolean isHideAddDelBtn(StockBean stockBean) {
				return false;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		return found;
	}

	@Test
	public void codeListAddsSearchableStocks() throws Exception {
		// Before the code list loads, the bundled table has no match for this pinyin.
		assertEquals(0, search("YLGF").length);

		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final boolean[] done = new boolean[1];
		// Loads the code list as the main screen does. parseProtocol merges it into the table that
		// search reads.
		KeyboardElfContorl.req(3, new ANetReceiveUIListener(activity) {
			@Override
			protected void onSuccess(NetMsg msg, AProtocol p) {
				KeyboardElfContorl.parseProtocol(activity, (HQNewCodeListProtocol) p);
			}

			@Override
			protected void onShowStatus(int status, NetMsg msg) {
				done[0] = true;
			}
		}, "keyboardelf_hq");
		long end = System.currentTimeMillis() + 15000;
		while (!done[0] && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}

		StockBean[] byPinyin = search("YLGF");
		assertEquals(1, byPinyin.length);
		assertEquals("600887", byPinyin[0].stockCode);
		assertEquals("伊利股份", byPinyin[0].stockName);
		assertEquals("2", byPinyin[0].marketId);
		// The same stock is found by its code.
		StockBean[] byCode = search("600887");
		assertEquals(1, byCode.length);
		assertEquals(1, search("GZMT").length); // in the bundled table too: replaced, not doubled
		assertEquals(0, search("880471").length); // a code search leaves out the bundled sector (BK) row
	}
}
