/*
 * Shows ZiXunMainFragment in a host activity under MyApplication, with a StandInServer started
 * directly on its default port instead of through StandInRule. It checks the channel tabs and the
 * page the pager opens on, and waits for the 要闻 list. It then taps the first row, checks the
 * intent's extras, builds the detail screen and reads the local HTML file its WebView loaded.
 */
package com.fennovik.stocknews.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fennovik.standin.Screen.idleUntil;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.MyApplication;
import com.fennovik.standin.StandInServer;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.activity.KDS_NewsDetailsActivity;
import com.fennovik.stocknews.adapter.ZiXunMainAdapter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The News tab shows the channels as tabs and the current channel's list from server 203; an item opens its detail page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ZiXunMainFragmentTest {

	@Test
	public void newsTabShowsChannelListAndOpensDetail() throws Exception {
		// The server is stopped in finally, so the default port is freed even when an assertion
		// fails.
		StandInServer server = StandInServer.start(StandInServer.DEFAULT_PORT);
		try {
			Application app = RuntimeEnvironment.getApplication();

			// shown the way the shell shows a tab's fragment
			BaseSherlockFragmentActivity activity = Robolectric.buildActivity(BaseSherlockFragmentActivity.class).setup().get();
			ZiXunMainFragment fragment = new ZiXunMainFragment();
			activity.switchFragmentForStack(fragment);
			// Idling runs the fragment transaction and the first layout before the views are read.
			shadowOf(Looper.getMainLooper()).idle();

			// the selected channels of zixun_channel_config, in order; the pager opens on the third
			TabLayout tabs = fragment.getView().findViewById(R.id.zixun_indicator_tab);
			// Six channels in total; indices 0, 2 and 5 are spot-checked.
			assertEquals(6, tabs.getTabCount());
			assertEquals("自选", tabs.getTabAt(0).getText().toString());
			assertEquals("要闻", tabs.getTabAt(2).getText().toString());
			assertEquals("美股要闻", tabs.getTabAt(5).getText().toString());
			ViewPager pager = fragment.getView().findViewById(R.id.zixun_content_viewpager);
			assertEquals(2, pager.getCurrentItem());

			// 要闻 (N1) loads its first page, newest first
			final ZinXunTypeOneFragment yaowen = (ZinXunTypeOneFragment) ((ZiXunMainAdapter) pager.getAdapter()).getItem(2);
			final RecyclerView list = yaowen.getView().findViewById(R.id.swipe_target);
			// Waits until the RecyclerView has more than one child, so the first page has been
			// bound.
			idleUntil(() -> list.getChildCount() > 1);
			// findViewByPosition returns null if position 0 is not laid out, which assertNotNull
			// catches.
			View first = list.getLayoutManager().findViewByPosition(0);
			assertNotNull(first);
			assertEquals("两市早盘震荡 银行板块走强",
					((TextView) first.findViewById(R.id.zx_type_one_item_title_tv)).getText().toString());

			// tapping it opens the detail page of that news item
			first.performClick();
			// The started intent is read from the application's shadow.
			Intent next = shadowOf(app).getNextStartedActivity();
			assertEquals(KDS_NewsDetailsActivity.class.getName(), next.getComponent().getClassName());
			assertEquals("1002", next.getStringExtra("newsId"));
			assertEquals("N1", next.getStringExtra("funType"));

			KDS_NewsDetailsActivity details = Robolectric.buildActivity(KDS_NewsDetailsActivity.class, next).setup().get();
			final WebView web = details.findViewById(R.id.swv_webView);
			idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
			String url = shadowOf(web).getLastLoadedUrl();
			assertTrue(url, url.startsWith("file://"));
			String html = new String(Files.readAllBytes(new File(url.substring("file://".length())).toPath()), StandardCharsets.UTF_8);
			assertTrue(html.contains("两市早盘震荡 银行板块走强"));
			assertTrue(html.contains("沪深两市早盘震荡整理，银行板块领涨。"));
		} finally {
			server.stop();
		}
	}
}
