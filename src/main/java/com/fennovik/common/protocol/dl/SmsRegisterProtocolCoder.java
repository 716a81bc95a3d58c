/*
 * Sends phoneNum, deviceID and cpid as a form and copies the answer's secCode into resp_secCode.
 */
package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

/**
 * 短信验证码：表单 phoneNum/deviceID/cpid；应答 {errcode,errmsg,secCode}
 */
public class SmsRegisterProtocolCoder extends AProtocolCoder<SmsRegisterProtocol> {

	@Override
	protected byte[] encode(SmsRegisterProtocol p) {
		return form("phoneNum", p.req_phoneNum, "deviceID", p.req_deviceID, "cpid", p.req_cpid);
	}

	@Override
	protected void decode(SmsRegisterProtocol p) throws ProtocolParserException {
		// optString gives an empty string when secCode is absent, which is the usual case per the
		// field's comment.
		p.resp_secCode = readJson(p).optString("secCode");
	}
}
