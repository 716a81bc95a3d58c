/*
 * Walks from the personal centre's product banner to the live-news MainActivity and then to a
 * topic screen, with server types 202, 203 and 204 registered on the local server. Static login
 * fields are set so that the banner shows, and they are reset once it has been clicked. Visible
 * text is collected by a recursive walk that skips views not laid out on screen, which separates
 * the pager's current page from its other pages. tapTab draws frames so the pager's scroll can
 * advance.
 */
package com.fennovik.stocknews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fennovik.standin.Screen.await;
import static com.fennovik.standin.Screen.idleUntil;
import static com.fennovik.standin.Screen.screenshot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.app.FragmentManager;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.utils.JYStatusUtil;
import com.fennovik.standin.StandInRule;
import com.fennovik.stocknews.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import kds.szkingdom.wo.android.phone.PersonalCenterSherlockFragment;

/** 我's product banner (function code YT_NewsLive) opens the live-news screen with its channels and lists; a topic row opens the topic's sections. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class NewsLiveTest {

	@Rule
	public final StandInRule standIn = new StandInRule(202, 203, 204);

	/** Texts of the views laid out on the screen (not on a pager's other pages). */
	private static List<String> shown(View v, List<String> out) {
		// Prunes hidden views, zero-sized views and views with no visible rectangle in the window,
		// along with all their children. The last test drops pager pages laid out beyond the
		// screen edge.
		if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0 || !v.getGlobalVisibleRect(new Rect())) {
			return out;
		}
		// Empty texts are not collected.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		// The instanceof check in the loop condition lets leaf views skip the loop.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			shown(((ViewGroup) v).getChildAt(i), out);
		}
		return out;
	}

	private static List<String> shown(Activity a) {
		// Each call starts a fresh list, so repeated polling does not pile up old texts.
		return shown(a.getWindow().getDecorView(), new ArrayList<String>());
	}

	/** Taps a channel title and draws frames while the pager scrolls to its page, as the display would. */
	private static void tapTab(Activity a, String title) {
		ArrayList<View> found = new ArrayList<View>();
		// findViewsWithText matches any tab whose text contains the title, and the first match is
		// the one clicked. It throws IndexOutOfBoundsException if no tab matches.
		a.findViewById(R.id.tabs).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		View root = a.getWindow().getDecorView();
		// An off-screen bitmap the size of the window. This needs the root already laid out,
		// because a zero width or height makes createBitmap throw.
		Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		// 50 frames of 20 ms each advance the looper clock by one second.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			root.draw(frame);
		}
	}

	@Test
	public void liveNewsShowsChannelsAndATopicItsSections() throws Exception {
		// 我: the product banner (财富锦囊, function code YT_NewsLive) shows for a trade login and opens 股市直播
		SysConfigs.init(RuntimeEnvironment.getApplication()); // the device id the init request sends
		// These static fields make 我 treat the session as a trade login, which the banner needs.
		KdsSysConfig.onInterfaceA_loginAccount = "310000001234";
		KdsSysConfig.onInterfaceA_loginPassword = "token";
		JYStatusUtil.isClearLoginInfo = true; // as the trade tab's first page load leaves it
		BaseSherlockFragmentActivity host = Robolectric.buildActivity(BaseSherlockFragmentActivity.class).setup().get();
		final PersonalCenterSherlockFragment me = new PersonalCenterSherlockFragment();
		final FragmentManager fm = host.getSupportFragmentManager();
		// commitNow attaches the fragment at once, so getView is non-null on the next line.
		fm.beginTransaction().add(android.R.id.content, me).commitNow();
		final View product = me.getView().findViewById(com.fennovik.modeWO.android.phone.R.id.imgView_product);
		// the product answer comes after the login check: the banner shows when 我 is shown again
		await(() -> {
			// Hiding and then showing 我 on every poll makes the fragment react to being shown
			// again, until the banner is displayed with a size.
			fm.beginTransaction().hide(me).commitNow();
			fm.beginTransaction().show(me).commitNow();
			return product.isShown() && product.getWidth() > 0 && product.getHeight() > 0;
		});
		System.out.println("[live] 我 screenshot " + screenshot(host, new File("target/live-news-me.png")));
		product.performClick();
		// Resets the static login state set above, after the click has already recorded its
		// intent.
		JYStatusUtil.clearLoginInfo();
		JYStatusUtil.isClearLoginInfo = false;
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		final MainActivity live = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		List<String> texts = shown(live);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("自选", "股市直播", "要闻", "公司新闻")));

		tapTab(live, "股市直播");
		// Waits for both live items of the 股市直播 page to be on screen.
		idleUntil(() -> shown(live).containsAll(Arrays.asList("09:31开盘：沪指高开0.2%", "10:00银行股拉升，浦发银行涨2%")));
		assertTrue(shown(live).toString(), shown(live).contains("10:00银行股拉升，浦发银行涨2%"));

		// 公司新闻 lists its news and the topic
		tapTab(live, "公司新闻");
		idleUntil(() -> shown(live).containsAll(Arrays.asList("银行板块专题", "浦发银行发布一季度业绩报告")));
		texts = shown(live);
		assertTrue(texts.toString(), texts.contains("浦发银行发布一季度业绩报告"));
		// The previous channel's item must no longer be on screen, which only holds because the
		// walk skips off-screen pages.
		assertFalse(texts.toString(), texts.contains("09:31开盘：沪指高开0.2%"));

		ArrayList<View> row = new ArrayList<View>();
		live.getWindow().getDecorView().findViewsWithText(row, "银行板块专题", View.FIND_VIEWS_WITH_TEXT);
		View item = row.get(0);
		// Climbs to the ListView's direct child and passes it to performItemClick with its
		// position and id. That goes through the list's item listener rather than the row's own
		// click.
		while (!(item.getParent() instanceof ListView)) {
			item = (View) item.getParent();
		}
		ListView list = (ListView) item.getParent();
		int position = list.getPositionForView(item);
		list.performItemClick(item, position, list.getItemIdAtPosition(position));

		Intent topicIntent = shadowOf(live).getNextStartedActivity();
		assertEquals(YT_NewsCommonActivity.class.getName(), topicIntent.getComponent().getClassName());
		final YT_NewsCommonActivity topic = Robolectric.buildActivity(YT_NewsCommonActivity.class, topicIntent).setup().get();
		// The section headers carry a "n/total" index followed by three spaces.
		List<String> sections = Arrays.asList("资讯专题", "1/2   银行动态", "两市早盘震荡 银行板块走强", "浦发银行发布一季度业绩报告", "2/2   市场观察",
				"央行开展逆回购操作 市场流动性合理充裕");
		idleUntil(() -> shown(topic).containsAll(sections));
		texts = shown(topic);
		assertTrue(texts.toString(), texts.containsAll(sections));
	}
}
