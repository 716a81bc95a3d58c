/*
 * Paged news for a list of stocks. req copies its arguments into fields inherited from
 * NewsListBaseProtocol plus topic and stock list, then send may show cached data before the
 * network request. NewsProtocolCoder encodes it without the stockCode and multiGroup fields.
 */
package com.fennovik.stocknews.protocol;

import com.fennovik.common.net.receiver.INetReceiveListener;

/**
 * 自选股新闻：一组股票的新闻，按日期分组
 */
public class NewsGroupProtocol extends NewsListBaseProtocol {

	public String req_topic = "";
	/** 股票代码串 */
	public String req_stockList = "";

	public NewsGroupProtocol(String name) {
		super(name, "/api/news20/stocknews");
	}

	public void req(String funType, String topic, String sinceId, String stockList, int count, int direction,
			boolean isReqCache, INetReceiveListener listener) {
		req_funType = funType;
		req_topic = topic;
		req_sinceId = sinceId;
		req_stockList = stockList;
		req_count = count;
		this.direction = direction;
		send(isReqCache, listener);
	}
}
