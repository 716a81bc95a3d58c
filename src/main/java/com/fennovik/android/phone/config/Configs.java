/*
 * Builds trade page URLs by appending a path to a root. A non-empty test root takes precedence;
 * otherwise the cached root from the default server of type 201 is used, looked up lazily while
 * empty. hqTestUrl is only stored and returned here.
 */
package com.fennovik.android.phone.config;

import android.content.Context;

import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;

/**
 * 交易 H5 页面的地址：交易服务器（201）的地址加页面路径；设置了测试地址时用测试地址。
 */
public class Configs {

	/** 当前交易页面的根地址 */
	public static String jiaoyiURL = "";

	private static String tradeTestUrl = "";
	private static String hqTestUrl = "";

	/** 按当前默认的交易服务器重新取根地址。 */
	public static void initJiaoYiURL(Context context) {
		ServerInfo serverInfo = ServerInfoMgr.getInstance().getDefaultServerInfo(201);
		// Empty when no such server is configured, which makes getJiaoYiUrl try the lookup again
		// on its next call.
		jiaoyiURL = serverInfo != null ? serverInfo.getUrl() : "";
	}

	/** 服务器或 H5 包更换后，使地址重新按当前设置生效。 */
	public static void resetEnable(Context context) {
		initJiaoYiURL(context);
	}

	public static String getJiaoYiUrl(Context context, String path) {
		// Concatenated directly with path, with no separator added.
		if (tradeTestUrl != null && tradeTestUrl.length() > 0) {
			return tradeTestUrl + path;
		}
		if (jiaoyiURL == null || jiaoyiURL.length() == 0) {
			initJiaoYiURL(context);
		}
		return jiaoyiURL + path;
	}

	public static String getTradeTestUrl() {
		return tradeTestUrl;
	}

	public static void setTradeTestUrl(String url) {
		tradeTestUrl = url;
	}

	public static String getHQTestUrl() {
		return hqTestUrl;
	}

	public static void setHQTestUrl(String url) {
		hqTestUrl = url;
	}
}
