/*
 * Reads stocks from the KeyBoardElf table of a database shipped as an asset. copyDatabaseIfAbsent
 * lets the helper create the database file, then overwrites it with the asset copy. Both search
 * methods run one LIKE query and turn each row into a StockBean. They let an OnSearchListener set
 * the add/delete button flags on each bean and return whatever that listener's onSearchFuzzyResult
 * returns; with no listener they return null.
 */
package com.fennovik.stocksearch.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fennovik.stocksearch.OnSearchListener;
import com.fennovik.stocksearch.bean.StockBean;
import com.fennovik.commons.lang.NumberUtils2;

import java.io.File;
import java.io.IOException;

public class KeyboardElfDao
{
    private SQLiteOpenHelper sqliteOpenHelper;

    /**
     * Opening and closing a readable database makes the helper create or open the file at
     * construction.
     */
    public KeyboardElfDao(Context context)
    {
        this.sqliteOpenHelper = new KeyboardElfHelper(context);

        SQLiteDatabase db = getReadableDatabase();
        if (db != null) {
            db.close();
        }
    }

    public SQLiteDatabase getReadableDatabase()
    {
        return this.sqliteOpenHelper.getReadableDatabase();
    }

    /**
     * Returns true only when the asset was copied. An existing file that opens read-write is left
     * as it is, and an IOException from the copy is logged and gives false; the target is
     * context.getDatabasePath(dbName), and the asset name equals dbName.
     */
    public static boolean copyDatabaseIfAbsent(Context context, String dbName, String dbPath){
        boolean copySucceed = false;

        final File database = context.getDatabasePath(dbName);

        try {
            if (!DbUtils.isDatabaseValid(database.getAbsolutePath())) {
                // 先通过 helper 建立数据库文件,再用 assets 中的文件覆盖
                new KeyboardElfDao(context);
                DbUtils.copyAssetFile(context, dbName, database.getAbsolutePath());
                copySucceed = true;
            }
        } catch (IOException e){
            e.printStackTrace();
        }

        return copySucceed;
    }

    /**
     * 按照指定搜索词查找模糊
     */
    public StockBean[] searchStocks(OnSearchListener searcHPreviewListener, String fuzzy_words)
    {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        StockBean[] searchResult = null;

        db = sqliteOpenHelper.getReadableDatabase();
        try {
            db.beginTransaction();
            // Contains-match: "600" becomes "%600%", which hits any code with 600 anywhere in it.
            String match = "%" + fuzzy_words + "%";

            // All-digit input searches codes only and skips BK-tagged rows; under SQL rules a row
            // whose stockMark is NULL also fails the != test and is left out. Other input matches
            // py, code or name.
            if (NumberUtils2.isDigits(fuzzy_words))
            {
                cursor = db.rawQuery(
                        "SELECT * from KeyBoardElf where (stockCode like ? and stockMark != ?)order by stockCode ",
                        new String[]{match, "BK"});
            }
            else
            {
                cursor = db.rawQuery(
                        "SELECT * from KeyBoardElf where py like ? or stockCode like ? or stockName like ?  order by stockCode",
                        new String[]{match, match, match});
            }
            // Sized from the cursor's row count, so the loop fills every slot. Columns are read by
            // index, so the table must list stockCode, stockName, py, marketId, codeType and
            // stockMark first, in that order.
            StockBean[] stockBeans = new StockBean[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                stockBeans[i] = new StockBean();
                stockBeans[i].stockCode = cursor.getString(0);
                stockBeans[i].stockName = cursor.getString(1);

                stockBeans[i].py = cursor.getString(2);
                stockBeans[i].marketId = cursor.getString(3);

                stockBeans[i].codeType = cursor.getString(4);
                stockBeans[i].stockMark = cursor.getString(5);

                if (searcHPreviewListener != null) {
                    stockBeans[i].isShowDelBtn = searcHPreviewListener.onShowDellBtn(stockBeans[i]);
                    stockBeans[i].isHideAddDelBtn = searcHPreviewListener.isHideAddDelBtn(stockBeans[i]);
                }

                i++;
            }
            // The listener's array, not stockBeans, is what the method returns.
            if (searcHPreviewListener != null) {
                searchResult = searcHPreviewListener.onSearchFuzzyResult(fuzzy_words, stockBeans);
            }
            // Reached only if nothing threw; exceptions are not caught here and reach the caller
            // after the finally block ends the transaction and closes the cursor and database.
            db.setTransactionSuccessful();
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }

        return searchResult;
    }

    /**
     * Same flow as searchStocks but limited to marketId 32 or 33 and using prefix matching: "60"
     * becomes "60%". Digit input matches codes only, with no BK exclusion; other input matches py,
     * code or name.
     */
    public StockBean[] searchMarketStocks(OnSearchListener searcHPreviewListener, String fuzzy_words)
    {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        StockBean[] searchResult = null;

        db = sqliteOpenHelper.getReadableDatabase();
        try {
            db.beginTransaction();

            if (NumberUtils2.isDigits(fuzzy_words))
            {
                cursor = db.rawQuery(
                        "SELECT * from KeyBoardElf where (marketId=33 or marketId=32) and stockCode like ? order by stockCode",
                        new String[]{String.format("%s%%", fuzzy_words)});
            }
            else
            {
                String match = String.format("%s%%", fuzzy_words);
                cursor = db.rawQuery("SELECT * from KeyBoardElf where (marketId=33 or marketId=32) and (py like ? or stockcode like ? or stockName like ?) order by stockcode",
                        new String[]{match, match, match});
            }
            StockBean[] stockBeans = new StockBean[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                stockBeans[i] = new StockBean();
                stockBeans[i].stockCode = cursor.getString(0);
                stockBeans[i].stockName = cursor.getString(1);

                stockBeans[i].py = cursor.getString(2);
                stockBeans[i].marketId = cursor.getString(3);

                stockBeans[i].codeType = cursor.getString(4);
                stockBeans[i].stockMark = cursor.getString(5);

                if (searcHPreviewListener != null) {
                    stockBeans[i].isShowDelBtn = searcHPreviewListener.onShowDellBtn(stockBeans[i]);
                    stockBeans[i].isHideAddDelBtn = searcHPreviewListener.isHideAddDelBtn(stockBeans[i]);
                }

                i++;
            }
            if (searcHPreviewListener != null) {
                searchResult = searcHPreviewListener.onSearchFuzzyResult(fuzzy_words, stockBeans);
            }
            db.setTransactionSuccessful();
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return searchResult;
    }
}
