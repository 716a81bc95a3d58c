package com.fennovik.common.protocol.xt;

import com.fennovik.common.protocol.AProtocol;

public class YJSZProtocol extends AProtocol {

	public YJSZProtocol(String name) {
		super(name, true);
	}
}
