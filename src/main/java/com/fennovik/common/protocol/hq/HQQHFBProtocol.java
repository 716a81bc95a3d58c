package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class HQQHFBProtocol extends AProtocol {

	public HQQHFBProtocol(String name) {
		super(name, true);
	}
}
