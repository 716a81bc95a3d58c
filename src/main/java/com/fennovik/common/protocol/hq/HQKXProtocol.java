package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * K线：个股报价 + K线序列(开高低收、量、额、均线、指标)
 */
public class HQKXProtocol extends AProtocol {

	public String req_pszCode;
	public short req_wMarketID;
	public short req_wType;
	public short req_cKXType;
	public int req_dwDate;
	public int req_dwTime;
	public byte req_cFQType;
	public short req_wCount;
	/** 1: 取 req_dwDate 之前的历史K线 */
	public byte req_bHistory;
	public String resp_pszCode;
	public String resp_pszName;
	public String resp_pszMark;
	public short resp_wMarketID;
	public short resp_wType;
	public byte resp_bSuspended;
	public short resp_wStockStatus;
	public int resp_nZrsp;
	public int resp_nJrkp;
	public int resp_nZgcj;
	public int resp_nZdcj;
	public int resp_nZjcj;
	public int resp_nZd;
	public int resp_nZdf;
	public int resp_nZf;
	public int resp_nCjss;
	public int resp_nCjje;
	public int resp_nLimUp;
	public int resp_nLimDown;
	public int resp_nBuyp;
	public int resp_nSelp;
	public int resp_hgjg;
	public int resp_zkts;
	public int resp_ssjqpjll;
	public int resp_jqpjllzd;
	public int resp_zspjqpjll;
	public int resp_zjjzd;
	public short resp_wZjs;
	public short resp_wPjs;
	public short resp_wDjs;
	public byte resp_buy_1_price;
	public int resp_sell_1_price;
	public int resp_exercise_price;
	public byte resp_buy_1_volume;
	public int resp_sell_1_volume;
	public int resp_total_long_position;
	public int resp_cang_ca;
	public int resp_contract_multiplier_unit;
	public int resp_surplus_days;
	public String resp_startTime;
	public String resp_endTime;
	public String resp_vcm_refPrice;
	public String resp_vcm_lowPrice;
	public String resp_vcm_upPrice;
	public String resp_cas_refPrice;
	public String resp_cas_lowPrice;
	public String resp_cas_upPrice;
	public String resp_direction;
	public String resp_qty;
	public int resp_gqzr_type;
	public int resp_gzfc_type;
	public int resp_lwts_type;
	public int resp_yxg_type;
	public String resp_zrzt;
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
		super(name, true);
		subFunUrl = "/api/hq/kx/";
	}
}
