/*
 * Sends deviceId when non-null to /api/hq/zxgtb/selectbind/ and decodes answer key bacc into
 * resp_bacc.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 自选股同步-查询绑定的资金账号(favors 为 "市场:代码" 以逗号分隔)
 */
public class HQZXGTBSelectBindProtocol extends AProtocol {

	public String req_deviceId;
	public String resp_bacc;

	public HQZXGTBSelectBindProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/hq/zxgtb/selectbind/";
	}
}
