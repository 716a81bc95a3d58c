package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class HQQHPXProtocol extends AProtocol {

	public HQQHPXProtocol(String name) {
		super(name, true);
	}
}
