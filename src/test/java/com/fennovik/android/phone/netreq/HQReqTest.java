package com.fennovik.android.phone.netreq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fennovik.common.android.base.OriginalContext;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.ProtocolCoderInit;
import com.fennovik.common.protocol.hq.HQFSZHProtocol;
import com.fennovik.common.protocol.hq.HQPXProtocol;
import com.fennovik.common.protocol.service.ANetReceiveUIListener;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.util.KFloat;
import com.fennovik.standin.StandInServer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Quote requests as the quote screens send them (HQReq) against the stand-in quote server:
 * the minute/quote answer (JSON) of one stock and a market ranking (protobuf), checked against the stand-in's daily bars.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HQReqTest {

	private StandInServer server;
	private JSONObject data;

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		OriginalContext.setContext(app);
		ProtocolCoderInit.init();
		ServerSocket probe = new ServerSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		server = StandInServer.start(port);
		ServerInfoMgr.getInstance().setDefaultServerInfo(new ServerInfo("hq", 202, "hq", "http://127.0.0.1:" + port, false, 0));
		data = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/com/fennovik/standin/quote-data.json").toPath()), "UTF-8"));
	}

	@After
	public void tearDown() {
		ServerInfoMgr.getInstance().clearDefaultServerInfo(202);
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

		void await() throws InterruptedException {
			long end = System.currentTimeMillis() + 15000;
			while (status < 0 && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			assertEquals(0, status);
		}
	}

	private JSONArray lastBar(String code, int market) {
		for (Object o : data.getJSONArray("stocks")) {
			JSONObject s = (JSONObject) o;
			if (s.getString("code").equals(code) && s.getIntValue("market") == market) {
				JSONArray bars = s.getJSONArray("bars");
				return bars.getJSONArray(bars.size() - 1);
			}
		}
		throw new AssertionError(code);
	}

	@Test
	public void minuteQuoteOfOneStock() throws Exception {
		Answer a = new Answer();
		HQReq.reqFs(a, "600519", 0, 2, 0, false, "hq_fs_600519");
		a.await();
		HQFSZHProtocol p = (HQFSZHProtocol) a.protocol;
		assertEquals("贵州茅台", p.resp_pszName);
		assertEquals(2, p.resp_wMarketID);
		JSONArray bar = lastBar("600519", 2);
		assertEquals(bar.getDoubleValue(4), new KFloat(p.resp_nZjcj).toFloat(), 0.01);
		assertEquals(bar.getDoubleValue(2), new KFloat(p.resp_nZgcj).toFloat(), 0.01);
		assertEquals(241, p.resp_wFSDataCount);
		assertEquals(930, p.resp_dwTime_s[0]);
		assertEquals(1500, p.resp_dwTime_s[240]);
		assertEquals(bar.getDoubleValue(4), new KFloat(p.resp_nZjcj_s[240]).toFloat(), 0.01);
	}

	@Test
	public void marketRankSortedByChangeDescending() throws Exception {
		Answer a = new Answer();
		HQReq.reqShiChang(3, 0, 16, 1, 0, 4, a, "hq_shichang:3:0", false);
		a.await();
		HQPXProtocol p = (HQPXProtocol) a.protocol;
		assertEquals(4, p.resp_wCount);
		assertEquals(0, p.resp_wFrom);
		int shares = 0;
		for (Object o : data.getJSONArray("stocks")) {
			JSONObject s = (JSONObject) o;
			int m = s.getIntValue("market");
			shares += (m == 1 || m == 2) && s.getIntValue("type") != 16 ? 1 : 0;
		}
		assertEquals(shares, p.resp_wTotalCount);
		for (int i = 1; i < p.resp_wCount; i++) {
			assertTrue(new KFloat(p.resp_nZdf_s[i - 1]).toFloat() >= new KFloat(p.resp_nZdf_s[i]).toFloat());
		}
		JSONArray bar = lastBar(p.resp_pszCode_s[0], p.resp_wMarketID_s[0]);
		assertEquals(bar.getDoubleValue(4), new KFloat(p.resp_nZjcj_s[0]).toFloat(), 0.01);
	}
}
