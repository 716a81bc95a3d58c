/*
 * Opens the SQLite database that holds one channel table, whose rows carry an id, a function type
 * and name, a removable flag, a sort order, a description and a selected flag. getSQLHelper
 * creates one shared helper on its first call and returns that same helper afterwards. onCreate
 * builds the table with an autoincrement _ID key next to the separate id column. onUpgrade reruns
 * the same create-if-not-exists statement, so an existing table keeps its rows and columns.
 */
package com.fennovik.stocknews.channel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class ChannelDbHelper extends SQLiteOpenHelper {
    private static ChannelDbHelper sqlHelper;
    private Context context;
    public static ChannelDbHelper getSQLHelper(Context context) {
        // The context passed on the first call is the one the shared helper keeps; contexts passed
        // on later calls are not used.
        if(sqlHelper == null)
            sqlHelper = new ChannelDbHelper(context);
        return sqlHelper;
    }
    public ChannelDbHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
        this.context = context;
    }

    public Context getContext(){
        return context;
    }


    public static final String DB_NAME = "database.db" ;
    public static final String TABLE_CHANNEL = "channel" ;
    public static final String ID = "id" ;

    public static final String FUNTYPE = "funType" ;

    public static final String FUNNAME = "funName" ;
    /**
     * 是否可删除
     */
    public static final String CANCELED = "canceled" ;

    /**
     * 排列顺序
     */
    public static final String ORDERID = "orderId" ;

    /**
     * 栏目描述
     */
    public static final String DESCRIPTION = "description" ;
    /**
     * 是否为已选栏目
     */
    public static final String SELECTED = "selected" ;

    //版本号
    public static final int VERSION = 1 ;

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String sql = "create table if not exists " + TABLE_CHANNEL + "(" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                +ID+ " INTEGER , " + FUNTYPE + " TEXT , "
                + FUNNAME + " TEXT , " + CANCELED + " INT , "
                + ORDERID + " INTEGER , " + DESCRIPTION + " TEXT , "
                + SELECTED + " SELECTED)" ;
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        onCreate( sqLiteDatabase);
    }
}
