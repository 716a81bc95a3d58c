/*
 * Has no request fields; the answer's flag lands in resp_flag, and the call goes to
 * /api/auth/upgrade_state/.
 */
package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.AProtocol;

/**
 * 升级标志查询
 */
public class UpgradeStateProtocol extends AProtocol {

	/** 升级标志 */
	public String resp_flag;

	public UpgradeStateProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/auth/upgrade_state/";
	}
}
