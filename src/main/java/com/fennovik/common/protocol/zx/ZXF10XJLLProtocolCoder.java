/*
 * Sends an empty body and only runs readJson on the answer; nothing from news is copied onto the
 * protocol.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

/**
 * F10现金流量：参数在路径里；应答 {errcode, errmsg, news}
 */
public class ZXF10XJLLProtocolCoder extends AProtocolCoder<ZXF10XJLLProtocol> {

	@Override
	protected byte[] encode(ZXF10XJLLProtocol p) {
		return new byte[0];
	}

	@Override
	protected void decode(ZXF10XJLLProtocol p) throws ProtocolParserException {
		readJson(p);
	}
}
