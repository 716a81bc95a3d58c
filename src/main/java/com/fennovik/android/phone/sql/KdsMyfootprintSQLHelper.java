/*
 * Opens myfootprint.db at the version the caller gives and creates the footprint table on first
 * use.
 */
package com.fennovik.android.phone.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 历史足迹数据库: 表 myfootprint, 每行 代码、名称、市场、浏览时间(读取方按此下标取值).
 */
public class KdsMyfootprintSQLHelper extends SQLiteOpenHelper {

	public KdsMyfootprintSQLHelper(Context context, int version) {
		super(context, "myfootprint.db", null, version);
	}

	/**
	 * The key is stock code plus market, so the same code in two markets keeps two rows; "if not
	 * exists" makes a repeated call harmless.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 同一只股票只留一条, 再次浏览时 insert or replace 更新时间
		db.execSQL("create table if not exists myfootprint (stockCode varchar, stockName varchar, market varchar, time varchar, primary key (stockCode, market))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
