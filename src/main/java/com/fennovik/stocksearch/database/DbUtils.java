/*
 * File helpers for the bundled database: a check that opens and closes a SQLite file, and a byte
 * copy from the app's assets to a path.
 */
package com.fennovik.stocksearch.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DbUtils
{
    /**
     * 检查数据库文件能否打开
     * @param dbPath 数据库文件.
     */
    public static boolean isDatabaseValid(String dbPath)
    {
        // Null or empty paths, files that fail to open read-write, and a null handle all count as
        // invalid.
        if (TextUtils.isEmpty(dbPath)) {
            return false;
        } else {
            SQLiteDatabase db = null;
            try {
                db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
            } catch (Exception e) {
                return false;
            }
            if (db != null) {
                db.close();
                return true;
            }

            return false;
        }
    }

    public static void copyAssetFile(Context context,String assetName, String destPath) throws IOException
    {
        InputStream in = context.getAssets().open(assetName);
        OutputStream out = new FileOutputStream(destPath);

        // Copies in 1 KB chunks until read returns -1 at the end of the stream; FileOutputStream
        // truncates any existing file at destPath first.
        byte[] buffer = new byte[1024];
        int count;
        while((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        out.flush();
        out.close();
        in.close();
    }
}
