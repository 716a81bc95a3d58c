/*
 * Single static entry point that installs a new BaseNetProxyInfoFactory into HttpClientMgr each
 * time it is called.
 */
package com.fennovik.common.protocol.service;

import android.content.Context;

import com.fennovik.common.android.base.BaseNetProxyInfoFactory;
import com.fennovik.common.net.conn.httpclient.HttpClientMgr;

/**
 * 行情消息服务
 */
public class StockServices {

	/** 行情消息初始化：网络连接按设备当前的代理设置走 */
	public static void init(Context context) {
		HttpClientMgr.setNetProxyInfoFactory(new BaseNetProxyInfoFactory());
	}
}
