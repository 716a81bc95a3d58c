/*
 * Synchronises the local watchlist with the server for this device under one fixed group. Upload
 * turns the local code and market lists into a comma-separated "market:code" string and sends it.
 * Download fetches that string and may first wipe the local table. It then splits the string into
 * parallel code and market lists and requests quotes, so reqHq can fill in name, type and mark
 * before inserting rows. Every branch in the handlers here ends with onTBComplete;
 * onTBReqHqComplete comes only after the insert step or for an empty server list.
 */
package com.fennovik.android.phone.userstock;

import android.app.Activity;

import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.android.phone.netreq.NetMsgSend;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQZXGTBSelectProtocol;
import com.fennovik.common.protocol.hq.HQZXProtocol;
import com.fennovik.common.protocol.service.ANetReceiveUIListener;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.service.UserStockServices;

/**
 * 自选股同步：上传本地自选股到服务端，或从服务端下载(再取一次行情补全名称和类型后写入本地库)。
 */
public class UserStockTBServer {

	private static final String GROUP = "自选";

	public interface OnTBUpdateListener {
		/** 下载的自选股行情已取到(本地库已更新) */
		void onTBReqHqComplete();

		/** 同步结束(成功或失败) */
		void onTBComplete();
	}

	private final Activity activity;

	public UserStockTBServer(Activity activity) {
		this.activity = activity;
	}

	/** 上传本地全部自选股 */
	public void startTBUpload(OnTBUpdateListener listener) {
		// Index 0 holds comma-joined codes and index 1 the matching markets, entry for entry; the
		// loop walks them backwards.
		String[] stocks = UserStockSQLMgr.queryStockCodesInvert(activity);
		StringBuilder favors = new StringBuilder();
		// A null result, fewer than two strings, or an empty code list leads to uploading an empty
		// string.
		if (stocks != null && stocks.length >= 2 && stocks[0] != null && stocks[0].length() > 0) {
			String[] codes = stocks[0].split(",");
			String[] markets = stocks[1].split(",");
			for (int i = codes.length - 1; i >= 0; i--) {
				// Codes "600000,000001" with markets "1,2" build "2:000001,1:600000".
				favors.append(favors.length() > 0 ? "," : "").append(markets[i]).append(':').append(codes[i]);
			}
		}
		startTBUpload(favors.toString(), listener);
	}

	/** 上传给定的自选股("市场:代码"，逗号分隔)，覆盖服务端 */
	public void startTBUpload(String favors, final OnTBUpdateListener listener) {
		NetMsgSend.sendMsg(UserStockServices.zxgtb_upload(SysConfigs.DEVICE_ID, favors, GROUP, new ANetReceiveUIListener(activity) {
			@Override
			protected void onShowStatus(int status, NetMsg msg) {
				// Completion is reported for any status, success or failure alike.
				listener.onTBComplete();
			}
		}, "zxgtbUpload"));
	}

	/**
	 * 下载服务端自选股
	 *
	 * @param replaceLocal 用服务端的替换本地的，否则只补上本地没有的
	 */
	public void startTBDownload(final boolean replaceLocal, final OnTBUpdateListener listener) {
		NetMsgSend.sendMsg(UserStockServices.zxgtb_select(SysConfigs.DEVICE_ID, GROUP, new ANetReceiveUIListener(activity) {
			@Override
			protected void onSuccess(NetMsg msg, AProtocol protocol) {
				String favors = ((HQZXGTBSelectProtocol) protocol).resp_favors;
				// A server error code or a missing list ends the sync without touching local data.
				if (protocol.serverErrCode != 0 || favors == null) {
					listener.onTBComplete();
					return;
				}
				if (replaceLocal) {
					// Deletion happens only after a good response, so a failed download leaves the
					// local list intact.
					UserStockSQLMgr.deleteAll(activity);
				}
				// An empty server list with replaceLocal leaves the local table empty; both
				// callbacks still fire.
				if (favors.isEmpty()) {
					listener.onTBReqHqComplete();
					listener.onTBComplete();
					return;
				}
				StringBuilder codes = new StringBuilder();
				StringBuilder markets = new StringBuilder();
				for (String favor : favors.split(",")) {
					// Index 1 of each pair is the code and index 0 the market, so
					// "1:600000,2:000001" gives codes "600000,000001" and markets "1,2".
					String[] mc = favor.split(":");
					codes.append(codes.length() > 0 ? "," : "").append(mc[1]);
					markets.append(markets.length() > 0 ? "," : "").append(mc[0]);
				}
				reqHq(codes.toString(), markets.toString(), listener);
			}

			@Override
			protected void onShowStatus(int status, NetMsg msg) {
				// Only a failure ends the sync here; success continues in onSuccess above.
				if (status != 0) {
					listener.onTBComplete();
				}
			}
		}, "zxgtbSelect"));
	}

	/** 取下载的自选股的行情，写入本地库(服务端列表逆序存放，与上传时的顺序对应) */
	private void reqHq(final String codes, final String markets, final OnTBUpdateListener listener) {
		// Split again here so the insert loop can match each code with the market at the same
		// index.
		final String[] codeArr = codes.split(",");
		final String[] marketArr = markets.split(",");
		NetMsgSend.sendMsg(UserStockServices.hq_zx(codes, codeArr.length, (byte) 0, -1, 0, markets, 0L,
				new ANetReceiveUIListener(activity) {
					@Override
					protected void onShowStatus(int status, NetMsg msg) {
						HQZXProtocol p = (HQZXProtocol) msg.getProtocol();
						// Walking backwards inserts the last server entry first.
						for (int i = codeArr.length - 1; i >= 0; i--) {
							String name = "", type = "", mark = "";
							// On a failed quote request the inner loop is skipped, so rows are
							// still inserted with empty name, type and mark; if a code and market
							// appear twice in the reply, the last match wins.
							for (int j = 0; status == 0 && j < p.resp_wCount; j++) {
								if (p.resp_pszCode_s[j].equals(codeArr[i]) && String.valueOf(p.resp_wMarketID_s[j]).equals(marketArr[i])) {
									name = p.resp_pszName_s[j];
									type = String.valueOf(p.resp_wType_s[j]);
									mark = p.resp_pszMark_s[j];
								}
							}
							// Existing rows are kept, so without replaceLocal only stocks missing
							// locally are added, and a repeated server entry is inserted once.
							if (!UserStockSQLMgr.isExistStock(activity, codeArr[i], marketArr[i])) {
								UserStockSQLMgr.insertData(activity, name, codeArr[i], marketArr[i], type, GROUP, "0", mark);
							}
						}
						// Both callbacks fire whether or not the quote request succeeded.
						listener.onTBReqHqComplete();
						listener.onTBComplete();
					}
				}, "zxgtbHq", false));
	}
}
