/*
 * Extends HQQuoteProtocol and sets the /api/hq/fszh/ path. HQJsonCoder sends sPszCode, wMarketID,
 * wType and dwTime plus any public req_ fields it inherits. Because decode walks up to AProtocol,
 * it also fills the public fields declared in HQQuoteProtocol.
 */
package com.fennovik.common.protocol.hq;

/**
 * 分时综合：个股报价 + 当日分时走势
 */
public class HQFSZHProtocol extends HQQuoteProtocol {

	public String req_sPszCode;
	public short req_wMarketID;
	public short req_wType;
	public int req_dwTime;
	public int resp_dwDate;
	public int resp_dwLastTime;
	public int resp_nSY;
	/**
	 * char fields take the first character of the JSON value's text, or '\0' when that text is
	 * empty.
	 */
	public char resp_sbRZBD;
	public char resp_sbRQBD;
	public int resp_new_vol;
	public int resp_average_price;
	public int resp_nLb;
	public short resp_wb;
	public int resp_iHSL;
	public int resp_iZSZ;
	public int resp_iSYL;
	public int resp_iLTP;
	public int resp_sylj;
	public int resp_zgb;
	public int resp_ltgb;
	public int[] resp_nBjg_s;
	public int[] resp_nBsl_s;
	public int[] resp_nSjg_s;
	public int[] resp_nSsl_s;
	/** 分时点数 */
	public short resp_wFSDataCount;
	/**
	 * Each array's length follows its JSON array, not resp_wFSDataCount, so the two differ
	 * whenever the answer's do.
	 */
	public int[] resp_dwTime_s;
	public int[] resp_nZjcj_s;
	public int[] resp_nCjss_s;
	public int[] resp_nCjje_s;
	/** 分时均价 */
	public int[] resp_nCjjj_s;

	public HQFSZHProtocol(String name) {
		super(name);
		subFunUrl = "/api/hq/fszh/";
	}
}
