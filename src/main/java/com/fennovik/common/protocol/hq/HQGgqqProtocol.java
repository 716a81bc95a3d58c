/*
 * Answer-only protocol for /api/hq/ggqq/. Nothing it declares starts with req_, so HQJsonCoder
 * sends none of its fields. Each answer array fills from the key that matches its stripped name.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 个股期权标的行情(每个标的一项)与到期日
 */
public class HQGgqqProtocol extends AProtocol {

	public int resp_wCount;
	/**
	 * These have no prefix to strip, so they decode from keys spelled exactly stock_code,
	 * cur_price and so on; numeric values in them arrive as text.
	 */
	public String[] stock_code;
	public String[] stock_name;
	public String[] stock_market;
	public String[] cur_price;
	public String[] change_percent;
	public String[] change_value;
	public String[] resp_last_close_price;
	public String[] resp_open_price;
	public String[] resp_high_price;
	public String[] resp_low_price;
	public String[] resp_total_volume;
	public String[] resp_total_amount;
	public String[] resp_SYL;
	public String[] resp_change_hands;
	/** 到期日 */
	public String[] resp_date;
	/** 距到期天数 */
	public String[] resp_days;

	public HQGgqqProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/hq/ggqq/";
	}
}
