package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class HQKXProtocol extends AProtocol {

	public HQKXProtocol(String name) {
		super(name, true);
	}
}
