/*
 * Builds the authentication-server messages through DLServices and sends them via NetMsgSend. Each
 * call adds the device id from SysConfigs and, where needed, the cpid resource string, then sends
 * at normal message level. The Activity parameters are accepted but never used, so results come
 * only through the listener.
 */
package com.fennovik.android.phone.netreq;

import android.app.Activity;

import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.R;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.service.DLServices;

/**
 * 认证服务器(204)请求：初始化、短信验证码、登录、升级标志。activity 参数为调用界面，结果由监听器处理。
 */
public class LoginReq {

	/** 初始化：/api/auth/init/{appType}/{cpid}?phoneNum&signToken&deviceID... */
	public static void req_init(String key, INetReceiveListener listener) {
		String appType = Res.getString(R.string.config_apptype);
		String cpid = Res.getString(R.string.cpid);
		// Username and sign token are read from the current KdsUserAccount at call time, so a
		// later init picks up a changed account. The app type string is passed in two argument
		// positions.
		NetMsgSend.sendMsg(DLServices.rz_dl(KdsUserAccount.getUsername(), appType, KdsUserAccount.getSignToken(),
				SysConfigs.DEVICE_ID, cpid, appType, "/" + cpid, listener, EMsgLevel.normal, key, false));
	}

	public static void req_init(String key, Activity activity, INetReceiveListener listener) {
		// Overload kept for callers that pass an activity; it only delegates.
		req_init(key, listener);
	}

	/** 获取短信验证码：/api/auth/sms/register */
	public static void req_register(String phone, String key, Activity activity, INetReceiveListener listener) {
		// The literal "register" is sent as the action, together with the phone number, device id
		// and cpid.
		NetMsgSend.sendMsg(DLServices.rz_smsRegister(phone, SysConfigs.DEVICE_ID, Res.getString(R.string.cpid),
				"register", listener, EMsgLevel.normal, key, false));
	}

	/** 短信验证码登录：/api/auth/login/{loginType} */
	public static void req_login(String phone, String secCode, String loginType, String invitationCode, String key,
			Activity activity, INetReceiveListener listener) {
		// An empty string is sent in the position between secCode and loginType. invitationCode is
		// passed as given, including null.
		NetMsgSend.sendMsg(DLServices.rz_smsLogin(phone, SysConfigs.DEVICE_ID, secCode, "", loginType,
				invitationCode, listener, EMsgLevel.normal, key, false));
	}

	/** 存量用户升级新账号登录：/api/auth/login_for_old2new/{loginType} */
	public static void req_loginForOld2New(String phone, String password, String loginType, String key,
			Activity activity, INetReceiveListener listener) {
		// Same shape as req_login, but with a password instead of a code and no invitation code.
		NetMsgSend.sendMsg(DLServices.rz_smsLoginForOld2New(phone, SysConfigs.DEVICE_ID, password, "", loginType,
				listener, EMsgLevel.normal, key, false));
	}

	/** 升级标志：/api/auth/upgrade_state/{cpid}/{phone} */
	public static void req_upgrade_state(String phone, String key, Activity activity, INetReceiveListener listener) {
		// Only cpid and phone go into this request; no device id is sent.
		NetMsgSend.sendMsg(DLServices.rz_upgrade_state(Res.getString(R.string.cpid), phone, listener, key));
	}
}
