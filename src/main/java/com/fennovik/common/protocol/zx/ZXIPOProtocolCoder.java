/*
 * Sends an empty body and, after readJson, keeps the unparsed answer in resp_ipo.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

/**
 * IPO资讯：应答原文交给界面解析
 */
public class ZXIPOProtocolCoder extends AProtocolCoder<ZXIPOProtocol> {

	@Override
	protected byte[] encode(ZXIPOProtocol p) {
		return new byte[0];
	}

	@Override
	protected void decode(ZXIPOProtocol p) throws ProtocolParserException {
		readJson(p);
		// Any stock array stays inside that text.
		p.resp_ipo = receiveText(p);
	}
}
