/*
 * Keeps a browsing history of securities in the myfootprint table, one row per code, name, market
 * and view time. A helper built on the application context supplies the databases. Each query
 * method closes both its cursor and the passed database before returning.
 */
package com.fennovik.android.phone.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fennovik.common.android.base.OriginalContext;

public class KdsMyfootprintSQLController {
	private KdsMyfootprintSQLHelper helper;
	/**
	 * Taken from OriginalContext. The constructor and both getters build the helper from this, not
	 * from their argument.
	 */
	private Context mContext = OriginalContext.getContext().getApplicationContext();
	
	public KdsMyfootprintSQLController(Context context) {
		helper = new KdsMyfootprintSQLHelper(mContext, 1);
	}
	
	/**
	 * 获得一个可写的数据库
	 * @return 数据库
	 */
	public SQLiteDatabase getWdb() {
		// Recreates the helper at version 1 if it is null.
		if (helper == null) {
			helper = new KdsMyfootprintSQLHelper(mContext, 1);
		}
		return helper.getWritableDatabase();
	}
	
	/**
	 * 获得一个只读的数据库
	 * @return 数据库
	 */
	public SQLiteDatabase getRdb() { 
		if (helper == null) {
			helper = new KdsMyfootprintSQLHelper(mContext, 1);
		}
		return helper.getReadableDatabase();
	}
	
	/**
	 * 插入新数据或更新已存在的数据
	 * @param db 数据库
	 * @param stockCode 股票代码
	 * @param stockName 股票名称
	 * @param market    交易市场
	 * @param time      浏览时间
	 */
	public void insert(SQLiteDatabase db, String stockCode, String stockName, String market, String time) {
		// Values bind in table column order: code, name, market, time.
		String sql = "insert or replace into myfootprint values (?, ?, ?, ?)";
		db.execSQL(sql, new Object[]{stockCode, stockName, market, time});
	}
	
	/**
	 * 删除全部历史足迹
	 * @param db 数据库
	 */
	public void delete(SQLiteDatabase db) {
		String sql = "delete from myfootprint";
		db.execSQL(sql);
	}
	
	/**
	 * 查询全部的历史足迹
	 * @param db 数据库
	 * @return 结果
	 */
	public String[][] selectAll(SQLiteDatabase db) {
		String[][] r = null;
		String sql = "select * from myfootprint";
		Cursor cur = db.rawQuery(sql, null);
		try {
			// An empty table leaves r null rather than an empty array.
			if (cur.getCount() > 0) {
				r = new String[cur.getCount()][4];
				int k = 0;
				while (cur.moveToNext()) {
					r[k][0] = cur.getString(0);
					r[k][1] = cur.getString(1);
					r[k][2] = cur.getString(2);
					r[k][3] = cur.getString(3);
					k++;
				}
			}
		} finally {
			cur.close();
			db.close();
		}
		return r;
	};
	
	/**
	 * 获得历史足迹条数
	 */
	public int getCount(SQLiteDatabase db) {
		String sql = "select * from myfootprint";
		Cursor cur = db.rawQuery(sql, null);
		try {
			// Counts by fetching every row. The finally block still closes the cursor and database
			// after the value is taken.
			return cur.getCount();
		} finally {
			cur.close();
			db.close();
		}
	}
	
	/**
	 * 删除第一条历史足迹
	 */
	public void deleteFirst(SQLiteDatabase db) {
		String sql = "select * from myfootprint";
		Cursor cur = db.rawQuery(sql, null);
		try {
			cur.moveToFirst();
		 	// Removes every row whose stockCode equals that of the first row the query returned.
		 	sql = "delete from myfootprint where stockCode = ?";
			db.execSQL(sql, new Object[]{cur.getString(0)});
		} finally {
			cur.close();
			db.close();
		}
	}
}
