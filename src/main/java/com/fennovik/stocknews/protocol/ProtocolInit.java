package com.fennovik.stocknews.protocol;

import android.content.Context;

import com.fennovik.common.protocol.ProtocolCoderInit;

/**
 * 通讯初始化：应用启动时注册全部协议编码/译码器
 */
public class ProtocolInit {

	public static void init(Context context) {
		ProtocolCoderInit.init();
	}
}
