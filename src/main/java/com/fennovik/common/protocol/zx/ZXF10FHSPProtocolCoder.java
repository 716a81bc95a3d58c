package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * F10分红送配：参数在路径里；应答 {errcode, errmsg, news}
 */
public class ZXF10FHSPProtocolCoder extends AProtocolCoder<ZXF10FHSPProtocol> {

	@Override
	protected byte[] encode(ZXF10FHSPProtocol p) {
		return new byte[0];
	}

	@Override
	protected void decode(ZXF10FHSPProtocol p) throws ProtocolParserException {
		JSONObject json = readJson(p);
		JSONArray a = json.optJSONArray("news");
		int count = a == null ? 0 : a.length();
		p.resp_count = count;
		p.resp_fhnd = new String[count];
		p.resp_fhfa = new String[count];
		p.resp_cqrq = new String[count];
		for (int i = 0; i < count; i++) {
			JSONObject o = a.optJSONObject(i);
			p.resp_fhnd[i] = o.optString("fhnd");
			p.resp_fhfa[i] = o.optString("fhfa");
			p.resp_cqrq[i] = o.optString("cqrq");
		}
		p.resp_news = receiveText(p);
	}
}
