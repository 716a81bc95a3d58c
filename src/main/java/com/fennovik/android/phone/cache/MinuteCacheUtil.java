/*
 * Single shared instance that reads, per stock, the last cached minute-point time from a private
 * preference file. Nothing here writes that file.
 */
package com.fennovik.android.phone.cache;

import android.content.Context;

import com.fennovik.common.android.base.OriginalContext;

/**
 * 分时缓存的索引：每只股票已缓存到的最后一个分时点时间（存于 SharedPreferences "hq_minute_cache"，
 * 键为 "市场_代码"）。
 */
public class MinuteCacheUtil {

	private static final MinuteCacheUtil INSTANCE = new MinuteCacheUtil();

	public static MinuteCacheUtil getInstance() {
		return INSTANCE;
	}

	/** 该股票缓存的最后时间；没有缓存时为 0（请求全部分时）。 */
	public int selLastDwtime(String stockCode, int marketId) {
		// Example: market 1 and code 600000 read the key 1_600000; a missing key gives 0.
		return OriginalContext.getContext().getSharedPreferences("hq_minute_cache", Context.MODE_PRIVATE)
				.getInt(marketId + "_" + stockCode, 0);
	}
}
