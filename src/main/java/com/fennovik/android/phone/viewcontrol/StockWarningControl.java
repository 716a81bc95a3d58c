/*
 * Copies alert query rows from the protocol response into three parallel arrays, one string per
 * row.
 */
package com.fennovik.android.phone.viewcontrol;

import com.fennovik.common.protocol.yj.YuJingCXProtocol;

/**
 * 预警查询结果转成列表行
 */
public class StockWarningControl {

	/**
	 * 按预警查询应答填充：conditions 预警条件，channels 提醒方式，stockNames 股票名称(代码)
	 */
	public static void dycxData(String[] conditions, String[] channels, String[] stockNames, YuJingCXProtocol p) {
		// Copies at most conditions.length rows, so channels and stockNames need at least that
		// many slots.
		for (int i = 0; i < p.resp_count && i < conditions.length; i++) {
			conditions[i] = p.resp_condition[i];
			channels[i] = p.resp_channel[i];
			stockNames[i] = p.resp_stockName[i] + "(" + p.resp_stockCode[i] + ")";
		}
	}
}
