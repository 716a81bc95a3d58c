package com.fennovik.common.protocol.yj;

import com.fennovik.common.protocol.AProtocol;

/**
 * 股价预警设置，路径 /api/yujing/set
 */
public class YuJingSetProtocol extends AProtocol {

	/** 设置成功的条数 */
	public int resp_count;

	public YuJingSetProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/yujing/set";
	}
}
