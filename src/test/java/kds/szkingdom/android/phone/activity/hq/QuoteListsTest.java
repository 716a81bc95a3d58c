/*
 * Checks quote-list screens against quote-data.json, read through StandInRule.data into data
 * before each test. Shown rows are rebuilt from visible texts by rows and matched to the data by
 * code with stock. close and change take the last price and its relative change from each stock's
 * bars. Screens are built from a hand-made intent or from KActivityMgr.getIntentInstance with the
 * class reset, and await polls until the data has arrived. One test renders natively under
 * MyApplication and writes a screenshot under target.
 */
package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fennovik.standin.Screen.await;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.MyApplication;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.standin.Screen;
import com.fennovik.standin.StandInRule;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import custom.szkingdom2014.android.phone.R;

import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.android.phone.util.BundleCustomKeyValue;

/**
 * The market ranking screen (a 沪深 section's "more"): rows sorted by change, highest first; a title tap
 * re-sorts; a row opens its stock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1200dp")
public class QuoteListsTest {

	@Rule
	public final StandInRule standIn = new StandInRule(202);
	private JSONObject data;

	@Before
	public void setUp() throws Exception {
		data = StandInRule.data("quote-data.json");
	}

	@Test
	public void rankingListsRowsSortedAndResortsByTitle() throws Exception {
		// the 沪深 page's 涨幅榜 "more"
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HqShiChangActivityNew.class);
		intent.putExtra(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 0);
		intent.putExtra("Title", "涨幅榜");
		intent.putExtra("HQ_SHICHANG_MARKETID", 3);
		intent.putExtra("HQ_SHICHANG_TYPE", 0);
		intent.putExtra("sectionSortType", 8);
		intent.putExtra("sectionSortMode", 1);
		final HqShiChangActivityNew activity = Robolectric.buildActivity(HqShiChangActivityNew.class, intent).setup().get();
		// await polls the condition. More than five rows gives the order checks below several
		// pairs to compare.
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(activity).size() > 5;
			}
		});
		List<String> shown = HangQingHomeTest.visibleTexts(activity);
		System.out.println("[ranking] shows: " + shown);
		// titles: 名称 最新 涨跌 涨幅 ...; each row: name, code, (mark,) price, change, change %
		assertEquals(Arrays.asList("名称", "最新", "涨跌", "涨幅"), shown.subList(shown.indexOf("名称"), shown.indexOf("名称") + 4));
		// For each row, checks the name against the data, the price to within 0.005, and the
		// percent to within 0.006. Rows must also be in non-increasing change order.
		List<String[]> rows = rows(activity);
		for (int i = 0; i < rows.size(); i++) {
			String[] r = rows.get(i);
			JSONObject s = stock(r[1]);
			assertEquals(s.getString("name"), r[0]);
			assertEquals(close(s), Double.parseDouble(r[2]), 0.005);
			// change is a fraction, so 0.0123 must show as 1.23 once the % sign is stripped. The
			// tolerance covers rounding to two decimals.
			assertEquals(change(s) * 100, Double.parseDouble(r[4].replace("%", "")), 0.006);
			if (i > 0) {
				// Uses >= so that stocks with equal change may appear in either order.
				assertTrue(change(stock(rows.get(i - 1)[1])) >= change(s));
			}
		}
		// a tap on the 最新 title sorts by price (the first tap: lowest first)
		HangQingHomeTest.click(activity, "最新", false);
		// Waits until the first two rows are in ascending price, the sign that the re-sorted list
		// has replaced the earlier one.
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				List<String[]> r = rows(activity);
				return r.size() > 5 && close(stock(r.get(0)[1])) < close(stock(r.get(1)[1]));
			}
		});
		rows = rows(activity);
		for (int i = 1; i < rows.size(); i++) {
			// After the tap, the whole visible list must be non-decreasing in price.
			assertTrue(Double.parseDouble(rows.get(i - 1)[2]) <= Double.parseDouble(rows.get(i)[2]));
		}
		// a row opens the detail of its stock
		HangQingHomeTest.click(activity, rows.get(2)[0], false);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(HQStockDataInfoFragmentActivity.class.getName(), detail.getComponent().getClassName());
		// The market from the data must equal the short HQ_MARKETID extra. Both are compared as
		// strings.
		assertEquals(String.valueOf(stock(rows.get(2)[1]).getIntValue("market")), String.valueOf(detail.getShortExtra("HQ_MARKETID", (short) 0)));
		// HQ_POSITION indexes StockCacheInfo's cache list, and the entry at that position must be
		// the clicked row's code.
		assertEquals(rows.get(2)[1], StockCacheInfo.getCacheList().get(detail.getIntExtra("HQ_POSITION", -1)).stockCode);
	}

	/** 股指期货, as KActivityMgr opens it: the market-18 contracts, highest change first. */
	@Test
	public void indexFuturesListShowsItsContracts() throws Exception {
		// Takes the intent KActivityMgr builds for this key, then sets HQMoreStockZhiShuActivity
		// as its class.
		Intent intent = KActivityMgr.getIntentInstance("HQ_Other_More_GZQH", "", "");
		intent.setClass(RuntimeEnvironment.getApplication(), HQMoreStockZhiShuActivity.class);
		final HQMoreStockZhiShuActivity activity = Robolectric.buildActivity(HQMoreStockZhiShuActivity.class, intent).setup().visible().get();
		List<JSONObject> futures = new ArrayList<JSONObject>();
		for (Object o : data.getJSONArray("stocks")) {
			if (((JSONObject) o).getIntValue("market") == 18) {
				futures.add((JSONObject) o);
			}
		}
		// Sorts the market-18 stocks by change, highest first, which is the order the screen must
		// show.
		futures.sort((a, b) -> Double.compare(change(b), change(a)));
		final List<String> expected = new ArrayList<String>();
		for (JSONObject s : futures) {
			// Each contract adds three texts in display order: name, price to two places, and
			// percent. For example, a change of -0.005 gives "-0.50%".
			expected.addAll(Arrays.asList(s.getString("name"), String.format("%.2f", close(s)), String.format("%.2f%%", change(s) * 100)));
		}
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return HangQingHomeTest.visibleTexts(activity).contains(expected.get(0));
			}
		});
		List<String> shown = HangQingHomeTest.visibleTexts(activity);
		int first = shown.indexOf(expected.get(0));
		// The expected texts must appear consecutively from the first contract's name on. Texts
		// before that name are ignored.
		assertEquals(expected, shown.subList(first, first + expected.size()));
	}

	/** The 港股通 page's 深股通 "more": the Shenzhen-connect stocks only. */
	@Test
	public void shenzhenConnectMoreListsItsStocks() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HqShiChangActivityNew.class);
		intent.putExtra("Title", RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.kds_hq_ganggutong_titles_new)[2]);
		intent.putExtra(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 5);
		intent.putExtra("HQ_SHICHANG_MARKETID", HQViewControl.SHI_CHANG_DIALOG_DATAS[0][0]);
		intent.putExtra("HQ_SHICHANG_TYPE", HQViewControl.SHI_CHANG_DIALOG_DATAS[1][0]);
		intent.putExtra("sectionSortType", 8);
		intent.putExtra("sectionSortMode", 1);
		final HqShiChangActivityNew activity = Robolectric.buildActivity(HqShiChangActivityNew.class, intent).setup().get();
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The code 03690 is used only as a sign that the list has loaded.
				return HangQingHomeTest.visibleTexts(activity).contains("03690");
			}
		});
		List<String> shown = HangQingHomeTest.visibleTexts(activity);
		for (Object o : data.getJSONArray("stocks")) {
			JSONObject s = (JSONObject) o;
			// Only market-33 stocks whose type is not 16 are checked. Each must be shown exactly
			// when its sectors contain SGT, so both a missing stock and an extra one fail.
			if (s.getIntValue("market") == 33 && s.getIntValue("type") != 16) {
				// The shown list serves as the failure message.
				assertEquals(shown.toString(), s.getJSONArray("sectors").contains("SGT"), shown.contains(s.getString("code")));
			}
		}
	}

	/** 热门板块, as KActivityMgr opens it: its title 概念板块 reads on the title bar. */
	@Test
	@Config(application = MyApplication.class, qualifiers = "w320dp-h470dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void hotSectorsTitleReadsOnItsBar() throws Exception {
		Intent intent = KActivityMgr.getIntentInstance("YT_BanKuai_PH", "", "");
		intent.setClass(RuntimeEnvironment.getApplication(), HqBanKuaiActivity.class);
		// visible() attaches the window, so the action bar is laid out before its texts are read.
		HqBanKuaiActivity activity = Robolectric.buildActivity(HqBanKuaiActivity.class, intent).setup().visible().get();
		View bar = activity.getSupportActionBar().getActionBarView();
		assertTrue(Screen.texts(bar).contains("概念板块"));
		// Compared with an empty list, so a failure prints whatever Screen.unreadable found.
		assertEquals(new ArrayList<String>(), Screen.unreadable(bar));
		// Writes the rendered screen to target/hot-sectors-320.png. Nothing in this test reads the
		// image back.
		Screen.screenshot(activity, new File("target/hot-sectors-320.png"));
	}

	/** The visible rows: name, code, price, change, change % */
	private static List<String[]> rows(Activity activity) {
		List<String> shown = HangQingHomeTest.visibleTexts(activity);
		List<String[]> out = new ArrayList<String[]>();
		// A row starts at any text followed by a six-digit code. The price is at i+2, or at i+3
		// when i+2 is not numeric because a mark sits between; change and percent follow the
		// price. For example, [name, 600000, mark, 10.50, 0.20, 1.94%] puts the price at i+3.
		for (int i = 0; i + 4 < shown.size(); i++) {
			if (shown.get(i + 1).matches("[0-9]{6}")) {
				int p = shown.get(i + 2).matches("[0-9.]+") ? i + 2 : i + 3;
				out.add(new String[] { shown.get(i), shown.get(i + 1), shown.get(p), shown.get(p + 1), shown.get(p + 2) });
			}
		}
		return out;
	}

	private JSONObject stock(String code) {
		for (Object o : data.getJSONArray("stocks")) {
			JSONObject s = (JSONObject) o;
			// Entries of type 16 that share the code are skipped. An unknown code fails with an
			// AssertionError naming it.
			if (s.getString("code").equals(code) && s.getIntValue("type") != 16) {
				return s;
			}
		}
		throw new AssertionError(code);
	}

	private static double close(JSONObject s) {
		JSONArray b = s.getJSONArray("bars");
		// Takes the value at index 4 of the last bar.
		return b.getJSONArray(b.size() - 1).getDoubleValue(4);
	}

	private static double change(JSONObject s) {
		JSONArray b = s.getJSONArray("bars");
		// Needs at least two bars. For example, bars ending at 20.00 then 21.00 give (21.00 -
		// 20.00) / 20.00 = 0.05. A previous value of zero gives an infinite or NaN result.
		double prev = b.getJSONArray(b.size() - 2).getDoubleValue(4);
		return (close(s) - prev) / prev;
	}
}
