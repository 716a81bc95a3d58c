/*
 * Two one-line senders that build a PersonalService message from the given value and send it
 * through NetMsgSend.
 */
package com.fennovik.android.phone.netreq;

import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.service.PersonalService;

/**
 * 个人中心：我的网点、产品信息
 */
public class PersonalReq {

	public static void req_pointInfo(String pointStr, INetReceiveListener listener, String key) {
		NetMsgSend.sendMsg(PersonalService.wo_pointInfo(pointStr, listener, key));
	}

	public static void req_productInfo(String appId, INetReceiveListener listener, String key) {
		NetMsgSend.sendMsg(PersonalService.wo_productInfo(appId, listener, key));
	}
}
