package com.fennovik.common.protocol.xt;

import com.fennovik.common.protocol.AProtocol;

public class YJSZCXProtocol extends AProtocol {

	public YJSZCXProtocol(String name) {
		super(name, true);
	}
}
