/*
 * Test listener that records the protocol from onSuccess and the status from onShowStatus. await()
 * idles the main looper every 20 ms, for up to 15 seconds, until a status arrives. It then asserts
 * that the status is 0 and returns the protocol.
 */
package com.fennovik.android.phone.netreq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.ANetReceiveUIListener;
import com.fennovik.common.protocol.service.NetMsg;

/** Keeps the answer of one request; await() runs the main looper until it is in and checks it succeeded. */
class AnswerListener extends ANetReceiveUIListener {
	private AProtocol protocol;
	private int status = -1;

	AnswerListener() {
		// No activity is bound, since the listener is used without a screen.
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
