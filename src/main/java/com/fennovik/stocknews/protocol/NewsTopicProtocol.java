/*
 * Topic page request. req stores the channel, news id and topic, then sends a POST through
 * NetMsgSend. NewsProtocolCoder fills guidance, banner and one map per section.
 */
package com.fennovik.stocknews.protocol;

import com.fennovik.android.phone.netreq.NetMsgSend;
import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.stocknews.protocol.info.NewsItemData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 专题：导语、横幅和分组的新闻
 */
public class NewsTopicProtocol extends AProtocol {

	public String req_funType = "";
	public String req_newsId = "";
	public String req_topic = "";

	/** 导语 */
	public String resp_guidance;
	/** 横幅图片地址 */
	public String resp_banner;
	/**
	 * decodeTopic sets this to the size of resp_topicDatas.
	 */
	public int resp_sectionCount;
	/** 每组一个 Map，键 "topic0"、"topic1"... */
	public List<Map<String, NewsItemData>> resp_topicDatas = new ArrayList<Map<String, NewsItemData>>();

	public NewsTopicProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/news20/topic";
	}

	public void req(String funType, String newsId, String topic, INetReceiveListener listener) {
		req_funType = funType;
		req_newsId = newsId;
		req_topic = topic;
		NetMsgSend.sendMsg(new NetMsg(getProtocolName(), EMsgLevel.normal, this,
				ConnInfo.newConnectionInfoSockePost(203, subFunUrl), false, listener));
	}
}
