package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class HQGgqqProtocol extends AProtocol {

	public HQGgqqProtocol(String name) {
		super(name, true);
	}
}
