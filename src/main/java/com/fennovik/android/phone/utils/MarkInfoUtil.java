/*
 * Wraps the device address in a single-quoted setMarkInfo(...) JavaScript call and passes it to
 * JYStatusUtil.loadJavascript.
 */
package com.fennovik.android.phone.utils;

import android.content.Context;

import com.fennovik.android.phone.config.SysConfigs;

/**
 * 把留痕信息（设备地址）发给交易页（同交易首页加载完时的 setMarkInfo）。
 */
public class MarkInfoUtil {

	public MarkInfoUtil(Context context) {
	}

	public void sendMarkInfoToJYMode() {
		JYStatusUtil.loadJavascript("setMarkInfo('" + SysConfigs.getDeviceAddress() + "')");
	}
}
