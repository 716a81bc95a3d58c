/*
 * Carries one outgoing request's flag, level, connection target and answer listener, plus a send
 * status that other threads may read and change; both mutable fields are volatile for that reason.
 * removeOnReceiveListener clears the listener and pins the status at sendDrop, and after that
 * setSendStatus ignores every update.
 */
package com.fennovik.common.net;

import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;

/**
 * 网络消息：标志、级别、连接信息和接收监听器
 */
public abstract class ANetMsg {

	private final String msgFlag;
	private final EMsgLevel msgLevel;
	private final ConnInfo connInfo;
	private volatile INetReceiveListener listener;
	private volatile EMsgSendStatus sendStatus = EMsgSendStatus.sending;

	protected ANetMsg(String msgFlag, EMsgLevel msgLevel, ConnInfo connInfo, INetReceiveListener listener) {
		this.msgFlag = msgFlag;
		this.msgLevel = msgLevel;
		this.connInfo = connInfo;
		this.listener = listener;
	}

	/** 发送时给的标志，监听器用它区分应答 */
	public String getMsgFlag() {
		return msgFlag;
	}

	public EMsgLevel getMsgLevel() {
		return msgLevel;
	}

	public ConnInfo getConnInfo() {
		return connInfo;
	}

	/** 监听器，移除后为null */
	public INetReceiveListener getListener() {
		return listener;
	}

	public EMsgSendStatus getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(EMsgSendStatus sendStatus) {
		// A dropped message stays dropped, so a late answer cannot revive it.
		if (this.sendStatus != EMsgSendStatus.sendDrop) {
			this.sendStatus = sendStatus;
		}
	}

	/**
	 * 移除监听器：之后到达的应答被丢弃，不再回调
	 */
	public void removeOnReceiveListener() {
		// The status is written directly here, without the sendDrop check that setSendStatus
		// applies.
		listener = null;
		sendStatus = EMsgSendStatus.sendDrop;
	}
}
