/*
 * No fields, and its constructor sets no subFunUrl; it only passes the name up.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 行情数据(暂无请求方)
 */
public class HQDATAProtocol extends AProtocol {


	public HQDATAProtocol(String name) {
		super(name, true);
	}
}
