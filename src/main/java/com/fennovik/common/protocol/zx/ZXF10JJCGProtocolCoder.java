package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * F10基金持股：参数在路径里；应答 {errcode, errmsg, news}
 */
public class ZXF10JJCGProtocolCoder extends AProtocolCoder<ZXF10JJCGProtocol> {

	@Override
	protected byte[] encode(ZXF10JJCGProtocol p) {
		return new byte[0];
	}

	@Override
	protected void decode(ZXF10JJCGProtocol p) throws ProtocolParserException {
		JSONObject json = readJson(p);
		JSONArray a = json.optJSONArray("news");
		int count = a == null ? 0 : a.length();
		p.resp_count = count;
		p.resp_jjmc = new String[count];
		p.resp_zgbl = new String[count];
		p.resp_cgbd = new String[count];
		for (int i = 0; i < count; i++) {
			JSONObject o = a.optJSONObject(i);
			p.resp_jjmc[i] = o.optString("jjmc");
			p.resp_zgbl[i] = o.optString("zgbl");
			p.resp_cgbd[i] = o.optString("cgbd");
		}
		p.resp_news = receiveText(p);
	}
}
