package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class HQZXGTBSelectProtocol extends AProtocol {

	public HQZXGTBSelectProtocol(String name) {
		super(name, true);
	}
}
