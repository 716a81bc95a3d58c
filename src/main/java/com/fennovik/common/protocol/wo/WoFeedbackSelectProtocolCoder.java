/*
 * Posts deviceId and stores the records array as it comes.
 */
package com.fennovik.common.protocol.wo;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

/**
 * 意见反馈查询：表单 deviceId；应答 {errcode,errmsg,records:[...]}
 */
public class WoFeedbackSelectProtocolCoder extends AProtocolCoder<WoFeedbackSelectProtocol> {

	@Override
	protected byte[] encode(WoFeedbackSelectProtocol p) {
		return form("deviceId", p.req_deviceId);
	}

	@Override
	protected void decode(WoFeedbackSelectProtocol p) throws ProtocolParserException {
		// optJSONArray returns null when records is absent or not an array, so callers must
		// null-check resp_jsonArray.
		p.resp_jsonArray = readJson(p).optJSONArray("records");
	}
}
