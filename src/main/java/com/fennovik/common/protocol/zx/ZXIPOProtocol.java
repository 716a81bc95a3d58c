/*
 * Holds the raw IPO answer text; the constructor fixes only the ipo base path.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocol;

/**
 * 新股发行(IPO)资讯，路径 /api/news/ipo/{id}.json
 */
public class ZXIPOProtocol extends AProtocol {

	/** 应答原文 {stock:[...]} */
	public String resp_ipo;

	public ZXIPOProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/news/ipo/";
	}
}
