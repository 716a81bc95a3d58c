/*
 * Request and response holder for the customer-profile query at /api/wo/personal_center/select,
 * with three identifying inputs and four string results.
 */
package com.fennovik.common.protocol.wo;

import com.fennovik.common.protocol.AProtocol;

/**
 * 我-个人中心查询（客户信息）
 */
public class WoPersonalCenterSelectProtocol extends AProtocol {

	/** 交易账号 */
	public String req_fundAccount;
	public String req_deviceId;
	public String req_phoneNum;

	public String resp_clientName;
	public String resp_branchNo;
	public String resp_managerName;
	public String resp_managerTel;

	public WoPersonalCenterSelectProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/wo/personal_center/select";
	}
}
