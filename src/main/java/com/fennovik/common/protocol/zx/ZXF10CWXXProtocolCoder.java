/*
 * Sends an empty body and copies fifteen figures from the answer's news object, then the raw
 * answer text.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

import org.json.JSONObject;

/**
 * F10主要财务信息：参数在路径里；应答 {errcode, errmsg, news}
 */
public class ZXF10CWXXProtocolCoder extends AProtocolCoder<ZXF10CWXXProtocol> {

	@Override
	protected byte[] encode(ZXF10CWXXProtocol p) {
		return new byte[0];
	}

	@Override
	protected void decode(ZXF10CWXXProtocol p) throws ProtocolParserException {
		JSONObject json = readJson(p);
		// Without a news object, decode returns at once, so every resp_ field, resp_news included,
		// keeps its previous value, null on a new holder.
		JSONObject n = json.optJSONObject("news");
		if (n == null) {
			return;
		}
		// optString gives an empty string, not null, for any missing key.
		p.resp_mgsy = n.optString("mgsy");
		p.resp_yysr = n.optString("yysr");
		p.resp_zysrzzl = n.optString("zysrzzl");
		p.resp_yylr = n.optString("yylr");
		p.resp_tzsy = n.optString("tzsy");
		p.resp_jlr = n.optString("jlr");
		p.resp_mgjzc = n.optString("mgjzc");
		p.resp_jzcsyl = n.optString("jzcsyl");
		p.resp_zczj = n.optString("zczj");
		p.resp_fzzj = n.optString("fzzj");
		p.resp_gdqy = n.optString("gdqy");
		p.resp_mgxjl = n.optString("mgxjl");
		p.resp_jyxjlje = n.optString("jyxjlje");
		p.resp_tzxjlje = n.optString("tzxjlje");
		p.resp_czxjlje = n.optString("czxjlje");
		p.resp_news = receiveText(p);
	}
}
