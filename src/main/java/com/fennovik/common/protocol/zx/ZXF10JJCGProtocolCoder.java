/*
 * Sends an empty body, reads jjmc, zgbl and cgbd across the news array, and stores the raw text
 * only after the arrays are filled.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

import org.json.JSONArray;
import org.json.JSONException;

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
		JSONArray a = arr(readJson(p), "news");
		try {
			p.resp_count = a.length();
			p.resp_jjmc = strings(a, "jjmc");
			p.resp_zgbl = strings(a, "zgbl");
			p.resp_cgbd = strings(a, "cgbd");
		} catch (JSONException e) {
			// A JSONException becomes ProtocolParserException, skipping the resp_news assignment.
			throw new ProtocolParserException("bad " + p.getProtocolName() + " answer", e);
		}
		p.resp_news = receiveText(p);
	}
}
