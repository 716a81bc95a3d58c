/*
 * Ranking request for /api/hq/pxold/. Its six req_ fields are all primitive and so always sent.
 * The answer fills totalCount, wCount and the code, name and price arrays by stripped name.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 排行(JSON，外汇、全球股指)
 */
public class HQPXProtocolOld extends AProtocol {

	public short req_wMarketID;
	public short req_wType;
	public byte req_bSort;
	public byte req_bDirect;
	public int req_wFrom;
	public int req_wCount;
	/**
	 * Decoded from key totalCount, while resp_wCount comes from wCount, the name req_wCount is
	 * also sent under.
	 */
	public int resp_totalCount;
	public int resp_wCount;
	public String[] resp_pszCode_s;
	public String[] resp_pszName_s;
	public int[] resp_nZrsp_s;
	public int[] resp_nZgcj_s;
	public int[] resp_nZdcj_s;
	public int[] resp_nZjcj_s;
	public int[] resp_nZd_s;
	public int[] resp_nZdf_s;

	public HQPXProtocolOld(String name) {
		super(name, true);
		subFunUrl = "/api/hq/pxold/";
	}
}
