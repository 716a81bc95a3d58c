package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class HQFSZHProtocol extends AProtocol {

	public HQFSZHProtocol(String name) {
		super(name, true);
	}
}
