/*
 * Sends req_pszCode when non-null and req_wCount always to /api/hq/newstock/. decode overwrites
 * req_wCount from key wCount and fills the six stock_ strings from keys of the same name.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 按代码查询单只股票(代码、名称、拼音、类型、市场、标记)
 */
public class HQNewStockProtocol extends AProtocol {

	public String req_pszCode;
	/** 应答：找到的个数 */
	public int req_wCount;
	public String stock_code;
	public String stock_name;
	public String stock_pinyin;
	public String stock_type;
	public String stock_market;
	public String stock_mark;

	public HQNewStockProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/hq/newstock/";
	}
}
