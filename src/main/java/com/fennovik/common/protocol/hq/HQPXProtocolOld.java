package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class HQPXProtocolOld extends AProtocol {

	public HQPXProtocolOld(String name) {
		super(name, true);
	}
}
