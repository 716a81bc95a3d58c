/*
 * Sends deviceId, favors and group, each only when non-null, to /api/hq/zxgtb/del/; no answer
 * fields are declared.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 自选股同步-删除自选股(favors 为 "市场:代码" 以逗号分隔)
 */
public class HQZXGTBDelProtocol extends AProtocol {

	public String req_deviceId;
	public String req_favors;
	public String req_group;

	public HQZXGTBDelProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/hq/zxgtb/del/";
	}
}
