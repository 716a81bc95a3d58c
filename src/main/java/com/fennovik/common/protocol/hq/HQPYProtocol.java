/*
 * No fields, and its constructor sets no subFunUrl; it only passes the name up.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 拼音(暂无请求方)
 */
public class HQPYProtocol extends AProtocol {


	public HQPYProtocol(String name) {
		super(name, true);
	}
}
