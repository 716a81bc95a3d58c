/*
 * Static holders for three integers kept only in memory and 0 at each process start. Each save
 * overwrites the previous value without comparing.
 */
package com.fennovik.android.phone.cache;

/**
 * K 线请求用的服务器日期时间：最新一次应答的日期，以及向前翻历史时已取到的最早日期和时间（0 表示没有）。
 */
public class CacheUtils {

	private static int serverDate;
	private static int historyServerDate;
	private static int historyServerTime;

	public static void saveServerDate(int date) {
		serverDate = date;
	}

	public static int getServerDate() {
		return serverDate;
	}

	public static void saveHistoryServerDate(int date) {
		historyServerDate = date;
	}

	public static int getHistoryServerDate() {
		return historyServerDate;
	}

	public static void saveHistoryServerTime(int time) {
		historyServerTime = time;
	}

	public static int getHistoryServerTime() {
		return historyServerTime;
	}
}
