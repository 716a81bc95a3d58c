/*
 * Each method converts its arguments to the wire types of the HQServices builder and sends the
 * message through NetMsgSend; answers reach the listener asynchronously, tagged with key. Values
 * passed as int are narrowed to short or byte, so they must fit: a from of 40000 would become
 * -25536. Market and type constants below fix the market for the convenience wrappers.
 */
package com.fennovik.android.phone.netreq;

import android.os.Bundle;

import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.service.HQServices;
import com.fennovik.common.protocol.service.NetMsg;

/**
 * 行情请求：组好行情服务的消息并发送。排序方向 0 从小到大、1 从大到小；isAuto 为自动刷新(不弹提示)。
 */
public class HQReq {

	/** 沪深市场、港股市场ID */
	private static final short MARKET_HUSHEN = 3, MARKET_HK = 33, MARKET_GLOBAL = 50, MARKET_FOREX = 51;
	/** 指数类型 */
	private static final short TYPE_INDEX = 16;

	/** 一次取K线的根数 */
	private static final short KLINE_COUNT = 150;

	/** 分时综合：dwTime 为已有的最后一个分时时间(0取全天) */
	public static NetMsg reqFs(INetReceiveListener listener, String stockCode, int wType, int marketId, int dwTime,
			boolean isAuto, String key) {
		// Unlike most methods here, it returns the NetMsg it sent, so the caller can drop its
		// listener later.
		return NetMsgSend.sendMsg(HQServices.hq_fszh(stockCode, (short) marketId, (short) wType, dwTime, listener, key, isAuto));
	}

	/**
	 * K线
	 *
	 * @param dwDate       已有的最后(请求历史时为最早)一根K线的日期，0取最新
	 * @param version      K线协议版本(服务端只有一种)
	 * @param isReqHistory 取 dwDate 之前的历史K线
	 */
	public static NetMsg reqKLine(String stockCode, int marketId, int kxType, int dwTime, int dwDate, int fqType,
			INetReceiveListener listener, int version, boolean isAuto, String key, int wType, boolean isFirstReq,
			boolean isReqHistory, boolean isAutoRefresh) {
		// A first request ignores dwDate and sends 0, which fetches the newest bars. Either auto
		// flag marks the message as automatic. The bar count is always KLINE_COUNT, so paging
		// through history takes repeated calls with the earliest date held.
		return NetMsgSend.sendMsg(HQServices.hq_kx(stockCode, (short) marketId, (short) wType, (short) kxType,
				isFirstReq ? 0 : dwDate, dwTime, (byte) fqType, KLINE_COUNT, isReqHistory, listener, key, isAuto || isAutoRefresh));
	}

	/** 市场排行 */
	public static void reqShiChang(int marketId, int wType, int sort, int direct, int from, int count,
			INetReceiveListener listener, String key, boolean isAuto) {
		// An empty bkCode means a whole-market ranking rather than one board's members.
		NetMsgSend.sendMsg(HQServices.hq_px((short) marketId, (short) wType, (byte) sort, (byte) direct, (short) from,
				(short) count, "", listener, key, isAuto));
	}

	/** 沪深首页：autoRefreshArray 中大于0的各项按 sorts[i+2]/directs[i+2] 各取一段 */
	public static void reqShiChangForFirst(int marketId, int wType, int[] autoRefreshArray, int[] sorts, int[] directs,
			int from, int count, INetReceiveListener listener, String key, boolean isAuto) {
		// The three arrays are passed as-is; the builder reads sorts and directs at offset i+2.
		NetMsgSend.sendMsg(HQServices.hq_px_auto((short) marketId, (short) wType, autoRefreshArray, sorts, directs,
				(short) from, (short) count, listener, key, isAuto));
	}

	/**
	 * 排行；bkCode 不为空时排该板块/指数的成分股(如 "sh#000001")
	 *
	 * @param reqType 保留，服务端不区分
	 */
	public static void req(int marketId, int wType, int sort, int direct, int from, int count, String bkCode,
			INetReceiveListener listener, String key, int reqType, boolean isAuto) {
		// reqType is not forwarded to the builder.
		NetMsgSend.sendMsg(HQServices.hq_px((short) marketId, (short) wType, (byte) sort, (byte) direct, (short) from,
				(short) count, bkCode, listener, key, isAuto));
	}

	/** 板块成分股排行 */
	public static void reqBanKuai(int marketId, int wType, int sort, int direct, int from, int count, String bkCode,
			INetReceiveListener listener, String key, boolean isAuto) {
		// Same as req with reqType 1; the board is chosen only by bkCode.
		req(marketId, wType, sort, direct, from, count, bkCode, listener, key, 1, isAuto);
	}

	/** 大盘指数排行 */
	public static void reqDaPan(int wType, int sort, byte direct, int from, int count, INetReceiveListener listener,
			String key, boolean isAuto) {
		// Fixes the market to 3 but keeps the caller's wType; direct is a byte here, unlike the
		// other wrappers.
		reqShiChang(MARKET_HUSHEN, wType, sort, direct, from, count, listener, key, isAuto);
	}

	/** 全球股指 */
	public static void reqQuanQiuGuZhi(int sort, int direct, int from, int count, INetReceiveListener listener,
			String key, boolean isAuto) {
		// Both market and type are fixed, so callers choose only sorting and paging.
		reqShiChang(MARKET_GLOBAL, TYPE_INDEX, sort, direct, from, count, listener, key, isAuto);
	}

	/** 外汇(旧排行协议) */
	public static void reqWaihui(int sort, int direct, int from, int count, INetReceiveListener listener, String key,
			boolean isAuto) {
		// Uses the older ranking builder with market 51 and type 0. from and count are passed as
		// int without narrowing.
		NetMsgSend.sendMsg(HQServices.hq_px_old(MARKET_FOREX, (short) 0, (byte) sort, (byte) direct, from, count,
				listener, key, isAuto));
	}

	/** 股转(新三板) */
	public static void reqGuZhuan(int marketId, int wType, int sort, int direct, int from, int count,
			INetReceiveListener listener, String key, boolean isAuto) {
		// Identical to reqShiChang; the market and type come from the caller.
		reqShiChang(marketId, wType, sort, direct, from, count, listener, key, isAuto);
	}

	/** 港股 */
	public static void reqGanggu(int wType, int sort, int direct, int from, int count, INetReceiveListener listener,
			String key, boolean isAuto) {
		// Fixes the market to 33 with an empty board code.
		reqShiChang(MARKET_HK, wType, sort, direct, from, count, listener, key, isAuto);
	}

	/** 沪港通标的 */
	public static void reqHGT(int wType, int sort, int direct, int from, int count, INetReceiveListener listener,
			String key, boolean isAuto) {
		// Ranks market 33 by the "HGT" board code.
		req(MARKET_HK, wType, sort, direct, from, count, "HGT", listener, key, 1, isAuto);
	}

	/** 深港通标的 */
	public static void reqSGT(int wType, int sort, int direct, int from, int count, INetReceiveListener listener,
			String key, boolean isAuto) {
		// Same as reqHGT, but with the "SGT" board code.
		req(MARKET_HK, wType, sort, direct, from, count, "SGT", listener, key, 1, isAuto);
	}

	/** 多组排行一次请求(港股通首页) */
	public static void reqArraySGT(short[] marketIds, short[] froms, int[] sorts, int[] directs, short[] types,
			short[] counts, INetReceiveListener listener, String key, boolean isAuto) {
		// The arrays are parallel, one entry per ranking group, and should have equal lengths. The
		// builder takes types before sorts and froms after directs, which differs from this
		// method's parameter order.
		NetMsgSend.sendMsg(HQServices.hq_px_array(marketIds, types, sorts, directs, froms, counts, "", listener, key, isAuto));
	}

	/** 港股通额度；market 为空查沪港通 */
	public static void reqGGTEDU(String key, INetReceiveListener listener, String market) {
		// The builder takes market first, so the argument order differs from this method's.
		NetMsgSend.sendMsg(HQServices.hq_ggted(market, listener, key));
	}

	/** 按代码查股票 */
	public static void reqNewStockData(String stockCode, String key, INetReceiveListener listener) {
		NetMsgSend.sendMsg(HQServices.hq_newStock(stockCode, listener, key));
	}

	/** 个股期权标的及到期日 */
	public static void reqGgQq(String key, INetReceiveListener listener) {
		NetMsgSend.sendMsg(HQServices.hq_ggqq(listener, key));
	}

	/** 个股期权某到期月的T型报价；expireCount/expireIndex 为到期月个数与本次序号 */
	public static void reqGgQqTData(int marketId, String stockCode, int expireDate, String key,
			INetReceiveListener listener, int expireCount, int expireIndex) {
		// expireCount and expireIndex are forwarded so the answer can be matched to one of several
		// expiry months.
		NetMsgSend.sendMsg(HQServices.hq_ggqqTData(marketId, stockCode, expireDate, expireCount, expireIndex, listener, key));
	}

	/**
	 * 预警查询
	 *
	 * @param type    账号类型：1 手机号，2 资金账号
	 * @param start   开始序号
	 */
	public static void reqYuJingCX(String type, String account, int start, INetReceiveListener listener, String key,
			boolean showTip) {
		// showTip is not forwarded; the message is built from type, account and start only.
		NetMsgSend.sendMsg(HQServices.hq_yujingCX(type, account, start, listener, key));
	}

	/** 预警设置，各值见 HQServices.hq_yujingSet */
	public static void reqYuJingSet(Bundle b, INetReceiveListener listener, String key) {
		// The Bundle goes to the builder as-is, so its keys must be the ones hq_yujingSet reads.
		NetMsgSend.sendMsg(HQServices.hq_yujingSet(b, listener, key));
	}
}
