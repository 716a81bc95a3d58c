package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class HQZZZQProtocol extends AProtocol {

	public HQZZZQProtocol(String name) {
		super(name, true);
	}
}
