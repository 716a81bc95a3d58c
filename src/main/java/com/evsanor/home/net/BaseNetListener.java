/*
 * Serves as an abstract base for network receive listeners: each override only forwards to
 * YTNetReceiveListener. onNetErrorClick is an empty hook that subclasses can override to react to
 * a tap on a network error view.
 */
package com.evsanor.home.net;

import android.view.View;

import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.service.YTNetReceiveListener;

public abstract class BaseNetListener extends YTNetReceiveListener{
	@Override
	protected void onSuccess(NetMsg msg, AProtocol protocol) {
		super.onSuccess(msg, protocol);
	}

	@Override
	protected void onSuccess2(int protocolId, NetMsg msg, AProtocol protocol) {
		super.onSuccess2(protocolId, msg, protocol);
	}

	@Override
	protected void onNetAndDataStatus(int netEvent, int protErrCode, NetMsg msg, final AProtocol protocol) {
		super.onNetAndDataStatus(netEvent, protErrCode, msg, protocol);
	}

	public void onNetErrorClick(View view) {

	}
}
