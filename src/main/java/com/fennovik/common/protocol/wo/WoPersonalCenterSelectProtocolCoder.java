/*
 * Posts fundAccount, deviceId and phoneNum as form fields and copies four strings from the JSON
 * reply.
 */
package com.fennovik.common.protocol.wo;

import org.json.JSONObject;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

/**
 * 个人中心查询：表单 fundAccount/deviceId/phoneNum；应答 {errcode,errmsg,clientName,branchNo,managerName,managerTel}
 */
public class WoPersonalCenterSelectProtocolCoder extends AProtocolCoder<WoPersonalCenterSelectProtocol> {

	@Override
	protected byte[] encode(WoPersonalCenterSelectProtocol p) {
		// Each form key is its field name without the req_ prefix, and each value is passed to
		// form as it stands.
		return form("fundAccount", p.req_fundAccount, "deviceId", p.req_deviceId, "phoneNum", p.req_phoneNum);
	}

	@Override
	protected void decode(WoPersonalCenterSelectProtocol p) throws ProtocolParserException {
		JSONObject o = readJson(p);
		// Missing keys become empty strings, so every resp_ field is non-null after decode.
		p.resp_clientName = o.optString("clientName");
		p.resp_branchNo = o.optString("branchNo");
		p.resp_managerName = o.optString("managerName");
		p.resp_managerTel = o.optString("managerTel");
	}
}
