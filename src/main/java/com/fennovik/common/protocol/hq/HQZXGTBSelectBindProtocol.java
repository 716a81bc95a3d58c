package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class HQZXGTBSelectBindProtocol extends AProtocol {

	public HQZXGTBSelectBindProtocol(String name) {
		super(name, true);
	}
}
