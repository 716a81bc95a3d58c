/*
 * Sends req_wMarketID to /api/hq/codelist/ every time, even when it is zero. Decodes the count and
 * the five arrays from keys wCount, pszCode_s, pszName_s, pszPinyin_s, wMarketID_s and wType_s.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 码表(键盘精灵)：代码、名称、拼音、市场、类型
 */
public class HQNewCodeListProtocol extends AProtocol {

	public short req_wMarketID;
	public int resp_wCount;
	public String[] resp_pszCode_s;
	public String[] resp_pszName_s;
	public String[] resp_pszPinyin_s;
	public short[] resp_wMarketID_s;
	public short[] resp_wType_s;

	public HQNewCodeListProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/hq/codelist/";
	}
}
