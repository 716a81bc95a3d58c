package com.fennovik.android.phone.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class KdsMyfootprintSQLMgr {	
	/**
	 * 添加新的历史足迹
	 * @param context 上下文对象
	 * @param stockCode 证券代码
	 * @param stockName 证券名称
	 * @param market    交易市场
	 * @param time      浏览时间
	 */
	public static void insertData(Context context, String stockCode, String stockName, String market, String time) {
		// Only trims when the count is over 20, so the table can hold 21 rows. For example, at 21
		// rows one is deleted and then one is added, leaving 21.
		if (getCount(context) <= 20) {
			add(context, stockCode, stockName, market, time);
		} else {
			// Delete and add each open and close their own database, so the two steps are not one
			// transaction.
			deleteFirst(context);
			add(context, stockCode, stockName, market, time);
		}
	}
	
	/**
	 * 向数据表myfootprint中添加一条新的足迹
	 * @param context 上下文对象
	 * @param stockCode 证券代码
	 * @param stockName 证券名称
	 * @param market    交易市场
	 * @param time      浏览时间
	 */
	public static void add(Context context, String stockCode, String stockName, String market, String time) {
		// Each static helper makes its own controller and database and closes that database in
		// finally, even if the statement throws.
		KdsMyfootprintSQLController controller = new KdsMyfootprintSQLController(context);
		SQLiteDatabase db = controller.getWdb();
		try {
			controller.insert(db, stockCode, stockName, market, time);
		} finally {
			db.close();
		}
	}
	
	/**
	 * 删除历史足迹
	 * @param context 上下文对象
	 */
	public static void deleteAll(Context context) {
		KdsMyfootprintSQLController controller = new KdsMyfootprintSQLController(context);
		SQLiteDatabase db = controller.getWdb();
		try {
			controller.delete(db);
		} finally {
			db.close();
		}
	}
	
	/**
	 * 删除第一条历史足迹
	 */
	public static void deleteFirst(Context context) {
		KdsMyfootprintSQLController controller = new KdsMyfootprintSQLController(context);
		SQLiteDatabase db = controller.getWdb();
		try {
			controller.deleteFirst(db);
		} finally {
			db.close();
		}
	}
	
	/**
	 * 获取历史足迹列表
	 * @param context 上下文对象
	 * @return 历史足迹列表
	 */
	public static String[][] queryAll(Context context) {
		KdsMyfootprintSQLController controller = new KdsMyfootprintSQLController(context);
		// A writable handle is used even for reads. selectAll closes it before this finally closes
		// it again.
		SQLiteDatabase db = controller.getWdb();
		try {
			return controller.selectAll(db);
		} finally {
			db.close();
		}
	}
	
	/**
	 * 获得历史足迹条数
	 */
	public static int getCount(Context context) {
		KdsMyfootprintSQLController controller = new KdsMyfootprintSQLController(context);
		SQLiteDatabase db = controller.getWdb();
		try {
			return controller.getCount(db);
		} finally {
			db.close();
		}
	}
}
