/*
 * No fields, and its constructor sets no subFunUrl; it only passes the name up.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 期货分时综合(暂无请求方)
 */
public class HQQHFSZHProtocol extends AProtocol {


	public HQQHFSZHProtocol(String name) {
		super(name, true);
	}
}
