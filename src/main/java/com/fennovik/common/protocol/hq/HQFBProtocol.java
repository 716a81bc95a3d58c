package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class HQFBProtocol extends AProtocol {

	public HQFBProtocol(String name) {
		super(name, true);
	}
}
