/*
 * Checks that a ping sent to an address with nothing listening reaches the listener's
 * connection-error path. The test sets up the app context and protocol registry, finds a free
 * local port and leaves it unbound, and sends a ping there through PINGReq. The anonymous listener
 * counts connection errors and records the status it is shown. The test then runs the main looper
 * until a status arrives or 15 s pass, and expects exactly one connection error with status
 * STATUS_CONN_ERROR.
 */
package com.fennovik.android.phone.netreq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fennovik.android.phone.net.NetReceiveListener;
import com.fennovik.common.android.base.OriginalContext;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.stocknews.protocol.ProtocolInit;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A request to a server that is not running ends in the listener's error callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetMsgSendErrorTest {

	@Test
	public void pingToStoppedServerEndsInConnError() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		OriginalContext.setContext(app);
		Res.setContext(app);
		ProtocolInit.init(app);
		// Port 0 asks the system for a free port, and closing the socket at once leaves nothing
		// listening there, so the request is refused rather than answered.
		ServerSocket probe = new ServerSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		ServerInfo dead = new ServerInfo("dead", 204, "dead", "http://127.0.0.1:" + port, false, 0);

		final int[] connErrors = new int[1];
		// The value -1 means no status yet; the wait loop stops as soon as any status replaces it,
		// 0 included.
		final int[] status = { -1 };
		PINGReq.reqPing(new NetReceiveListener() {
			@Override
			protected void onConnError(NetMsg msg) {
				connErrors[0]++;
			}

			@Override
			protected void onShowStatus(int s, NetMsg msg) {
				status[0] = s;
			}
		}, dead, "ping_0");

		long end = System.currentTimeMillis() + 15000;
		while (status[0] < 0 && System.currentTimeMillis() < end) {
			// The listener's callbacks only run when the main looper is idled here.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(1, connErrors[0]);
		assertEquals(INetReceiveListener.STATUS_CONN_ERROR, status[0]);
		assertTrue(status[0] != 0);
	}
}
