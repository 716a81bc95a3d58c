/*
 * Request and answer fields for /api/hq/bk/, coded by HQJsonCoder. The five req_ fields go out as
 * pszBKCode, bSort, bDirect, wFrom and wCount. Each resp_ field is filled from the JSON key
 * without resp_, e.g. resp_nBKzdf_s from nBKzdf_s.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 板块排行：板块涨跌幅、领涨股
 */
public class HQBKProtocol extends AProtocol {

	public String req_pszBKCode;
	public byte req_bSort;
	public byte req_bDirect;
	public short req_wFrom;
	public short req_wCount;
	/**
	 * resp_wFrom and resp_wCount are read from keys wFrom and wCount, the same names the request
	 * fields go out under.
	 */
	public short resp_wFrom;
	public short resp_wCount;
	public short resp_wTotalCount;
	public String[] resp_pszBKCode_s;
	public String[] resp_pszBKName_s;
	public short[] resp_wMarketID_s;
	public short[] resp_wType_s;
	/** 板块涨跌幅 */
	public int[] resp_nBKzdf_s;
	/** 领涨股名称 */
	public String[] resp_nLZStockName_s;
	/** 领涨股涨跌幅 */
	public int[] resp_nFirstZdf_s;
	/** 领涨股现价 */
	public int[] resp_nFirstPrice_s;

	public HQBKProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/hq/bk/";
	}
}
