/*
 * Sends an empty body and copies zgb, ltag, gdrs and rjcg from the news object before storing the
 * raw text.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

import org.json.JSONObject;

/**
 * F10股本情况：参数在路径里；应答 {errcode, errmsg, news}
 */
public class ZXF10GBQKProtocolCoder extends AProtocolCoder<ZXF10GBQKProtocol> {

	@Override
	protected byte[] encode(ZXF10GBQKProtocol p) {
		return new byte[0];
	}

	@Override
	protected void decode(ZXF10GBQKProtocol p) throws ProtocolParserException {
		JSONObject json = readJson(p);
		JSONObject n = json.optJSONObject("news");
		// A missing news object ends decode early, leaving all five resp_ fields unchanged.
		if (n == null) {
			return;
		}
		p.resp_zgb = n.optString("zgb");
		p.resp_ltag = n.optString("ltag");
		p.resp_gdrs = n.optString("gdrs");
		p.resp_rjcg = n.optString("rjcg");
		p.resp_news = receiveText(p);
	}
}
