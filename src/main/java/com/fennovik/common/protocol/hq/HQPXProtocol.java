package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class HQPXProtocol extends AProtocol {

	public HQPXProtocol(String name) {
		super(name, true);
	}
}
