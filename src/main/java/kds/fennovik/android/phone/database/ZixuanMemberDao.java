/*
 * Reads and writes rows of the zixuan_group_member table through a ZixuanMemberDbHelper that each
 * instance creates at version 1. Callers open a connection with getWdb or getRdb and pass it to
 * insert, update, delAll, query or isMyUserStock. None of those methods opens or closes the
 * database, so closing it is the caller's job. isFirstCreateDb reports whether an open through
 * this instance created the database.
 */
package kds.fennovik.android.phone.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 自选成员Dao
 */
public class ZixuanMemberDao {
	private ZixuanMemberDbHelper helper;
	
	public ZixuanMemberDao(Context context) {
		helper = new ZixuanMemberDbHelper(context, 1);
	}
	
	/** 获得数据库写权限 */
	public SQLiteDatabase getWdb(){
		// Any failure from the helper is swallowed, so the caller gets null and must check for it
		// before use.
		SQLiteDatabase db = null;
		try{
			db = helper.getWritableDatabase();
		}catch(Exception e){
			
		}
		
		return db;
	}
	
	/** 获得数据库读权限 */
	public SQLiteDatabase getRdb(){
		SQLiteDatabase db = null;
		try{
			db = helper.getReadableDatabase();
		}catch(Exception e){
			
		}
		
		return db;
	}
	
	/**
	 * 插入一条自选数据
	 * @param db
	 * @param stockName
	 * @param stockCode
	 * @param stockMarket
	 * @param groupName
	 */
	public void insert(SQLiteDatabase db, String stockName, String stockCode,
					   String stockMarket, String groupName) {
		// The values are bound in the column order of INSERT_DATA; group_position is not in that
		// statement and stays NULL.
		db.execSQL(ZixuanMemberDbHelper.INSERT_DATA, new Object[]{stockName,
				stockCode, stockMarket, groupName});
	}
	
	/**
	 * 删除整个自选库
	 * @param db
	 */
	public void delAll(SQLiteDatabase db) {
		db.execSQL(ZixuanMemberDbHelper.DELETE_ALL_DATA);
	}
	
	/**
	 * 根据id更新自选的分组名称
	 * @param db
	 * @param _id
	 * @param groupName	新分组名
	 */
	public void update(SQLiteDatabase db, int _id, String groupName) {
		// The array order matches UPDATE_CODE, whose first placeholder is group_name and whose
		// second is _id.
		db.execSQL(ZixuanMemberDbHelper.UPDATE_CODE, new Object[]{groupName, _id});
	}
	
	/**
	 * 返回整个自选库信息
	 * @param db
	 * @return 没数据则返回null
	 */
	public String[][] query(SQLiteDatabase db) {
		int index = 0;
		String[][] values = null;
		Cursor cursor = db.rawQuery(ZixuanMemberDbHelper.SELECT_DATA, null);
		try{
			if (cursor.getCount()>0) {
				// Each row holds _id, stock_name, stock_code, stock_market and group_name, in
				// SELECT_DATA's column order, so 3 rows give a 3 by 5 array. With no rows, values
				// stays null.
				values = new String[cursor.getCount()][5];
				while (cursor.moveToNext()) {
					values[index][0] = cursor.getString(0);
					values[index][1] = cursor.getString(1);
					values[index][2] = cursor.getString(2);
					values[index][3] = cursor.getString(3);
					values[index][4] = cursor.getString(4);
					index++;
				}
			}
		}finally{
			cursor.close();
		}
		return values;
	}
	
	
	/**
	 * 是否有该分组名称 
	 * @return true有
	 */
	public boolean isMyUserStock(SQLiteDatabase db, String groupCode) {
		Cursor cursor = db.rawQuery(ZixuanMemberDbHelper.SELECT_GROUP, new String[]{groupCode});
		boolean tem = false;
		try {
			cursor.getCount();
			if (cursor == null || cursor.getCount() != 0) {
				tem = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			cursor.close();
		}
		return tem;
	}
	
	/**
	 * 是否为首次创建数据库
	 * @return 首次创建时为true
	 */
	public boolean isFirstCreateDb() {
		return helper.firstCreateDB;
	}
}
