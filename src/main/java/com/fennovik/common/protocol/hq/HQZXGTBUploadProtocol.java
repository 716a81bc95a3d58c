package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class HQZXGTBUploadProtocol extends AProtocol {

	public HQZXGTBUploadProtocol(String name) {
		super(name, true);
	}
}
