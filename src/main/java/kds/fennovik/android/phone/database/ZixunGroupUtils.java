/*
 * Wraps group-table operations in static calls that each build a ZixunGroupDao, open a writable
 * connection, run one statement or query, and close the connection before returning. Some methods
 * reuse the Dao's statements, and others run their own SQL literals against zixun_group_name.
 * Reads come back as arrays, as lists of names, or as adapter items for a selection screen.
 * Default names from GroupManager, or the literal 全部, are filtered out where editing or selection
 * needs that.
 */
package kds.fennovik.android.phone.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.android.phone.adapter.UserStockSelectGroupAdapter;
import kds.szkingdom.android.phone.util.GroupManager;

/**
 * 咨询关注分组数据库操作辅助类
 */
public class ZixunGroupUtils {

	/** 
	 * 添加新分组
	 * "insert into zixun_group_name (group_name) values(?)"
	 */
	public static void insertNewGroupName(Context ctx, String content) {
		ZixunGroupDao dao = new ZixunGroupDao(ctx);
		SQLiteDatabase db = dao.getWdb();
		try {
			dao.insert(db, content);
		} finally {
			// Closing in finally releases the connection even if the insert throws.
			db.close();
		}
	}

	/**
	 * 根据_id删除分组
	 * "delete from zixun_group_name where _id=?"
	 *  @param _id 要删除的id */
	public static void deleteFor_id(Context ctx, int _id) {
		ZixunGroupDao dao = new ZixunGroupDao(ctx);
		SQLiteDatabase db = dao.getWdb();
		try {
			dao.del(db, _id);
		} finally {
			db.close();
		}
	}
	
	/**
	 * 根据分组名删除分组
	 * "delete from zixun_group_name where group_name=?"
	 * */
	public static void deleteForGroupName(Context ctx,String forGroupName){
		ZixunGroupDao dao = new ZixunGroupDao(ctx);
		SQLiteDatabase db = dao.getWdb();
		try {
			dao.del(db, forGroupName);
		} finally {
			db.close();
		}
	}

	/**
	 * 根据_id修改分组名称
	 * "update zixun_group_name set group_name=? where _id=?"
	 */
	public static void updataGroupName(Context ctx,int _id, String groupName) {
		ZixunGroupDao dao = new ZixunGroupDao(ctx);
		SQLiteDatabase db = dao.getWdb();
		try {
			dao.update(db, _id,groupName);
		} finally {
			db.close();
		}
	}

	/**
	 * 查询整个分组数据库 null表示没有分组 "select _id,group_name from zixun_group_name"
	 * */
	public static String[][] query(Context ctx) {
		ZixunGroupDao dao = new ZixunGroupDao(ctx);
		SQLiteDatabase db = dao.getWdb();
		try {
			// Null means the table has no rows, as ZixunGroupDao.query returns.
			String[][] value = dao.query(db);
			return value;
		} finally {
			db.close();
		}
	}

	/**
	 * 获取分组数据库最后一条数据的_id，没有数据时返回-1
	 */
	public static int getDbLastId(Context ctx) {
		int endIdId = -1;
		ZixunGroupDao dao = new ZixunGroupDao(ctx);
		SQLiteDatabase db = dao.getWdb();
		final String SELECT_DATA = "select _id,group_name from zixun_group_name";
		Cursor cursor = db.rawQuery(SELECT_DATA, null);
		// On an empty table moveToLast fails and getInt throws, so the catch leaves the -1
		// default. If rows come back with _id 3, 7 and 9, the result is 9.
		cursor.moveToLast();
		try{
			endIdId = cursor.getInt(0);
		}catch(Exception e){
		}finally{
			cursor.close();
			db.close();
		}
		return endIdId;
	}
	
	/** 得到所有分组名称 */
	public static List<String> getAllGroupData(Context ctx) {
		List<String> list = new ArrayList<String>();
		ZixunGroupDao dao = new ZixunGroupDao(ctx);
		SQLiteDatabase db = dao.getWdb();
		final String SELECT_DATA = "select group_name from zixun_group_name";
		Cursor cursor = db.rawQuery(SELECT_DATA, null);
		while (cursor.moveToNext()) {
			list.add(cursor.getString(cursor.getColumnIndex("group_name")));
		}
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * 得到所有分组名称，但要去掉默认的分组名，用于编辑分组名 
	 * */
	public static List<String> getAllGroupDataForEdit(Context ctx) {
		List<String> list = new ArrayList<String>();
		ZixunGroupDao dao = new ZixunGroupDao(ctx);
		SQLiteDatabase db = dao.getWdb();
		final String SELECT_DATA = "select group_name from zixun_group_name";
		Cursor cursor = db.rawQuery(SELECT_DATA, null);
		while (cursor.moveToNext()) {
			String groupName = cursor.getString(cursor.getColumnIndex("group_name"));
			// Names that GroupManager treats as default are skipped, so the edit list holds only
			// non-default names.
			if (!GroupManager.isDefaultName(groupName)) {
				list.add(groupName);
			}
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 分组名是否已经存在
	 * @param ctx		上下文
	 * @param groupCode	分组名
	 * @return true存在
	 */
	public static boolean isExistGroupName(Context ctx, String groupCode) {
		ZixunGroupDao dao = new ZixunGroupDao(ctx);
		SQLiteDatabase db = dao.getWdb();
		final String SELECT_GROUP = "select * from zixun_group_name where group_name=?";
		// The cursor and database opened here are closed on both return paths.
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(SELECT_GROUP,new String[] {groupCode});
			// Any matching row counts as existing, and so do several duplicate rows.
			if (cursor == null || cursor.getCount() == 0) {
				return false;
			}
			return true;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
	}
	
	/** 获得所有分组名, 用于选择分组界面 */
	public static List<UserStockSelectGroupAdapter.GroupItem> getAllGroupDataForSelectUi(Context ctx, String groupCodeStr) {
		List<UserStockSelectGroupAdapter.GroupItem> list = new ArrayList<UserStockSelectGroupAdapter.GroupItem>();
		ZixunGroupDao dao = new ZixunGroupDao(ctx);
		SQLiteDatabase db = dao.getWdb();
		final String SELECT_DATA = "select group_name from zixun_group_name";
		Cursor cursor = db.rawQuery(SELECT_DATA, null);
		while (cursor.moveToNext()) {
			UserStockSelectGroupAdapter.GroupItem groupItem = new UserStockSelectGroupAdapter.GroupItem();
			groupItem.groupName = cursor.getString(cursor.getColumnIndex("group_name"));
			// Rows whose name equals groupCodeStr are marked as selected; a null groupCodeStr
			// marks none.
			groupItem.selectFlag = groupCodeStr != null && groupCodeStr.equals(groupItem.groupName);
			// The row named 全部 is dropped after its flag is computed, so it never appears in the
			// selection list.
			if (!"全部".equals(groupItem.groupName)) {
				list.add(groupItem);
			}
		}
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * 拖动分组后，更新数据库中对应的排序 
	 * @param ctx		上下文
	 * @param dragList	新的分组名列表
	 */
	public static void dragUpdateGroupDb(Context ctx, List<String> dragList) {
		ZixunGroupDao dao = new ZixunGroupDao(ctx);
		SQLiteDatabase db = dao.getWdb();
		final String SELECT_DATA = "select _id,group_name from zixun_group_name";
		Cursor cursor = db.rawQuery(SELECT_DATA, null);
		int index=0;
		// Walks rows in the order the query returns them and gives the n-th non-default row the
		// n-th name in dragList. For rows A (default), B and C with dragList [C, B], B is renamed
		// C and C is renamed B. dragList must have at least as many entries as there are
		// non-default rows, or get throws.
		while (cursor.moveToNext()) {
			String groupName = cursor.getString(cursor.getColumnIndex("group_name"));
			if (!GroupManager.isDefaultName(groupName)) {
				dao.update(db, cursor.getInt(cursor.getColumnIndex("_id")), dragList.get(index++));
			}
		}
		cursor.close();
		db.close();
	}
}
