/*
 * No fields, and its constructor sets no subFunUrl; it only passes the name up.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 分笔成交(暂无请求方)
 */
public class HQFBProtocol extends AProtocol {


	public HQFBProtocol(String name) {
		super(name, true);
	}
}
