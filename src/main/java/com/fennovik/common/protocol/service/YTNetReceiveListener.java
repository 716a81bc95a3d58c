/*
 * Turns the generic success and status hooks into callbacks with two flags: the network outcome,
 * and whether serverErrCode is 0.
 */
package com.fennovik.common.protocol.service;

import com.fennovik.common.protocol.AProtocol;

/**
 * 带数据状态的接收监听器：
 * onSuccess2(1, ...) 表示有业务数据(serverErrCode为0)，否则为0；
 * onNetAndDataStatus(网络状态, 数据状态, ...) 在每次应答或失败后回调：网络状态0为收到应答、1为网络失败；
 * 数据状态1为有业务数据、0为没有。
 */
public abstract class YTNetReceiveListener extends ANetReceiveUIListener {

	public YTNetReceiveListener() {
		// Passes a null Activity, so subclasses cannot rely on the inherited activity field.
		super(null);
	}

	@Override
	protected void onSuccess(NetMsg msg, AProtocol protocol) {
		// A subclass that overrides onSuccess must call super, or onSuccess2 is never reached.
		onSuccess2(protocol.serverErrCode == 0 ? 1 : 0, msg, protocol);
	}

	@Override
	protected void onShowStatus(int status, NetMsg msg, AProtocol protocol) {
		boolean received = status == STATUS_OK;
		// serverErrCode is read only when status is STATUS_OK. Example: STATUS_OK with
		// serverErrCode 3 gives netStatus 0 and dataStatus 0.
		onNetAndDataStatus(received ? 0 : 1, received && protocol.serverErrCode == 0 ? 1 : 0, msg, protocol);
	}

	protected void onSuccess2(int dataStatus, NetMsg msg, AProtocol protocol) {
	}

	protected void onNetAndDataStatus(int netStatus, int dataStatus, NetMsg msg, AProtocol protocol) {
	}
}
