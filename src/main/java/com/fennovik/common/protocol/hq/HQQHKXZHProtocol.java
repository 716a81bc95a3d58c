/*
 * No fields; it only names itself and sets the same /api/hq/kx/ path as HQKXProtocol.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 期货K线综合
 */
public class HQQHKXZHProtocol extends AProtocol {


	public HQQHKXZHProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/hq/kx/";
	}
}
