/*
 * Holds the phone number, device ID and password to send and the sign_token answer for the
 * /api/auth/login_for_old2new/ call.
 */
package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.AProtocol;

/**
 * 存量用户升级新账号登录 login_for_old2new
 */
public class LoginForOld2NewProtocol extends AProtocol {

	public String req_phoneNum;
	public String req_deviceID;
	public String req_password;

	public String resp_sign_token;

	public LoginForOld2NewProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/auth/login_for_old2new/";
	}
}
