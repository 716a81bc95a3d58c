/*
 * Static factories that build one NetMsg per market-data request. Each factory fills a protocol
 * object's req_ fields and passes it to msg(), which targets server type 202 at the protocol's
 * subFunUrl. The key string serves both as the protocol's name and as the message flag. Only
 * hq_yujingCX builds its own ConnInfo, so that it can append query parameters to the URL.
 */
package com.fennovik.common.protocol.service;

import android.net.Uri;
import android.os.Bundle;

import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQBKProtocol;
import com.fennovik.common.protocol.hq.HQFSZHProtocol;
import com.fennovik.common.protocol.hq.HQGGTEDProtocol;
import com.fennovik.common.protocol.hq.HQGgqqProtocol;
import com.fennovik.common.protocol.hq.HQGgqqTDataProtocol;
import com.fennovik.common.protocol.hq.HQKXProtocol;
import com.fennovik.common.protocol.hq.HQNewCodeListProtocol;
import com.fennovik.common.protocol.hq.HQNewStockProtocol;
import com.fennovik.common.protocol.hq.HQPXProtocol;
import com.fennovik.common.protocol.hq.HQPXProtocolOld;
import com.fennovik.common.protocol.yj.YuJingCXProtocol;
import com.fennovik.common.protocol.yj.YuJingSetProtocol;

/**
 * 行情服务(服务器类型202)：各请求以表单 POST 到协议的 subFunUrl，排行(HQPX)以 protobuf 发送。
 */
public class HQServices {

	/**
	 * Server type given to ConnInfo for every message built here, and reused by UserStockServices
	 * through msg().
	 */
	public static final int SERVER_TYPE = 202;

	/**
	 * Package-private helper shared with UserStockServices. isAuto is inverted into the
	 * isShowResultDialog argument, and useCache is always false.
	 */
	static NetMsg msg(AProtocol protocol, String key, INetReceiveListener listener, boolean isAuto) {
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(SERVER_TYPE, protocol.subFunUrl);
		return new NetMsg(key, EMsgLevel.normal, protocol, connInfo, !isAuto, false, listener);
	}

	/** 分时综合 */
	public static NetMsg hq_fszh(String code, short marketId, short wType, int dwTime, INetReceiveListener listener,
			String key, boolean isAuto) {
		HQFSZHProtocol p = new HQFSZHProtocol(key);
		p.req_sPszCode = code;
		p.req_wMarketID = marketId;
		p.req_wType = wType;
		p.req_dwTime = dwTime;
		return msg(p, key, listener, isAuto);
	}

	/**
	 * K线
	 *
	 * @param dwDate 0取最新 wCount 根；history 为真时取该日期之前的，否则取该日期及以后的
	 */
	public static NetMsg hq_kx(String code, short marketId, short wType, short kxType, int dwDate, int dwTime, byte fqType,
			short wCount, boolean history, INetReceiveListener listener, String key, boolean isAuto) {
		HQKXProtocol p = new HQKXProtocol(key);
		p.req_pszCode = code;
		p.req_wMarketID = marketId;
		p.req_wType = wType;
		p.req_cKXType = kxType;
		p.req_dwDate = dwDate;
		p.req_dwTime = dwTime;
		p.req_cFQType = fqType;
		p.req_wCount = wCount;
		// The boolean is sent as a byte: true becomes 1 and false becomes 0.
		p.req_bHistory = (byte) (history ? 1 : 0);
		return msg(p, key, listener, isAuto);
	}

	/** 排行：单个请求；bkCode 不为空时只排该板块/指数的成分股 */
	public static NetMsg hq_px(short marketId, short wType, byte sort, byte direct, short from, short count, String bkCode,
			INetReceiveListener listener, String key, boolean isAuto) {
		HQPXProtocol p = new HQPXProtocol(key);
		p.req_wMarketID = marketId;
		p.req_wType = wType;
		p.req_bSort = sort;
		p.req_bDirect = direct;
		p.req_wFrom = from;
		p.req_wCount = count;
		// A null bkCode becomes an empty string, which under the method doc means no sector
		// filter.
		p.req_pszBKCode = bkCode == null ? "" : bkCode;
		return msg(p, key, listener, isAuto);
	}

	/** 排行：多个分组一次请求，各组市场、类型、排序、区间不同 */
	public static NetMsg hq_px_array(short[] marketIds, short[] types, int[] sorts, int[] directs, short[] froms, short[] counts,
			String bkCode, INetReceiveListener listener, String key, boolean isAuto) {
		HQPXProtocol p = new HQPXProtocol(key);
		// Only this factory sets is_array_req and the *_array fields. The arrays are assigned by
		// reference, and their lengths are not checked against each other here.
		p.is_array_req = true;
		p.req_wMarketID_array = marketIds;
		p.req_wType_array = types;
		p.req_bSort_array = sorts;
		p.req_bDirect_array = directs;
		p.req_wFrom_array = froms;
		p.req_wCount_array = counts;
		p.req_pszBKCode = bkCode == null ? "" : bkCode;
		return msg(p, key, listener, isAuto);
	}

	/**
	 * 排行：同一市场按多种排序各取一段；autoRefreshArray 中大于0的项各发一个请求，
	 * 排序字段与方向取 sorts[i + 2]、directs[i + 2]
	 */
	public static NetMsg hq_px_auto(short marketId, short wType, int[] autoRefreshArray, int[] sorts, int[] directs,
			short from, short count, INetReceiveListener listener, String key, boolean isAuto) {
		HQPXProtocol p = new HQPXProtocol(key);
		p.req_wMarketID = marketId;
		p.req_wType = wType;
		// Under the method doc, sorts and directs are read two places ahead of autoRefreshArray,
		// so an entry at index i needs at least i + 3 entries in both.
		p.req_autoRefreshArray = autoRefreshArray;
		p.req_bSort_new = sorts;
		p.req_bDirect_new = directs;
		p.req_wFrom = from;
		p.req_wCount = count;
		// This variant never filters by sector, because the sector code is fixed to the empty
		// string.
		p.req_pszBKCode = "";
		return msg(p, key, listener, isAuto);
	}

	/** 排行(JSON)：外汇 */
	public static NetMsg hq_px_old(short marketId, short wType, byte sort, byte direct, int from, int count,
			INetReceiveListener listener, String key, boolean isAuto) {
		// Uses the older protocol class, whose from and count are ints rather than shorts.
		HQPXProtocolOld p = new HQPXProtocolOld(key);
		p.req_wMarketID = marketId;
		p.req_wType = wType;
		p.req_bSort = sort;
		p.req_bDirect = direct;
		p.req_wFrom = from;
		p.req_wCount = count;
		return msg(p, key, listener, isAuto);
	}

	/** 板块排行：bkType 为板块分类(如 "1" 行业) */
	public static NetMsg hq_bk(String bkType, byte sort, byte direct, short from, short count, INetReceiveListener listener,
			String key, boolean isAuto) {
		HQBKProtocol p = new HQBKProtocol(key);
		// The board category string goes into req_pszBKCode, the same field hq_px uses for a
		// sector code.
		p.req_pszBKCode = bkType;
		p.req_bSort = sort;
		p.req_bDirect = direct;
		p.req_wFrom = from;
		p.req_wCount = count;
		return msg(p, key, listener, isAuto);
	}

	/** 港股通额度：market 为空查沪港通，否则查该市场(深港通) */
	public static NetMsg hq_ggted(String market, INetReceiveListener listener, String key) {
		HQGGTEDProtocol p = new HQGGTEDProtocol(key);
		p.req_market = market;
		// isAuto is fixed to false here, as in hq_newStock, hq_ggqq, hq_ggqqTData and
		// hq_yujingSet. hq_codeList is the only factory fixed to true.
		return msg(p, key, listener, false);
	}

	/** 按代码查股票 */
	public static NetMsg hq_newStock(String code, INetReceiveListener listener, String key) {
		HQNewStockProtocol p = new HQNewStockProtocol(key);
		p.req_pszCode = code;
		return msg(p, key, listener, false);
	}

	/** 码表 */
	public static NetMsg hq_codeList(short marketId, INetReceiveListener listener, String key) {
		HQNewCodeListProtocol p = new HQNewCodeListProtocol(key);
		p.req_wMarketID = marketId;
		// Code-list requests always go as automatic, so isShowResultDialog is false.
		return msg(p, key, listener, true);
	}

	/** 个股期权标的行情与到期日 */
	public static NetMsg hq_ggqq(INetReceiveListener listener, String key) {
		return msg(new HQGgqqProtocol(key), key, listener, false);
	}

	/** 个股期权某到期月的T型报价 */
	public static NetMsg hq_ggqqTData(int marketId, String code, int expireDate, int expireCount, int expireIndex,
			INetReceiveListener listener, String key) {
		HQGgqqTDataProtocol p = new HQGgqqTDataProtocol(key);
		p.req_wExpireCount = expireCount;
		p.req_wExpireIndex = expireIndex;
		p.req_wMarketID = marketId;
		p.req_pszCode = code;
		p.req_nExpireDate = expireDate;
		return msg(p, key, listener, false);
	}

	/** 预警查询：/api/yujing/select?type&account&start */
	public static NetMsg hq_yujingCX(String type, String account, int start, INetReceiveListener listener, String key) {
		YuJingCXProtocol p = new YuJingCXProtocol(key);
		// type and account are percent-encoded with Uri.encode before being joined into the query,
		// and start is appended as a decimal int. Example: type "1", account "a b" and start 0
		// give subFunUrl + "?type=1&account=a%20b&start=0".
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(SERVER_TYPE, p.subFunUrl + "?type=" + Uri.encode(type)
				+ "&account=" + Uri.encode(account) + "&start=" + start);
		// Built directly instead of through msg() so that the custom URL is kept.
		// isShowResultDialog true and useCache false match msg() with isAuto false.
		return new NetMsg(key, EMsgLevel.normal, p, connInfo, true, false, listener);
	}

	/** 预警设置：b 中 phoneNum, stockCode, sharesriseup, sharesrisedown, dayrise, daydown */
	public static NetMsg hq_yujingSet(Bundle b, INetReceiveListener listener, String key) {
		YuJingSetProtocol p = new YuJingSetProtocol(key);
		// Bundle.getString returns null for a missing key, so an absent entry leaves the matching
		// request field null.
		p.req_phoneNum = b.getString("phoneNum");
		p.req_stockCode = b.getString("stockCode");
		p.req_sharesriseup = b.getString("sharesriseup");
		p.req_sharesrisedown = b.getString("sharesrisedown");
		p.req_dayrise = b.getString("dayrise");
		p.req_daydown = b.getString("daydown");
		return msg(p, key, listener, false);
	}
}
