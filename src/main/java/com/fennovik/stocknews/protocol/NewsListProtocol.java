/*
 * Channel news list request. req and reqMultiGroup differ only in the multiGroup flag; both store
 * every argument through set, then call the shared send. NewsProtocolCoder encodes these fields as
 * form parameters, with multiGroup sent as "1" or "0".
 */
package com.fennovik.stocknews.protocol;

import com.fennovik.common.net.receiver.INetReceiveListener;

/**
 * 栏目新闻列表(也用于个股新闻/公告/研报，按股票代码过滤)
 */
public class NewsListProtocol extends NewsListBaseProtocol {

	public String req_topic = "";
	/** 股票代码+市场，空为全部 */
	public String req_stockCode = "";
	/** 按日期分组 */
	public boolean req_multiGroup;

	public NewsListProtocol(String name) {
		super(name, "/api/news20/newslist");
	}

	/**
	 * @param funType   栏目
	 * @param topic     专题
	 * @param sinceId   从这条新闻之后取，空或"0"从最新取
	 * @param stockCode 股票代码+市场
	 * @param count     条数
	 * @param direction 0 刷新 1 加载更多
	 * @param isReqCache 先给出缓存
	 */
	public void req(String funType, String topic, String sinceId, String stockCode, int count, int direction,
			boolean isReqCache, INetReceiveListener listener) {
		set(funType, topic, sinceId, stockCode, count, direction, false);
		send(isReqCache, listener);
	}

	/** 同 req，应答按日期分组 */
	public void reqMultiGroup(String funType, String topic, String sinceId, String stockCode, int count, int direction,
			boolean isReqCache, INetReceiveListener listener) {
		set(funType, topic, sinceId, stockCode, count, direction, true);
		send(isReqCache, listener);
	}

	/**
	 * Every request field is overwritten on each call, so one object can serve both refresh and
	 * load-more. direction then decides in decodeList whether the answer replaces or extends the
	 * lists.
	 */
	private void set(String funType, String topic, String sinceId, String stockCode, int count, int direction,
			boolean multiGroup) {
		req_funType = funType;
		req_topic = topic;
		req_sinceId = sinceId;
		req_stockCode = stockCode;
		req_count = count;
		this.direction = direction;
		req_multiGroup = multiGroup;
	}
}
