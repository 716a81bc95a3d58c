/*
 * Sends an empty body and copies the seven keys gsmc through zyyw from the news object, then
 * stores the raw answer text.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

import org.json.JSONObject;

/**
 * F10公司概况：参数在路径里；应答 {errcode, errmsg, news}
 */
public class ZXF10GSGKProtocolCoder extends AProtocolCoder<ZXF10GSGKProtocol> {

	@Override
	protected byte[] encode(ZXF10GSGKProtocol p) {
		return new byte[0];
	}

	@Override
	protected void decode(ZXF10GSGKProtocol p) throws ProtocolParserException {
		JSONObject json = readJson(p);
		JSONObject n = json.optJSONObject("news");
		// A missing news object returns before any assignment, so resp_news stays unset too; a
		// present but empty one gives seven empty strings and the raw text.
		if (n == null) {
			return;
		}
		p.resp_gsmc = n.optString("gsmc");
		p.resp_ssrq = n.optString("ssrq");
		p.resp_fxjg = n.optString("fxjg");
		p.resp_fxsl = n.optString("fxsl");
		p.resp_ssdq = n.optString("ssdq");
		p.resp_sshy = n.optString("sshy");
		p.resp_zyyw = n.optString("zyyw");
		p.resp_news = receiveText(p);
	}
}
