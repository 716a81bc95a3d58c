/*
 * Warning-settings query holder with no request fields, one short count slot and the select
 * endpoint path.
 */
package com.fennovik.common.protocol.xt;

import com.fennovik.common.protocol.AProtocol;

/**
 * 预警设置查询
 */
public class YJSZCXProtocol extends AProtocol {

	public short resp_wCount;

	public YJSZCXProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/hq/yjsz/select/";
	}
}
