/*
 * Sends req_pointStr as the form field pointStr and copies four string fields from the JSON reply.
 */
package com.fennovik.common.protocol.wo;

import org.json.JSONObject;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

/**
 * 我的网点：营业部在路径里；应答 {errcode,errmsg,salesNetwork,businessHours,telephone,address}
 */
public class PersonalPointInfoProtocolCoder extends AProtocolCoder<PersonalPointInfoProtocol> {

	@Override
	protected byte[] encode(PersonalPointInfoProtocol p) {
		return form("pointStr", p.req_pointStr);
	}

	@Override
	protected void decode(PersonalPointInfoProtocol p) throws ProtocolParserException {
		JSONObject o = readJson(p);
		p.resp_salesNetwork = o.optString("salesNetwork");
		p.resp_businessHours = o.optString("businessHours");
		p.resp_telephone = o.optString("telephone");
		// optString gives an empty string for any missing key, so no resp_ field is left null
		// after decode.
		p.resp_address = o.optString("address");
	}
}
