/*
 * Drives the new-share calendar screen against a local StandInServer that StandInRule registers as
 * server type 203. The first test opens the screen through the YT_XinGu_RiLi function intent,
 * checks today's subscribable count and the first row, then opens that row's detail and checks its
 * subscription date. The second switches to the 已上市 tab, draws frames until the listed row stands
 * at the left edge, and clicks the row's three buttons, checking what each one starts. Robolectric
 * only records started intents, so each next screen is built by hand from the intent that shadowOf
 * reports.
 */
package com.fennovik.stocknews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fennovik.standin.Screen.framesUntil;
import static com.fennovik.standin.Screen.idleUntil;
import static com.fennovik.standin.Screen.screenshot;
import static com.fennovik.standin.Screen.texts;
import static com.fennovik.standin.Screen.withText;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.common.android.base.Res;
import com.fennovik.hq.geguzixun2_0.F10WebActivity;
import com.fennovik.standin.StandInRule;
import com.fennovik.stocknews.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** 新股日历 opens on 可申购 with today's issues from server 203; an issue's detail shows its dates; a listed row opens its quotes, announcement and F10. */
@RunWith(RobolectricTestRunner.class)
public class NewStockCalendarTest {

	/**
	 * Starts the server before each test and clears the type-203 default server after it, so both
	 * tests read their issues from it.
	 */
	@Rule
	public final StandInRule standIn = new StandInRule(203);

	/**
	 * Finds a TextView under root and asserts it is really displayed with a non-zero size, so a
	 * correct text on a hidden or unlaid-out view still fails the test.
	 */
	private static TextView shown(View root, int id) {
		TextView v = root.findViewById(id);
		assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
		return v;
	}

	@Test
	public void subscribableTodayListsTodaysIssues() throws Exception {
		// Expected dates use a dot-separated four-digit year, month and day in the default locale,
		// the same pattern the screen is checked against.
		String today = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date());
		// home -> 新股日历
		Intent intent = KActivityMgr.getIntentInstance("YT_XinGu_RiLi", "", "");
		// Pinning the component to KDS_XGRLActivity lets Robolectric build the calendar from the
		// very intent the function code produces.
		intent.setClassName(RuntimeEnvironment.getApplication(), KDS_XGRLActivity.class.getName());
		final KDS_XGRLActivity activity = Robolectric.buildActivity(KDS_XGRLActivity.class, intent).setup().get();
		final TextView count = activity.findViewById(R.id.txt_jrksgxg);
		// The count only turns to "1" once the type-203 answer has arrived, so the test waits on
		// that text rather than on a fixed number of idles.
		idleUntil(() -> "1".equals(count.getText().toString()));
		assertEquals("1", shown(activity.getWindow().getDecorView(), R.id.txt_jrksgxg).getText().toString());

		// The list sits inside the pinned pull-to-refresh wrapper under the platform list id.
		final ListView list = activity.findViewById(R.id.pinned_pull_refresh_list).findViewById(android.R.id.list);
		idleUntil(() -> list.findViewById(R.id.txt_stock_namecode) != null);
		// Climbs from the name TextView up to the ListView's direct child, which is the row that
		// takes the click.
		View row = (View) list.findViewById(R.id.txt_stock_namecode).getParent();
		while (row.getParent() != list) {
			row = (View) row.getParent();
		}
		assertEquals("新股甲", shown(row, R.id.txt_stock_namecode).getText().toString());
		assertEquals(today, shown(row, R.id.txt_jrsg_sgrq).getText().toString());

		// performClick only records the intent that follows, and getNextStartedActivity hands it
		// back so the detail screen can be built from it.
		row.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewStockNewsDetailActivity.class.getName(), next.getComponent().getClassName());
		NewStockNewsDetailActivity detail = Robolectric.buildActivity(NewStockNewsDetailActivity.class, next).setup().get();
		final TextView sgrq = detail.findViewById(R.id.tv_sgrq);
		// Waits until the date field holds more than two characters, because a formatted date is
		// ten.
		idleUntil(() -> sgrq.getText().length() > 2);
		assertEquals(today, shown(detail.getWindow().getDecorView(), R.id.tv_sgrq).getText().toString());
	}

	/**
	 * Native graphics are needed here so that drawing, the screenshot and getLocationOnScreen
	 * reflect a real layout.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void listedRowOpensQuotesAnnouncementAndF10() throws Exception {
		Intent intent = KActivityMgr.getIntentInstance("YT_XinGu_RiLi", "", "");
		intent.setClassName(RuntimeEnvironment.getApplication(), KDS_XGRLActivity.class.getName());
		final KDS_XGRLActivity activity = Robolectric.buildActivity(KDS_XGRLActivity.class, intent).setup().visible().get();
		final View root = activity.getWindow().getDecorView();
		withText(activity.findViewById(R.id.tabs), "已上市").performClick();
		// frames drawn while the pager scrolls to the page, as the display would, until its row stands on screen
		final View[] found = new View[1];
		// On each frame this looks up 新股丙, climbs to its list row and accepts the row only at
		// screen x 0. While the pager is still scrolling, the row sits off the left edge.
		framesUntil(activity, () -> {
			found[0] = withText(root, "新股丙");
			while (found[0] != null && !(found[0].getParent() instanceof ListView)) {
				found[0] = (View) found[0].getParent();
			}
			int[] at = new int[2];
			if (found[0] != null) {
				found[0].getLocationOnScreen(at);
			}
			return found[0] != null && at[0] == 0;
		});
		View row = found[0];
		List<String> texts = texts(row);
		System.out.println("[xgrl] 已上市 row " + texts + ", screenshot " + screenshot(activity, new File("target/xgrl-listed.png")));
		// The row must show the stock name and all three button labels.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("新股丙", "行情", "公告", "资讯")));

		shown(row, R.id.btn_left).performClick();
		// The quotes screen's class name comes from the hq_data_in_activity string resource, so
		// the check compares against that resource.
		assertEquals(Res.getString(R.string.hq_data_in_activity), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		shown(row, R.id.btn_middle).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewStockNewsDetailActivity.class.getName(), next.getComponent().getClassName());
		NewStockNewsDetailActivity detail = Robolectric.buildActivity(NewStockNewsDetailActivity.class, next).setup().get();
		final TextView ssrq = detail.findViewById(R.id.tv_ssrq);
		idleUntil(() -> ssrq.getText().length() > 2);
		// The listing date is ten days back: 10 × 86,400,000 ms = 864,000,000 ms, and the L keeps
		// the product a long.
		String listed = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date(System.currentTimeMillis() - 10 * 86400000L));
		assertEquals(listed, shown(detail.getWindow().getDecorView(), R.id.tv_ssrq).getText().toString());

		// 资讯: the listed stock's F10
		shown(row, R.id.btn_right).performClick();
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(F10WebActivity.class.getName(), next.getComponent().getClassName());
		F10WebActivity f10 = Robolectric.buildActivity(F10WebActivity.class, next).setup().visible().get();
		// One idle runs the F10 page's posted work before its texts are read.
		shadowOf(Looper.getMainLooper()).idle();
		texts = texts(f10);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("(新股丙)F10", "投资主题", "公司概况")));
	}
}
