/*
 * Builds one site-status probe for the given server and sends it through NetMsgSend.
 */
package com.fennovik.android.phone.netreq;

import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.protocol.service.PINGServices;

/**
 * 站点测速请求
 */
public class PINGReq {

	/**
	 * 向站点查询站点状态：/api/system/sitestatus/{站点主机}/{服务器类型}/
	 *
	 * @param key 发送标志，应答时用来区分站点
	 */
	public static void reqPing(INetReceiveListener listener, ServerInfo server, String key) {
		// The server type is sent as its decimal string, and key comes back with the answer so
		// results from several probed sites can be told apart.
		NetMsgSend.sendMsg(PINGServices.mf_test(key, server, String.valueOf(server.getServerType()),
				listener, EMsgLevel.normal, false, true));
	}
}
