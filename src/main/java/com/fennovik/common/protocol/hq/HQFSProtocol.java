/*
 * No fields, and its constructor sets no subFunUrl; it only passes the name up.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 分时(暂无请求方)
 */
public class HQFSProtocol extends AProtocol {


	public HQFSProtocol(String name) {
		super(name, true);
	}
}
