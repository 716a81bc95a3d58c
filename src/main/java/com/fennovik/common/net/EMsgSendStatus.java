package com.fennovik.common.net;

/**
 * 网络消息发送状态
 */
public enum EMsgSendStatus {
	/** 发送中 */
	sending,
	/** 已收到应答 */
	received,
	/** 已丢弃：监听器被移除，应答不再回调 */
	sendDrop
}
