/*
 * Encodes the three request fields as a phoneNum/deviceID/password form and decodes only
 * sign_token from the JSON answer into resp_sign_token.
 */
package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

/**
 * 存量用户登录：表单 phoneNum/deviceID/password；应答 {errcode,errmsg,sign_token}
 */
public class LoginForOld2NewProtocolCoder extends AProtocolCoder<LoginForOld2NewProtocol> {

	@Override
	protected byte[] encode(LoginForOld2NewProtocol p) {
		return form("phoneNum", p.req_phoneNum, "deviceID", p.req_deviceID, "password", p.req_password);
	}

	@Override
	protected void decode(LoginForOld2NewProtocol p) throws ProtocolParserException {
		// optString leaves an empty string, not null, when the answer has no sign_token.
		p.resp_sign_token = readJson(p).optString("sign_token");
	}
}
