package com.fennovik.android.phone.netreq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.fennovik.common.android.base.OriginalContext;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.ProtocolCoderInit;
import com.fennovik.common.protocol.service.ANetReceiveUIListener;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.wo.WoFeedbackAddProtocol;
import com.fennovik.common.protocol.wo.WoFeedbackSelectProtocol;
import com.fennovik.standin.StandInServer;

import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 意见反馈：新增一条后查询本设备的反馈记录，能查到它(与平台服务器的stand-in联调). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackReqTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		OriginalContext.setContext(RuntimeEnvironment.getApplication());
		ProtocolCoderInit.init();
		ServerSocket probe = new ServerSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		server = StandInServer.start(port);
		ServerInfoMgr.getInstance().setDefaultServerInfo(new ServerInfo("pt", 204, "pt", "http://127.0.0.1:" + port, false, 0));
	}

	@After
	public void tearDown() {
		ServerInfoMgr.getInstance().clearDefaultServerInfo(204);
		server.stop();
	}

	private static class Answer extends ANetReceiveUIListener {
		AProtocol protocol;
		int status = -1;

		Answer() {
			super((Activity) null);
		}

		@Override
		protected void onSuccess(NetMsg msg, AProtocol p) {
			protocol = p;
		}

		@Override
		protected void onShowStatus(int s, NetMsg msg) {
			status = s;
		}

		AProtocol await() throws InterruptedException {
			long end = System.currentTimeMillis() + 15000;
			while (status < 0 && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			assertEquals(0, status);
			return protocol;
		}
	}

	@Test
	public void addedFeedbackIsSelectedBack() throws Exception {
		Answer add = new Answer();
		FeedbackReq.reqFeedbackAdd("dev-42", "行情刷新太慢", "Pixel", "android", "15", "android", "1.0.0", add, "feedbackadd", true);
		WoFeedbackAddProtocol a = (WoFeedbackAddProtocol) add.await();
		assertEquals(0, a.serverErrCode);

		Answer other = new Answer();
		FeedbackReq.reqFeedbackSelect("dev-other", other, "feedbackselect", true);
		assertEquals(0, ((WoFeedbackSelectProtocol) other.await()).resp_jsonArray.length());

		Answer select = new Answer();
		FeedbackReq.reqFeedbackSelect("dev-42", select, "feedbackselect", true);
		WoFeedbackSelectProtocol s = (WoFeedbackSelectProtocol) select.await();
		assertEquals(1, s.resp_jsonArray.length());
		JSONObject r = s.resp_jsonArray.getJSONObject(0);
		assertEquals("行情刷新太慢", r.getString("FEEDBACK_CONTENT"));
		assertEquals(a.resp_replyContent, r.getString("REPLY_CONTENT"));
	}
}
