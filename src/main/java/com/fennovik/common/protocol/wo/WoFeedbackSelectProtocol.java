/*
 * Holds the deviceId for /api/wo/feedback/select and the raw JSONArray of feedback records, which
 * is left unparsed for the caller.
 */
package com.fennovik.common.protocol.wo;

import org.json.JSONArray;

import com.fennovik.common.protocol.AProtocol;

/**
 * 我-意见反馈记录查询
 */
public class WoFeedbackSelectProtocol extends AProtocol {

	public String req_deviceId;

	/** 每项：FEEDBACK_CONTENT/FEEDBACK_TIME/REPLY_CONTENT/REPLY_OPERATOR/REPLY_TIME */
	public JSONArray resp_jsonArray;

	public WoFeedbackSelectProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/wo/feedback/select";
	}
}
