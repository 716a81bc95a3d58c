package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class HQZXGTBAddProtocol extends AProtocol {

	public HQZXGTBAddProtocol(String name) {
		super(name, true);
	}
}
