/*
 * Holder for a news list request with no fields; the constructor sets the /api/news/ base path.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocol;

/**
 * 资讯列表(路径由调用方给出)，路径 /api/news/{代码}.json
 */
public class ZXListProtocol extends AProtocol {


	public ZXListProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/news/";
	}
}
