/*
 * Request and response holder for one news detail. req stores the cache name, channel and news id,
 * then hands the object to NetMsgSend as a POST to subFunUrl. The NewsProtocolCoder registered for
 * this class encodes funType and newsId and fills the resp_ fields. It also writes a local HTML
 * page whose address goes into htmlCachePath, and saves the detail into the req_cacheDbName table.
 */
package com.fennovik.stocknews.protocol;

import com.fennovik.android.phone.netreq.NetMsgSend;
import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;

/**
 * 新闻详情。应答后生成本地详情页 htmlCachePath，详情存入缓存库 req_cacheDbName。
 */
public class NewsDetailsProtocol extends AProtocol {

	/**
	 * Cache table for saveDetail. The default "news2_0" is the same table the list decoder uses
	 * for read flags.
	 */
	public String req_cacheDbName = "news2_0";
	public String req_funType = "";
	public String req_newsId = "";

	public String resp_newsId;
	public String resp_title;
	public String resp_time;
	public String resp_source;
	/** 正文(HTML) */
	public String resp_body;
	public String resp_digest;
	public String resp_shareUrl;
	public String resp_pdfUrl;
	/** 相关股票代码 */
	public String resp_contsCode;
	public String resp_videoUrl;
	public String resp_videoWidth;
	public String resp_videoHeight;
	public String resp_videoImageUrl;

	/** 生成的本地详情页地址(file://) */
	public String htmlCachePath;
	public boolean isNetLoad;

	public NewsDetailsProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/news20/newsdetail";
	}

	/**
	 * The fields are set before sending because the coder reads them from this object, both to
	 * encode the request and to save the answer.
	 */
	public void req(String cacheDbName, String funType, String newsId, INetReceiveListener listener) {
		req_cacheDbName = cacheDbName;
		req_funType = funType;
		req_newsId = newsId;
		NetMsgSend.sendMsg(new NetMsg(getProtocolName(), EMsgLevel.normal, this,
				ConnInfo.newConnectionInfoSockePost(203, subFunUrl), false, listener));
	}
}
