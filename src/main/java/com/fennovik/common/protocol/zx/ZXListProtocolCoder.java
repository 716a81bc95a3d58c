/*
 * Sends an empty body and runs readJson on the answer without copying any news entries onto the
 * protocol.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

/**
 * 资讯列表(路径由调用方给出)：参数在路径里；应答 {errcode, errmsg, news}
 */
public class ZXListProtocolCoder extends AProtocolCoder<ZXListProtocol> {

	@Override
	protected byte[] encode(ZXListProtocol p) {
		return new byte[0];
	}

	@Override
	protected void decode(ZXListProtocol p) throws ProtocolParserException {
		readJson(p);
	}
}
