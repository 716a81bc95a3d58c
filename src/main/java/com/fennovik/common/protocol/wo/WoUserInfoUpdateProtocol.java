/*
 * Holds one user-profile save: six req_ strings go out as a form, and a status code and message
 * come back from the update endpoint.
 */
package com.fennovik.common.protocol.wo;

import com.fennovik.common.protocol.AProtocol;

/**
 * 我-个人基本信息修改：按用户号整条保存
 */
public class WoUserInfoUpdateProtocol extends AProtocol {

	public String req_level;
	public String req_name;
	public String req_fundId;
	public String req_userId;
	public String req_mobileId;
	public String req_avatar;

	/** 0成功 */
	public int resp_status;
	public String resp_message;

	public WoUserInfoUpdateProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/wo/userinfo/update";
	}
}
