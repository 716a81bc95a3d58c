package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fennovik.standin.Screen.framesUntil;
import static com.fennovik.standin.Screen.texts;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fennovik.android.phone.MyApplication;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.standin.Screen;
import com.fennovik.standin.StandInRule;

import custom.szkingdom2014.android.phone.R;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import kds.szkingdom.android.phone.view.AvgLineCusTomActivity;
import kds.szkingdom.android.phone.view.KLineView;
import kds.szkingdom.android.phone.view.KdsConstituentStockLayout;
import kds.szkingdom.android.phone.view.MinuteView;

/**
 * The stock detail opened as a market ranking row opens it (its cache list and extras): the quote header
 * shows captions with the stand-in's values, the minute chart and news tabs are laid out, a swipe shows the
 * next stock; the K-line tabs and the minute menu load bars of their own period.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StockDetailScreenTest {

	@Rule
	public final StandInRule standIn = new StandInRule(202, 203);
	private JSONObject data;

	@Before
	public void setUp() throws Exception {
		data = StandInRule.data("quote-data.json");
	}

	private JSONArray bars(String code, int market) {
		for (Object o : data.getJSONArray("stocks")) {
			JSONObject s = (JSONObject) o;
			if (s.getString("code").equals(code) && s.getIntValue("market") == market) {
				return s.getJSONArray("bars");
			}
		}
		throw new AssertionError(code);
	}

	/** Runs the main looper and draws the screen every 100 ms, as frames do on a device. */
	private static void frames(HQStockDataInfoFragmentActivity a, long ms) throws Exception {
		View root = a.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		for (long t = 0; t < ms; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			root.draw(new Canvas(bitmap));
			Thread.sleep(20);
		}
	}

	/** The caption's value: the text shown right after it. */
	private static String after(List<String> texts, String caption) {
		int i = texts.indexOf(caption);
		assertTrue(caption + " in " + texts, i >= 0 && i + 1 < texts.size());
		return texts.get(i + 1);
	}

	/** The quote's answer is in: the caption shows a price after it (that value when one is given). */
	private static boolean valueShown(View v, String caption, String value) {
		List<String> shown = texts(v);
		int i = shown.indexOf(caption);
		return i >= 0 && i + 1 < shown.size() && (value == null ? shown.get(i + 1).matches("[0-9.]+") : shown.get(i + 1).equals(value));
	}

	private static void click(View v, String text) {
		List<View> found = new ArrayList<View>();
		ArrayList<View> out = new ArrayList<View>();
		v.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
		for (View x : out) {
			if (x.isShown() && x.getWidth() > 0 && ((TextView) x).getText().toString().equals(text)) {
				found.add(x);
			}
		}
		assertTrue(text, !found.isEmpty());
		found.get(0).performClick();
	}

	private HQStockDataInfoFragmentActivity open() {
		return open(0);
	}

	private HQStockDataInfoFragmentActivity open(int position) {
		String[][] rows = { { "贵州茅台", "600519", "2", "1" }, { "五粮液", "000858", "1", "1" }, { "上证指数", "000001", "2", "16" } };
		return open(rows, position);
	}

	private HQStockDataInfoFragmentActivity open(String[][] rows, int position) {
		StockCacheInfo.clearCacheList();
		StockCacheInfo.saveListToCache(rows, new int[] { 0, 1, 2, 3 });
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HQStockDataInfoFragmentActivity.class);
		intent.putExtra("HQ_STOCKNAME", rows[position][0]);
		intent.putExtra("HQ_STOCKCODE", rows[position][1]);
		intent.putExtra("HQ_MARKETID", Short.parseShort(rows[position][2]));
		intent.putExtra("HQ_STOCKTYPE", rows[position][3]);
		intent.putExtra("HQ_FROM", 1);
		intent.putExtra("HQ_POSITION", position);
		return Robolectric.buildActivity(HQStockDataInfoFragmentActivity.class, intent).setup().visible().get();
	}

	@Test
	public void showsQuoteHeaderWithCaptionsAndSwipesToNextStock() throws Exception {
		HQStockDataInfoFragmentActivity a = open();
		JSONArray b = bars("600519", 2);
		JSONArray last = b.getJSONArray(b.size() - 1);
		// the quote's and the minute line's answers are in
		framesUntil(a, () -> valueShown(a.HQStockDataInfoFragmentArr[0], "最高", String.format("%.2f", last.getDoubleValue(2)))
				&& minutePoints(a.HQStockDataInfoFragmentArr[0]) == 241);
		List<String> shown = texts(a.HQStockDataInfoFragmentArr[0]);
		assertEquals(String.format("%.2f", last.getDoubleValue(2)), after(shown, "最高"));
		assertEquals(String.format("%.2f", last.getDoubleValue(3)), after(shown, "最低"));
		assertEquals(String.format("%.2f", last.getDoubleValue(1)), after(shown, "今开"));
		assertEquals(String.format("%.2f", b.getJSONArray(b.size() - 2).getDoubleValue(4)), after(shown, "昨收"));
		assertTrue(shown.containsAll(java.util.Arrays.asList("分时", "日K", "周K", "月K", "新闻", "F10")));
		// the minute chart keeps the whole day across its refreshes from the last minute on
		assertEquals(241, minutePoints(a.HQStockDataInfoFragmentArr[0]));
		assertTrue(texts(a.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("贵州茅台", "买入", "卖出")));
		Screen.screenshot(a, new File("target/stock-detail.png"));
		// a tap on the header opens the order-book panel with its own captions
		a.HQStockDataInfoFragmentArr[0].findViewById(R.id.hq_title_top).performClick();
		frames(a, 300);
		PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(panel.isShowing());
		List<String> more = texts(panel.getContentView());
		assertEquals(Math.round(last.getDoubleValue(5) / 100) + "手", after(more, "成交量"));
		assertTrue(more.containsAll(java.util.Arrays.asList("涨停", "跌停", "总市值", "市盈率(动)")));
		panel.dismiss();

		((ViewPager) a.findViewById(R.id.hq_vp_scrool)).setCurrentItem(1);
		JSONArray next = bars("000858", 1);
		framesUntil(a, () -> valueShown(a.HQStockDataInfoFragmentArr[1], "最高", String.format("%.2f", next.getJSONArray(next.size() - 1).getDoubleValue(2))));
		assertTrue(texts(a.getWindow().getDecorView()).contains("五粮液"));
		assertEquals(String.format("%.2f", next.getJSONArray(next.size() - 1).getDoubleValue(4)),
				((TextView) a.HQStockDataInfoFragmentArr[1].findViewById(R.id.txt_fenshi_zjcj)).getText().toString());
		assertEquals(String.format("%.2f", next.getJSONArray(next.size() - 1).getDoubleValue(2)), after(texts(a.HQStockDataInfoFragmentArr[1]), "最高"));
	}

	/**
	 * On a 320 x 470 screen every label reads on the colour under it, and the title bar (icons in one row), the quote
	 * header and the bottom bar, which stands at the screen's bottom, keep theirs on one line; so does an option
	 * contract's title, opened as its T-quote row opens it.
	 */
	@Test
	@Config(qualifiers = "w320dp-h470dp")
	public void smallScreenLabelsReadOnOneLine() throws Exception {
		HQStockDataInfoFragmentActivity a = open();
		framesUntil(a, () -> valueShown(a.HQStockDataInfoFragmentArr[0], "最高", null));
		View root = a.getWindow().getDecorView(), bar = a.findViewById(R.id.kbbw_bottombarShortcut);
		List<String> none = new ArrayList<String>();
		assertEquals(none, Screen.unreadable(root));
		assertEquals(none, Screen.wrappedOrCut(a.getSupportActionBar().getActionBarView()));
		assertEquals(none, Screen.wrappedOrCut(a.HQStockDataInfoFragmentArr[0].findViewById(R.id.hq_title_top)));
		assertEquals(none, Screen.wrappedOrCut(bar));
		int[] at = new int[2];
		bar.getLocationInWindow(at);
		assertEquals(root.getHeight(), at[1] + bar.getHeight());
		assertEquals(a.findViewById(R.id.sb_add).getTop(), a.findViewById(R.id.sb_search).getTop());
		Screen.screenshot(a, new File("target/stock-detail-320.png"));

		HQStockDataInfoFragmentActivity option = open(new String[][] { { " ", "10011001", "9", "519" } }, 0);
		framesUntil(option, () -> valueShown(option.HQStockDataInfoFragmentArr[0], "昨收", null));
		assertEquals(none, Screen.unreadable(option.getSupportActionBar().getActionBarView()));
		assertEquals(none, Screen.wrappedOrCut(option.getSupportActionBar().getActionBarView()));
		Screen.screenshot(option, new File("target/option-detail-320.png"));
	}

	/** The index's constituents list their top gainer first; its row opens that stock. */
	@Test
	public void indexConstituentRowOpensItsStock() throws Exception {
		HQStockDataInfoFragmentActivity a = open(2);
		JSONObject top = null;
		double topZdf = 0;
		for (Object o : data.getJSONArray("stocks")) {
			JSONObject s = (JSONObject) o;
			JSONArray b = s.getJSONArray("bars");
			double zdf = b.getJSONArray(b.size() - 1).getDoubleValue(4) / b.getJSONArray(b.size() - 2).getDoubleValue(4) - 1;
			if (s.getJSONArray("sectors").contains("sh#000001") && (top == null || zdf > topZdf)) {
				top = s;
				topZdf = zdf;
			}
		}
		JSONArray b = top.getJSONArray("bars");
		List<String> expected = java.util.Arrays.asList(top.getString("name"), top.getString("code"),
				String.format("%.2f", b.getJSONArray(b.size() - 1).getDoubleValue(4)), String.format("%+.2f%%", topZdf * 100));
		List<View> lists = new ArrayList<View>();
		// the constituents' answer is in
		framesUntil(a, () -> {
			lists.clear();
			collectAll(a.HQStockDataInfoFragmentArr[2], KdsConstituentStockLayout.class, lists);
			ViewGroup rows = lists.isEmpty() ? null : (ViewGroup) lists.get(0).findViewById(R.id.ll_cfg_content);
			return rows != null && rows.getChildCount() > 0 && texts(rows.getChildAt(0)).equals(expected);
		});
		View row = ((ViewGroup) lists.get(0).findViewById(R.id.ll_cfg_content)).getChildAt(0);
		row.performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(top.getString("code"), next.getStringExtra("HQ_STOCKCODE"));
		assertEquals(top.getIntValue("market"), next.getShortExtra("HQ_MARKETID", (short) 0));
	}

	/** Bars the K-line view of the shown period holds, once it is laid out. */
	private static int shownBars(View page) throws Exception {
		Field f = KLineView.class.getDeclaredField("wCount");
		f.setAccessible(true);
		List<View> all = new ArrayList<View>();
		collectAll(page, KLineView.class, all);
		for (View v : all) {
			if (v.isShown() && v.getHeight() > 0) {
				return f.getInt(v);
			}
		}
		return -1;
	}

	@Test
	public void kLinePeriodsLoadTheirOwnBars() throws Exception {
		HQStockDataInfoFragmentActivity a = open();
		frames(a, 2000);
		final View page = a.HQStockDataInfoFragmentArr[0];
		JSONArray b = bars("600519", 2);
		Set<Integer> weeks = new HashSet<Integer>(), months = new HashSet<Integer>();
		for (int i = 0; i < b.size(); i++) {
			int d = b.getJSONArray(i).getIntValue(0);
			LocalDate day = LocalDate.of(d / 10000, d / 100 % 100, d % 100);
			weeks.add(day.get(IsoFields.WEEK_BASED_YEAR) * 100 + day.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR));
			months.add(d / 100);
		}
		int[] expected = { b.size(), weeks.size(), months.size() };
		String[] tabs = { "日K", "周K", "月K" };
		for (int i = 0; i < tabs.length; i++) {
			// a user's taps come further apart than the 500 ms in which the screen takes a tap as a repeat
			Thread.sleep(600);
			click(page, tabs[i]);
			final int want = expected[i];
			framesUntil(a, () -> shownBars(page) == want);
		}
		Thread.sleep(600);
		click(page, "分钟");
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.shizhong_5fen).performClick();
		// 48 five-minute bars a day; the app asks for the newest 150
		framesUntil(a, () -> texts(page).contains("5分") && shownBars(page) == 150);
		// back to 5分 after 日K: the app asks again with the drawn bars' last time; that answer still holds the newest 150
		Thread.sleep(600);
		click(page, "日K");
		framesUntil(a, () -> shownBars(page) == expected[0]);
		Thread.sleep(600);
		click(page, "分钟");
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.shizhong_5fen).performClick();
		// the title's 刷新 gives way to the progress until the answer comes
		final View refresh = a.findViewById(R.id.sb_refresh);
		assertEquals(View.GONE, refresh.getVisibility());
		// 刷新 comes back when any of the screen's requests ends; the 5分 answer is in once its bars are drawn
		framesUntil(a, () -> shownBars(page) == 150 && refresh.getVisibility() == View.VISIBLE);
	}

	private static int minutePoints(View page) throws Exception {
		List<View> all = new ArrayList<View>();
		collectAll(page, MinuteView.class, all);
		Field f = MinuteView.class.getDeclaredField("mPointX");
		f.setAccessible(true);
		return ((float[]) f.get(all.get(0))).length;
	}

	private static void collectAll(View v, Class<?> type, List<View> out) {
		if (type.isInstance(v)) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectAll(((ViewGroup) v).getChildAt(i), type, out);
			}
		}
	}

	@Test
	public void kLineTurnsToLandscapeAndBack() throws Exception {
		HQStockDataInfoFragmentActivity a = open();
		JSONArray b = bars("600519", 2);
		String high = String.format("%.2f", b.getJSONArray(b.size() - 1).getDoubleValue(2));
		framesUntil(a, () -> valueShown(a.HQStockDataInfoFragmentArr[0], "最高", high));
		// a user's tap comes later than the 500 ms in which the screen takes a tap as a repeat
		Thread.sleep(600);
		click(a.HQStockDataInfoFragmentArr[0], "日K");
		framesUntil(a, () -> shownBars(a.HQStockDataInfoFragmentArr[0]) == b.size());
		// a tap on the K-line opens the landscape screen with these extras
		Intent intent = new Intent(a, HQStockDataInfoActivityLandscape.class);
		intent.putExtra("DISPVIEW", "kLineView");
		intent.putExtra("HQ_STOCKNAME", "贵州茅台");
		intent.putExtra("HQ_STOCKCODE", "600519");
		intent.putExtra("HQ_MARKETID", (short) 2);
		intent.putExtra("HQ_STOCKTYPE", (short) 1);
		RuntimeEnvironment.setQualifiers("w640dp-h360dp-land");
		HQStockDataInfoActivityLandscape land = Robolectric.buildActivity(HQStockDataInfoActivityLandscape.class, intent).setup().visible().get();
		// the landscape screen's quote and K-line answers are in
		Screen.await(() -> valueShown(land.getWindow().getDecorView(), "最高", high) && shownBars(land.getWindow().getDecorView()) == b.size());
		List<String> shown = texts(land.getWindow().getDecorView());
		assertTrue(shown.containsAll(java.util.Arrays.asList("贵州茅台", "日K", "5分", "MACD")));
		assertEquals(b.size(), shownBars(land.getWindow().getDecorView()));
		// and back to the portrait screen, which shows the same stock
		land.onBackPressed();
		assertTrue(land.isFinishing());
		RuntimeEnvironment.setQualifiers("w360dp-h640dp-port");
		frames(a, 1000);
		assertEquals(high, after(texts(a.HQStockDataInfoFragmentArr[0]), "最高"));
	}

	@Test
	public void changedMaPeriodIsSavedAndDrawn() throws Exception {
		HQStockDataInfoFragmentActivity a = open();
		frames(a, 2000);
		click(a.HQStockDataInfoFragmentArr[0], "日K");
		framesUntil(a, () -> shownBars(a.HQStockDataInfoFragmentArr[0]) == bars("600519", 2).size());
		// the K-line's MA area opens the settings with this bundle
		Intent intent = new Intent(a, AvgLineCusTomActivity.class);
		intent.putExtra("FQType", true);
		intent.putExtra("orientation", 0);
		AvgLineCusTomActivity settings = Robolectric.buildActivity(AvgLineCusTomActivity.class, intent).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		EditText ma1 = (EditText) settings.findViewById(R.id.kds_edt_avg1);
		assertEquals("5", ma1.getText().toString());
		ma1.requestFocus();
		ma1.setText("7");
		click(settings.getWindow().getDecorView(), settings.getString(R.string.kds_hq_avgline_sure));
		assertTrue(settings.isFinishing());
		frames(a, 1000);
		List<View> lines = new ArrayList<View>();
		collectAll(a.HQStockDataInfoFragmentArr[0], KLineView.class, lines);
		Field f = KLineView.class.getDeclaredField("maDays");
		f.setAccessible(true);
		for (View v : lines) {
			if (v.isShown() && v.getHeight() > 0) {
				assertEquals(7, ((int[]) f.get(v))[0]);
				return;
			}
		}
		throw new AssertionError("no K-line shown");
	}

	/** An index of Hong Kong, opened as the market's index bar opens it: its quote, and its panel under the header. */
	@Test
	public void hongKongIndexShowsItsQuoteAndPanel() throws Exception {
		StockCacheInfo.clearCacheList();
		StockCacheInfo.saveListToCache(new String[][] { { "恒生指数", "HSI", "33", "16" } }, new int[] { 0, 1, 2, 3 });
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HQStockDataInfoFragmentActivity.class);
		intent.putExtra("HQ_STOCKNAME", "恒生指数");
		intent.putExtra("HQ_STOCKCODE", "HSI");
		intent.putExtra("HQ_MARKETID", (short) 33);
		intent.putExtra("HQ_STOCKTYPE", (short) 16);
		intent.putExtra("HQ_FROM", 1);
		intent.putExtra("HQ_POSITION", 0);
		HQStockDataInfoFragmentActivity a = Robolectric.buildActivity(HQStockDataInfoFragmentActivity.class, intent).setup().visible().get();
		JSONArray b = bars("HSI", 33);
		framesUntil(a, () -> valueShown(a.HQStockDataInfoFragmentArr[0], "最高", String.format("%.2f", b.getJSONArray(b.size() - 1).getDoubleValue(2))));
		assertEquals(String.format("%.2f", b.getJSONArray(b.size() - 1).getDoubleValue(3)), after(texts(a.HQStockDataInfoFragmentArr[0]), "最低"));

		a.HQStockDataInfoFragmentArr[0].findViewById(R.id.hq_title_top).performClick();
		PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		framesUntil(a, () -> texts(panel.getContentView()).contains("平盘"));
		List<String> more = texts(panel.getContentView());
		System.out.println("[HK index panel] shows: " + more);
		for (String caption : java.util.Arrays.asList("52周最高", "52周最低", "上涨", "平盘", "下跌")) {
			assertTrue(caption + " in " + more, more.get(more.indexOf(caption) + 1).matches("[0-9.]+|--"));
		}
	}
}
