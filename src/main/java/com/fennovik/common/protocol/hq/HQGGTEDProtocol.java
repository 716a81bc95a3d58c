/*
 * Sends req_market only when it is non-null, and decodes lastAmount, updateTime and jyStatus as
 * strings for /api/hq/ggted/.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 港股通/深港通当日额度
 */
public class HQGGTEDProtocol extends AProtocol {

	/** 空为港股通(沪)，否则为该市场(深港通) */
	public String req_market;
	/** 当日剩余额度 */
	public String resp_lastAmount;
	/** 更新时间 */
	public String resp_updateTime;
	/** 交易状态 */
	public String resp_jyStatus;

	public HQGGTEDProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/hq/ggted/";
	}

	/**
	 * Both getters hand back the decoded text unchanged; it stays null if the answer lacked the
	 * key.
	 */
	public String getUpdateMessage() {
		return resp_updateTime;
	}

	public String getJYStatusMessage() {
		return resp_jyStatus;
	}
}
