/*
 * No fields, and its constructor sets no subFunUrl; it only passes the name up.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 关联行情(暂无请求方)
 */
public class HQLINKProtocol extends AProtocol {


	public HQLINKProtocol(String name) {
		super(name, true);
	}
}
