package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class HQKXZHProtocol extends AProtocol {

	public HQKXZHProtocol(String name) {
		super(name, true);
	}
}
