package com.fennovik.android.phone.netreq;

import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.service.WoService;

/**
 * Static helpers that build a WoService message and hand it to NetMsgSend; no state is kept, so
 * every call sends one request.
 */
public class WoReq {
	
	
	/**
	 * 个人信息查询
	 * 
	 * @param type 查询类型
	 * @param listener -回调对象
	 * @param key         --请求信息内核对象(特别指定)
	 */
	public static final void req_userInfo_select(int type,INetReceiveListener listener,final String key){
		NetMsgSend.sendMsg(WoService.wo_userInfo_slelect(type, listener, key));
	}

	
	/**
	 * 个人信息修改
	 *
	 * level 等级
	 * name 姓名(昵称)
	 * fundId 资金账号
	 * userId 用户ID
	 * mobileId 手机号
	 * avatar 头像地址
	 * listener -回调对象
	 * @param key         --请求信息内核对象(特别指定)
	 */
	public final static void req_userInfo_update(String level, String name, String fundId, String userId, String mobileId,
												 String avatar, INetReceiveListener listener, String key) {
		// Arguments go through unchanged and in the same order, so callers supply every field,
		// including unchanged ones.
		NetMsgSend.sendMsg(WoService.wo_userInfo_update(level, name, fundId, userId, mobileId, avatar, listener, key));
	}
}
