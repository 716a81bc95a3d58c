package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class HQBKProtocol extends AProtocol {

	public HQBKProtocol(String name) {
		super(name, true);
	}
}
