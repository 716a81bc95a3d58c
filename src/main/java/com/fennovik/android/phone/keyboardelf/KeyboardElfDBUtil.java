/*
 * Searches the KeyBoardElf code table, which the constructor first copies in from assets. One
 * shared instance is built lazily from the application context. Every public search builds a WHERE
 * clause and hands it to query, which returns rows sorted by stock code as a String[rows][6]
 * table, or an empty array when nothing matches.
 */
package com.fennovik.android.phone.keyboardelf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fennovik.common.android.base.OriginalContext;
import com.fennovik.commons.lang.NumberUtils2;
import com.fennovik.stocksearch.StockSearchInit;
import com.fennovik.stocksearch.database.KeyboardElfHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 键盘精灵查询: 在 KeyBoardElf 码表中按代码/简拼/名称查找.
 * 每行结果: 0 代码, 1 名称, 2 简拼, 3 类型, 4 市场, 5 标签.
 */
public class KeyboardElfDBUtil {

	private static KeyboardElfDBUtil instance;

	private final KeyboardElfHelper helper;

	private KeyboardElfDBUtil(Context context) {
		// 首次使用时从 assets 拷入码表
		new StockSearchInit(context).init(null);
		helper = new KeyboardElfHelper(context);
	}

	/**
	 * Synchronized so that concurrent first calls cannot run the asset copy twice or create two
	 * instances.
	 */
	public static synchronized KeyboardElfDBUtil getInstance() {
		if (instance == null) {
			instance = new KeyboardElfDBUtil(OriginalContext.getContext());
		}
		return instance;
	}

	/** 全部市场模糊查找, 纯数字只比对代码 */
	public String[][] search(String py) {
		// The pattern matches anywhere in the text. For "600", only codes containing 600 are
		// returned, because an all-digit input skips the pinyin and name columns.
		String match = "%" + py + "%";
		if (NumberUtils2.isDigits(py)) {
			return query("stockCode like ?", match);
		}
		return query("py like ? or stockCode like ? or stockName like ?", match, match, match);
	}

	/** 港股(市场 32、33) */
	public String[][] searchGangGu(String py) {
		// The pattern is a prefix match. For "tx", rows whose pinyin, code or name starts with tx
		// in market 32 or 33 are returned.
		String match = py + "%";
		return query("(marketId = ? or marketId = ?) and (py like ? or stockCode like ? or stockName like ?)", "32", "33", match, match, match);
	}

	/** 港股通(市场 32) */
	public String[][] searchSGT(String py) {
		String match = py + "%";
		return query("marketId = ? and (py like ? or stockCode like ? or stockName like ?)", "32", match, match, match);
	}

	/** 按代码和市场精确查找 */
	public String[][] search(String stockCode, String marketId) {
		return query("stockCode = ? and marketId = ?", stockCode, marketId);
	}

	/** 该代码所在的全部市场 */
	public List<String> searchMarketId(String stockCode) {
		List<String> markets = new ArrayList<String>();
		// Column 4 is marketId. One entry is added per matching row, so a code listed in two
		// markets gives two entries.
		for (String[] row : query("stockCode = ?", stockCode)) {
			markets.add(row[4]);
		}
		return markets;
	}

	private String[][] query(String where, String... args) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Column order here fixes the row layout given in the class comment; the caller's input
		// only ever goes in as bound arguments.
		Cursor cursor = db.rawQuery("select stockCode, stockName, py, codeType, marketId, stockMark from KeyBoardElf where " + where + " order by stockCode", args);
		try {
			// The result is sized from the cursor count before iterating. Each cell is read with
			// getString, so numeric columns come back as text.
			String[][] rows = new String[cursor.getCount()][6];
			for (int i = 0; cursor.moveToNext(); i++) {
				for (int j = 0; j < 6; j++) {
					rows[i][j] = cursor.getString(j);
				}
			}
			return rows;
		} finally {
			cursor.close();
			// The database is closed after every query; the next call's getReadableDatabase
			// reopens it.
			db.close();
		}
	}
}
