/*
 * Joins an AProtocol with its ConnInfo and listener into a sendable network message, plus flags
 * for caching, GET or POST, and HTTPS. protocol and useCache are fixed at construction. sendByGet
 * and sendByHttps are public and start false, so a message goes as POST over HTTP unless a caller
 * changes them.
 */
package com.fennovik.common.protocol.service;

import com.fennovik.common.net.ANetMsg;
import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.AProtocol;

/**
 * 协议网络消息：一个协议对象、发往哪里、怎样发(GET/POST, HTTP/HTTPS)
 */
public class NetMsg extends ANetMsg {

	private final AProtocol protocol;
	private final boolean useCache;
	/** 用GET发送(请求数据作查询串)，否则POST */
	public boolean sendByGet;
	/** 用站点的HTTPS端口发送(站点没有HTTPS端口时仍走HTTP) */
	public boolean sendByHttps;

	/**
	 * @param useCache 允许HTTP缓存应答
	 */
	public NetMsg(String msgFlag, EMsgLevel msgLevel, AProtocol protocol, ConnInfo connInfo,
			boolean useCache, INetReceiveListener listener) {
		super(msgFlag, msgLevel, connInfo, listener);
		this.protocol = protocol;
		this.useCache = useCache;
	}

	/**
	 * @param isShowResultDialog 结果由监听器展示，消息本身不弹框
	 */
	public NetMsg(String msgFlag, EMsgLevel msgLevel, AProtocol protocol, ConnInfo connInfo,
			boolean isShowResultDialog, boolean useCache, INetReceiveListener listener) {
		// isShowResultDialog is accepted but not stored, so this overload behaves exactly like the
		// six-argument one.
		this(msgFlag, msgLevel, protocol, connInfo, useCache, listener);
	}

	public AProtocol getProtocol() {
		return protocol;
	}

	public boolean isUseCache() {
		return useCache;
	}

	/** 服务端返回的提示信息 */
	public String getServerMsg() {
		// Reads serverMsg from the protocol at call time rather than keeping a copy.
		return protocol.serverMsg;
	}
}
