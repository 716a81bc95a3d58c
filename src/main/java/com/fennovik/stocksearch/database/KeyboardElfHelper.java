/*
 * Opens the KeyBoardElf SQLite database at version 1 and creates its one table, with columns
 * stockCode, stockName, py, marketId, codeType and stockMark, if the table is absent.
 */
package com.fennovik.stocksearch.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 键盘精灵数据库 KeyBoardElf: 一张同名表, 列序与 KeyboardElfDao 按下标读取的顺序一致.
 * 数据由 StockSearchInit 从 assets/KeyBoardElf 拷入.
 */
public class KeyboardElfHelper extends SQLiteOpenHelper
{
    public KeyboardElfHelper(Context context)
    {
        super(context, "KeyBoardElf", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // IF NOT EXISTS stops this from failing when the table is already there.
        db.execSQL("CREATE TABLE IF NOT EXISTS KeyBoardElf (stockCode VARCHAR, stockName VARCHAR, py VARCHAR, marketId VARCHAR, codeType VARCHAR, stockMark VARCHAR)");
    }

    /**
     * This is empty, so raising the version number passed to the constructor changes no schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }
}
