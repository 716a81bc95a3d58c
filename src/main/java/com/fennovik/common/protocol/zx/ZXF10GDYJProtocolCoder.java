/*
 * Sends an empty body and fills the resp_ arrays ending in 2 from the array under key 2 of the
 * news object, then keeps the raw answer text.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

import org.json.JSONArray;
import org.json.JSONException;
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
		JSONObject n = readJson(p).optJSONObject("news");
		// If news is absent an empty array is used, so resp_count2 becomes 0 and resp_news is
		// still stored, unlike the object-style F10 decoders.
		JSONArray a = n == null ? new JSONArray() : arr(n, "2");
		try {
			p.resp_count2 = a.length();
			p.resp_gdmc2 = strings(a, "gdmc");
			p.resp_zgbbl2 = strings(a, "zgbbl");
			p.resp_cgbd2 = strings(a, "cgbd");
		} catch (JSONException e) {
			throw new ProtocolParserException("bad " + p.getProtocolName() + " answer", e);
		}
		p.resp_news = receiveText(p);
	}
}
