/*
 * Holds phone number, device ID and cpid for the /api/auth/sms/ call, plus any code the answer
 * carries.
 */
package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.AProtocol;

/**
 * 获取短信验证码
 */
public class SmsRegisterProtocol extends AProtocol {

	public String req_phoneNum;
	public String req_deviceID;
	public String req_cpid;

	/** 服务端直接下发的验证码，通常为空(等短信) */
	public String resp_secCode;

	public SmsRegisterProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/auth/sms/";
	}
}
