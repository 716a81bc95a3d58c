package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class HQLINKProtocol extends AProtocol {

	public HQLINKProtocol(String name) {
		super(name, true);
	}
}
