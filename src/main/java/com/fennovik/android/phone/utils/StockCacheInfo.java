/*
 * Keeps one process-wide list of stock entries. The save methods parse table rows into entries and
 * append them, and getCacheList hands out the live list itself. Nothing here clears the list
 * before appending, so callers call clearCacheList first when they replace a page.
 */
package com.fennovik.android.phone.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前列表里的股票（名称、代码、市场、类型）。行情列表进入个股详情前把整页存进来，
 * 详情页按 HQ_POSITION 取出并左右切换。
 */
public class StockCacheInfo {

	public String stockName;
	public String stockCode;
	public short marketId;
	public short stockType;

	private static final List<StockCacheInfo> cacheList = new ArrayList<StockCacheInfo>();

	public static List<StockCacheInfo> getCacheList() {
		return cacheList;
	}

	public static void clearCacheList() {
		cacheList.clear();
	}

	public static void addToCacheList(StockCacheInfo info) {
		cacheList.add(info);
	}

	/** 追加一只股票；市场和类型为数字文本，空或非数字按 0。 */
	public static void saveToCacheList(String name, String code, String marketId, String stockType) {
		StockCacheInfo info = new StockCacheInfo();
		info.stockName = name;
		info.stockCode = code;
		info.marketId = (short) toInt(marketId);
		info.stockType = (short) toInt(stockType);
		cacheList.add(info);
	}

	/**
	 * 追加表格的每一行；columns 依次是名称、代码、市场、类型所在的列，如 {0, 1, 15, 16}。
	 * 空行跳过。
	 */
	public static void saveListToCache(String[][] data, int[] columns) {
		if (data == null) {
			return;
		}
		saveListToCache(data, columns, new int[] { 0, data.length });
	}

	/** 只追加 range = {起始行, 行数} 这一页。 */
	public static void saveListToCache(String[][] data, int[] columns, int[] range) {
		if (data == null) {
			return;
		}
		// The range is clamped to the table: start -5 with count 10 copies rows 0 to 4, and start
		// 40 with count 20 on 50 rows copies rows 40 to 49.
		int end = Math.min(data.length, range[0] + range[1]);
		for (int i = Math.max(0, range[0]); i < end; i++) {
			String[] row = data[i];
			if (row == null) {
				continue;
			}
			saveToCacheList(cell(row, columns[0]), cell(row, columns[1]), cell(row, columns[2]), cell(row, columns[3]));
		}
	}

	private static String cell(String[] row, int col) {
		// A column beyond a short row reads as null, which toInt turns into 0 for market and type.
		return col < row.length ? row[col] : null;
	}

	private static int toInt(String s) {
		if (s == null) {
			return 0;
		}
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
