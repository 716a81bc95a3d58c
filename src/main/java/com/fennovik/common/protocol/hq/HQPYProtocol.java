package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class HQPYProtocol extends AProtocol {

	public HQPYProtocol(String name) {
		super(name, true);
	}
}
