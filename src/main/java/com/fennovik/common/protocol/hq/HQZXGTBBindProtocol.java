/*
 * Sends deviceId and bacc, each when non-null, to /api/hq/zxgtb/bind/ and declares no answer
 * fields.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 自选股同步-绑定资金账号(favors 为 "市场:代码" 以逗号分隔)
 */
public class HQZXGTBBindProtocol extends AProtocol {

	public String req_deviceId;
	public String req_bacc;

	public HQZXGTBBindProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/hq/zxgtb/bind/";
	}
}
