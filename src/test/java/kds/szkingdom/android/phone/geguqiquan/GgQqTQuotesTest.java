package kds.szkingdom.android.phone.geguqiquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fennovik.standin.Screen.await;
import static com.fennovik.standin.Screen.framesUntil;
import static com.fennovik.standin.Screen.screenshot;
import static com.fennovik.standin.Screen.texts;
import static com.fennovik.standin.Screen.withText;

import android.app.Activity;
import com.fennovik.android.phone.MyApplication;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.standin.StandInRule;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.activity.hq.HQStockDataInfoActivityLandscape;
import kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity;
import kds.szkingdom.android.phone.activity.hq.HqOtherPage;

/**
 * Stock options, opened from the quotes 其他 page: the T-quote tab lists the underlyings; a row opens that underlying's T-quotes, one section per
 * expiry with calls and puts by strike; another underlying or expiry shows other contracts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GgQqTQuotesTest {

	@Rule
	public final StandInRule standIn = new StandInRule(202);

	/** The clickable view holding that text. */
	private static View tapTarget(View v, String text) {
		// A text view often has no listener of its own, so this climbs to the first ancestor that
		// has one; at the root it stops and returns that view even without a listener, and
		// performClick on it then does nothing.
		View t = withText(v, text);
		while (!t.hasOnClickListeners() && t.getParent() instanceof View) {
			t = (View) t.getParent();
		}
		return t;
	}

	/**
	 * Asserts that the recorded intent targets the T-quote activity and builds that activity from
	 * the same intent, so the row's extras reach it.
	 */
	private static KdsGgqqDetailsActivity tQuotesOf(Activity list, String name) throws Exception {
		tapTarget(list.getWindow().getDecorView(), name).performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(KdsGgqqDetailsActivity.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(KdsGgqqDetailsActivity.class, open).setup().visible().get();
	}

	/**
	 * Built from LocalDate.now(), so it matches a header only when that expiry lies exactly that
	 * many days ahead; section(24) gives today plus 24 days as yyyy年MM月dd日 followed by "(24天)".
	 */
	private static String section(int daysFromToday) {
		LocalDate d = LocalDate.now().plusDays(daysFromToday);
		return d.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")) + "(" + daysFromToday + "天)";
	}

	/** 行情 → 其他 → 个股期权: the options screen its entry opens. */
	private static Activity openOptions() {
		// The other page is a plain view owner, so its content view is set into a bare activity;
		// idling the looper then runs its posted work before the tap.
		BaseSherlockFragmentActivity quotes = Robolectric.buildActivity(BaseSherlockFragmentActivity.class).setup().visible().get();
		quotes.setContentView(new HqOtherPage(quotes).getContentView());
		shadowOf(Looper.getMainLooper()).idle();
		tapTarget(quotes.getWindow().getDecorView(), "个股期权").performClick();
		Intent options = shadowOf(quotes).getNextStartedActivity();
		assertEquals(GgQqActivity.class.getName(), options.getComponent().getClassName());
		return Robolectric.buildActivity(GgQqActivity.class, options).setup().visible().get();
	}

	@Test
	public void tQuotesShowCallsAndPutsByStrikePerUnderlyingAndExpiry() throws Exception {
		final Activity list = openOptions();
		// 中国平安 shows only once the underlyings' answer is in; 贵州茅台 is checked after it without
		// waiting.
		await(() -> texts(list.getWindow().getDecorView()).contains("中国平安"));
		assertTrue(texts(list.getWindow().getDecorView()).contains("贵州茅台"));

		final KdsGgqqDetailsActivity maotai = tQuotesOf(list, "贵州茅台");
		// Strikes show with four decimals, and 1300.0000 marks the first expiry's answer.
		await(() -> texts(maotai.getWindow().getDecorView()).contains("1300.0000"));
		List<String> first = texts(maotai.getWindow().getDecorView());
		System.out.println("[T-quotes 贵州茅台] shows: " + first);
		assertTrue(first.containsAll(List.of("1200.0000", "1250.0000", "1350.0000", section(24), section(52), "行权价")));
		screenshot(maotai, new File("target/ggqq-t-quotes.png"));
		assertLinedUp(maotai, "1350.0000");
		// the later expiries answer one after another; each answer folds its section again
		await(() -> maotai.C_stock_code[maotai.C_stock_code.length - 1] != null);

		// 第二个到期月：展开后显示它自己的合约
		final int before = texts(maotai.getWindow().getDecorView()).size();
		// Counted before the header is tapped, so the wait below sees the second section's rows
		// appear.
		View header = withText(maotai.getWindow().getDecorView(), section(52));
		// scrolled into view, the header draws its expand button
		((View) header.getParent().getParent()).scrollTo(0, header.getTop());
		// Drawing into a bitmap the header's own size runs its draw pass without putting anything
		// on screen.
		header.draw(new Canvas(Bitmap.createBitmap(header.getWidth(), header.getHeight(), Bitmap.Config.ARGB_8888)));
		// A point 10 px in from the right edge, halfway down, where the expand button is drawn; a
		// down and an up at the same spot with zero times act as one tap.
		float x = header.getWidth() - 10, y = header.getHeight() / 2f;
		header.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		header.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		await(() -> texts(maotai.getWindow().getDecorView()).size() > before);
		List<String> both = texts(maotai.getWindow().getDecorView());
		// Once both sections are open, each expiry lists the 1300 strike, so it appears exactly
		// twice.
		assertEquals(2, both.stream().filter("1300.0000"::equals).count());

		final KdsGgqqDetailsActivity pingan = tQuotesOf(list, "中国平安");
		await(() -> texts(pingan.getWindow().getDecorView()).contains("52.5000"));
		List<String> other = texts(pingan.getWindow().getDecorView());
		assertTrue(other.containsAll(List.of("50.0000", "55.0000", "57.5000")));
		// The list of the second underlying must differ from the first, so its rows can't be the
		// first underlying's left over.
		assertNotEquals(first, other);
		assertLinedUp(pingan, "57.5000");
	}

	/** A strike shows on one line, level with its row of puts; the header and every shown row show the same columns. */
	private static void assertLinedUp(Activity a, String strike) {
		TextView s = (TextView) withText(a.getWindow().getDecorView(), strike);
		assertEquals(1, s.getLineCount());
		View row = (View) s.getParent();
		// Three levels up from the row is the section's table, which holds both the strike column
		// and the right-hand quote columns.
		ViewGroup table = (ViewGroup) row.getParent().getParent().getParent();
		// the rows answered stand over the blank one the section starts with
		ViewGroup right = (ViewGroup) table.findViewById(R.id.right_root);
		// The puts row is chosen by the strike row's index within its own column, taken from the
		// last child of right_root.
		View puts = ((ViewGroup) right.getChildAt(right.getChildCount() - 1)).getChildAt(((ViewGroup) row.getParent()).indexOfChild(row));
		int[] at = new int[2], putsAt = new int[2];
		row.getLocationInWindow(at);
		puts.getLocationInWindow(putsAt);
		// Only the y of the window locations is compared, because the strike and its puts sit in
		// separate columns.
		assertEquals(at[1], putsAt[1]);
		List<Integer> scrolls = new ArrayList<Integer>();
		scrollsOf(a.getWindow().getDecorView(), scrolls);
		// More than one offset must be gathered, so a screen with a single scroll view can't pass;
		// one distinct value means all of them scroll together.
		assertTrue(scrolls.toString(), scrolls.size() > 1 && new HashSet<Integer>(scrolls).size() == 1);
	}

	private static void scrollsOf(View v, List<Integer> out) {
		// isShown skips views inside hidden parents, such as folded sections.
		if (v.getId() == R.id.left_horizontalscrollview && v.isShown()) {
			out.add(v.getScrollX());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				scrollsOf(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** 普通报价 lists the contracts; a contract's row opens its detail with its quote under captions. */
	@Test
	public void plainQuoteContractOpensItsDetail() throws Exception {
		final Activity list = openOptions();
		tapTarget(list.getWindow().getDecorView(), "普通报价").performClick();
		// Contract codes are the only eight-digit texts, so the first one shows that the list has
		// answered.
		await(() -> texts(list.getWindow().getDecorView()).stream().anyMatch(t -> t.matches("[0-9]{8}")));
		List<String> rows = texts(list.getWindow().getDecorView());
		String code = rows.stream().filter(t -> t.matches("[0-9]{8}")).findFirst().get();
		// The contract's name is the text just before its code in the list's text order.
		String name = rows.get(rows.indexOf(code) - 1);
		tapTarget(list.getWindow().getDecorView(), name).performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		final HQStockDataInfoFragmentActivity detail = Robolectric.buildActivity(HQStockDataInfoFragmentActivity.class, open).setup().visible().get();
		// Both must be in: the 昨收 caption and a non-empty latest price.
		await(() -> texts(detail.getWindow().getDecorView()).contains("昨收") && !((TextView) detail.findViewById(R.id.txt_fenshi_zjcj)).getText().toString().isEmpty());
		screenshot(detail, new File("target/ggqq-contract.png"));
		List<String> shown = texts(detail.getWindow().getDecorView());
		System.out.println("[contract " + name + "] shows: " + shown);
		assertTrue(shown.containsAll(List.of(name, "分时")));
		// its price as the list shows it, and a value beside each caption
		assertTrue(rows.contains(((TextView) detail.findViewById(R.id.txt_fenshi_zjcj)).getText().toString()));
		for (String caption : List.of("昨收", "今开", "成交额")) {
			// A quoted amount may carry 万, as in 12.5万.
			assertTrue(caption, shown.get(shown.indexOf(caption) + 1).matches("[0-9.]+万?"));
		}
		// a tap on the header opens the contract's own panel, a value beside each caption
		detail.findViewById(R.id.hq_title_top).performClick();
		PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		framesUntil(detail, () -> texts(panel.getContentView()).contains("行权价"));
		List<String> more = texts(panel.getContentView());
		System.out.println("[contract panel] shows: " + more);
		// the strike its name ends with, its unit and the days to its expiry
		assertEquals(Double.parseDouble(name.replaceAll(".*月", "")), Double.parseDouble(more.get(more.indexOf("行权价") + 1)), 0.00001);
		for (String caption : List.of("单位", "剩余天数")) {
			// Positive whole numbers with no leading zero; a "--" or a decimal fails.
			assertTrue(caption + " in " + more, more.get(more.indexOf(caption) + 1).matches("[1-9][0-9]*"));
		}
		panel.dismiss();

		// a tap on its minute chart turns it to landscape, where the amount shows a tenth of the quote's, in 万
		Intent land = new Intent(detail, HQStockDataInfoActivityLandscape.class);
		land.putExtra("DISPVIEW", "minuteView");
		land.putExtra("HQ_STOCKNAME", name);
		land.putExtra("HQ_STOCKCODE", code);
		// The same market and type values with which the first file opens an option contract.
		land.putExtra("HQ_MARKETID", (short) 9);
		land.putExtra("HQ_STOCKTYPE", (short) 519);
		final HQStockDataInfoActivityLandscape landscape = Robolectric.buildActivity(HQStockDataInfoActivityLandscape.class, land).setup().visible().get();
		final TextView amount = (TextView) landscape.findViewById(R.id.txt_lt_e);
		await(() -> amount.getText().toString().endsWith("万"));
		String quoted = shown.get(shown.indexOf("成交额") + 1);
		// Brings the quoted amount to 万: "12.5万" stays 12.5, and a plain "125000" is divided by
		// 10000, also giving 12.5.
		double wan = Double.parseDouble(quoted.replace("万", "")) / (quoted.endsWith("万") ? 1 : 10000);
		// Landscape then has to show a tenth of it, here 1.25万, to within 0.01.
		assertEquals(wan / 10, Double.parseDouble(amount.getText().toString().replace("万", "")), 0.01);
	}
}
