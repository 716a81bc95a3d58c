/*
 * Shared request state and sending logic for the two paged list protocols. The coder's decodeList
 * fills or extends resp_NewsGroupList and resp_newsDataList from a network answer, and readCache
 * fills them from the cache table. send looks up the coder registered for the concrete class; the
 * cache step runs only when that lookup returns a coder.
 */
package com.fennovik.stocknews.protocol;

import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.ProtocolCoderMgr;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.android.phone.netreq.NetMsgSend;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;
import com.fennovik.stocknews.protocol.info.NewsGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页新闻列表协议的公共部分：按 sinceId 翻页，direction 0 刷新(替换内存里的列表)、1 加载更多(接在后面)。
 * isReqCache 时先把缓存里的该栏目新闻交给监听器(isNetLoad 为 false)，再按 isHasCacheNetLoadEnable 决定是否请求网络。
 */
abstract class NewsListBaseProtocol extends AProtocol {

	public String req_funType = "";
	public String req_sinceId = "";
	public int req_count;
	/** 0 刷新 1 加载更多 */
	public int direction;

	/** 内存里已有应答 */
	public boolean isHasMemory;
	/** 当前数据来自网络(否则来自缓存) */
	public boolean isNetLoad;
	/** 有缓存时仍请求网络 */
	public boolean isHasCacheNetLoadEnable = true;

	public List<NewsGroup> resp_NewsGroupList = new ArrayList<NewsGroup>();
	public ArrayList<Item_newsListItemData> resp_newsDataList = new ArrayList<Item_newsListItemData>();
	/** 最近一次网络应答写入缓存的新闻 */
	public List<Item_newsListItemData> toCacheNewsList;

	NewsListBaseProtocol(String name, String subFunUrl) {
		super(name, true);
		this.subFunUrl = subFunUrl;
	}

	/** 清空内存里的列表 */
	public void clearMemory() {
		// New lists are assigned rather than cleared, so a caller still holding the old lists
		// keeps their contents.
		isHasMemory = false;
		resp_NewsGroupList = new ArrayList<NewsGroup>();
		resp_newsDataList = new ArrayList<Item_newsListItemData>();
		toCacheNewsList = null;
	}

	void send(boolean isReqCache, INetReceiveListener listener) {
		NewsProtocolCoder coder = (NewsProtocolCoder) ProtocolCoderMgr.getInstance().getCoder(getClass());
		if (isReqCache && coder != null && coder.readCache(this)) {
			// The listener is called directly on the calling thread, before any network request,
			// with a locally built NetMsg whose own listener is null.
			listener.onReceive(new NetMsg(getProtocolName(), EMsgLevel.normal, this,
					ConnInfo.newConnectionInfoSockePost(203, subFunUrl), false, null), INetReceiveListener.STATUS_OK);
			// When loading from the network after a cache hit is disabled, the cached data is the
			// only answer.
			if (!isHasCacheNetLoadEnable) {
				return;
			}
		}
		NetMsgSend.sendMsg(new NetMsg(getProtocolName(), EMsgLevel.normal, this,
				ConnInfo.newConnectionInfoSockePost(203, subFunUrl), false, listener));
	}
}
