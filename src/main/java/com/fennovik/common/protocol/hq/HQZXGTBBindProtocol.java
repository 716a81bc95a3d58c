package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class HQZXGTBBindProtocol extends AProtocol {

	public HQZXGTBBindProtocol(String name) {
		super(name, true);
	}
}
