/*
 * Request and response holder for a branch-office lookup. It is posted to /api/personal/point/
 * with req_pointStr and carries four string fields back.
 */
package com.fennovik.common.protocol.wo;

import com.fennovik.common.protocol.AProtocol;

/**
 * 我的网点：登录用户的开户营业部信息
 */
public class PersonalPointInfoProtocol extends AProtocol {

	/** 营业部标识(拼在路径后) */
	public String req_pointStr;

	public String resp_salesNetwork;
	public String resp_businessHours;
	public String resp_telephone;
	public String resp_address;

	public PersonalPointInfoProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/personal/point/";
	}
}
