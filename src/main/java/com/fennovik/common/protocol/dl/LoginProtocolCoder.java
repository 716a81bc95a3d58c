/*
 * Sends the four login fields as one form and reads sign_token from the JSON answer.
 */
package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

/**
 * 登录：表单 phoneNum/deviceID/secCode/invitation_code；应答 {errcode,errmsg,sign_token}
 */
public class LoginProtocolCoder extends AProtocolCoder<LoginProtocol> {

	@Override
	protected byte[] encode(LoginProtocol p) {
		// invitation_code lacks the req_ prefix but is still sent, because this coder names each
		// pair itself.
		return form("phoneNum", p.req_phoneNum, "deviceID", p.req_deviceID, "secCode", p.req_secCode,
				"invitation_code", p.invitation_code);
	}

	@Override
	protected void decode(LoginProtocol p) throws ProtocolParserException {
		// A missing sign_token decodes to an empty string.
		p.resp_sign_token = readJson(p).optString("sign_token");
	}
}
