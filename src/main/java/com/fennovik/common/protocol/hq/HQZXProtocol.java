/*
 * Watch-list quote request for /api/hq/zx/. The code and market lists go out as strings, and the
 * primitive req_ fields are always sent. HQJsonCoder fills the per-row arrays from keys without
 * resp_.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 自选股行情：按代码列表取报价，可排序、分段
 */
public class HQZXProtocol extends AProtocol {

	/**
	 * Each list travels as one string, sent as is; a null list is left out of the form.
	 */
	public String req_pszCodes;
	public String req_pszMarketIDs;
	public int req_wCount;
	public byte req_bSort;
	public int req_bDirect;
	public int req_wFrom;
	/**
	 * Sent as decimal text, e.g. 5 becomes "5".
	 */
	public long req_lFieldsBitMap;
	public int resp_wFrom;
	public short resp_wCount;
	public String[] resp_pszCode_s;
	public String[] resp_pszName_s;
	public String[] resp_pszMark_s;
	public short[] resp_wMarketID_s;
	public short[] resp_wType_s;
	public byte[] resp_bSuspended_s;
	public int[] resp_nZrsp_s;
	public int[] resp_nJrkp_s;
	public int[] resp_nZgcj_s;
	public int[] resp_nZdcj_s;
	public int[] resp_nZjcj_s;
	public int[] resp_nZd_s;
	public int[] resp_nZdf_s;
	public int[] resp_nCjss_s;
	public int[] resp_nCjje_s;
	public int[] resp_nHsl_s;
	public int[] resp_nSyl_s;

	public HQZXProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/hq/zx/";
	}

	/** 请求标志(发送时的 key) */
	public String getFlag() {
		// Returns getProtocolName() unchanged, so the flag and the name are the same string.
		return getProtocolName();
	}
}
