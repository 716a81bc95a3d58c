package kds.szkingdom.android.phone.util;

import com.fennovik.android.phone.netreq.NetMsgSend;
import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.hq.HQBKProtocol;
import com.fennovik.common.protocol.service.NetMsg;

/**
 * 板块排行（行业、概念、地域等板块列表）请求，应答为 HQBKProtocol。
 */
public class KdsBanKuaiInfoUtils {

	/** 板块排行的行情服务路径 */
	private static final String BK_SUB_FUN_URL = "/api/hq/bk/";

	/**
	 * @param bkCode      板块类别代码
	 * @param sort        排序字段
	 * @param direct      排序方向
	 * @param from        起始序号
	 * @param count       条数
	 * @param describeKey 请求标记
	 * @param subFunUrl   服务路径，null 用默认路径
	 * @param autoRefresh 是否自动刷新（自动刷新不用缓存）
	 */
	public static NetMsg reqBanKuaiInfo(String bkCode, byte sort, byte direct, short from, short count,
			String describeKey, INetReceiveListener listener, String subFunUrl, EMsgLevel level, boolean autoRefresh) {
		// The same describeKey tags both the protocol and the message.
		HQBKProtocol protocol = new HQBKProtocol(describeKey);
		protocol.req_pszBKCode = bkCode;
		protocol.req_bSort = sort;
		protocol.req_bDirect = direct;
		protocol.req_wFrom = from;
		protocol.req_wCount = count;
		// A null subFunUrl falls back to BK_SUB_FUN_URL.
		ConnInfo conn = ConnInfo.newConnectionInfoSockePost(202, subFunUrl == null ? BK_SUB_FUN_URL : subFunUrl);
		// Passes !autoRefresh, so auto-refresh requests pass false and skip the cache.
		return NetMsgSend.sendMsg(new NetMsg(describeKey, level, protocol, conn, !autoRefresh, listener));
	}
}
