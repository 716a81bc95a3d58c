/*
 * Registers coders at startup: ProtocolCoderInit first, then one shared NewsProtocolCoder for all
 * four news protocol classes. NewsListBaseProtocol.send looks the coder up by class for its cache
 * step.
 */
package com.fennovik.stocknews.protocol;

import android.content.Context;

import com.fennovik.common.protocol.ProtocolCoderInit;
import com.fennovik.common.protocol.ProtocolCoderMgr;

/**
 * 通讯初始化：应用启动时注册全部协议编码/译码器(资讯2.0协议的编码器要用 Context 读写缓存和详情页)
 */
public class ProtocolInit {

	public static void init(Context context) {
		ProtocolCoderInit.init();
		NewsProtocolCoder newsCoder = new NewsProtocolCoder(context);
		ProtocolCoderMgr mgr = ProtocolCoderMgr.getInstance();
		mgr.putCoder(NewsListProtocol.class, newsCoder);
		mgr.putCoder(NewsGroupProtocol.class, newsCoder);
		mgr.putCoder(NewsTopicProtocol.class, newsCoder);
		mgr.putCoder(NewsDetailsProtocol.class, newsCoder);
	}
}
