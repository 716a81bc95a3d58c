/*
 * Runs the raw SQL for the searchHistory table through a KdsSearchHistorySQLHelper. Callers get a
 * database from getWdb or getRdb and pass it into each query method. selectAll, deleteFirst and
 * getCount close both their cursor and that database before returning, so the next call needs a
 * fresh database.
 */
package com.fennovik.android.phone.keyboardelf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fennovik.common.android.base.OriginalContext;

public class KdsSearchHistorySQLController {
	private KdsSearchHistorySQLHelper helper;

	public KdsSearchHistorySQLController(Context context){
		helper = new KdsSearchHistorySQLHelper(OriginalContext.getContext());
	}
	
	/**
	 * 获取可以写数据库的对象
	 * @return 返回可以写数据库的对象
	 */
	public SQLiteDatabase getWdb(){
		return helper.getWritableDatabase();
	}
	
	/**
	 * 获取可以读数据库的对象
	 * @return 返回可以读数据库的对象
	 */
	public SQLiteDatabase getRdb(){
		return helper.getReadableDatabase();
	}
	
	/**
	 * 插入搜索历史
	 * @param stockCode 股票代码
	 * @param stockName 股票名称
	 * @param marketNo 市场代码
	 * @param menuId 菜单标识
	 * @param subAppType subAppType
	 */
	public void insert(SQLiteDatabase db, String stockCode, String stockName, String marketNo, String menuId, String subAppType){
		// Values bind by position, so their order must match the table's column order. With
		// "insert or replace", a row that clashes with an existing one on a unique constraint
		// replaces it.
		db.execSQL("insert or replace into searchHistory values (?, ?, ?, ?, ?)"
				, new Object[]{stockCode, stockName, marketNo, menuId, subAppType});
	}
	
	
	/**
	 * 清空搜索历史
	 */
	public void delete(SQLiteDatabase db){
		db.execSQL("delete from searchHistory");
	}
	
	
	/**
	 * 查询所有搜索历史,最新的记录排在最前
	 * @return 二维数组,每行8列;无记录时返回null
	 */
	public String[][] selectAll(SQLiteDatabase db){
		Cursor cursor = db.rawQuery("select * from searchHistory", null);
		String[][] ret = null;
		try {
			if (cursor.getCount() > 0) {
				ret = new String[cursor.getCount()][8];
				// Rows fill from the end, so the last row the query returns lands at index 0; for
				// example, rows A, B, C come out as [C, B, A].
				int i = cursor.getCount()-1;
				while(cursor.moveToNext()){
					ret[i][0] = cursor.getString(0); //股票代码
					ret[i][1] = cursor.getString(1); //股票名称
					// Market code goes to index 4 and menu id to index 3. Index 2 stays null, and
					// indexes 6 and 7 hold empty strings.
					ret[i][4] = cursor.getString(2); //市场代码
					ret[i][3] = cursor.getString(3);//菜单标识
					ret[i][5] = cursor.getString(4); // subAppType
					ret[i][6] = "";
					ret[i][7] = "";
					i--;
				}
			}
		} finally {
			cursor.close();
			db.close();
		}
		return ret;
	}
	
	/**
	 * 删除最早的一条记录
	 */
	public void deleteFirst(SQLiteDatabase db){
		Cursor cursor = db.rawQuery("select * from searchHistory", null);
		try {
			// Deletes every row that shares the stock code of the first row the query returns, so
			// the table must hold at least one row.
			cursor.moveToFirst();
			db.execSQL("delete from searchHistory where stockCode = ?", new Object[]{cursor.getString(0)});
		} finally {
			cursor.close();
			db.close();
		}
	}
	
	/**
	 * 获取数据库中搜索历史记录的个数
	 * @return 获取数据库中搜索历史记录的个数
	 */
	public int getCount(SQLiteDatabase db){
		Cursor cursor = db.rawQuery("select * from searchHistory", null);
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
			db.close();
		}
	}
}
