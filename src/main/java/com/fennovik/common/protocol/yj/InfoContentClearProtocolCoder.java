/*
 * Sends the clear request as an identifier, typeCode and time form; decoding only runs readJson
 * and copies nothing back.
 */
package com.fennovik.common.protocol.yj;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

/**
 * 清空消息：表单 identifier, typeCode, time；应答 {errcode, errmsg}
 */
public class InfoContentClearProtocolCoder extends AProtocolCoder<InfoContentClearProtocol> {

	@Override
	protected byte[] encode(InfoContentClearProtocol p) {
		return form("identifier", p.req_identifier, "typeCode", p.req_typeCode, "time", p.req_time);
	}

	@Override
	protected void decode(InfoContentClearProtocol p) throws ProtocolParserException {
		// The parsed object is discarded because the protocol has no result fields to fill.
		readJson(p);
	}
}
