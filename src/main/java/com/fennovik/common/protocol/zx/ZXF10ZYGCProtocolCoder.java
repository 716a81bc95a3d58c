package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * F10主营构成：参数在路径里；应答 {errcode, errmsg, news}
 */
public class ZXF10ZYGCProtocolCoder extends AProtocolCoder<ZXF10ZYGCProtocol> {

	@Override
	protected byte[] encode(ZXF10ZYGCProtocol p) {
		return new byte[0];
	}

	@Override
	protected void decode(ZXF10ZYGCProtocol p) throws ProtocolParserException {
		JSONObject json = readJson(p);
		JSONArray a = json.optJSONArray("news");
		int count = a == null ? 0 : a.length();
		p.resp_count = count;
		p.resp_ywmc = new String[count];
		p.resp_ywsr = new String[count];
		for (int i = 0; i < count; i++) {
			JSONObject o = a.optJSONObject(i);
			p.resp_ywmc[i] = o.optString("ywmc");
			p.resp_ywsr[i] = o.optString("ywsr");
		}
		p.resp_news = receiveText(p);
	}
}
