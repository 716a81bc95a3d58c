/*
 * Holds two string arrays filled from the answer's stock array; there is no separate count field.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocol;

/**
 * 新股发行一览，路径 /api/news/newstock.json
 */
public class ZXNewStockProtocol extends AProtocol {

	/** 发行日期 */
	public String[] resp_fxrq;
	/** 证券名称(与发行日期同下标) */
	public String[] resp_zqmc;

	public ZXNewStockProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/news/newstock.json";
	}
}
