/*
 * Bare holder: only a name, with no fields and no endpoint path.
 */
package com.fennovik.common.protocol.zxjt;

import com.fennovik.common.protocol.AProtocol;

/**
 * 财经日历(暂无请求方)
 */
public class HQCXGCXProtocol extends AProtocol {

	public HQCXGCXProtocol(String name) {
		super(name, true);
	}
}
