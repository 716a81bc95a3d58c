package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * F10股东研究：news 下 "2" 为流通股东：参数在路径里；应答 {errcode, errmsg, news}
 */
public class ZXF10GDYJProtocolCoder extends AProtocolCoder<ZXF10GDYJProtocol> {

	@Override
	protected byte[] encode(ZXF10GDYJProtocol p) {
		return new byte[0];
	}

	@Override
	protected void decode(ZXF10GDYJProtocol p) throws ProtocolParserException {
		JSONObject json = readJson(p);
		JSONObject n = json.optJSONObject("news");
		JSONArray a = n == null ? null : n.optJSONArray("2");
		int count = a == null ? 0 : a.length();
		p.resp_count2 = count;
		p.resp_gdmc2 = new String[count];
		p.resp_zgbbl2 = new String[count];
		p.resp_cgbd2 = new String[count];
		for (int i = 0; i < count; i++) {
			JSONObject o = a.optJSONObject(i);
			p.resp_gdmc2[i] = o.optString("gdmc");
			p.resp_zgbbl2[i] = o.optString("zgbbl");
			p.resp_cgbd2[i] = o.optString("cgbd");
		}
		p.resp_news = receiveText(p);
	}
}
