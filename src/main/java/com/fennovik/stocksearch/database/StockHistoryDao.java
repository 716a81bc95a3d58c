/*
 * Records stocks in the history table and reads them back. insertHistory and clearHistory are
 * synchronized on the DAO instance and swallow exceptions, while queryHistory and existsInHistory
 * let exceptions reach the caller. Every method opens a database through the helper and closes it
 * before returning.
 */
package com.fennovik.stocksearch.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fennovik.stocksearch.OnSearchListener;
import com.fennovik.stocksearch.bean.StockBean;

public class StockHistoryDao
{
    private int version = 1;

    private HistoryDbHelper helper;

    public StockHistoryDao(Context context)
    {
        helper = new HistoryDbHelper(context, this.version);
    }

    private SQLiteDatabase openWritableDatabase()
    {
        if (helper == null) {
            throw new NullPointerException("缓存控制器没有创建实例，请在StockNewsInit.java文件中进行初始化创建！");
        }
        return helper.getWritableDatabase();
    }

    /**
     * Appends a row on every call, even for a stock already stored, with the current time in
     * milliseconds as uptime; existsInHistory reports whether a code and market pair already has
     * rows.
     */
    public synchronized void insertHistory(StockBean stockBean)
    {
        SQLiteDatabase db = null;
        try {
            String sql = "insert into " + helper.name + " (stockCode,stockName,py,marketId,codeType,stockMark,uptime) values(?,?,?,?,?,?,?)";
            db = openWritableDatabase();
            db.beginTransaction();
            db.execSQL(sql, new Object[]{stockBean.stockCode,
                    stockBean.stockName, stockBean.py, stockBean.marketId, stockBean.codeType, stockBean.stockMark,
                    "" + System.currentTimeMillis()});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    public synchronized void clearHistory()
    {
        SQLiteDatabase db = null;
        try {
            db = openWritableDatabase();
            // The where clause "1" is always true, so every row is deleted.
            db.delete(helper.name, "1", new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) db.close();
        }
    }

    /**
     * Button flags come from the listener for each row, as in the fuzzy searches; with a null
     * listener they keep whatever StockBean sets by default.
     */
    public StockBean[] queryHistory(OnSearchListener onSearchListener)
    {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        StockBean[] stockBeans = null;

        db = helper.getReadableDatabase();
        try {
            db.beginTransaction();
            // Newest ten rows first. uptime is text, so ordering compares strings, which matches
            // numeric order as long as the millisecond strings have the same number of digits.
            String sql = "SELECT * from " + helper.name + " order by uptime desc limit 0,10";
            cursor = db.rawQuery(sql, null);
            // Sized from the row count, at most 10; an empty table gives an empty array, not null.
            // Unlike the fuzzy searches, no onSearchFuzzyResult step follows.
            stockBeans = new StockBean[cursor.getCount()];

            int i = 0;
            while (cursor.moveToNext()) {
                stockBeans[i] = new StockBean();

                stockBeans[i].stockCode = cursor.getString(0);
                stockBeans[i].stockName = cursor.getString(1);
                stockBeans[i].py = cursor.getString(2);
                stockBeans[i].marketId = cursor.getString(3);
                stockBeans[i].codeType = cursor.getString(4);
                stockBeans[i].stockMark = cursor.getString(5);

                //设置[+-]按钮的状态
                if (onSearchListener != null) {
                    stockBeans[i].isShowDelBtn = onSearchListener.onShowDellBtn(stockBeans[i]);
                    stockBeans[i].isHideAddDelBtn = onSearchListener.isHideAddDelBtn(stockBeans[i]);
                }
                i++;
            }
            db.setTransactionSuccessful();
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }

        return stockBeans;
    }

    //是否存在于历史记录表
    public boolean existsInHistory(String stockCode, String marketId)
    {
        boolean result = true;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        db = helper.getReadableDatabase();
        try {
            db.beginTransaction();
            String sql = "SELECT * from " + helper.name + " where stockCode=? and marketId=?";
            cursor = db.rawQuery(sql, new String[]{stockCode, marketId});
            int rowcount = cursor.getCount();
            // True when at least one row matches both stockCode and marketId, duplicates included.
            result = rowcount > 0;
            db.setTransactionSuccessful();
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }

        return result;
    }
}
