/*
 * Tests the main shell after the same start-up init the launcher runs: the bottom bar's titles and
 * fragments, the back key's exit dialog, and the notice dialog followed by the IPO dialog. setUp
 * starts a local StandInServer before each test and tearDown stops it. TABS gives each tab two
 * class names, and inBuild filters on them so the expected bar matches whatever classes can be
 * loaded. awaitDialog and texts are helpers shared by the tests.
 */
package kds.szkingdom.modemain.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.fennovik.android.phone.widget.KdsDialog;
import com.fennovik.android.phone.widget.KdsXinGuGongGaoDialog;
import com.fennovik.android.phone.widget.SGZQNoticeDialog;
import com.alibaba.fastjson.JSONObject;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.framework.view.KdsBottomBarWorkspace;
import com.fennovik.modemain.android.phone.R;
import com.fennovik.standin.StandInRule;
import com.fennovik.standin.StandInServer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main shell: bottom tabs from panelConfigFolder/otherpage.json, tab switching, back asking to exit,
 * and the start-up notice followed by today's IPO issues.
 */
@RunWith(RobolectricTestRunner.class)
public class UserMainActivityTest {

	/** otherpage.json's KDS_Common_Tabbar in order: title -> {the class that decides whether the tab is built, the fragment it shows}. */
	private static final Map<String, String[]> TABS = new LinkedHashMap<String, String[]>();
	static {
		// When both names are the same, the tab shows its own class as its fragment; the quote tab
		// below is the exception.
		TABS.put("首页", new String[] { "com.evsanor.home.ui.YtHomeMainFragment", "com.evsanor.home.ui.YtHomeMainFragment" });
		// the quote tab opens its top-tab manager's current tab: the watch list
		TABS.put("行情", new String[] { "kds.szkingdom.android.phone.activity.hq.HangQingSherlockFragment",
				"kds.szkingdom.android.phone.activity.hq.KdsUserStockSherlockFragmentNewNew" });
		TABS.put("交易", new String[] { "kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiSherlockFragment",
				"kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiSherlockFragment" });
		TABS.put("资讯", new String[] { "com.fennovik.stocknews.fragment.ZiXunMainFragment", "com.fennovik.stocknews.fragment.ZiXunMainFragment" });
		TABS.put("我的", new String[] { "kds.szkingdom.wo.android.phone.PersonalCenterSherlockFragment",
				"kds.szkingdom.wo.android.phone.PersonalCenterSherlockFragment" });
	}

	private StandInServer server;
	private UserMainActivity activity;

	@Before
	public void setUp() throws Exception {
		// As the launcher does before it opens the main screen: start-up init against the stand-in.
		server = StandInServer.start(StandInServer.DEFAULT_PORT);
		StandInRule.startUpInit();
		// setup() takes the activity through its start-up lifecycle. The idle afterwards lets
		// posted callbacks run before each test.
		activity = Robolectric.buildActivity(UserMainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void clickOnTabShowsItsFragment() throws Exception {
		// A tab whose fragment class is not in the build is left out of the bar.
		List<String> expected = new ArrayList<String>();
		// The LinkedHashMap keeps insertion order, so expected follows the bar's order. If the
		// quote tab's deciding class cannot be loaded, for example, expected holds four titles.
		for (Map.Entry<String, String[]> tab : TABS.entrySet()) {
			if (inBuild(tab.getValue()[0])) {
				expected.add(tab.getKey());
			}
		}
		KdsBottomBarWorkspace bar = (KdsBottomBarWorkspace) activity.findViewById(R.id.kbbw_bottombarShortcut);
		assertNotNull(bar);
		List<String> titles = new ArrayList<String>();
		// Each bar child is flattened to its visible text, so a tab's title is compared as a
		// single string.
		for (int i = 0; i < bar.getChildCount(); i++) {
			titles.add(texts(bar.getChildAt(i)));
		}
		assertEquals(expected, titles);
		System.out.println("[main] bottom bar: " + titles);

		// Walks the tabs from last to first. Tabs whose fragment class cannot be loaded are
		// skipped but keep their index, so i still matches the bar child.
		for (int i = expected.size() - 1; i >= 0; i--) {
			if (!inBuild(TABS.get(expected.get(i))[1])) {
				continue;
			}
			bar.getChildAt(i).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Fragment shown = activity.getCurrentFragmentClassName();
			assertNotNull("tab " + expected.get(i) + " shows a fragment", shown);
			// The shown fragment's exact class must match. For the quote tab that is the
			// watch-list fragment, not the tab class itself.
			assertEquals(TABS.get(expected.get(i))[1], shown.getClass().getName());
			assertEquals(i, bar.getCurrentItem());
		}
	}

	@Test
	public void backAsksToExit() {
		// Calls onKeyDown directly with a back key-down event instead of going through key
		// dispatch.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof KdsDialog);
		assertTrue(dialog.isShowing());
		// The dialog's views are looked up through the phone library's R, not this module's R.
		TextView message = (TextView) dialog.findViewById(com.fennovik.android.phone.R.id.kds_dialog_message);
		assertEquals(activity.getString(R.string.kds_exit_dialog_content), message.getText().toString());
		assertFalse("back only asks, the screen stays", activity.isFinishing());
		// the left button keeps the app running
		dialog.findViewById(com.fennovik.android.phone.R.id.kds_dialog_left).performClick();
		// The left button must dismiss the dialog while the activity keeps running.
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void noticeThenTodaysIpo() throws Exception {
		// the stand-in's IPO data has one issue dated today, one tomorrow and one past
		final String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
		// The notice is awaited and confirmed first; only after that is the IPO dialog awaited.
		Dialog notice = awaitDialog(SGZQNoticeDialog.class);
		// The expected text comes from the server's first notice record, so the check follows the
		// server's data rather than fixed strings.
		JSONObject n = server.data().getJSONArray("notices").getJSONObject(0);
		String text = ((TextView) notice.findViewById(com.fennovik.android.phone.R.id.gonggao_content_tv)).getText().toString();
		assertTrue(text, text.contains(n.getString("title")) && text.contains(n.getString("content")));
		notice.findViewById(com.fennovik.android.phone.R.id.SureButton_notice).performClick();
		assertFalse(notice.isShowing());

		Dialog ipo = awaitDialog(KdsXinGuGongGaoDialog.class);
		// Showing the IPO dialog stores today's date, in yyyyMMdd form, under keyIPODate in
		// user_data.
		assertEquals(today, SharedPreferenceUtils.getPreference("user_data", "keyIPODate", ""));
		// Only the issue dated today is listed: one name line and one price line, each ending in a
		// newline.
		assertEquals("科创甲(787101)\n", ((TextView) ipo.findViewById(com.fennovik.android.phone.R.id.xingu_name_tv)).getText().toString());
		assertEquals("发行价: 18.60元\n", ((TextView) ipo.findViewById(com.fennovik.android.phone.R.id.xingu_price_tv)).getText().toString());
	}

	/** Lets the main looper's clock run until a dialog of that class is shown. */
	private static Dialog awaitDialog(Class<? extends Dialog> type) throws InterruptedException {
		// The wait is bounded at 15 seconds of real time. Each pass moves the looper clock 100 ms
		// so delayed posts fire, then sleeps 20 ms for work on other threads.
		long end = System.currentTimeMillis() + 15000;
		while (!type.isInstance(ShadowDialog.getLatestDialog()) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		Dialog d = ShadowDialog.getLatestDialog();
		// Fails with the class name if time runs out, the latest dialog is of another class, or it
		// is not showing.
		assertTrue(type.getSimpleName() + " shown", type.isInstance(d) && d.isShowing());
		return d;
	}

	/**
	 * Class.forName(String) also initialises the class, so its static initialisers run here.
	 */
	private static boolean inBuild(String className) {
		try {
			Class.forName(className);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/** The visible texts of a view, concatenated. */
	private static String texts(android.view.View v) {
		// A hidden view yields an empty string, so nothing inside it counts, not even visible
		// children.
		if (v.getVisibility() != android.view.View.VISIBLE) {
			return "";
		}
		// A TextView returns its own text without recursing. Other views join their children's
		// texts in child order with no separator, so a tab with an icon and the title 首页 yields
		// 首页.
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
