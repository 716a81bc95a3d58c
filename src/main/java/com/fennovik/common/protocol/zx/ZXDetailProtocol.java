/*
 * Holder for a news detail request with no fields; only the detail base path is set.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocol;

/**
 * 资讯详情，路径 /api/news/detail/{代码}.json
 */
public class ZXDetailProtocol extends AProtocol {


	public ZXDetailProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/news/detail/";
	}
}
