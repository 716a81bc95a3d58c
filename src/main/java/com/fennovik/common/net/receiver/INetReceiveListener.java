package com.fennovik.common.net.receiver;

import com.fennovik.common.net.ANetMsg;

/**
 * 网络消息接收监听器，由发送线程调用
 */
public interface INetReceiveListener {

	/** 收到应答并解析成功 */
	int STATUS_OK = 0;
	/** 连接不上服务器 */
	int STATUS_CONN_ERROR = 1;
	/** 收发过程中的网络错误 */
	int STATUS_NET_ERROR = 2;
	/** 超时 */
	int STATUS_SENT_TIMEOUT = 3;
	/** 服务器应答HTTP错误 */
	int STATUS_SERVER_ERROR = 4;
	/** 应答解析失败 */
	int STATUS_PARSE_ERROR = 5;

	/**
	 * @param msg    发送的消息，协议里已填好应答
	 * @param status STATUS_* 之一
	 */
	void onReceive(ANetMsg msg, int status);
}
