/*
 * Warning-settings holder with no fields of its own; the constructor only fixes the set endpoint
 * path.
 */
package com.fennovik.common.protocol.xt;

import com.fennovik.common.protocol.AProtocol;

/**
 * 预警设置
 */
public class YJSZProtocol extends AProtocol {


	public YJSZProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/hq/yjsz/set/";
	}
}
