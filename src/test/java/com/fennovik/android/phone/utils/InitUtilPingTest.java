package com.fennovik.android.phone.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.common.android.base.OriginalContext;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.dl.InitProtocol;
import com.fennovik.standin.StandInServer;
import com.fennovik.stocknews.protocol.ProtocolInit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Start-up ping as the app runs it: servers from the address arrays, ping, station pick, init.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitUtilPingTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(StandInServer.DEFAULT_PORT);
		Application app = RuntimeEnvironment.getApplication();
		// The part of MyApplication.onCreate that the ping needs.
		OriginalContext.setContext(app);
		Res.setContext(app);
		ProtocolInit.init(app);
		SysConfigs.init(app);
		// Fills ServerInfoMgr from the configured address arrays, the list the ping starts from
		// and the one the init stations later replace.
		AuthServerInfoUtils.getServerInfoFromConfig();
	}

	@After
	public void tearDown() {
		// Stopping the server frees the default port for the next test that starts one.
		server.stop();
	}

	@Test
	public void pingPicksStationAndDeliversInit() throws Exception {
		// `got` keeps only the first answer while `calls` counts every delivery, so a repeat shows
		// in the count without replacing the answer checked below.
		final InitProtocol[] got = new InitProtocol[1];
		final int[] calls = new int[1];
		InitUtil.getInstance().ping(new InitUtil.InitCallBack() {
			@Override
			public void onSuccess(InitProtocol rp) {
				calls[0]++;
				if (got[0] == null) {
					got[0] = rp;
				}
			}
		});
		// If no answer comes within 15 s, the count assertion fails with 0.
		long end = System.currentTimeMillis() + 15000;
		while (got[0] == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Late ping replies must not send init a second time.
		end = System.currentTimeMillis() + 2000;
		// Runs for a fixed 2 s with no exit condition, so a late second delivery has time to raise
		// calls.
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals("one ping, one init answer", 1, calls[0]);

		InitProtocol init = got[0];
		assertNotNull("init answer reached the callback", init);
		assertEquals(0, init.serverErrCode);
		String standIn = "http://127.0.0.1:" + StandInServer.DEFAULT_PORT;
		String spare = "http://127.0.0.1:" + (StandInServer.DEFAULT_PORT + 1);
		assertEquals(2, init.resp_station_count);
		assertEquals(String.valueOf(StandInServer.DEFAULT_PORT), init.resp_station_port[0]);
		assertEquals(String.valueOf(StandInServer.DEFAULT_PORT + 1), init.resp_station_port[1]);
		// The picked station serves every function type.
		for (int type : new int[] { 204, 203, 202, 201 }) {
			assertEquals(standIn, ServerInfoMgr.getInstance().getDefaultServerInfo(type).getAddress());
		}
		// The init stations replace the configured list, one entry a module.
		assertFalse(ServerInfoMgr.getInstance().getServerInfos(208).isEmpty());
		for (ServerInfo si : ServerInfoMgr.getInstance().getServerInfoList()) {
			// The address is the assertion message, so a configured entry left behind names
			// itself.
			assertTrue(si.getAddress(), si.getAddress().equals(standIn) || si.getAddress().equals(spare));
		}
		assertArrayEquals(new String[] { "600000", "000001" }, KdsSysConfig.defaultStockCode);
		assertEquals(1, KdsSysConfig.noticeCount);
		assertEquals("1.0.0", KdsSysConfig.onlineVersionNo);
		assertEquals("5000", KdsSysConfig.getParamsValue("hqDefaultRefreshTimes"));
	}
}
