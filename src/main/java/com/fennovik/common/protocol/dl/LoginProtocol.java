/*
 * Holds phone number, device ID, SMS code and invitation code for the /api/auth/login/ call, plus
 * the sign_token it returns.
 */
package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.AProtocol;

/**
 * 短信验证码登录
 */
public class LoginProtocol extends AProtocol {

	public String req_phoneNum;
	public String req_deviceID;
	public String req_secCode;
	/** 推荐人邀请码 */
	public String invitation_code;

	public String resp_sign_token;

	public LoginProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/auth/login/";
	}
}
