/*
 * Holds the userId for /api/wo/userinfo/select and the profile reply; status and returnCode are
 * kept as ints and the rest as strings.
 */
package com.fennovik.common.protocol.wo;

import com.fennovik.common.protocol.AProtocol;

/**
 * 我-个人基本信息查询
 */
public class WoUserInfoSelectProtocol extends AProtocol {

	public int req_userId;

	/** 0成功 */
	public int resp_status;
	public int resp_returnCode;
	public String resp_message;
	public String resp_level;
	public String resp_name;
	public String resp_fundId;
	public String resp_userId;
	public String resp_mobileId;
	public String resp_avatar;

	public WoUserInfoSelectProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/wo/userinfo/select";
	}
}
