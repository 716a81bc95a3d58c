/*
 * Opens the SQLite file that records download progress, one row per thread with byte range,
 * completed size, URL, version, state and unzip target.
 */
package kds.fennovik.commons.android.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {

	public DownloadDbHelper(Context context) {
		super(context, "download.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table download_info(_id integer PRIMARY KEY AUTOINCREMENT, " 
				+ "thread_id integer, start_pos integer, end_pos integer, " 
				+ "compelete_size integer,url char,version char,state integer,upzip_file char)";
		db.execSQL(sql);
	}

	/**
	 * The schema version is fixed at 1 and this does nothing, so column changes reach only newly
	 * created databases.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
