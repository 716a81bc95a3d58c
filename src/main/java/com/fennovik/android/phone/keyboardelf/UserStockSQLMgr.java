/*
 * Keeps the user's watch list in a local SQLite table and exposes static insert, delete, update
 * and query helpers. Each call opens a new helper, does its work and closes the database. All but
 * one method are synchronized on the class, so calls run one at a time. The Invert queries sort by
 * gid descending, and the join helper turns query results into comma-separated strings for callers
 * and requests.
 */
package com.fennovik.android.phone.keyboardelf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * 本地自选股表 userstock：每行 gid、名称、代码、市场、类型、分组、预警标志、标记。
 * 同一市场的同一代码只留一条，再次添加时排到最前(gid 最大)。"Invert" 的查询按添加时间倒序(新的在前)。
 */
public class UserStockSQLMgr {

	private static class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			// The application context is used so that the helper does not hold on to a short-lived
			// Activity.
			super(context.getApplicationContext(), "userstock.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// With ON CONFLICT REPLACE on (stockCode, marketId), a duplicate insert deletes the
			// old row and inserts a new one with a fresh autoincrement gid. That is why a re-added
			// stock sorts as newest.
			db.execSQL("create table if not exists userstock (gid integer primary key autoincrement, stockName varchar,"
					+ " stockCode varchar, marketId varchar, stockType varchar, groupName varchar, stockWarning varchar,"
					+ " stockMark varchar, unique (stockCode, marketId) on conflict replace)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private static final String INSERT = "insert into userstock (stockName, stockCode, marketId, stockType, groupName,"
			+ " stockWarning, stockMark) values (?, ?, ?, ?, ?, ?, ?)";

	/** 添加一只自选股 */
	public static synchronized void insertData(Context context, String stockName, String stockCode, String marketId,
			String stockType, String group, String warning, String mark) {
		SQLiteDatabase db = new Helper(context).getWritableDatabase();
		try {
			// Group, warning and mark columns are taken as given; null values are stored as SQL
			// NULL.
			db.execSQL(INSERT, new Object[] { stockName, stockCode, marketId, stockType, group, warning, mark });
		} finally {
			db.close();
		}
	}

	/** 按下标逐个添加，各数组与 stockCodes 等长；后面的排在前面 */
	public static synchronized void insertData(Context context, String[] stockNames, String[] stockCodes,
			String[] marketIds, String[] stockTypes, String[] groups, String[] warnings, String[] marks) {
		SQLiteDatabase db = new Helper(context).getWritableDatabase();
		try {
			// If any insert throws, the transaction is not marked successful and endTransaction
			// discards every row of the batch.
			db.beginTransaction();
			// Rows are inserted in index order, so later indexes get larger gids. With codes {A,
			// B}, queryAllInvert returns B before A.
			for (int i = 0; i < stockCodes.length; i++) {
				db.execSQL(INSERT, new Object[] { stockNames[i], stockCodes[i], marketIds[i], stockTypes[i], groups[i],
						warnings[i], marks[i] });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/** 代码与市场按下标配对，其余各列对每只股票相同 */
	public static synchronized void insertData(Context context, String stockName, List<String> stockCodes,
			List<String> marketIds, String stockType, String group, String warning, String mark) {
		SQLiteDatabase db = new Helper(context).getWritableDatabase();
		try {
			db.beginTransaction();
			// marketIds must have at least stockCodes.size() entries, because it is read by the
			// same index.
			for (int i = 0; i < stockCodes.size(); i++) {
				db.execSQL(INSERT, new Object[] { stockName, stockCodes.get(i), marketIds.get(i), stockType, group,
						warning, mark });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	public static synchronized void deleteByStockCode(Context context, String stockCode, String marketId) {
		SQLiteDatabase db = new Helper(context).getWritableDatabase();
		try {
			// Both code and market must match, so the same code in another market stays.
			db.execSQL("delete from userstock where stockCode = ? and marketId = ?", new Object[] { stockCode, marketId });
		} finally {
			db.close();
		}
	}

	public static synchronized void deleteAll(Context context) {
		SQLiteDatabase db = new Helper(context).getWritableDatabase();
		try {
			db.execSQL("delete from userstock");
		} finally {
			db.close();
		}
	}

	/** 设置该代码的预警标志("1" 表示已设预警) */
	public static synchronized void updateStockWarningIdentify(Context context, String warning, String stockCode) {
		SQLiteDatabase db = new Helper(context).getWritableDatabase();
		try {
			// Matches on code only: every row with that code is updated, whatever its market.
			db.execSQL("update userstock set stockWarning = ? where stockCode = ?", new Object[] { warning, stockCode });
		} finally {
			db.close();
		}
	}

	public static synchronized boolean isExistStock(Context context, String stockCode, String marketId) {
		return query(context, "select gid from userstock where stockCode = ? and marketId = ?",
				new String[] { stockCode, marketId }).length > 0;
	}

	public static synchronized int getUserStockCount(Context context) {
		// Counts rows by reading every gid into memory.
		return query(context, "select gid from userstock", null).length;
	}

	/** 全部列(gid, 名称, 代码, 市场, 类型, 分组, 预警, 标记)，新的在前；没有时为null */
	public static synchronized String[][] queryAllInvert(Context context) {
		String[][] rows = query(context, "select * from userstock order by gid desc", null);
		// Returns null rather than an empty array when the table is empty, so callers must check
		// for null.
		return rows.length > 0 ? rows : null;
	}

	/** 同 queryAllInvert，供自选股编辑列表 */
	public static String[][] queryUserStockDataToListInvert(Context context) {
		// Not synchronized itself, but it only calls the synchronized queryAllInvert.
		return queryAllInvert(context);
	}

	/** {代码串, 市场串}，逗号分隔、下标对应，新的在前 */
	public static synchronized String[] queryStockCodesInvert(Context context) {
		String[][] rows = query(context, "select stockCode, marketId from userstock order by gid desc", null);
		// Both strings are joined in the same row order, so the i-th code pairs with the i-th
		// market. With no rows, both strings are empty.
		return new String[] { join(rows, 0, null), join(rows, 1, null) };
	}

	/** 网页用的自选股串："代码_市场"，逗号分隔，新的在前 */
	public static synchronized String queryStockCodesInvert1(Context context) {
		return join(query(context, "select stockCode, marketId from userstock order by gid desc", null), 0, "_");
	}

	/** 代码串，逗号分隔，按添加顺序；没有自选股时为空串 */
	public static synchronized String getStockCodes(Context context) {
		return join(query(context, "select stockCode from userstock order by gid", null), 0, null);
	}

	/**
	 * Joins column col of each row with commas. When pairSep is set, it also appends column col+1.
	 * For example, rows {"600000","1"} and {"00700","33"} give "600000_1,00700_33" with "_", or
	 * "600000,00700" with null. No rows give "".
	 */
	private static String join(String[][] rows, int col, String pairSep) {
		StringBuilder sb = new StringBuilder();
		for (String[] row : rows) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(row[col]);
			if (pairSep != null) {
				sb.append(pairSep).append(row[col + 1]);
			}
		}
		return sb.toString();
	}

	private static String[][] query(Context context, String sql, String[] args) {
		// Opened writable even for reads. The column count comes from the cursor, so each row's
		// length follows the SELECT list.
		SQLiteDatabase db = new Helper(context).getWritableDatabase();
		Cursor cur = db.rawQuery(sql, args);
		try {
			String[][] rows = new String[cur.getCount()][cur.getColumnCount()];
			for (int k = 0; cur.moveToNext(); k++) {
				for (int c = 0; c < rows[k].length; c++) {
					rows[k][c] = cur.getString(c);
				}
			}
			return rows;
		} finally {
			cur.close();
			// The cursor is closed before the database, in both the normal and the exception path.
			db.close();
		}
	}
}
