package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class HQZXProtocol extends AProtocol {

	public HQZXProtocol(String name) {
		super(name, true);
	}
}
