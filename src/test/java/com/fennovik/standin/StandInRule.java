package com.fennovik.standin;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.fennovik.android.phone.utils.InitUtil;
import com.fennovik.common.android.base.OriginalContext;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.ProtocolCoderInit;

import java.io.File;
import java.io.IOException;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Set-up of the tests that talk to the stand-in: the app context and protocol coders, the stand-in on a free
 * port as the default station of the given server types; after the test the stations are cleared and it stops.
 */
public class StandInRule extends ExternalResource {

	private final int[] serverTypes;
	public StandInServer server;

	public StandInRule(int... serverTypes) {
		this.serverTypes = serverTypes;
	}

	@Override
	protected void before() throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		// Contexts and protocol coders are set before the first request is sent.
		OriginalContext.setContext(app);
		Res.setContext(app);
		ProtocolCoderInit.init();
		// Port 0 takes a free port; getPort() gives the one bound.
		server = StandInServer.start(0);
		for (int type : serverTypes) {
			// Type 203 gives the name and id "s203".
			String name = "s" + type;
			ServerInfoMgr.getInstance().setDefaultServerInfo(new ServerInfo(name, type, name, "http://127.0.0.1:" + server.getPort(), false, 0));
		}
	}

	@Override
	protected void after() {
		for (int type : serverTypes) {
			ServerInfoMgr.getInstance().clearDefaultServerInfo(type);
		}
		server.stop();
	}

	/** The start-up ping and init, as the launcher runs them before the main screen; asserts that init answered. */
	public static void startUpInit() throws Exception {
		// An array so the lambda can set it.
		final boolean[] inited = new boolean[1];
		InitUtil.getInstance().ping(rp -> inited[0] = true);
		// waitFor does not assert, hence the message-bearing assertion below.
		Screen.waitFor(() -> inited[0]);
		assertTrue("init answered", inited[0]);
	}

	/** A data file of the stand-in (e.g. quote-data.json), as the stand-in reads it. */
	public static JSONObject data(String name) throws IOException {
		// The file is resolved beside DEFAULT_DATA.
		return StandInServer.dataBeside(new File(StandInServer.DEFAULT_DATA), name);
	}
}
