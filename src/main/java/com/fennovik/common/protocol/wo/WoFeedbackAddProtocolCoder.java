/*
 * Encodes seven request fields as form pairs and reads back one reply string.
 */
package com.fennovik.common.protocol.wo;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

/**
 * 意见反馈新增：表单 deviceId/content/model/os/osVersion/appType/appVersion；应答 {errcode,errmsg,replyContent}
 */
public class WoFeedbackAddProtocolCoder extends AProtocolCoder<WoFeedbackAddProtocol> {

	@Override
	protected byte[] encode(WoFeedbackAddProtocol p) {
		// The form keys match the field names except in one place: req_feedbackContent goes out as
		// content.
		return form("deviceId", p.req_deviceId, "content", p.req_feedbackContent, "model", p.req_model, "os", p.req_os,
				"osVersion", p.req_osVersion, "appType", p.req_appType, "appVersion", p.req_appVersion);
	}

	@Override
	protected void decode(WoFeedbackAddProtocol p) throws ProtocolParserException {
		// A missing replyContent becomes an empty string.
		p.resp_replyContent = readJson(p).optString("replyContent");
	}
}
