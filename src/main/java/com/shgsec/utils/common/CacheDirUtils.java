/*
 * Picks the app cache root, preferring external storage, and optionally a named subdirectory
 * beneath it.
 */
package com.shgsec.utils.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用缓存目录。
 */
public class CacheDirUtils {

	/**
	 * 外部存储可用时用外部缓存目录，否则用内部缓存目录；type 非空时取其下的子目录（不存在则创建）。
	 */
	public static File getCacheDirectory(Context context, String type) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// This can still be null while the storage state reads mounted, so the internal
			// fallback below is checked separately.
			dir = context.getExternalCacheDir();
		}
		if (dir == null) {
			dir = context.getCacheDir();
		}
		if (type != null && type.length() > 0) {
			dir = new File(dir, type);
		}
		// mkdirs also returns false when the directory already exists, so a false result here is
		// not an error by itself.
		dir.mkdirs();
		return dir;
	}
}
