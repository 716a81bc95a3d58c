/*
 * Holds one price-warning setting: the phone number, a prefixed stock code and four threshold
 * strings go out, and the number of rows set comes back.
 */
package com.fennovik.common.protocol.yj;

import com.fennovik.common.protocol.AProtocol;

/**
 * 股价预警设置，路径 /api/yujing/set
 */
public class YuJingSetProtocol extends AProtocol {

	/** 手机号 */
	public String req_phoneNum;
	/** 带市场前缀的代码，如 SH600519 */
	public String req_stockCode;
	/** 股价涨到、股价跌到、日涨幅超过、日跌幅超过；空为不提醒 */
	public String req_sharesriseup;
	public String req_sharesrisedown;
	public String req_dayrise;
	public String req_daydown;

	/** 设置成功的条数 */
	public int resp_count;

	public YuJingSetProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/yujing/set";
	}
}
