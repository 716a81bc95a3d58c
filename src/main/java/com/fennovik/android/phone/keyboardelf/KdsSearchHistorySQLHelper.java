/*
 * Opens, and on first use creates, the local search-history database: a single table whose primary
 * key is stock code plus market number.
 */
package com.fennovik.android.phone.keyboardelf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 搜索历史数据库: 表 searchHistory, 列序即 KdsSearchHistorySQLController 插入和读取的顺序.
 */
public class KdsSearchHistorySQLHelper extends SQLiteOpenHelper {

	public KdsSearchHistorySQLHelper(Context context) {
		// The file name and schema version are fixed here; raising the version makes
		// SQLiteOpenHelper call onUpgrade on existing installs.
		super(context, "searchHistory.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 同一市场的同一代码只留一条, insert or replace 时移到末尾(即最新)
		db.execSQL("create table if not exists searchHistory (stockCode varchar, stockName varchar, marketNo varchar, menuId varchar, subAppType varchar, primary key (stockCode, marketNo))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
