/*
 * Sends an empty body and unpacks the answer's list array into five string arrays, with the entry
 * count taken from the array length.
 */
package com.fennovik.common.protocol.yj;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

import org.json.JSONArray;
import org.json.JSONException;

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
		// arr fetches the list array from the parsed answer; every field below is read from this
		// same array.
		JSONArray a = arr(readJson(p), "list");
		try {
			p.resp_count = a.length();
			p.resp_stockCode = strings(a, "stockCode");
			p.resp_stockName = strings(a, "stockName");
			p.resp_marketId = strings(a, "marketId");
			p.resp_condition = strings(a, "condition");
			p.resp_channel = strings(a, "channel");
		} catch (JSONException e) {
			// A JSONException from strings is rethrown as ProtocolParserException naming the
			// protocol.
			throw new ProtocolParserException("bad " + p.getProtocolName() + " answer", e);
		}
	}
}
