package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新股申购列表：参数在路径里；应答 {errcode, errmsg, list:[{id, gpdm, ...}]}
 */
public class ZXXGZXListProcotolCoder extends AProtocolCoder<ZXXGZXListProcotol> {

	@Override
	protected byte[] encode(ZXXGZXListProcotol p) {
		return new byte[0];
	}

	@Override
	protected void decode(ZXXGZXListProcotol p) throws ProtocolParserException {
		JSONArray a = readJson(p).optJSONArray("list");
		int n = a == null ? 0 : a.length();
		p.resp_count = n;
		p.resp_newsId = new String[n];
		p.resp_gpdm = new String[n];
		p.resp_gpmc = new String[n];
		p.resp_jysdm = new String[n];
		p.resp_sgdm = new String[n];
		p.resp_sgrq = new String[n];
		p.resp_sgsx = new String[n];
		p.resp_sgdw = new String[n];
		p.resp_fxjg = new String[n];
		p.resp_fxrq = new String[n];
		p.resp_fxzl = new String[n];
		p.resp_dqjg = new String[n];
		p.resp_ssrq = new String[n];
		p.resp_syl = new String[n];
		p.resp_xgzt = new String[n];
		p.resp_zqrq = new String[n];
		p.resp_jksl = new String[n];
		p.resp_wszql = new String[n];
		p.resp_sssrzdf = new String[n];
		p.resp_sszjzdf = new String[n];
		for (int i = 0; i < n; i++) {
			JSONObject o = a.optJSONObject(i);
			p.resp_newsId[i] = o.optString("id");
			p.resp_gpdm[i] = o.optString("gpdm");
			p.resp_gpmc[i] = o.optString("gpmc");
			p.resp_jysdm[i] = o.optString("jysdm");
			p.resp_sgdm[i] = o.optString("sgdm");
			p.resp_sgrq[i] = o.optString("sgrq");
			p.resp_sgsx[i] = o.optString("sgsx");
			p.resp_sgdw[i] = o.optString("sgdw");
			p.resp_fxjg[i] = o.optString("fxjg");
			p.resp_fxrq[i] = o.optString("fxrq");
			p.resp_fxzl[i] = o.optString("fxzl");
			p.resp_dqjg[i] = o.optString("dqjg");
			p.resp_ssrq[i] = o.optString("ssrq");
			p.resp_syl[i] = o.optString("syl");
			p.resp_xgzt[i] = o.optString("xgzt");
			p.resp_zqrq[i] = o.optString("zqrq");
			p.resp_jksl[i] = o.optString("jksl");
			p.resp_wszql[i] = o.optString("wszql");
			p.resp_sssrzdf[i] = o.optString("sssrzdf");
			p.resp_sszjzdf[i] = o.optString("sszjzdf");
		}
	}
}
