/*
 * Sends no form and reads only flag from the JSON answer.
 */
package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

/**
 * 升级标志：参数都在路径里；应答 {errcode,errmsg,flag}
 */
public class UpgradeStateProtocolCoder extends AProtocolCoder<UpgradeStateProtocol> {

	@Override
	protected byte[] encode(UpgradeStateProtocol p) {
		// Zero-length body, because this class has no fields to send.
		return new byte[0];
	}

	@Override
	protected void decode(UpgradeStateProtocol p) throws ProtocolParserException {
		p.resp_flag = readJson(p).optString("flag");
	}
}
