/*
 * Static entry points for the search-history store. Each call builds its own
 * KdsSearchHistorySQLController, opens a writable database with getWdb, runs one controller method
 * on it and closes it in a finally block. Callers therefore hold no database state between calls.
 */
package com.fennovik.android.phone.keyboardelf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 搜索历史数据库管理
 */
public class KdsSearchHistorySQLMgr {
	
	/**
	 * 删除最早的一条数据
	 */
	public static void deleteFirst(Context ctx) {
		KdsSearchHistorySQLController sqlController = new KdsSearchHistorySQLController(ctx);
		SQLiteDatabase db = sqlController.getWdb();
		try {
			sqlController.deleteFirst(db);
		} finally {
			db.close();
		}
	}

	/**
	 * 缓存搜索历史
	 * @param ctx								上下文件对象
	 * @param stockCode					股票代码
	 * @param stockName					股票名称
	 * @param menuId						菜单标识
	 * @param marketNo					市场代码
	 * @param subAppType				subAppType
	 */
	public static void insertData(Context ctx, String stockCode, String stockName, String menuId, String marketNo, String subAppType) {
		KdsSearchHistorySQLController sqlController = new KdsSearchHistorySQLController(ctx);
		SQLiteDatabase db = sqlController.getWdb();
		try {
			// insertData takes menuId before marketNo, but the controller's insert takes marketNo
			// first, so the arguments are swapped here to send each value to its column.
			sqlController.insert(db, stockCode, stockName, marketNo, menuId, subAppType);
		} finally {
			db.close();
		}
	}
	
	/**
	 * 清空搜索历史
	 * @param ctx 上下文件对象
	 */
	public static void deleteAll(Context ctx) {
		KdsSearchHistorySQLController sqlController = new KdsSearchHistorySQLController(ctx);
		SQLiteDatabase db = sqlController.getWdb();
		try {
			sqlController.delete(db);
		} finally {
			db.close();
		}
	}
	
	/**
	 * 查询所有搜索历史
	 * @param ctx 上下文件对象
	 * @return 二维数组,无记录或出错时返回null
	 */
	public static String[][] queryAll(Context ctx) {
		String[][] ret = null;
		KdsSearchHistorySQLController sqlController = new KdsSearchHistorySQLController(ctx);
		SQLiteDatabase db = sqlController.getWdb();
		try {
			// An exception from the query is printed and swallowed, so callers get null both for
			// an empty table and for a failure. The other methods here let exceptions propagate.
			ret = sqlController.selectAll(db);
		} catch (Exception e) {
			
			e.printStackTrace();
		} finally {
			db.close();
		}
		return ret;
	}
	
	/**
	 * 获取数据库中搜索历史记录的个数
	 * @param ctx 上下文件对象
	 * @return 获取数据库中搜索历史记录的个数
	 */
	public static int getCount(Context ctx) {
		KdsSearchHistorySQLController sqlController = new KdsSearchHistorySQLController(ctx);
		SQLiteDatabase db = sqlController.getWdb();
		int ret = 0;
		try {
			ret = sqlController.getCount(db);
		} finally {
			db.close();
		}
		return ret;
	}
}
