/*
 * Each method builds one WoService message from its arguments and sends it through NetMsgSend. The
 * answer reaches the listener asynchronously, tagged with key; isAutoLevel is passed through
 * unchanged.
 */
package com.fennovik.android.phone.netreq;

import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.service.WoService;

/**
 * 意见反馈与个人中心客户信息请求
 */
public class FeedbackReq {

	/** 个人中心客户信息(交易账号、设备号、手机号) */
	public static void reqPersonalInfoSelect(String fundAccount, String deviceId, String phoneNum,
			INetReceiveListener listener, String key, boolean isAutoLevel) {
		// The account, device and phone values go to the service as given, with no checks here.
		NetMsgSend.sendMsg(WoService.wo_personalCenter_select(fundAccount, deviceId, phoneNum, listener, key, isAutoLevel));
	}

	/** 本设备的反馈记录 */
	public static void reqFeedbackSelect(String deviceId, INetReceiveListener listener, String key, boolean isAutoLevel) {
		NetMsgSend.sendMsg(WoService.wo_feedback_select(deviceId, listener, key, isAutoLevel));
	}

	/** 新增一条反馈 */
	public static void reqFeedbackAdd(String deviceId, String content, String model, String os, String osVersion,
			String appType, String appVersion, INetReceiveListener listener, String key, boolean isAutoLevel) {
		// The device and app description fields are forwarded in this order; the service call's
		// parameter order must match.
		NetMsgSend.sendMsg(WoService.wo_feedback_add(deviceId, content, model, os, osVersion, appType, appVersion,
				listener, key, isAutoLevel));
	}
}
