/*
 * Sends an empty body and copies twelve keys of the answer's detail object into the matching resp_
 * strings.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

import org.json.JSONObject;

/**
 * 新股申购详情：参数在路径里；应答 {errcode, errmsg, detail:{...}}
 */
public class ZXXGZXDetailProtocolCoder extends AProtocolCoder<ZXXGZXDetailProtocol> {

	@Override
	protected byte[] encode(ZXXGZXDetailProtocol p) {
		return new byte[0];
	}

	@Override
	protected void decode(ZXXGZXDetailProtocol p) throws ProtocolParserException {
		// Without a detail object decode returns, leaving all twelve fields unchanged, null on a
		// new holder.
		JSONObject d = readJson(p).optJSONObject("detail");
		if (d == null) {
			return;
		}
		// Each field takes the detail key equal to its suffix, and a missing key gives an empty
		// string.
		p.resp_sgdm = d.optString("sgdm");
		p.resp_fxjg = d.optString("fxjg");
		p.resp_syl = d.optString("syl");
		p.resp_sgrq = d.optString("sgrq");
		p.resp_jksl = d.optString("jksl");
		p.resp_fxzl = d.optString("fxzl");
		p.resp_wsfxsl = d.optString("wsfxsl");
		p.resp_sgsx = d.optString("sgsx");
		p.resp_dgsgsz = d.optString("dgsgsz");
		p.resp_ssrq = d.optString("ssrq");
		p.resp_wszql = d.optString("wszql");
		p.resp_zqqk = d.optString("zqqk");
	}
}
