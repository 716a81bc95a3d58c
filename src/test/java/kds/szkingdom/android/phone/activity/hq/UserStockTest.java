/*
 * Robolectric tests of the watchlist fragment KdsUserStockSherlockFragmentNewNew, hosted in
 * BaseSherlockFragmentActivity. setUp clears the stock table, inserts three stocks in a known
 * order, sets watchlist ad dates that have already ended, and shows the fragment. rows() parses
 * the visible texts into name, code, price and change rows, and rowCount() and codes() build on
 * it. Expected prices come from the bars in quote-data.json. The local await polls these checks
 * while idling the main looper, and the controller is kept so tests can pause and resume the host
 * to make the list reload.
 */
package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.MyApplication;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.keyboardelf.KdsSearchActivity;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.standin.Screen;
import com.fennovik.standin.StandInRule;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import custom.szkingdom2014.android.phone.R;

/**
 * The watchlist (自选): its stocks with the stand-in's quotes, a row opening the stock, and the edit screen
 * behind the title bar's 编辑 (set top, delete) followed by the watchlist.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1200dp")
public class UserStockTest {

	@Rule
	public final StandInRule standIn = new StandInRule(202);
	private JSONObject data;
	private ActivityController<BaseSherlockFragmentActivity> controller;
	private BaseSherlockFragmentActivity activity;

	@Before
	public void setUp() throws Exception {
		// Loaded once per test; bars() looks up each shown stock's expected prices in it.
		data = StandInRule.data("quote-data.json");
		// as the start-up init answer sets them: the watchlist's ad dates (an ended one)
		KdsSysConfig.zi_xuan_top_ad_startTime = "2000-01-01";
		KdsSysConfig.zi_xuan_top_ad_endTime = "2000-01-02";
		controller = Robolectric.buildActivity(BaseSherlockFragmentActivity.class).setup();
		activity = controller.get();
		// Clearing first keeps stocks from an earlier test in the same table out of the expected
		// three.
		UserStockSQLMgr.deleteAll(activity);
		// as search and the detail's 加自选 store them, the newest last
		UserStockSQLMgr.insertData(activity, "贵州茅台", "600519", "2", "1", "", "0", "R");
		UserStockSQLMgr.insertData(activity, "平安银行", "000001", "1", "1", "", "0", "R");
		UserStockSQLMgr.insertData(activity, "五粮液", "000858", "1", "1", "", "0", "R");
		activity.switchFragmentForStack(new KdsUserStockSherlockFragmentNewNew());
	}

	private void await(Callable<Boolean> done) throws Exception {
		// Polls for up to 15000 ms of real time: each pass runs 100 ms of main looper time, then
		// sleeps 50 ms so background threads can answer. The final assert fails with the shown
		// texts as its message.
		long end = System.currentTimeMillis() + 15000;
		while (!done.call() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		assertTrue(HangQingHomeTest.visibleTexts(activity).toString(), done.call());
	}

	/** The watchlist rows shown: name, code, price, change % */
	private List<String[]> rows() {
		List<String> shown = HangQingHomeTest.visibleTexts(activity);
		List<String[]> out = new ArrayList<String[]>();
		// Scanning starts after the 名称代码 header. When the header is absent, indexOf gives -1, so i
		// starts at 0, the i > 0 test stops the loop, and the list is empty.
		for (int i = shown.indexOf("名称代码") + 1; i > 0 && i + 3 < shown.size(); i++) {
			// A text followed by six digits starts a row. The price is the next text when it is
			// numeric, otherwise the one after, skipping a label between code and price; the
			// change follows the price.
			if (shown.get(i + 1).matches("[0-9]{6}")) {
				int p = shown.get(i + 2).matches("[0-9.]+") ? i + 2 : i + 3;
				out.add(new String[] { shown.get(i), shown.get(i + 1), shown.get(p), shown.get(p + 1) });
			}
		}
		return out;
	}

	private Callable<Boolean> rowCount(final int n) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				List<String[]> rows = rows();
				for (String[] r : rows) {
					// A price that is not yet numeric means quotes are still loading, so waiting
					// on this covers both the rows and their quotes.
					if (!r[2].matches("[0-9.]+")) {
						return false;
					}
				}
				return rows.size() == n;
			}
		};
	}

	private List<String> codes() {
		List<String> out = new ArrayList<String>();
		for (String[] r : rows()) {
			out.add(r[1]);
		}
		return out;
	}

	@Test
	public void watchlistShowsItsStocksWithQuotes() throws Exception {
		await(rowCount(3));
		System.out.println("[watchlist] shows: " + HangQingHomeTest.visibleTexts(activity));
		// newest first
		assertEquals(java.util.Arrays.asList("000858", "000001", "600519"), codes());
		for (String[] r : rows()) {
			// Market 2 for codes starting with 6 and 1 otherwise, as the rows were inserted. Index
			// 4 of the last and second-last bar gives close and previous close; for example close
			// 11 and previous 10 give (11 - 10) / 10 * 100 = 10%.
			JSONArray b = bars(r[1], r[1].startsWith("6") ? 2 : 1);
			double close = b.getJSONArray(b.size() - 1).getDoubleValue(4), prev = b.getJSONArray(b.size() - 2).getDoubleValue(4);
			assertEquals(close, Double.parseDouble(r[2]), 0.005);
			assertEquals((close - prev) / prev * 100, Double.parseDouble(r[3].replace("%", "")), 0.006);
		}
		// a row opens its stock
		HangQingHomeTest.click(activity, "平安银行", false);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(HQStockDataInfoFragmentActivity.class.getName(), detail.getComponent().getClassName());
		// The market id travels as a short extra, and HQ_POSITION indexes the shared
		// StockCacheInfo list, whose entry must be the stock tapped.
		assertEquals((short) 1, detail.getShortExtra("HQ_MARKETID", (short) 0));
		assertEquals("平安银行", com.fennovik.android.phone.utils.StockCacheInfo.getCacheList().get(detail.getIntExtra("HQ_POSITION", -1)).stockName);
	}

	/** On a 320 x 470 screen the column titles read on their bar and the index box keeps each value on one line. */
	@Test
	@Config(application = MyApplication.class, qualifiers = "w320dp-h470dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void smallScreenKeepsTitlesReadableAndIndexValuesWhole() throws Exception {
		await(rowCount(3));
		// The box is the parent of zx_dapan_guzhi1; the check waits until the index name and a
		// percent value both show in it.
		final View box = (View) activity.findViewById(R.id.zx_dapan_guzhi1).getParent();
		await(() -> Screen.texts(box).contains("上证指数") && Screen.texts(box).toString().contains("%"));
		// An empty list means the check found nothing unreadable in the title bar or wrapped or
		// cut in the box.
		assertEquals(new ArrayList<String>(), Screen.unreadable(activity.findViewById(R.id.fl_titleParent)));
		assertEquals(new ArrayList<String>(), Screen.wrappedOrCut(box));
		Screen.screenshot(activity, new File("target/watchlist-320.png"));
	}

	@Test
	public void editSetsTopAndDeletes() throws Exception {
		await(rowCount(3));
		HangQingHomeTest.click(activity, "编辑", false);
		shadowOf(Looper.getMainLooper()).idle();
		List<String> shown = HangQingHomeTest.visibleTexts(activity);
		System.out.println("[watchlist edit] shows: " + shown);
		assertTrue(shown.toString(), shown.contains("自选编辑") && shown.indexOf("五粮液") < shown.indexOf("平安银行")
				&& shown.indexOf("平安银行") < shown.indexOf("贵州茅台"));
		// 置顶 on 贵州茅台, select 平安银行 and delete it
		rowOf("贵州茅台").findViewById(R.id.icon_set_top).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		rowOf("平安银行").findViewById(R.id.icon_del_select_view).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(HangQingHomeTest.visibleTexts(activity).contains("删除(1)"));
		HangQingHomeTest.click(activity, "删除(1)", false);
		shadowOf(Looper.getMainLooper()).idle();
		shown = HangQingHomeTest.visibleTexts(activity);
		assertTrue(shown.toString(), shown.indexOf("贵州茅台") < shown.indexOf("五粮液") && !shown.contains("平安银行"));
		// 完成: back on the watchlist, which follows
		HangQingHomeTest.click(activity, "完成", false);
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Set top moved 600519 ahead of 000858, and 000001 is gone.
				return codes().equals(java.util.Arrays.asList("600519", "000858"));
			}
		});
	}

	/** Emptied, the watchlist offers 添加自选股; a first stock added in the search then shows in place of it. */
	@Test
	public void firstStockAddedReplacesTheAddPlaceholder() throws Exception {
		await(rowCount(3));
		// every stock removed (as the edit screen's 删除 does), then the watchlist shown again
		UserStockSQLMgr.deleteAll(activity);
		// Pausing and resuming the host makes the fragment reload its now empty list.
		controller.pause().resume();
		await(() -> Screen.texts(activity).contains("+ 添加自选股"));
		// 添加自选股 opens the search, where 贵州茅台 is found and added
		HangQingHomeTest.click(activity, "+ 添加自选股", false);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(KdsSearchActivity.class.getName(), next.getComponent().getClassName());
		// The watchlist is paused while the search is in front, as it would be behind a started
		// activity.
		controller.pause();
		final KdsSearchActivity search = Robolectric.buildActivity(KdsSearchActivity.class, next).setup().get();
		((EditText) search.findViewById(R.id.edt_search)).setText("600519");
		Screen.waitFor(() -> Screen.withText(search.getWindow().getDecorView(), "贵州茅台") != null);
		View row = Screen.withText(search.getWindow().getDecorView(), "贵州茅台");
		// Climbs from the name's text view up to the search row, the first ancestor holding
		// iv_add.
		while (row.findViewById(R.id.iv_add) == null) {
			row = (View) row.getParent();
		}
		row.findViewById(R.id.iv_add).performClick();
		search.finish();
		// back on the watchlist
		controller.resume();
		await(rowCount(1));
		assertEquals("600519", codes().get(0));
		assertFalse(Screen.texts(activity).toString(), Screen.texts(activity).contains("+ 添加自选股"));
	}

	/** The edit list's row showing that name. */
	private View rowOf(String name) {
		View v = HangQingHomeTest.find(activity, name);
		// Climbs until the view is a direct child of the ListView, which is the whole edit row.
		while (!(v.getParent() instanceof android.widget.ListView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	private JSONArray bars(String code, int market) {
		for (Object o : data.getJSONArray("stocks")) {
			JSONObject s = (JSONObject) o;
			if (s.getString("code").equals(code) && s.getIntValue("market") == market) {
				return s.getJSONArray("bars");
			}
		}
		// A code missing from the data fails the test with that code as the message.
		throw new AssertionError(code);
	}
}
