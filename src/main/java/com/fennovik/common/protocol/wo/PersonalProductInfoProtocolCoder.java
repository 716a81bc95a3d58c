/*
 * Posts appId as a form field and keeps each reply item as its JSON text instead of parsing it
 * further.
 */
package com.fennovik.common.protocol.wo;

import org.json.JSONArray;
import org.json.JSONObject;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

/**
 * 产品信息：表单 appId；应答 {errcode,errmsg,title,items:[{...}]}
 */
public class PersonalProductInfoProtocolCoder extends AProtocolCoder<PersonalProductInfoProtocol> {

	@Override
	protected byte[] encode(PersonalProductInfoProtocol p) {
		return form("appId", p.req_appId);
	}

	@Override
	protected void decode(PersonalProductInfoProtocol p) throws ProtocolParserException {
		JSONObject o = readJson(p);
		p.resp_title = o.optString("title");
		JSONArray items = o.optJSONArray("items");
		// A missing items array gives an empty list, never null.
		int n = items == null ? 0 : items.length();
		p.resp_itemList = new String[n];
		for (int i = 0; i < n; i++) {
			// Every items element must be a JSON object; otherwise optJSONObject returns null and
			// toString throws NullPointerException.
			p.resp_itemList[i] = items.optJSONObject(i).toString();
		}
	}
}
