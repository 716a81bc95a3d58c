package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class HQFSProtocol extends AProtocol {

	public HQFSProtocol(String name) {
		super(name, true);
	}
}
