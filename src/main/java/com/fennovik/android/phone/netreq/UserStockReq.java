/*
 * Builds watch-list messages with UserStockServices and sends them through NetMsgSend. One group
 * fetches quotes for a code list; the ZXGTB methods sync the list with the server under a device
 * id, and add, delete and upload always use SysConfigs.DEVICE_ID.
 */
package com.fennovik.android.phone.netreq;

import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.service.UserStockServices;

/**
 * 自选股请求：自选股行情、自选股同步(增、删、上传、绑定资金账号)。
 */
public class UserStockReq {

	/**
	 * 自选股行情
	 *
	 * @param codes     代码，逗号分隔
	 * @param pxType    -1 不排序，0 从小到大，1 从大到小
	 * @param marketIds 与 codes 对应的市场，逗号分隔
	 */
	public static void req(String codes, int count, byte pxField, int pxType, int from, String marketIds,
			long fieldsBitMap, INetReceiveListener listener) {
		// Defaults the key to "hqzx" and sends as a non-automatic request.
		req(codes, count, pxField, pxType, from, marketIds, fieldsBitMap, listener, "hqzx", false);
	}

	public static void req(String codes, int count, byte pxField, int pxType, int from, String marketIds,
			long fieldsBitMap, INetReceiveListener listener, String key, boolean isAuto) {
		// codes and marketIds must have the same number of comma-separated entries, paired by
		// position.
		NetMsgSend.sendMsg(UserStockServices.hq_zx(codes, count, pxField, pxType, from, marketIds, fieldsBitMap, listener,
				key, isAuto));
	}

	/** favors: "市场:代码"，逗号分隔 */
	public static void reqZXGTBAdd(String favors, String group, INetReceiveListener listener, String key, boolean isAuto) {
		// isAuto is not forwarded to the add, delete or upload builders.
		NetMsgSend.sendMsg(UserStockServices.zxgtb_add(SysConfigs.DEVICE_ID, favors, group, listener, key));
	}

	public static void reqZXGTBDel(String favors, String group, INetReceiveListener listener, String key, boolean isAuto) {
		NetMsgSend.sendMsg(UserStockServices.zxgtb_del(SysConfigs.DEVICE_ID, favors, group, listener, key));
	}

	public static void reqZXGTBUpload(String favors, String group, INetReceiveListener listener, String key, boolean isAuto) {
		NetMsgSend.sendMsg(UserStockServices.zxgtb_upload(SysConfigs.DEVICE_ID, favors, group, listener, key));
	}

	public static void reqZXGTBBind(String deviceId, String bacc, INetReceiveListener listener, String key, boolean isAuto) {
		// Unlike add, delete and upload, bind takes the device id from the caller.
		NetMsgSend.sendMsg(UserStockServices.zxgtb_bind(deviceId, bacc, listener, key, isAuto));
	}

	public static void reqZXGTBSelectBind(String deviceId, INetReceiveListener listener, String key, boolean isAuto) {
		NetMsgSend.sendMsg(UserStockServices.zxgtb_selectBind(deviceId, listener, key, isAuto));
	}
}
