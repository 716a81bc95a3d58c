/*
 * Sends an empty body and, on the answer, runs readJson without copying anything onto the
 * protocol.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

/**
 * 国元视点及公告详情：参数在路径里；应答 {errcode, errmsg}
 */
public class GYShiDianAndNoticeDetailProtocolCoder extends AProtocolCoder<GYShiDianAndNoticeDetailProtocol> {

	@Override
	protected byte[] encode(GYShiDianAndNoticeDetailProtocol p) {
		// An empty array means no form body is sent.
		return new byte[0];
	}

	@Override
	protected void decode(GYShiDianAndNoticeDetailProtocol p) throws ProtocolParserException {
		readJson(p);
	}
}
