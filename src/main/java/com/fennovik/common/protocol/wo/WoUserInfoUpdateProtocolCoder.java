/*
 * Builds a six-pair form from the profile holder and reads back a numeric status, taking the
 * message from the base protocol.
 */
package com.fennovik.common.protocol.wo;

import org.json.JSONObject;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

/**
 * 个人信息修改：表单 level/name/fundId/userId/mobileId/avatar；应答 {errcode,errmsg,status}
 */
public class WoUserInfoUpdateProtocolCoder extends AProtocolCoder<WoUserInfoUpdateProtocol> {

	@Override
	protected byte[] encode(WoUserInfoUpdateProtocol p) {
		return form("level", p.req_level, "name", p.req_name, "fundId", p.req_fundId, "userId", p.req_userId,
				"mobileId", p.req_mobileId, "avatar", p.req_avatar);
	}

	@Override
	protected void decode(WoUserInfoUpdateProtocol p) throws ProtocolParserException {
		JSONObject o = readJson(p);
		// A missing or non-numeric status gives -1, so -1 cannot be confused with the 0 success
		// code.
		p.resp_status = o.optInt("status", -1);
		p.resp_message = p.serverMsg;
	}
}
