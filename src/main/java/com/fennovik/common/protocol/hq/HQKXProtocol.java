/*
 * Extends HQQuoteProtocol with K-line request parameters and answer series for /api/hq/kx/, the
 * same path that HQKXZHProtocol and HQQHKXZHProtocol set. HQJsonCoder sends every primitive req_
 * field, zero values included. It fills the answer fields by stripped name, including those
 * inherited from HQQuoteProtocol.
 */
package com.fennovik.common.protocol.hq;

/**
 * K线：个股报价 + K线序列(开高低收、量、额、均线、指标)
 */
public class HQKXProtocol extends HQQuoteProtocol {

	public String req_pszCode;
	public short req_wMarketID;
	public short req_wType;
	public short req_cKXType;
	public int req_dwDate;
	public int req_dwTime;
	/**
	 * Numbers are sent as decimal text, e.g. req_cFQType = 1 gives the pair cFQType, "1".
	 */
	public byte req_cFQType;
	public short req_wCount;
	/** 1: 取 req_dwDate 之前的历史K线 */
	public byte req_bHistory;
	public int resp_dwDateTime;
	public char resp_bRZBD;
	public char resp_bRQBD;
	public int resp_sHSL;
	public int resp_sZSZ;
	public int resp_sSYL;
	public int resp_sLTP;
	public int resp_high_price;
	public int resp_low_price;
	/** 可复权 */
	public boolean resp_needFQ;
	/** K线根数 */
	public short resp_wKXDataCount;
	/**
	 * Every series takes its length from its own JSON array, not from resp_wKXDataCount.
	 */
	public int[] resp_dwDate_s;
	public int[] resp_dwTime_s;
	public int[] resp_nOpen_s;
	public int[] resp_nZgcj_s;
	public int[] resp_nZdcj_s;
	public int[] resp_nClose_s;
	public int[] resp_nYClose_s;
	public int[] resp_nZd_s;
	public int[] resp_nZdf_s;
	public int[] resp_nCjss_s;
	public int[] resp_nCjje_s;
	public int[] resp_nMA1_s;
	public int[] resp_nMA2_s;
	public int[] resp_nMA3_s;
	public int[] resp_nMA4_s;
	public int[] resp_nMA5_s;
	public int[] resp_nTech1_s;
	public int[] resp_nTech2_s;
	public int[] resp_nTech3_s;

	public HQKXProtocol(String name) {
		super(name);
		subFunUrl = "/api/hq/kx/";
	}
}
