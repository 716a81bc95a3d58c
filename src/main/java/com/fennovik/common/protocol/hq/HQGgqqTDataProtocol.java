/*
 * Asks /api/hq/ggqqtdata/ for one underlying's option table and sends its req_ fields. The answer
 * fills the underlying's price, the exercise prices, per-strike call (C_) and put (P_) arrays, and
 * the two-dimensional code and market tables.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 个股期权T型报价：某到期月的认购(C_)/认沽(P_)合约
 */
public class HQGgqqTDataProtocol extends AProtocol {

	/**
	 * These go out as wMarketID, pszCode and nExpireDate; int fields are always sent, zero
	 * included.
	 */
	public int req_wMarketID;
	public String req_pszCode;
	public int req_nExpireDate;
	/** 到期月个数 */
	public int req_wExpireCount;
	/** 本次到期月序号 */
	public int req_wExpireIndex;
	/** 应答：合约(行权价)个数 */
	public int req_wCount;
	/**
	 * Unprefixed fields are never sent and decode from keys of the same name.
	 */
	public String cur_price;
	public String change_percent;
	public String[] ExercisePrice;
	public String[] C_TotalLongPosition;
	public String[] C_buy_1_price;
	public String[] C_buy_1_volume;
	public String[] C_change_percent;
	public String[] C_cur_price;
	public String[] C_last_close_price;
	public String[] C_sell_1_price;
	public String[] C_sell_1_volume;
	public String[] C_total_volume;
	public String[] P_TotalLongPosition;
	public String[] P_buy_1_price;
	public String[] P_buy_1_volume;
	public String[] P_change_percent;
	public String[] P_cur_price;
	public String[] P_last_close_price;
	public String[] P_sell_1_price;
	public String[] P_sell_1_volume;
	public String[] P_total_volume;
	/** [到期月序号][合约] */
	public String[][] C_stock_code;
	/**
	 * Two-dimensional arrays decode from nested JSON arrays, so each inner row takes its own
	 * length from the answer.
	 */
	public String[][] C_stock_market;
	public String[][] P_stock_code;
	public String[][] P_stock_market;

	public HQGgqqTDataProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/hq/ggqqtdata/";
	}
}
