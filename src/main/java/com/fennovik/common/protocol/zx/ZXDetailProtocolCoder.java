/*
 * Sends an empty body and runs readJson on the answer; the news value is not copied out here.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

/**
 * 资讯详情：参数在路径里；应答 {errcode, errmsg, news}
 */
public class ZXDetailProtocolCoder extends AProtocolCoder<ZXDetailProtocol> {

	@Override
	protected byte[] encode(ZXDetailProtocol p) {
		return new byte[0];
	}

	@Override
	protected void decode(ZXDetailProtocol p) throws ProtocolParserException {
		readJson(p);
	}
}
