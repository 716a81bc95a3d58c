/*
 * Manages the zixun_group_name table of group names through a ZixunGroupDbHelper that each
 * instance creates at version 1. A connection from getWdb or getRdb is passed into each operation,
 * and the operations never close it, so the caller owns closing, as ZixunGroupUtils does in its
 * finally blocks. Rows can be removed by name, by _id or all at once, and renamed by _id.
 */
package kds.fennovik.android.phone.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 咨询关注Dao
 */
public class ZixunGroupDao {
	private ZixunGroupDbHelper helper;
	
	public ZixunGroupDao(Context context) {
		helper = new ZixunGroupDbHelper(context, 1);
	}
	
	/** 获得数据库写权限 */
	public SQLiteDatabase getWdb(){
		// Unlike ZixuanMemberDao, failures to open reach the caller as exceptions instead of
		// becoming null.
		return helper.getWritableDatabase();
	}
	
	/** 获得数据库读权限 */
	public SQLiteDatabase getRdb(){
		return helper.getReadableDatabase();
	}
	
	/**
	 * 插入一条关注分组
	 * @param db
	 * @param groupName
	 */
	public void insert(SQLiteDatabase db, String groupName) {
		db.execSQL(ZixunGroupDbHelper.INSERT_DATA, new Object[]{groupName});
	}
	
	/**
	 * 删除整个关注分组数据库
	 * @param db
	 */
	public void delAll(SQLiteDatabase db) {
		db.execSQL(ZixunGroupDbHelper.DELETE_DATA);
	}
	
	/**
	 * 根据分组名删除整条数据
	 * @param db
	 * @param groupName
	 */
	public void del(SQLiteDatabase db, String groupName) {
		// Every row with this name is deleted, so duplicate names all go at once.
		db.execSQL(ZixunGroupDbHelper.DELETE_FROM_GROUP_NAME, new Object[]{groupName});
	}
	
	/**
	 * 根据分组id删除整条数据 
	 * @param db
	 * @param _id
	 */
	public void del(SQLiteDatabase db, int _id) {
		db.execSQL(ZixunGroupDbHelper.DELETE_FROM__ID, new Object[]{_id});
	}
	
	/**
	 * 根据分组id更新分组名 
	 * @param db
	 * @param _id
	 * @param groupName
	 */
	public void update(SQLiteDatabase db, int _id, String groupName) {
		db.execSQL(ZixunGroupDbHelper.UPDATE_CODE, new Object[]{groupName, _id});
	}
	
	/**
	 * 返回数据库中所有数据
	 * @param db
	 * @return 没数据时返回null
	 */
	public String[][] query(SQLiteDatabase db) {
		int index = 0;
		String[][] values = null;
		Cursor cursor = db.rawQuery(ZixunGroupDbHelper.SELECT_DATA, null);
		try{
			if (cursor.getCount()>0) {
				// Each row holds _id and then group_name as strings. No rows leaves the result
				// null rather than an empty array.
				values = new String[cursor.getCount()][2];
				while (cursor.moveToNext()) {
					values[index][0] = cursor.getString(0);
					values[index][1] = cursor.getString(1);
					index++;
				}
			}
		}finally{
			cursor.close();
		}
		return values;
	}
	
	
	/**
	 * 是否已存在相同分组名 
	 * @param db
	 * @param groupName
	 * @return true存在
	 */
	public boolean isMyUserStock(SQLiteDatabase db, String groupName) {
		Cursor cursor = db.rawQuery(ZixunGroupDbHelper.SELECT_GROUP, new String[]{groupName});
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
