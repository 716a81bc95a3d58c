package com.fennovik.android.phone.cache;

import android.content.Context;

import com.fennovik.common.android.base.OriginalContext;

/**
 * K 线缓存的索引：每只股票每种 K 线已缓存到的最后时间（SharedPreferences "hq_kline_cache"，
 * 键为 "市场_代码_类型"）；以及 K 线类型按日期还是按时间合并。
 */
public class KlineCacheUtil {

	private static final KlineCacheUtil INSTANCE = new KlineCacheUtil();

	public static KlineCacheUtil getInstance() {
		return INSTANCE;
	}

	/** 日、周、月 K（513、769、1025）一天一根，按日期合并为 0；分钟 K 按日期和时间合并为 1。 */
	public int getKlineType(short klType) {
		// Any other type, including unknown values, is treated as a minute K line (1).
		return (klType == 513 || klType == 769 || klType == 1025) ? 0 : 1;
	}

	/** 没有缓存时为 0（请求全部 K 线）。 */
	public int selLastDwtime(String stockCode, int marketId, short klType) {
		// Key example: market 1, code "000001", type 513 gives "1_000001_513". OriginalContext
		// must be set before this is called.
		return OriginalContext.getContext().getSharedPreferences("hq_kline_cache", Context.MODE_PRIVATE)
				.getInt(marketId + "_" + stockCode + "_" + klType, 0);
	}
}
