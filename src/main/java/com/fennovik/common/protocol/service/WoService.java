/*
 * Builds the request messages for the personal-centre protocols. Each public method creates one
 * protocol object named by revName, copies its arguments into the matching req_ fields and passes
 * it to post. post binds the protocol to connection 204 at the protocol's own subFunUrl and wraps
 * it in a normal-level NetMsg for the given listener. Caching is off for every request, and the
 * NetMsg is returned to the caller.
 */
package com.fennovik.common.protocol.service;

import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.wo.WoFeedbackAddProtocol;
import com.fennovik.common.protocol.wo.WoFeedbackSelectProtocol;
import com.fennovik.common.protocol.wo.WoPersonalCenterSelectProtocol;
import com.fennovik.common.protocol.wo.WoUserInfoSelectProtocol;
import com.fennovik.common.protocol.wo.WoUserInfoUpdateProtocol;

/**
 * 我(个人中心)相关，均发往平台服务器(204).
 */
public class WoService {

	/**
	 * Shared by every request, and only subFunUrl varies between them. Adding a request therefore
	 * means a new protocol class with its own subFunUrl, plus a method that fills its fields and
	 * calls this.
	 */
	private static NetMsg post(AProtocol protocol, String revName, boolean useCache, INetReceiveListener listener) {
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(204, protocol.subFunUrl);
		return new NetMsg(revName, EMsgLevel.normal, protocol, connInfo, useCache, listener);
	}

	/** 个人基本信息查询 */
	public static NetMsg wo_userInfo_slelect(int userId, INetReceiveListener listener, String revName) {
		WoUserInfoSelectProtocol protocol = new WoUserInfoSelectProtocol(revName);
		// The user id is an int here but a String in wo_userInfo_update.
		protocol.req_userId = userId;
		return post(protocol, revName, false, listener);
	}

	/** 个人基本信息修改：整条信息按用户号保存 */
	public static NetMsg wo_userInfo_update(String level, String name, String fundId, String userId, String mobileId,
			String avatar, INetReceiveListener listener, String revName) {
		// All six values are written on every call, so a caller changing one item must still pass
		// the current values of the others.
		WoUserInfoUpdateProtocol protocol = new WoUserInfoUpdateProtocol(revName);
		protocol.req_level = level;
		protocol.req_name = name;
		protocol.req_fundId = fundId;
		protocol.req_userId = userId;
		protocol.req_mobileId = mobileId;
		protocol.req_avatar = avatar;
		return post(protocol, revName, false, listener);
	}

	/** 意见反馈记录查询 */
	public static NetMsg wo_feedback_select(String deviceId, INetReceiveListener listener, String revName,
			boolean isAutoLevel) {
		WoFeedbackSelectProtocol protocol = new WoFeedbackSelectProtocol(revName);
		protocol.req_deviceId = deviceId;
		return post(protocol, revName, false, listener);
	}

	/** 意见反馈新增 */
	public static NetMsg wo_feedback_add(String deviceId, String content, String model, String os, String osVersion,
			String appType, String appVersion, INetReceiveListener listener, String revName, boolean isAutoLevel) {
		WoFeedbackAddProtocol protocol = new WoFeedbackAddProtocol(revName);
		protocol.req_deviceId = deviceId;
		// The content travels as req_feedbackContent, while the other arguments fill fields of the
		// same name.
		protocol.req_feedbackContent = content;
		protocol.req_model = model;
		protocol.req_os = os;
		protocol.req_osVersion = osVersion;
		protocol.req_appType = appType;
		protocol.req_appVersion = appVersion;
		return post(protocol, revName, false, listener);
	}

	/** 个人中心查询（客户信息） */
	public static NetMsg wo_personalCenter_select(String fundAccount, String deviceId, String phoneNum,
			INetReceiveListener listener, String revName, boolean isAutoLevel) {
		WoPersonalCenterSelectProtocol protocol = new WoPersonalCenterSelectProtocol(revName);
		protocol.req_fundAccount = fundAccount;
		protocol.req_deviceId = deviceId;
		protocol.req_phoneNum = phoneNum;
		return post(protocol, revName, false, listener);
	}
}
