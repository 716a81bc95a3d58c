/*
 * Lets another app add a stock to this app's watchlist by broadcast. When the action and the
 * AppPackageName extra both match, the stock is stored under the group 全部. It is then also written
 * to the self-selected stock table, unless that table already has it.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;

import kds.fennovik.android.phone.database.UserStockDao;

/**
 * 提供给其他外接程序广播方式，添加自选的广播接收者
 */
public class AddUserStockBroadcastReceive extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 广播固定的Action名称 kds.intent.action.ADD_USER_STOCK，外部应用发送此广播以传递要添加自选的股票
		// 参数为：StockCode 股票代码
		// StockName 股票名称
		// MarketId 市场ID
		// AppPackageName 包名，须与本程序包名一致才会添加
		try {
			// A missing extra makes getCharSequenceExtra return null, so the chained equals or
			// toString throws a NullPointerException. The catch below absorbs it and nothing is
			// added.
			if (!TextUtils.isEmpty(intent.getAction()) && 
					intent.getAction().equals("kds.intent.action.ADD_USER_STOCK") && 
					intent.getCharSequenceExtra("AppPackageName").equals(context.getPackageName())) {
				String stockCode = intent.getCharSequenceExtra("StockCode").toString();
				String stockName = intent.getCharSequenceExtra("StockName").toString();
				String marketId = intent.getCharSequenceExtra("MarketId").toString();
				UserStockDao.insertUserStockMember(context, stockCode, stockName,
						marketId, "全部");
				// 自选列表读的是自选股表，与详情页加自选一样记入
				if (!UserStockSQLMgr.isExistStock(context, stockCode, marketId)) {
					UserStockSQLMgr.insertData(context, stockName, stockCode, marketId, "", "自选", "0", "");
				}
			}
		} catch (Exception e) {
			// Every failure is only printed, so the sender gets no signal whether the add worked.
			e.printStackTrace();
		}
	}
}
