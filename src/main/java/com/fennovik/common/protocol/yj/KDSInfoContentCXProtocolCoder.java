/*
 * Sends identifier, typeCode, start and num as a form and keeps the whole answer as raw text in
 * rep_smsArray.
 */
package com.fennovik.common.protocol.yj;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

/**
 * 消息中心查询：表单 identifier, typeCode, start, num；应答原文交给界面解析
 */
public class KDSInfoContentCXProtocolCoder extends AProtocolCoder<KDSInfoContentCXProtocol> {

	@Override
	protected byte[] encode(KDSInfoContentCXProtocol p) {
		return form("identifier", p.req_identifier, "typeCode", p.req_typeCode, "start", p.req_start, "num", p.req_num);
	}

	@Override
	protected void decode(KDSInfoContentCXProtocol p) throws ProtocolParserException {
		readJson(p);
		// The text is stored unparsed after readJson, so any sms list or total_num value is read
		// by whoever uses the protocol.
		p.rep_smsArray = receiveText(p);
	}
}
