/*
 * Futures ranking request for /api/hq/qhpx/. The six primitive req_ fields are always sent.
 * HQJsonCoder fills the count and the per-row arrays from keys without resp_, and narrow element
 * types keep only the low bits of larger numbers.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 期货排行
 */
public class HQQHPXProtocol extends AProtocol {

	public short req_wMarketID;
	public short req_wType;
	public byte req_bSort;
	public byte req_bDirect;
	/**
	 * These are short, so they range up to 32767.
	 */
	public short req_wFrom;
	public short req_wCount;
	public int resp_wCount;
	public String[] resp_pszCode_s;
	public String[] resp_pszName_s;
	public short[] resp_wMarketID_s;
	public short[] resp_wType_s;
	/**
	 * Byte arrays narrow each JSON number with byteValue, e.g. 300 decodes as 44.
	 */
	public byte[] resp_bSuspended_s;
	public int[] resp_nZrsp_s;
	public int[] resp_nZhsj_s;
	public int[] resp_nJrkp_s;
	public int[] resp_nZgcj_s;
	public int[] resp_nZdcj_s;
	public int[] resp_nZjcj_s;
	public int[] resp_nCjss_s;
	public int[] resp_nCjje_s;
	public int[] resp_nJj_s;
	public int[] resp_nCcl_s;
	public int[] resp_nCc_s;
	public int[] resp_nXl_s;
	public int[] resp_nHsj_s;
	public int[] resp_nBjg1_s;
	public int[] resp_nSjg1_s;
	public int[] resp_nZd_s;
	public int[] resp_nZdf_s;
	public int[] resp_nZf_s;
	public int[] resp_nZl_s;
	public int[] resp_nWb_s;
	public int[] resp_nLb_s;
	public int[] resp_n5Min_s;
	public int[] resp_nHsl_s;
	public int[] resp_nSyl_s;
	public int[] resp_nBP_s;
	public int[] resp_nSP_s;

	public HQQHPXProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/hq/qhpx/";
	}
}
