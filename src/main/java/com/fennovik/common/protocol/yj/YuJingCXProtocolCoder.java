package com.fennovik.common.protocol.yj;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 预警查询：应答 {errcode, errmsg, list:[{stockCode, stockName, marketId, condition, channel}]}
 */
public class YuJingCXProtocolCoder extends AProtocolCoder<YuJingCXProtocol> {

	@Override
	protected byte[] encode(YuJingCXProtocol p) {
		return new byte[0];
	}

	@Override
	protected void decode(YuJingCXProtocol p) throws ProtocolParserException {
		JSONArray a = readJson(p).optJSONArray("list");
		int n = a == null ? 0 : a.length();
		p.resp_count = n;
		p.resp_stockCode = new String[n];
		p.resp_stockName = new String[n];
		p.resp_marketId = new String[n];
		p.resp_condition = new String[n];
		p.resp_channel = new String[n];
		for (int i = 0; i < n; i++) {
			JSONObject o = a.optJSONObject(i);
			p.resp_stockCode[i] = o.optString("stockCode");
			p.resp_stockName[i] = o.optString("stockName");
			p.resp_marketId[i] = o.optString("marketId");
			p.resp_condition[i] = o.optString("condition");
			p.resp_channel[i] = o.optString("channel");
		}
	}
}
