/*
 * Moves network callbacks onto the Android main thread and sends each result to one
 * status-specific hook, then to both onShowStatus overloads. onReceive posts a Runnable to the
 * main looper, and that Runnable calls dispatch unless the message's send status is sendDrop.
 * Every hook does nothing by default, so subclasses override only the ones they need.
 */
package com.fennovik.common.protocol.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fennovik.common.net.ANetMsg;
import com.fennovik.common.net.EMsgSendStatus;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.AProtocol;

/**
 * 在UI线程回调的接收监听器。
 * 成功：onSuccess，再 onShowStatus(0, ...)；失败：对应的错误回调，再 onShowStatus(非0状态, ...)。
 * 状态值见 INetReceiveListener.STATUS_*。监听器被移除的消息不再回调。
 */
public abstract class ANetReceiveUIListener implements INetReceiveListener {

	protected Activity activity;

	public ANetReceiveUIListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(final ANetMsg msg, final int status) {
		// A new Handler bound to the main looper is made on each call, so onReceive may be called
		// from any thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The drop check runs on the main thread when the Runnable executes, so a message
				// dropped after being posted is still skipped.
				if (msg.getSendStatus() != EMsgSendStatus.sendDrop) {
					// msg must be a NetMsg; any other ANetMsg subclass throws ClassCastException
					// here.
					dispatch((NetMsg) msg, status);
				}
			}
		});
	}

	private void dispatch(NetMsg msg, int status) {
		AProtocol protocol = msg.getProtocol();
		switch (status) {
		case STATUS_OK:
			onSuccess(msg, protocol);
			break;
		case STATUS_CONN_ERROR:
			onConnError(msg);
			break;
		case STATUS_SENT_TIMEOUT:
			onSentTimeout(msg);
			break;
		case STATUS_SERVER_ERROR:
			onServerError(msg);
			break;
		case STATUS_PARSE_ERROR:
			onParseError(msg);
			break;
		// Every status not matched above is reported through onNetError.
		default:
			onNetError(msg);
			break;
		}
		// Both overloads run after the specific hook, on success and failure alike.
		onShowStatus(status, msg);
		onShowStatus(status, msg, protocol);
	}

	/** 收到应答且解析成功(业务错误看 protocol.serverErrCode) */
	protected void onSuccess(NetMsg msg, AProtocol protocol) {
	}

	/** 每次应答或失败之后都回调，status为0表示成功 */
	protected void onShowStatus(int status, NetMsg msg) {
	}

	protected void onShowStatus(int status, NetMsg msg, AProtocol protocol) {
	}

	/** 连接不上服务器 */
	protected void onConnError(NetMsg msg) {
	}

	/** 收发中的网络错误 */
	protected void onNetError(NetMsg msg) {
	}

	/** 应答解析失败 */
	protected void onParseError(NetMsg msg) {
	}

	/** 超时 */
	protected void onSentTimeout(NetMsg msg) {
	}

	/** 服务器应答HTTP错误 */
	protected void onServerError(NetMsg msg) {
	}
}
