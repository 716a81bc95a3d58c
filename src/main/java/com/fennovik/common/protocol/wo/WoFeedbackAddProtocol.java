/*
 * Carries one feedback submission's device and app details to /api/wo/feedback/add, and the
 * server's reply text back.
 */
package com.fennovik.common.protocol.wo;

import com.fennovik.common.protocol.AProtocol;

/**
 * 我-意见反馈-新增保存
 */
public class WoFeedbackAddProtocol extends AProtocol {

	public String req_deviceId;
	public String req_feedbackContent;
	public String req_model;
	public String req_os;
	public String req_osVersion;
	public String req_appType;
	public String req_appVersion;

	/** 服务端的自动回复 */
	public String resp_replyContent;

	public WoFeedbackAddProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/wo/feedback/add";
	}
}
