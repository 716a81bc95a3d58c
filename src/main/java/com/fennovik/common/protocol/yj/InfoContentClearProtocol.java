/*
 * Carries identifier, typeCode and time for clearing one message category; the constructor leaves
 * subFunUrl unset.
 */
package com.fennovik.common.protocol.yj;

import com.fennovik.common.protocol.AProtocol;

/**
 * 清空消息中心某类消息(路径由调用方给出，如 /api/msg-service/clear)
 */
public class InfoContentClearProtocol extends AProtocol {

	/** 用户标志 */
	public String req_identifier;
	/** 消息类别 */
	public String req_typeCode;
	/** 清空到的时间 */
	public String req_time;

	public InfoContentClearProtocol(String name) {
		super(name, true);
	}
}
