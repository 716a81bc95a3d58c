/*
 * Initializes third-party modules from one context: it hands the context to Res first, then
 * creates the SpeechUtility with an appid string.
 */
package com.garraren.init;

import android.content.Context;

import com.iflytek.cloud.SpeechUtility;
import com.fennovik.common.android.base.Res;

public class GarraRenInit {

	/**
	 * 第三方模块初始化
	 * @param context
	 */
	public static void init(Context context) {
		//初始化获取资源的类
		Res.setContext(context);
		// 设置你申请的应用appid
		SpeechUtility.createUtility(context, "appid=YOUR_APP_ID");
	}
	
}
