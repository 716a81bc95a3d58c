/*
 * Checks the Home tab under Robolectric, with native graphics, against a local StandInServer
 * registered as the default type-204 server. It hosts YtHomeMainFragment in a bare activity, waits
 * for seven cards, and compares their types in cardList order. It clicks the first banner page and
 * checks the ActivitiesDetailActivity intent extras. It then clicks the News card's subtitle to
 * open ShgsecNewsActivity, waits for its headlines, and writes a screenshot under target.
 */
package com.evsanor.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fennovik.standin.Screen.await;
import static com.fennovik.standin.Screen.screenshot;
import static com.fennovik.standin.Screen.texts;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evsanor.home.R;
import com.evsanor.home.activity.ActivitiesDetailActivity;
import com.evsanor.home.activity.ShgsecNewsActivity;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.common.android.base.OriginalContext;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.standin.Screen;
import com.fennovik.standin.StandInServer;
import com.shgsec.widget.CustomBannerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The Home tab loads its card config from server 204 and shows the cards; a hot-activity banner opens its page, 星河资讯 更多 its news list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class YtHomeMainFragmentTest {

	@Test
	public void homeShowsServerCardsAndBannerOpensActivity() throws Exception {
		StandInServer server = StandInServer.start(StandInServer.DEFAULT_PORT);
		try {
			OriginalContext.setContext(RuntimeEnvironment.getApplication());
			Res.setContext(RuntimeEnvironment.getApplication());
			String address = "http://127.0.0.1:" + server.getPort();
			// One address serves every field of the entry, which becomes the default for type 204
			// before the fragment is created.
			ServerInfo platform = new ServerInfo(address, 204, address, address, false, 0);
			ServerInfoMgr.getInstance().addServerInfo(platform);
			ServerInfoMgr.getInstance().setDefaultServerInfo(platform);

			BaseSherlockFragmentActivity activity = Robolectric.buildActivity(BaseSherlockFragmentActivity.class).setup().get();
			YtHomeMainFragment fragment = new YtHomeMainFragment();
			activity.switchFragmentForStack(fragment);
			RecyclerView list = fragment.getView().findViewById(com.evsanor.uimain.R.id.home_recyclerview);
			// Waits for the server's card answer; the list holds seven items once it is shown.
			Screen.idleUntil(() -> list.getAdapter().getItemCount() >= 7);
			shadowOf(Looper.getMainLooper()).idle();

			// six cards from the server in their order, the notification strip inserted second
			List<String> types = new ArrayList<String>();
			// cardList is read directly, and each element is cast to CardBaseBean to get its type
			// in list order.
			for (Object card : fragment.cardList) {
				types.add(((com.evsanor.home.bean.CardBaseBean) card).getCardType());
			}
			assertEquals("[AdBanner, RollNotification, ShortcutMenu, Course, News, NewsLive, BottomShortcutMenu]", types.toString());

			View first = list.getLayoutManager().findViewByPosition(0);
			assertEquals("热门活动", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
			// the expired and the not-yet-started activities are left out
			CustomBannerView banner = first.findViewById(R.id.activities_banner);
			// The pager is taken as the banner's first child.
			ViewPager pager = (ViewPager) banner.getChildAt(0);
			assertEquals(3, pager.getAdapter().getCount());

			// Clicking the first page opens the first activity, and its extras are checked against
			// literals.
			pager.getChildAt(0).performClick();
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(ActivitiesDetailActivity.class.getName(), next.getComponent().getClassName());
			// Compared as a literal that includes port 18765, unlike the address built from
			// server.getPort() above.
			assertEquals("http://127.0.0.1:18765/h5/act/newcomer.html", next.getStringExtra("url"));
			assertEquals(1, next.getIntExtra("hasNativeTitle", 0));
			assertTrue(next.getStringExtra("description").startsWith("新客专享|"));

			// 星河资讯 更多 lists the news, its answer coming after the screen's first layout
			list.scrollToPosition(types.indexOf("News"));
			// Idled so the scrolled card is laid out before findViewByPosition is called.
			shadowOf(Looper.getMainLooper()).idle();
			View news = list.getLayoutManager().findViewByPosition(types.indexOf("News"));
			assertEquals("星河资讯", ((TextView) news.findViewById(R.id.tv_title)).getText().toString());
			news.findViewById(R.id.tv_subtitle).performClick();
			next = shadowOf(activity).getNextStartedActivity();
			assertEquals(ShgsecNewsActivity.class.getName(), next.getComponent().getClassName());
			// visible() attaches the window, so the news screen is laid out and can be drawn for
			// the screenshot.
			final ShgsecNewsActivity more = Robolectric.buildActivity(ShgsecNewsActivity.class, next).setup().visible().get();
			// Waits on one headline before the full list is checked below.
			await(() -> texts(more).contains("沪指午后翻红，券商板块领涨"));
			// Prints the texts and what screenshot returns, for inspection only; nothing is
			// asserted here.
			System.out.println("[home] 星河资讯 shows " + texts(more) + ", screenshot " + screenshot(more, new File("target/home-news-more.png")));
			assertTrue(texts(more).containsAll(Arrays.asList("央行今日开展7天期逆回购操作", "早盘两市小幅高开，科技股活跃")));
		} finally {
			server.stop();
		}
	}
}
