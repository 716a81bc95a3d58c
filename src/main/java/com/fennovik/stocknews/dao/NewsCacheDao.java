/*
 * Stores news JSON in one SQLite database, one table per cache name, through a single static
 * SQLiteOpenHelper. The constructor turns the name into a "t_" table and creates it if it is
 * absent, so each instance is usable right after construction. List entries, read flags, detail
 * JSON and favourites share one column layout. Rows are looked up by funType and newsId, and _id
 * gives insertion order for paging and newest-first reads.
 */
package com.fennovik.stocknews.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯缓存库：每个缓存名一张表(如 "news2_0" 新闻缓存及已读标志，"news2_0_favorite_xxx" 收藏)。
 * 一行：栏目 funType、新闻 newsId、列表数据 data(JSON)、详情 detail(JSON)、已读标志 readFlag、用户 userId、收藏时间 time。
 */
public class NewsCacheDao {

	private static final String DB_NAME = "kds_news_cache.db";
	private static Helper helper;

	private final String table;

	public NewsCacheDao(Context context, String tableName) {
		// Locking on the class makes concurrent constructors create only one helper. The helper
		// holds the application context, so no activity is retained.
		synchronized (NewsCacheDao.class) {
			if (helper == null) {
				helper = new Helper(context.getApplicationContext());
			}
		}
		// 表名只取字母数字和下划线
		this.table = "t_" + tableName.replaceAll("[^A-Za-z0-9_]", "_");
		// Running create-if-not-exists on every construction takes the place of schema work in
		// Helper, whose onCreate and onUpgrade are empty.
		helper.getWritableDatabase().execSQL("create table if not exists " + table
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, funType TEXT, newsId TEXT, data TEXT, detail TEXT,"
				+ " readFlag TEXT, userId TEXT, time TEXT)");
	}

	private SQLiteDatabase db() {
		return helper.getWritableDatabase();
	}

	/** 缓存一条新闻 */
	public void insert1(String funType, String newsId, String data, String detail, String readFlag) {
		ContentValues v = new ContentValues();
		v.put("funType", funType);
		v.put("newsId", newsId);
		v.put("data", data);
		v.put("detail", detail);
		v.put("readFlag", readFlag);
		db().insert(table, null, v);
	}

	/** 收藏一条新闻 */
	public void insertForUserId(String userId, String funType, String newsId, String data, String detail, String time) {
		ContentValues v = new ContentValues();
		v.put("userId", userId);
		v.put("funType", funType);
		v.put("newsId", newsId);
		v.put("data", data);
		v.put("detail", detail);
		v.put("time", time);
		db().insert(table, null, v);
	}

	public void deleteForUserId(String userId, String funType, String newsId) {
		db().delete(table, "userId=? and funType=? and newsId=?", new String[] { userId, funType, newsId });
	}

	public boolean isExistFunTypeNewsId(String funType, String newsId) {
		Cursor c = db().query(table, new String[] { "_id" }, "funType=? and newsId=?",
				new String[] { funType, newsId }, null, null, null);
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	/** 已读标志，没有该新闻时为null */
	public String selectReadFlag(String funType, String newsId) {
		Cursor c = db().query(table, new String[] { "readFlag" }, "funType=? and newsId=?",
				new String[] { funType, newsId }, null, null, null);
		try {
			// If several rows exist for one news item, the first row the cursor returns wins.
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/** 设置该新闻(所有栏目里)的已读标志 */
	public void updateReadFlag(String newsId, String readFlag) {
		ContentValues v = new ContentValues();
		v.put("readFlag", readFlag);
		// Matches on newsId alone, so the flag changes in every funType row holding that news
		// item.
		db().update(table, v, "newsId=?", new String[] { newsId });
	}

	/** 按存入顺序取 count 行，每行 {funType, data, detail}；没有数据时为null */
	public String[][] selectSql(int start, int count) {
		// Example: start 20 and count 10 return rows 21 to 30 in insertion order. An empty result
		// comes back as null.
		Cursor c = db().rawQuery("select funType, data, detail from " + table + " order by _id limit ? offset ?",
				new String[] { String.valueOf(count), String.valueOf(start) });
		return rows(c);
	}

	/** 一条新闻 {data, readFlag, detail}，没有时为null */
	public String[] selectAll(String funType, String newsId) {
		Cursor c = db().query(table, new String[] { "data", "readFlag", "detail" }, "funType=? and newsId=?",
				new String[] { funType, newsId }, null, null, null);
		String[][] rows = rows(c);
		// Only the first matching row is returned.
		return rows == null ? null : rows[0];
	}

	/** 某栏目最近缓存的 count 条新闻的 data，最近的在前 */
	public List<String> selectFunTypeData(String funType, int count) {
		// Example: count 15 returns at most the 15 newest rows for funType; readCache uses this
		// for its cached first page.
		Cursor c = db().rawQuery("select data from " + table + " where funType=? order by _id desc limit ?",
				new String[] { funType, String.valueOf(count) });
		List<String> list = new ArrayList<String>();
		try {
			while (c.moveToNext()) {
				list.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** 保存详情(已有该新闻时更新，否则新增) */
	public void saveDetail(String funType, String newsId, String data, String detail) {
		ContentValues v = new ContentValues();
		v.put("data", data);
		v.put("detail", detail);
		// update returns the number of rows changed. Zero means there is no row yet, so a new
		// unread ("false") row is inserted.
		if (db().update(table, v, "funType=? and newsId=?", new String[] { funType, newsId }) == 0) {
			insert1(funType, newsId, data, detail, "false");
		}
	}

	private static String[][] rows(Cursor c) {
		try {
			// An empty result gives null rather than a zero-length array, so callers must check
			// for null.
			if (c.getCount() == 0) {
				return null;
			}
			// The array is sized from getCount before reading, and every cell is read as a string.
			String[][] rows = new String[c.getCount()][c.getColumnCount()];
			for (int i = 0; c.moveToNext(); i++) {
				for (int j = 0; j < c.getColumnCount(); j++) {
					rows[i][j] = c.getString(j);
				}
			}
			return rows;
		} finally {
			c.close();
		}
	}

	private static class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
