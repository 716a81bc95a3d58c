package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class HQQHFSZHProtocol extends AProtocol {

	public HQQHFSZHProtocol(String name) {
		super(name, true);
	}
}
