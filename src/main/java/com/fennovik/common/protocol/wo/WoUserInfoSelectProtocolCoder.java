/*
 * Posts userId as a decimal string and fills the profile fields from the JSON reply.
 */
package com.fennovik.common.protocol.wo;

import org.json.JSONObject;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

/**
 * 个人信息查询：表单 userId；应答 {errcode,errmsg,status,returnCode,level,name,fundId,userId,mobileId,avatar}
 */
public class WoUserInfoSelectProtocolCoder extends AProtocolCoder<WoUserInfoSelectProtocol> {

	@Override
	protected byte[] encode(WoUserInfoSelectProtocol p) {
		return form("userId", String.valueOf(p.req_userId));
	}

	@Override
	protected void decode(WoUserInfoSelectProtocol p) throws ProtocolParserException {
		JSONObject o = readJson(p);
		// An absent or non-numeric status or returnCode decodes as -1, which stays distinct from
		// the success value 0.
		p.resp_status = o.optInt("status", -1);
		p.resp_returnCode = o.optInt("returnCode", -1);
		// resp_message copies the protocol's serverMsg field after readJson(p) runs, not a key
		// from this JSON.
		p.resp_message = p.serverMsg;
		p.resp_level = o.optString("level");
		p.resp_name = o.optString("name");
		p.resp_fundId = o.optString("fundId");
		p.resp_userId = o.optString("userId");
		p.resp_mobileId = o.optString("mobileId");
		p.resp_avatar = o.optString("avatar");
	}
}
