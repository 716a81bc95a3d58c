/*
 * Static builders for the login-related requests. Each creates a protocol object named revName and
 * copies the caller's request values onto its public fields. It then builds a ConnInfo whose path
 * starts with that protocol's subFunUrl, wraps both in a NetMsg with the given listener, sets
 * transport flags on the message and returns it. The builders share no state, so they can be
 * called in any order and each call yields a fresh message.
 */
package com.fennovik.common.protocol.service;

import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.dl.InitProtocol;
import com.fennovik.common.protocol.dl.LoginForOld2NewProtocol;
import com.fennovik.common.protocol.dl.LoginProtocol;
import com.fennovik.common.protocol.dl.SmsRegisterProtocol;
import com.fennovik.common.protocol.dl.UpgradeStateProtocol;

/**
 * 登录相关.
 * 
 */
public class DLServices {
	
	//初始化
	public static NetMsg rz_dl(String req_phoneNum,
			String req_appType,
			String req_signToken,
			String req_deviceID,
			String req_cpid,
			String subFunSuffix,
			String requestDetailParam,
			INetReceiveListener listener, EMsgLevel msgLevel,
			String revName, boolean isAutoLevel){
		InitProtocol protocol = new InitProtocol(revName);
	
		protocol.req_phoneNum = req_phoneNum;
		protocol.req_appType = req_appType;
		protocol.req_signToken = req_signToken;
		protocol.req_deviceID = req_deviceID;
		protocol.req_cpid = req_cpid;
		// The path joins base, suffix and detail parameter with no separator, e.g. base "/p/",
		// suffix "init" and param "?a=1" give "/p/init?a=1". Only this builder passes the extra
		// 5000 argument.
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(204, protocol.subFunUrl
				+ subFunSuffix + requestDetailParam,true, 	5000);
		NetMsg msg = new NetMsg(revName, msgLevel, protocol, connInfo,
				isAutoLevel, listener);
		// Only this builder sets both sendByGet and sendByHttps, while the SMS and login builders
		// set only sendByHttps.
		msg.sendByGet = true;
		msg.sendByHttps = true;
		return msg;
	} 
	//获取短信验证码
	public static NetMsg rz_smsRegister(String req_phoneNum,
			String req_deviceID,
			String req_cpid,
			String subFunSuffix,
			INetReceiveListener listener, EMsgLevel msgLevel,
			String revName, boolean isAutoLevel){
		SmsRegisterProtocol protocol = new SmsRegisterProtocol(revName);
	
		protocol.req_phoneNum = req_phoneNum;
		protocol.req_deviceID = req_deviceID;
		protocol.req_cpid = req_cpid;
		// The path here is base plus subFunSuffix only, since this builder takes no detail
		// parameter.
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(204, protocol.subFunUrl+subFunSuffix,true);
		NetMsg msg = new NetMsg(revName, msgLevel, protocol, connInfo,
				isAutoLevel, listener);
		msg.sendByHttps = true;
		return msg;
	}
	
	//提交短信验证码
	public static NetMsg rz_smsLogin(String req_phoneNum,
			String req_deviceID,
			String req_secCode,
			String subFunSuffix,
			String requestDetailParam,
			String invitation_code,
			INetReceiveListener listener, EMsgLevel msgLevel,
			String revName, boolean isAutoLevel){
		LoginProtocol protocol = new LoginProtocol(revName);
	
		protocol.req_phoneNum = req_phoneNum;
		protocol.req_deviceID = req_deviceID;
		protocol.req_secCode = req_secCode;
		protocol.invitation_code = invitation_code;
		// The path is base plus requestDetailParam, and subFunSuffix does not take part in it,
		// unlike rz_dl.
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(204, protocol.subFunUrl+requestDetailParam,true);
		NetMsg msg = new NetMsg(revName, msgLevel, protocol, connInfo,
				isAutoLevel, listener);
		msg.sendByHttps = true;
		return msg;
	}
	//存量用户升级新账号登录接口 login_for_old2new
	public static NetMsg rz_smsLoginForOld2New(String req_phoneNum,
			String req_deviceID,
			String req_password,
			String subFunSuffix,
			String requestDetailParam,
			INetReceiveListener listener, EMsgLevel msgLevel,
			String revName, boolean isAutoLevel){
		LoginForOld2NewProtocol protocol = new LoginForOld2NewProtocol(revName);
	
		protocol.req_phoneNum = req_phoneNum;
		protocol.req_deviceID = req_deviceID;
		protocol.req_password = req_password;
		// Built the same way as rz_smsLogin: base path plus requestDetailParam, then sendByHttps
		// on the message.
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(204, protocol.subFunUrl+requestDetailParam,true);
		NetMsg msg = new NetMsg(revName, msgLevel, protocol, connInfo,
				isAutoLevel, listener);
		msg.sendByHttps = true;
		return msg;
	}
	/**
	 * 升级标志查询请求
	 */
	public static NetMsg rz_upgrade_state(String subFunSuffix, String reqeustNum,
			INetReceiveListener listener, String revName) {
		UpgradeStateProtocol protocol = new UpgradeStateProtocol(revName);
		// Segments are slash-joined, e.g. suffix "abc" and reqeustNum "12" give subFunUrl +
		// "abc/12". The third argument is false here, where every other builder in this class
		// passes true.
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(204,
				protocol.subFunUrl + subFunSuffix + "/" + reqeustNum,false);
		// Level and auto-level are fixed to normal and true rather than taken from the caller, and
		// no transport flag is set on this message.
		return new NetMsg(revName, EMsgLevel.normal, protocol, connInfo, true,
				listener);
	}
}
