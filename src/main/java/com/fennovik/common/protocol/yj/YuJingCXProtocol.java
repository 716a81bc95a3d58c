/*
 * Result holder for the price-warning query; the request has no fields, and the answer fills a
 * count and five string arrays keyed to the same list.
 */
package com.fennovik.common.protocol.yj;

import com.fennovik.common.protocol.AProtocol;

/**
 * 股价预警查询，路径 /api/yujing/select
 */
public class YuJingCXProtocol extends AProtocol {

	public int resp_count;
	public String[] resp_stockCode;
	public String[] resp_stockName;
	public String[] resp_marketId;
	/** 预警条件 */
	public String[] resp_condition;
	/** 提醒方式 */
	public String[] resp_channel;

	public YuJingCXProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/yujing/select";
	}
}
