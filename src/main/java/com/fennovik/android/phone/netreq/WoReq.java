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
	 * name 姓名
	 * sex 性别
	 * birthday 出生日期
	 * phone 联系电话
	 * email 电子邮箱
	 * address 通讯地址
	 * listener -回调对象
	 * @param key         --请求信息内核对象(特别指定)
	 */
	public final static void req_userInfo_update(String name, String sex, String birthday, String phone, String email,
												 String address, INetReceiveListener listener, String key) {
		// Arguments go through unchanged and in the same order, so callers supply every field,
		// including unchanged ones.
		NetMsgSend.sendMsg(WoService.wo_userInfo_update(name, sex, birthday, phone, email, address, listener, key));
	}
}
