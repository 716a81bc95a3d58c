/*
 * Static factories for watch-list quotes and watch-list sync requests. Each fills a protocol's
 * req_ fields and delegates to HQServices.msg, so all of them share server type 202, the inversion
 * of isAuto into isShowResultDialog, and useCache false. Add, delete and upload take the same
 * deviceId, favors and group triple, and select reads one group back. The two bind calls carry
 * deviceId, and bind also carries bacc.
 */
package com.fennovik.common.protocol.service;

import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQZXGTBAddProtocol;
import com.fennovik.common.protocol.hq.HQZXGTBBindProtocol;
import com.fennovik.common.protocol.hq.HQZXGTBDelProtocol;
import com.fennovik.common.protocol.hq.HQZXGTBSelectBindProtocol;
import com.fennovik.common.protocol.hq.HQZXGTBSelectProtocol;
import com.fennovik.common.protocol.hq.HQZXGTBUploadProtocol;
import com.fennovik.common.protocol.hq.HQZXProtocol;

/**
 * 自选股服务(服务器类型202)：自选股行情，及自选股同步(按设备号保存在服务端)。
 * favors 为 "市场:代码" 以逗号分隔。
 */
public class UserStockServices {

	/**
	 * 自选股行情
	 *
	 * @param codes     代码，逗号分隔
	 * @param marketIds 与 codes 一一对应的市场，逗号分隔
	 * @param pxType    -1 不排序(按给出的顺序)，0 从小到大，1 从大到小
	 */
	public static NetMsg hq_zx(String codes, int count, byte pxField, int pxType, int from, String marketIds, long fieldsBitMap,
			INetReceiveListener listener, String key, boolean isAuto) {
		HQZXProtocol p = new HQZXProtocol(key);
		// codes and marketIds are matched by position, so both must hold the same number of
		// comma-separated entries.
		p.req_pszCodes = codes;
		p.req_pszMarketIDs = marketIds;
		p.req_wCount = count;
		p.req_bSort = pxField;
		// The int pxType is stored in req_bDirect and the byte pxField in req_bSort, so pxType -1
		// keeps the order given in codes.
		p.req_bDirect = pxType;
		p.req_wFrom = from;
		p.req_lFieldsBitMap = fieldsBitMap;
		return HQServices.msg(p, key, listener, isAuto);
	}

	/**
	 * favors uses the comma-separated "market:code" form from the class doc. isAuto is fixed to
	 * false for all four list-sync calls.
	 */
	public static NetMsg zxgtb_add(String deviceId, String favors, String group, INetReceiveListener listener, String key) {
		HQZXGTBAddProtocol p = new HQZXGTBAddProtocol(key);
		p.req_deviceId = deviceId;
		p.req_favors = favors;
		p.req_group = group;
		return HQServices.msg(p, key, listener, false);
	}

	/**
	 * Takes the same fields as zxgtb_add; only the protocol class differs.
	 */
	public static NetMsg zxgtb_del(String deviceId, String favors, String group, INetReceiveListener listener, String key) {
		HQZXGTBDelProtocol p = new HQZXGTBDelProtocol(key);
		p.req_deviceId = deviceId;
		p.req_favors = favors;
		p.req_group = group;
		return HQServices.msg(p, key, listener, false);
	}

	/** 上传：用 favors 覆盖服务端该分组 */
	public static NetMsg zxgtb_upload(String deviceId, String favors, String group, INetReceiveListener listener, String key) {
		HQZXGTBUploadProtocol p = new HQZXGTBUploadProtocol(key);
		p.req_deviceId = deviceId;
		p.req_favors = favors;
		p.req_group = group;
		return HQServices.msg(p, key, listener, false);
	}

	/** 下载：应答 favors */
	public static NetMsg zxgtb_select(String deviceId, String group, INetReceiveListener listener, String key) {
		HQZXGTBSelectProtocol p = new HQZXGTBSelectProtocol(key);
		p.req_deviceId = deviceId;
		p.req_group = group;
		return HQServices.msg(p, key, listener, false);
	}

	/**
	 * Unlike the list-sync calls, both bind calls let the caller choose isAuto.
	 */
	public static NetMsg zxgtb_bind(String deviceId, String bacc, INetReceiveListener listener, String key, boolean isAuto) {
		HQZXGTBBindProtocol p = new HQZXGTBBindProtocol(key);
		p.req_deviceId = deviceId;
		p.req_bacc = bacc;
		return HQServices.msg(p, key, listener, isAuto);
	}

	public static NetMsg zxgtb_selectBind(String deviceId, INetReceiveListener listener, String key, boolean isAuto) {
		HQZXGTBSelectBindProtocol p = new HQZXGTBSelectBindProtocol(key);
		p.req_deviceId = deviceId;
		return HQServices.msg(p, key, listener, isAuto);
	}
}
