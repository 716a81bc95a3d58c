/*
 * Asks the quote server for one market's code list and merges a decoded answer into the local
 * KeyBoardElf table. req only sends and returns; the result later reaches the given listener.
 * parseProtocol takes an HQNewCodeListProtocol and upserts each of its rows inside one
 * transaction.
 */
package com.fennovik.android.phone.keyboardelf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.fennovik.android.phone.netreq.NetMsgSend;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.hq.HQNewCodeListProtocol;
import com.fennovik.common.protocol.service.HQServices;
import com.fennovik.stocksearch.database.KeyboardElfHelper;

/**
 * 键盘精灵码表更新: 向行情服务器请求某市场的码表, 把应答写入 KeyBoardElf 表(同代码同市场的行先删后插)。
 */
public class KeyboardElfContorl {

	/** @param marketId 市场, 3 为沪深两市 */
	public static void req(int marketId, INetReceiveListener listener, String key) {
		// The market id is narrowed to short, and the answer arrives asynchronously at listener,
		// tagged with key.
		NetMsgSend.sendMsg(HQServices.hq_codeList((short) marketId, listener, key));
	}

	public static void parseProtocol(Activity activity, HQNewCodeListProtocol p) {
		// 先保证 assets 里的码表已拷入, 再在其上更新
		KeyboardElfDBUtil.getInstance();
		SQLiteDatabase db = new KeyboardElfHelper(activity).getWritableDatabase();
		// One transaction covers all rows. If any statement throws, setTransactionSuccessful is
		// skipped and endTransaction rolls back every row of this answer.
		db.beginTransaction();
		try {
			// The response arrays are parallel and are read for indexes 0 to resp_wCount-1, so
			// each must hold at least that many entries.
			for (int i = 0; i < p.resp_wCount; i++) {
				String market = String.valueOf(p.resp_wMarketID_s[i]);
				// Deleting first keeps one row per code and market. For example, a new name for a
				// code in market 3 replaces the old row instead of adding a second one.
				db.execSQL("delete from KeyBoardElf where stockCode = ? and marketId = ?",
						new Object[] { p.resp_pszCode_s[i], market });
				db.execSQL("insert into KeyBoardElf (stockCode, stockName, py, marketId, codeType, stockMark) values (?, ?, ?, ?, ?, ?)",
						new Object[] { p.resp_pszCode_s[i], p.resp_pszName_s[i], p.resp_pszPinyin_s[i], market,
								String.valueOf(p.resp_wType_s[i]), "" });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}
}
