package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新股发行一览：应答 {errcode, errmsg, stock:[{zqmc, fxrq}]}
 */
public class ZXNewStockProtocolCoder extends AProtocolCoder<ZXNewStockProtocol> {

	@Override
	protected byte[] encode(ZXNewStockProtocol p) {
		return new byte[0];
	}

	@Override
	protected void decode(ZXNewStockProtocol p) throws ProtocolParserException {
		JSONArray a = readJson(p).optJSONArray("stock");
		int n = a == null ? 0 : a.length();
		p.resp_fxrq = new String[n];
		p.resp_zqmc = new String[n];
		for (int i = 0; i < n; i++) {
			JSONObject o = a.optJSONObject(i);
			p.resp_fxrq[i] = o.optString("fxrq");
			p.resp_zqmc[i] = o.optString("zqmc");
		}
	}
}
