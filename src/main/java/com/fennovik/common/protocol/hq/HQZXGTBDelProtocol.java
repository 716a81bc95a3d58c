package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class HQZXGTBDelProtocol extends AProtocol {

	public HQZXGTBDelProtocol(String name) {
		super(name, true);
	}
}
