package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class HQDATAProtocol extends AProtocol {

	public HQDATAProtocol(String name) {
		super(name, true);
	}
}
