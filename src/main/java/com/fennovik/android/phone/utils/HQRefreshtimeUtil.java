/*
 * Ignores its context and forwards the interval, quoted as a string such as '5', to the trading
 * pages JYStatusUtil holds.
 */
package com.fennovik.android.phone.utils;

import android.content.Context;

/**
 * 把行情刷新间隔告诉交易页。
 */
public class HQRefreshtimeUtil {

	public HQRefreshtimeUtil(Context context) {
	}

	/** @param seconds 刷新间隔（秒） */
	public void setHQRefreshOuttime(int seconds) {
		JYStatusUtil.loadJavascript("setHQRefreshOuttime('" + seconds + "')");
	}
}
