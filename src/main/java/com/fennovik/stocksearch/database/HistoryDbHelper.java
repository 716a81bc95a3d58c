/*
 * SQLiteOpenHelper for the search-history database; the database file and its single table share
 * the name stockPreviewHistory.
 */
package com.fennovik.stocksearch.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HistoryDbHelper extends SQLiteOpenHelper
{
    public final String name = "stockPreviewHistory";

    public HistoryDbHelper(Context context, int version)
    {
        super(context, "stockPreviewHistory", null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Column order matters, because StockHistoryDao reads columns 0 to 5 by index. uptime
        // holds epoch milliseconds as text.
        String create_table_sql = "CREATE TABLE IF NOT EXISTS " + name + " (stockCode VARCHAR ,stockName VARCHAR,py VARCHAR,marketId VARCHAR,codeType VARCHAR,stockMark VARCHAR,uptime VARCHAR)";

        db.execSQL(create_table_sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }
}
