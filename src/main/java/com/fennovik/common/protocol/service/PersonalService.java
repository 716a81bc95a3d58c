/*
 * Builders for personal-info requests. Each creates a protocol named revName, sets one request
 * field and wraps it with a ConnInfo in a NetMsg at normal level with the auto flag true.
 */
package com.fennovik.common.protocol.service;

import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.wo.PersonalPointInfoProtocol;
import com.fennovik.common.protocol.wo.PersonalProductInfoProtocol;

/**
 * 个人信息.
 * 
 */
public class PersonalService {
	public static NetMsg wo_pointInfo( 
			String requestDetailParam,
			INetReceiveListener listener,String revName){
		PersonalPointInfoProtocol protocol = new PersonalPointInfoProtocol(revName);
		// requestDetailParam is used twice: it is stored as req_pointStr and also appended raw to
		// the request path below.
		protocol.req_pointStr = requestDetailParam;
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(204, protocol.subFunUrl+requestDetailParam);
		NetMsg msg = new NetMsg(revName, EMsgLevel.normal, protocol, connInfo,
				true, listener);		
		return msg;
	}  
	
	public static NetMsg wo_productInfo( 
			String appId,
			INetReceiveListener listener,String revName){
		PersonalProductInfoProtocol protocol = new PersonalProductInfoProtocol(revName);
		protocol.req_appId = appId;
		// Only the fixed subFunUrl forms the path here. appId reaches the protocol object through
		// req_appId and is not put into the URL.
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(204, protocol.subFunUrl);
		NetMsg msg = new NetMsg(revName, EMsgLevel.normal, protocol, connInfo,
				true, listener);		
		return msg;
	}  
}
