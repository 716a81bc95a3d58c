/*
 * Sends an empty body and only runs readJson on the answer; the protocol gains no values from it.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

/**
 * F10资产负债：参数在路径里；应答 {errcode, errmsg, news}
 */
public class ZXF10ZCFZProtocolCoder extends AProtocolCoder<ZXF10ZCFZProtocol> {

	@Override
	protected byte[] encode(ZXF10ZCFZProtocol p) {
		return new byte[0];
	}

	@Override
	protected void decode(ZXF10ZCFZProtocol p) throws ProtocolParserException {
		readJson(p);
	}
}
