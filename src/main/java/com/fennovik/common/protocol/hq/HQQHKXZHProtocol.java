package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class HQQHKXZHProtocol extends AProtocol {

	public HQQHKXZHProtocol(String name) {
		super(name, true);
	}
}
