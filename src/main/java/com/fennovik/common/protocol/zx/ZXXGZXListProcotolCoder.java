/*
 * Sends an empty body and turns the answer's list array into the count plus twenty string arrays,
 * one per key, all read from the same array.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

import org.json.JSONArray;
import org.json.JSONException;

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
		JSONArray a = arr(readJson(p), "list");
		try {
			// resp_count is the list length, e.g. four entries give 4.
			p.resp_count = a.length();
			// The news id comes from the key id, the only field whose key does not match its resp_
			// suffix.
			p.resp_newsId = strings(a, "id");
			p.resp_gpdm = strings(a, "gpdm");
			p.resp_gpmc = strings(a, "gpmc");
			p.resp_jysdm = strings(a, "jysdm");
			p.resp_sgdm = strings(a, "sgdm");
			p.resp_sgrq = strings(a, "sgrq");
			p.resp_sgsx = strings(a, "sgsx");
			p.resp_sgdw = strings(a, "sgdw");
			p.resp_fxjg = strings(a, "fxjg");
			p.resp_fxrq = strings(a, "fxrq");
			p.resp_fxzl = strings(a, "fxzl");
			p.resp_dqjg = strings(a, "dqjg");
			p.resp_ssrq = strings(a, "ssrq");
			p.resp_syl = strings(a, "syl");
			p.resp_xgzt = strings(a, "xgzt");
			p.resp_zqrq = strings(a, "zqrq");
			p.resp_jksl = strings(a, "jksl");
			p.resp_wszql = strings(a, "wszql");
			p.resp_sssrzdf = strings(a, "sssrzdf");
			p.resp_sszjzdf = strings(a, "sszjzdf");
		} catch (JSONException e) {
			// Any JSONException is rethrown as ProtocolParserException, so arrays assigned before
			// the failure remain on the protocol.
			throw new ProtocolParserException("bad " + p.getProtocolName() + " answer", e);
		}
	}
}
