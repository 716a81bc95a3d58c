package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class HQGGTEDProtocol extends AProtocol {

	public HQGGTEDProtocol(String name) {
		super(name, true);
	}
}
