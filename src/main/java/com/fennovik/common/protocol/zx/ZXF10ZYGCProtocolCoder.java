/*
 * Sends an empty body, fills the ywmc and ywsr arrays and the count from the answer's news array,
 * then keeps the raw answer text.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

import org.json.JSONArray;
import org.json.JSONException;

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
		JSONArray a = arr(readJson(p), "news");
		try {
			p.resp_count = a.length();
			p.resp_ywmc = strings(a, "ywmc");
			p.resp_ywsr = strings(a, "ywsr");
		} catch (JSONException e) {
			// On a JSONException the method throws ProtocolParserException before resp_news is
			// assigned.
			throw new ProtocolParserException("bad " + p.getProtocolName() + " answer", e);
		}
		p.resp_news = receiveText(p);
	}
}
