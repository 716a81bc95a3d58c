/*
 * Robolectric tests of the quotes screens reached from the main screen, drawn with native graphics
 * on a tall screen, against the local test server and the quote-data.json it serves. Each test
 * builds its expectations from that JSON. close is column 4 of the last bar. change is the percent
 * move from the previous bar's column 4. Rankings, sector means and connect quotas are derived
 * from these. The screen is read through visibleTexts, a depth-first list of non-empty texts of
 * views actually on screen. It is driven through click, which taps a text's view, its clickable
 * ancestor or its list row. rows and the sublist checks assert on runs of those texts.
 */
package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.standin.Screen;
import com.fennovik.standin.StandInRule;
import com.fennovik.standin.StandInServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import kds.szkingdom.modemain.android.phone.UserMainActivity;

/**
 * The quotes home: bottom tab 行情, top tab 行情; the 沪深 page lists the stand-in's rankings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1600dp")
public class HangQingHomeTest {

	/**
	 * Created in setUp once the fixed port is free, and stopped after each test.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// as the launcher does before it opens the main screen: start-up init against the stand-in
		// the server settings name the stand-in's fixed port; wait while another run holds it
		for (long until = System.currentTimeMillis() + 120000; server == null; Thread.sleep(500)) {
			try {
				server = StandInServer.start(StandInServer.DEFAULT_PORT);
			} catch (java.net.BindException e) {
				// The deadline is checked only after a failed bind, so the last attempt can come
				// just past two minutes.
				if (System.currentTimeMillis() > until) {
					throw e;
				}
			}
		}
		StandInRule.startUpInit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The main screen on 行情 (the bottom bar's, then the title bar's), tapped on to its top tab of that title. */
	private static UserMainActivity quotesTab(String tab) throws Exception {
		// The first tap takes the last laid-out view showing 行情 and the second takes the first
		// one. Per the doc comment, these are the bottom bar's entry and the title bar's tab.
		UserMainActivity activity = Robolectric.buildActivity(UserMainActivity.class).setup().get();
		idle(500);
		// Idles between taps so that each tap's page switch and requests are handled before the
		// next lookup.
		click(activity, "行情", true);
		idle(500);
		click(activity, "行情", false);
		idle(1000);
		click(activity, tab, false);
		return activity;
	}

	@Test
	public void huShenPageShowsRankings() throws Exception {
		UserMainActivity activity = Robolectric.buildActivity(UserMainActivity.class).setup().get();
		idle(500);
		// bottom bar, then the title bar's tab
		click(activity, "行情", true);
		idle(500);
		click(activity, "行情", false);
		// the index strip and both rankings answered
		Screen.await(() -> {
			List<String> s = visibleTexts(activity);
			try {
				// The condition is re-checked while lists are still filling. A row cut off by the
				// end of the text list makes rows index past it, and that counts as not ready yet.
				return indexShown(s) && rows(s, "涨幅榜", "跌幅榜").size() >= 3 && rows(s, "跌幅榜", "换手率榜").size() >= 3;
			} catch (IndexOutOfBoundsException rowCutShort) {
				return false;
			}
		});
		List<String> shown = visibleTexts(activity);
		System.out.println("[hq] shows: " + shown);
		System.out.println("[hq] screenshot: " + Screen.screenshot(activity, new File("target/hq-home.png")));

		// the index strip: 上证指数 at its last close
		int i = shown.indexOf("上证指数");
		assertTrue(shown.toString(), i >= 0);
		// The text right after 上证指数 is its price. It must match the last close of code 000001 in
		// market 2 within 0.005.
		assertEquals(close("000001", 2), Double.parseDouble(shown.get(i + 1)), 0.005);
		// its tile opens its detail
		click(activity, "上证指数", false);
		Intent index = shadowOf(activity).getNextStartedActivity();
		assertEquals(HQStockDataInfoFragmentActivity.class.getName(), index.getComponent().getClassName());
		// The tapped tile passes its name and market id through the static ViewParams.bundle, not
		// through the intent.
		assertEquals("上证指数", ViewParams.bundle.getString("HQ_STOCKNAME"));
		assertEquals(2, ViewParams.bundle.getShort("HQ_MARKETID"));
		// 涨幅榜 and 跌幅榜: name, code, price and change % of each row, in opposite orders
		List<String[]> up = rows(shown, "涨幅榜", "跌幅榜"), down = rows(shown, "跌幅榜", "换手率榜");
		assertTrue(shown.toString(), up.size() >= 3 && down.size() >= 3);
		// Each 涨幅榜 row must match its stock's name, close and change. The change tolerance of
		// 0.006 allows for the two-decimal rounding on screen. Changes must not rise from one row
		// to the next.
		for (int k = 0; k < up.size(); k++) {
			JSONObject s = stock(up.get(k)[1]);
			assertEquals(up.get(k)[0], s.getString("name"));
			assertEquals(close(s), Double.parseDouble(up.get(k)[2]), 0.005);
			assertEquals(change(s), Double.parseDouble(up.get(k)[3].replace("%", "")), 0.006);
			if (k > 0) {
				// For example, a close of 10.50 against a previous close of 10.00 gives +5.00,
				// which must be at least the next row's change.
				assertTrue(change(stock(up.get(k - 1)[1])) >= change(s));
			}
		}
		// 跌幅榜 runs the other way, with changes not falling from row to row.
		for (int k = 1; k < down.size(); k++) {
			assertTrue(change(stock(down.get(k - 1)[1])) <= change(stock(down.get(k)[1])));
		}
		// The lowest change shown in 涨幅榜 must still be above the lowest stock's change shown first
		// in 跌幅榜.
		assertTrue(change(stock(down.get(0)[1])) < change(stock(up.get(up.size() - 1)[1])));

		// a row opens the detail of its stock
		click(activity, up.get(1)[0], false);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(HQStockDataInfoFragmentActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(up.get(1)[1], ViewParams.bundle.getString("HQ_STOCKCODE"));
		assertEquals(up.get(1)[0], ViewParams.bundle.getString("HQ_STOCKNAME"));
	}

	/** The 新三板 tab lists the share-transfer stocks, highest change first; 其他's 大盘指数 lists the indexes. */
	@Test
	public void shareTransferTabAndIndexListShowRows() throws Exception {
		UserMainActivity activity = quotesTab("新三板");
		List<JSONObject> shares = new ArrayList<JSONObject>();
		for (Object o : StandInRule.data("quote-data.json").getJSONArray("stocks")) {
			// The 新三板 rows are the stocks with market 4, sorted by change from highest to lowest.
			if (((JSONObject) o).getIntValue("market") == 4) {
				shares.add((JSONObject) o);
			}
		}
		shares.sort((x, y) -> Double.compare(change(y), change(x)));
		List<String> expected = new ArrayList<String>();
		for (JSONObject s : shares) {
			// Each stock adds four texts: name, code, price to two decimals, and signed change;
			// for example, 1.234 gives "+1.23%". indexOfSubList requires all of them as one
			// unbroken run.
			expected.addAll(java.util.Arrays.asList(s.getString("name"), s.getString("code"), String.format("%.2f", close(s)),
					String.format("%+.2f%%", change(s))));
		}
		// frames drawn let the pager finish its scroll to the tab's page
		Screen.framesUntil(activity, () -> java.util.Collections.indexOfSubList(visibleTexts(activity), expected) >= 0);
		Screen.screenshot(activity, new File("target/hq-share-transfer.png"));

		// Switches to the 其他 tab, whose ten entries must appear in this exact order, one after
		// another.
		click(activity, "其他", false);
		List<String> entries = java.util.Arrays.asList("期货", "股指期货", "期权", "个股期权", "指数与债券", "大盘指数", "国债逆回购", "股转", "做市转让",
				"协议转让");
		Screen.framesUntil(activity, () -> java.util.Collections.indexOfSubList(visibleTexts(activity), entries) >= 0);
		Screen.screenshot(activity, new File("target/hq-other.png"));
		List<String> shown = visibleTexts(activity);
		// The run must begin at the first 期货 shown, not just anywhere in the list.
		assertEquals(entries, shown.subList(shown.indexOf("期货"), shown.indexOf("期货") + entries.size()));
		click(activity, "个股期权", false);
		assertEquals(kds.szkingdom.android.phone.geguqiquan.GgQqActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		click(activity, "做市转让", false);
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(HqShiChangActivityNew.class.getName(), market.getComponent().getClassName());
		assertEquals(513, market.getIntExtra("HQ_SHICHANG_TYPE", 0));
		click(activity, "大盘指数", false);
		Intent next = shadowOf(activity).getNextStartedActivity();
		// 大盘指数 opens HQFragmentActivity, which is built from that intent and waited on until 上证指数
		// shows its last close.
		HQFragmentActivity dapan = Robolectric.buildActivity(HQFragmentActivity.class, next).setup().visible().get();
		Screen.await(() -> indexShown(visibleTexts(dapan)));
	}

	/** 首页 → 热门板块: a row a sector (name, change, leading stock, its change), highest change first; a row opens its stocks. */
	@Test
	@Config(qualifiers = "w320dp-h470dp")
	public void hotSectorsListAndOpenTheirStocks() throws Exception {
		UserMainActivity activity = Robolectric.buildActivity(UserMainActivity.class).setup().visible().get();
		Screen.await(() -> Screen.withText(activity.getWindow().getDecorView(), "热门板块") != null);
		click(activity, "热门板块", false);
		final HqBanKuaiActivity sectors = Robolectric.buildActivity(HqBanKuaiActivity.class, shadowOf(activity).getNextStartedActivity())
				.setup().visible().get();
		// the expected rows: the concept sectors (kind 2), each its members' mean change and its top member
		JSONObject data = StandInRule.data("quote-data.json");
		List<String[]> expected = new ArrayList<String[]>();
		// A sector's members are the stocks whose sectors array holds its code. The sum is
		// gathered for every sector, but only kind "2" sectors with at least one member become
		// rows.
		for (Object o : data.getJSONArray("sectors")) {
			JSONObject sec = (JSONObject) o;
			double sum = 0;
			List<JSONObject> members = new ArrayList<JSONObject>();
			for (Object x : data.getJSONArray("stocks")) {
				if (((JSONObject) x).getJSONArray("sectors").contains(sec.getString("code"))) {
					members.add((JSONObject) x);
					sum += change((JSONObject) x);
				}
			}
			// For example, members at +2.00% and -1.00% give a mean of "+0.50%", with the +2.00%
			// member as the leading stock.
			if ("2".equals(sec.getString("kind")) && !members.isEmpty()) {
				members.sort((x, y) -> Double.compare(change(y), change(x)));
				expected.add(new String[] { sec.getString("name"), String.format("%+.2f%%", sum / members.size()), members.get(0).getString("name"),
						String.format("%+.2f%%", change(members.get(0))), sec.getString("code") });
			}
		}
		// Rows are sorted by the formatted mean, parsed back from text, so sectors that round
		// alike keep their order from the JSON.
		expected.sort((x, y) -> Double.compare(Double.parseDouble(y[1].replace("%", "")), Double.parseDouble(x[1].replace("%", ""))));
		com.fennovik.standin.Screen.await(() -> visibleTexts(sectors).contains(expected.get(0)[0]));
		Screen.screenshot(sectors, new File("target/hq-hot-sectors.png"));
		List<String> shown = visibleTexts(sectors);
		// Row k occupies the four texts starting at first + 4k, in the order name, change, leading
		// stock, its change; the fifth field, the code, is not shown.
		int first = shown.indexOf(expected.get(0)[0]);
		for (int k = 0; k < expected.size(); k++) {
			assertEquals(java.util.Arrays.asList(expected.get(k)).subList(0, 4), shown.subList(first + 4 * k, first + 4 * k + 4));
		}
		// the titles stand in one row above them
		assertEquals(java.util.Arrays.asList("板块名称", "涨幅", "领涨股", "涨幅"), shown.subList(first - 4, first));

		click(sectors, expected.get(0)[0], false);
		Intent next = shadowOf(sectors).getNextStartedActivity();
		// Tapping a sector passes its code as HQ_BK_CODE.
		assertEquals(expected.get(0)[4], next.getStringExtra("HQ_BK_CODE"));
		final HqShiChangActivityNew stocks = Robolectric.buildActivity(HqShiChangActivityNew.class, next).setup().visible().get();
		// The opened stock list is considered loaded once it shows the sector's leading member.
		com.fennovik.standin.Screen.await(() -> visibleTexts(stocks).contains(expected.get(0)[2]));
	}

	/**
	 * 港股通: the two connects' quotas beside their captions; the 沪股通 and 深股通 sections each their connect's top and
	 * bottom five by change, tagged with it; a quota's title opens its connect's list.
	 */
	@Test
	public void connectPageShowsQuotasAndSectionRows() throws Exception {
		UserMainActivity activity = quotesTab("港股通");
		// both quotas (the page's placeholder is a bare 0) and both sections' ten rows answered; frames drawn let the
		// pager finish its scroll to the tab's page
		Screen.framesUntil(activity, () -> {
			List<String> s = visibleTexts(activity);
			// A quota counts as loaded only when the text after its caption has exactly two
			// decimals, which excludes the bare 0 placeholder.
			int h = s.indexOf("沪港通额度"), z = s.indexOf("深港通额度");
			// Each connect tag must appear at least ten times, once per row in its section.
			return h >= 0 && z >= 0 && s.get(h + 1).matches("[0-9]+\\.[0-9]{2}") && s.get(z + 1).matches("[0-9]+\\.[0-9]{2}")
					&& java.util.Collections.frequency(s, "HGT") >= 10 && java.util.Collections.frequency(s, "SGT") >= 10;
		});
		Screen.screenshot(activity, new File("target/hq-connect.png"));
		List<String> shown = visibleTexts(activity);
		System.out.println("[hq] 港股通 shows: " + shown);
		JSONObject data = StandInRule.data("quote-data.json");
		// Index c pairs a connect's tag with the ggt_quota entry read for it and with the caption
		// shown on screen.
		String[] connects = { "HGT", "SGT" }, quotas = { "", "SGT" }, captions = { "沪港通额度", "深港通额度" };
		for (int c = 0; c < 2; c++) {
			// quota: the day's amount less the turnover of the connect's members
			double left = data.getJSONObject("ggt_quota").getJSONObject(quotas[c]).getDoubleValue("amount");
			List<JSONObject> members = new ArrayList<JSONObject>();
			for (Object o : data.getJSONArray("stocks")) {
				JSONObject s = (JSONObject) o;
				if (s.getJSONArray("sectors").contains(connects[c])) {
					members.add(s);
					JSONArray b = s.getJSONArray("bars");
					// For example, an amount of 5e10 less members' turnover of 1e9 leaves 4.9e10,
					// shown as "490.00" followed by "亿".
					left -= b.getJSONArray(b.size() - 1).getDoubleValue(6);
				}
			}
			int q = shown.indexOf(captions[c]);
			// The two texts after the caption must be the number in units of 1e8, to two decimals,
			// and then the unit text.
			assertEquals(java.util.Arrays.asList(String.format("%.2f", left / 1e8), "亿"), shown.subList(q + 1, q + 3));
			// section rows: name, code, tag, price, change
			members.sort((x, y) -> Double.compare(change(y), change(x)));
			List<String> expected = new ArrayList<String>();
			for (int k = 0; k < 10; k++) {
				// Indexes 0 to 4 take the top five by change. Indexes 5 to 9 count back from the
				// end: 5 takes the last member and 9 the fifth from last, so the bottom five
				// appear from lowest change upward.
				JSONObject s = members.get(k < 5 ? k : members.size() - 1 - (k - 5));
				expected.addAll(java.util.Arrays.asList(s.getString("name"), s.getString("code"), connects[c], String.format("%.2f", close(s)),
						String.format("%+.2f%%", change(s))));
			}
			// A section's rows follow its header text with nothing in between, five texts per row.
			int from = shown.indexOf(c == 0 ? "沪股通" : "深股通") + 1;
			assertEquals(expected, shown.subList(from, from + expected.size()));
		}
		click(activity, "深港通额度", false);
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertEquals(HqShiChangActivityNew.class.getName(), list.getComponent().getClassName());
		assertEquals("深港通涨跌幅", list.getStringExtra("Title"));
	}

	/** 上证指数 is shown with its last close after it. */
	private boolean indexShown(List<String> shown) throws Exception {
		// Checks that a text follows the name and is numeric before parsing it, so a half-filled
		// screen gives false instead of throwing.
		int i = shown.indexOf("上证指数");
		return i >= 0 && i + 1 < shown.size() && shown.get(i + 1).matches("[0-9.]+")
				&& Math.abs(Double.parseDouble(shown.get(i + 1)) - close("000001", 2)) < 0.005;
	}

	/** The rows (name, code, price, change) listed between two section headers. */
	private List<String[]> rows(List<String> shown, String from, String to) throws Exception {
		List<String[]> out = new ArrayList<String[]>();
		// A missing `from` gives indexOf -1, so i starts at 0 and the i > 0 test returns an empty
		// list at once. Otherwise the scan stops at `to` or at the end of the list.
		for (int i = shown.indexOf(from) + 1; i > 0 && i < shown.size() && !shown.get(i).equals(to); i++) {
			// A row is recognised by a six-digit code right after its name.
			if (i + 1 < shown.size() && shown.get(i + 1).matches("[0-9]{6}")) {
				// The price is the next text when it is numeric, otherwise the one after, which
				// skips one extra text between code and price. The change always follows the
				// price.
				int p = shown.get(i + 2).matches("[0-9.]+") ? i + 2 : i + 3;
				out.add(new String[] { shown.get(i), shown.get(i + 1), shown.get(p), shown.get(p + 1) });
			}
		}
		return out;
	}

	private JSONObject stock(String code) throws Exception {
		for (Object o : StandInRule.data("quote-data.json").getJSONArray("stocks")) {
			JSONObject s = (JSONObject) o;
			// Entries with type 16 that share the code are passed over, so the first other entry
			// is returned.
			if (s.getString("code").equals(code) && s.getIntValue("type") != 16) {
				return s;
			}
		}
		throw new AssertionError(code);
	}

	private double close(String code, int market) throws Exception {
		for (Object o : StandInRule.data("quote-data.json").getJSONArray("stocks")) {
			JSONObject s = (JSONObject) o;
			// Matches on market as well as code, so the same code listed under another market is
			// not taken.
			if (s.getString("code").equals(code) && s.getIntValue("market") == market) {
				return close(s);
			}
		}
		throw new AssertionError(code);
	}

	private static double close(JSONObject s) {
		JSONArray b = s.getJSONArray("bars");
		// Column 4 of the most recent bar is taken as the close.
		return b.getJSONArray(b.size() - 1).getDoubleValue(4);
	}

	/** 最近一日的涨跌幅(%) */
	private static double change(JSONObject s) {
		JSONArray b = s.getJSONArray("bars");
		// Needs at least two bars. With a previous close of 10.00 and a close of 10.50, the result
		// is (10.50 - 10.00) / 10.00 * 100 = 5.0.
		double prev = b.getJSONArray(b.size() - 2).getDoubleValue(4);
		return (close(s) - prev) / prev * 100;
	}

	private static void idle(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			// Each pass advances the looper's clock by 100 ms and runs what falls due. The sleep
			// lets real time pass for background network threads, so ms bounds the wall-clock time
			// spent.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/** Taps the last (or first) laid-out view showing that text (or its nearest clickable parent). */
	static void click(Activity activity, String text, boolean last) {
		List<View> found = new ArrayList<View>();
		find(activity.getWindow().getDecorView(), text, found);
		assertTrue(text + " shown", !found.isEmpty());
		View v = found.get(last ? found.size() - 1 : 0);
		// Climbs from the found view to its first clickable ancestor. The check runs before each
		// step up, so the view found directly under a list is the one handed to
		// getPositionForView.
		while (!v.isClickable() && v.getParent() instanceof View) {
			// A list row is tapped through performItemClick with its position and id, so the
			// list's item listener fires.
			if (v.getParent() instanceof AdapterView) {
				// a list row: tapped as the list reports it
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
			v = (View) v.getParent();
		}
		// With no clickable ancestor, the topmost view reached receives the click.
		v.performClick();
	}

	/** The first laid-out view showing that text. */
	static View find(Activity activity, String text) {
		List<View> found = new ArrayList<View>();
		find(activity.getWindow().getDecorView(), text, found);
		assertTrue(text + " shown", !found.isEmpty());
		return found.get(0);
	}

	private static void find(View v, String text, List<View> out) {
		// Invisible or gone views are skipped together with all their children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// A matching view with zero width or height is not collected, but its children are still
		// searched.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.getWidth() > 0 && v.getHeight() > 0) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				find(((ViewGroup) v).getChildAt(i), text, out);
			}
		}
	}

	/** Texts of the views laid out with a size, in layout order. */
	static List<String> visibleTexts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A view with no part on screen, such as one scrolled off or clipped away, is dropped with
		// its whole subtree. Texts are added depth-first, parent before children.
		if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
			return;
		}
		// Views with empty text add nothing, but their children are still collected.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
