package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class HQNewStockProtocol extends AProtocol {

	public HQNewStockProtocol(String name) {
		super(name, true);
	}
}
