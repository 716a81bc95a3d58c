package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class HQNewCodeListProtocol extends AProtocol {

	public HQNewCodeListProtocol(String name) {
		super(name, true);
	}
}
