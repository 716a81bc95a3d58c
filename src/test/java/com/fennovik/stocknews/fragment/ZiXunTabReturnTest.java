/*
 * Builds the full UserMainActivity with a StandInServer on the default port and clicks the bottom
 * tabs 资讯, 首页, 资讯, 我的 and 资讯 in turn. It then checks that the current news fragment is still on 要闻
 * and shows its first row. The idle helper mixes looper runs with real sleeps, so answers from
 * network threads can be posted before the next run. The row lookup polls at most 200 times.
 */
package com.fennovik.stocknews.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fennovik.framework.view.KdsBottomBarWorkspace;
import com.fennovik.standin.StandInServer;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.adapter.ZiXunMainAdapter;

import java.util.ArrayList;

import kds.szkingdom.modemain.android.phone.UserMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Coming back to the News tab from other bottom tabs shows its channels and the current channel's list again. */
@RunWith(RobolectricTestRunner.class)
public class ZiXunTabReturnTest {

	/**
	 * Each round runs the main looper and then sleeps 50 ms of wall time, so idle(10) takes at
	 * least half a second.
	 */
	private static void idle(int times) throws InterruptedException {
		for (int i = 0; i < times; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	@Test
	public void comingBackToNewsTabShowsItsChannels() throws Exception {
		StandInServer server = StandInServer.start(StandInServer.DEFAULT_PORT);
		try {
			comeBack();
		} finally {
			server.stop();
		}
	}

	private void comeBack() throws Exception {
		UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class).setup().get();
		idle(1);
		KdsBottomBarWorkspace bar = main.findViewById(com.fennovik.modemain.android.phone.R.id.kbbw_bottombarShortcut);
		// Leaves the news tab twice, for two different tabs, and ends on it.
		for (String title : new String[] { "资讯", "首页", "资讯", "我的", "资讯" }) {
			tab(bar, title).performClick();
			idle(10);
		}
		// Despite its name, getCurrentFragmentClassName hands back the fragment itself, which is
		// cast here.
		ZiXunMainFragment news = (ZiXunMainFragment) main.getCurrentFragmentClassName();
		TabLayout tabs = news.getView().findViewById(R.id.zixun_indicator_tab);
		ViewPager pager = news.getView().findViewById(R.id.zixun_content_viewpager);
		RecyclerView list = ((ZiXunMainAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.swipe_target);
		TextView first = null;
		// Up to 200 rounds of at least 50 ms each, about 10 s. If no row ever appears, first stays
		// null and the isShown check fails.
		for (int i = 0; i < 200 && first == null; i++) {
			idle(1);
			View row = list.getLayoutManager().findViewByPosition(0);
			first = row == null ? null : (TextView) row.findViewById(R.id.zx_type_one_item_title_tv);
		}
		// the channel's list answered: its tab is the current one
		assertEquals("要闻", tabs.getTabAt(pager.getCurrentItem()).getText().toString());
		assertTrue(first.isShown() && first.getWidth() > 0 && first.getHeight() > 0);
		assertEquals("两市早盘震荡 银行板块走强", first.getText().toString());
	}

	/**
	 * Returns the whole bottom-bar child whose subtree contains the title, so the click lands on
	 * the tab item. It throws AssertionError if no child matches.
	 */
	private static View tab(KdsBottomBarWorkspace bar, String title) {
		for (int i = 0; i < bar.getChildCount(); i++) {
			ArrayList<View> found = new ArrayList<View>();
			bar.getChildAt(i).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
			if (!found.isEmpty()) {
				return bar.getChildAt(i);
			}
		}
		throw new AssertionError("no tab " + title);
	}
}
