package com.fennovik.common.protocol.yj;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

/**
 * 预警设置：应答 {errcode, errmsg, count}
 */
public class YuJingSetProtocolCoder extends AProtocolCoder<YuJingSetProtocol> {

	@Override
	protected byte[] encode(YuJingSetProtocol p) {
		return new byte[0];
	}

	@Override
	protected void decode(YuJingSetProtocol p) throws ProtocolParserException {
		p.resp_count = readJson(p).optInt("count");
	}
}
