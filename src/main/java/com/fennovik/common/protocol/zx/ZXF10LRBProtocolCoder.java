/*
 * Sends an empty body and only runs readJson on the answer; no field is copied onto the protocol.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

/**
 * F10利润表：参数在路径里；应答 {errcode, errmsg, news}
 */
public class ZXF10LRBProtocolCoder extends AProtocolCoder<ZXF10LRBProtocol> {

	@Override
	protected byte[] encode(ZXF10LRBProtocol p) {
		return new byte[0];
	}

	@Override
	protected void decode(ZXF10LRBProtocol p) throws ProtocolParserException {
		readJson(p);
	}
}
