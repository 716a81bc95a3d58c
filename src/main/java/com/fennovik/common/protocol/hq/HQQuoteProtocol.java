/*
 * Holds, as public fields, the quote values shared by the quote responses that extend this class,
 * so code reading a quote can use any of them through this one type. It has no logic of its own.
 * Prices, volumes and counts are ints, and a few flags are shorts or a byte. The items from
 * resp_startTime through resp_qty, plus resp_zrzt, are kept as strings.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 个股报价：分时综合(HQFSZHProtocol)与K线(HQKXProtocol)应答共有的报价字段
 */
public abstract class HQQuoteProtocol extends AProtocol {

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
	public int resp_buy_1_price;
	public int resp_sell_1_price;
	public int resp_exercise_price;
	public int resp_buy_1_volume;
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

	/**
	 * This is the only constructor, so every subclass passes its name up through it and always
	 * hands AProtocol true as the second argument.
	 */
	protected HQQuoteProtocol(String name) {
		super(name, true);
	}
}
