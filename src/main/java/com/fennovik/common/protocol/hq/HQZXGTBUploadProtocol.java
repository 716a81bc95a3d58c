/*
 * Sends deviceId, favors and group, each when non-null, to /api/hq/zxgtb/upload/; no answer fields
 * are declared.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 自选股同步-上传(覆盖)自选股(favors 为 "市场:代码" 以逗号分隔)
 */
public class HQZXGTBUploadProtocol extends AProtocol {

	public String req_deviceId;
	public String req_favors;
	public String req_group;

	public HQZXGTBUploadProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/hq/zxgtb/upload/";
	}
}
