package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class HQGgqqTDataProtocol extends AProtocol {

	public HQGgqqTDataProtocol(String name) {
		super(name, true);
	}
}
