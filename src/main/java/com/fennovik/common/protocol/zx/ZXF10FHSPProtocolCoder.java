/*
 * Here news is an array: its length becomes resp_count, the fhnd, fhfa and cqrq keys fill one
 * array each, and the raw text is kept last.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

import org.json.JSONArray;
import org.json.JSONException;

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
		JSONArray a = arr(readJson(p), "news");
		try {
			p.resp_count = a.length();
			p.resp_fhnd = strings(a, "fhnd");
			p.resp_fhfa = strings(a, "fhfa");
			p.resp_cqrq = strings(a, "cqrq");
		} catch (JSONException e) {
			// A JSONException from strings becomes ProtocolParserException, so resp_news is then
			// left unset.
			throw new ProtocolParserException("bad " + p.getProtocolName() + " answer", e);
		}
		p.resp_news = receiveText(p);
	}
}
