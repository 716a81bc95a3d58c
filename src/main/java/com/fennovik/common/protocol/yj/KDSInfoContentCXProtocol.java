package com.fennovik.common.protocol.yj;

import com.fennovik.common.protocol.AProtocol;

/**
 * 消息中心查询(公告、新股等)，路径 /api/msg-service/select
 */
public class KDSInfoContentCXProtocol extends AProtocol {

	/** 用户标志 */
	public String req_identifier;
	/** 消息类别 */
	public String req_typeCode;
	/** 起始位置 */
	public String req_start;
	/** 条数 */
	public String req_num;

	/** 应答原文 {total_num, sms:[{typeCode, typeName, id, title, content, time, marketid, stock_code}]} */
	public String rep_smsArray;

	/**
	 * start and num are strings sent as given, and they select the slice of messages returned.
	 */
	public KDSInfoContentCXProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/msg-service/select";
	}
}
