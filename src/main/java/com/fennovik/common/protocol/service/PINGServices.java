/*
 * Builds the server ping message. It rewrites the path stored on the caller's ServerInfo and then
 * derives the connection from that same object, so the caller's ServerInfo keeps the new path
 * after the call.
 */
package com.fennovik.common.protocol.service;

import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.protocol.ping.PINGProtocol;
import com.fennovik.commons.util.NetworkUtils;

/**
 * 服务器ping功能服务接口
 */
public class PINGServices {

	public static NetMsg mf_test( 
			String testCode,
			ServerInfo curServerInfo,
			String typeCode,
			INetReceiveListener listener,
			EMsgLevel msgLevel,
			boolean isShowResultDialog,
			boolean isAddHomeUrl){
		PINGProtocol protocol = new PINGProtocol(testCode);
		
		if(isAddHomeUrl){
			// E.g. address host "h" and typeCode "t" give "/api/system/sitestatus/h/t/".
			curServerInfo.setSubFunUrl(protocol.subFunUrl + NetworkUtils.getHost(curServerInfo.getAddress()) + "/" + typeCode + "/");
		}else{
			curServerInfo.setSubFunUrl(protocol.subFunUrl + typeCode + "/");
		}
		
		// Must follow setSubFunUrl, because the connection is built from curServerInfo and would
		// otherwise use its earlier path.
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(curServerInfo);
		NetMsg msg = new NetMsg(testCode, msgLevel, protocol, connInfo, isShowResultDialog, false, listener);
		
		msg.sendByGet = true;
		return msg;
	}
}
