/*
 * Sends NewsListProtocol requests for channel N1 to server type 203 and checks paging: a first
 * page from sinceId "0" with count 3, then a load-more after "1003" with count 15. The request
 * helper turns the asynchronous listener into a blocking call. It idles the main looper until
 * onShowStatus marks the request done, or until 15 seconds have passed.
 */
package com.fennovik.stocknews.protocol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.standin.StandInRule;
import com.fennovik.stocknews.adapter.ProgressStateListener;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The news channel list as the News tab's pages request it (NewsListProtocol.req, refresh then load-more by
 * sinceId) against the stand-in news server: items of the channel, newest first, paged after sinceId.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsListRequestTest {

	@Rule
	public final StandInRule standIn = new StandInRule(203);

	@Before
	public void setUp() {
		// JUnit runs the rule's before() ahead of @Before methods, so the context and coders are
		// already set up when this runs.
		ProtocolInit.init(RuntimeEnvironment.getApplication());
	}

	/** Sends like ZinXunTypeOneFragment.reqData and waits for the listener. */
	private NewsListProtocol request(NewsListProtocol protocol, String sinceId, int count) throws Exception {
		// One-element arrays act as holders the anonymous listener can write into.
		final NewsListProtocol[] answer = new NewsListProtocol[1];
		final int[] done = { 0 };
		protocol.req("N1", "", sinceId, "", count, 0, false, new ProgressStateListener(null) {
			@Override
			protected void onSuccess2(int id, NetMsg netMsg, AProtocol p) {
				// Calling super keeps the listener's own handling in place; only id 1 is taken as
				// the answer.
				super.onSuccess2(id, netMsg, p);
				if (id == 1) {
					answer[0] = (NewsListProtocol) p;
				}
			}

			@Override
			protected void onShowStatus(int status, NetMsg msg) {
				// The status callback ends the wait whether the request succeeded or failed, in
				// which case the answer stays null.
				done[0] = 1;
			}
		});
		// On the 15 s deadline the helper returns null, and the caller then fails when it reads
		// the result.
		long end = System.currentTimeMillis() + 15000;
		while (done[0] == 0 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return answer[0];
	}

	@Test
	public void channelListIsPagedNewestFirst() throws Exception {
		NewsListProtocol protocol = new NewsListProtocol("zixun2_0_type_one");
		NewsListProtocol first = request(protocol, "0", 3);
		List<Item_newsListItemData> items = first.resp_NewsGroupList.get(0).getGroupList();
		assertEquals(3, items.size());
		assertEquals("1002", items.get(0).newsId);
		assertEquals("两市早盘震荡 银行板块走强", items.get(0).title);
		assertEquals("1001", items.get(1).newsId);
		// The first page comes back in the order 1002, 1001, 1003.
		assertEquals("1003", items.get(2).newsId);
		assertEquals("N1", items.get(0).funType);
		assertEquals("false", items.get(0).readFlag);
		assertEquals(3, first.resp_newsDataList.size());

		// Asking after 1003, the last id of the first page, returns only 1004 even though up to 15
		// items were allowed.
		NewsListProtocol more = request(protocol, "1003", 15);
		assertEquals(1, more.resp_newsDataList.size());
		assertEquals("1004", more.resp_newsDataList.get(0).newsId);
	}
}
