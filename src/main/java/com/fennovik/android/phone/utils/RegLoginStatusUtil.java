/*
 * Wraps the telephone number in a single-quoted setIsRegister(...) JavaScript call and passes it
 * to JYStatusUtil.loadJavascript.
 */
package com.fennovik.android.phone.utils;

import android.content.Context;

/**
 * App 登录成功后把手机号发给交易页（同交易首页加载完时的 setIsRegister）。
 */
public class RegLoginStatusUtil {

	public RegLoginStatusUtil(Context context) {
	}

	public void sendTelephoneToJYMode(String telephone) {
		JYStatusUtil.loadJavascript("setIsRegister('" + telephone + "')");
	}
}
