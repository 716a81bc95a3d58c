/*
 * Reports the total file size under a directory as a short unit string. It also wipes the WebView
 * caches and the contents of the app cache directory.
 */
package kds.szkingdom.wo.android.util;

import java.io.File;
import java.text.DecimalFormat;

import android.content.Context;
import android.webkit.WebView;

/**
 * 缓存大小统计与WebView缓存清除
 */
public class CacheUtils2 {
	private final Context context;

	public CacheUtils2(Context context) {
		this.context = context;
	}

	/** 目录(含子目录)里文件的总大小，如 "1.5MB" */
	public static String getCacheSize(File dir) {
		double size = sizeOf(dir);
		String[] units = { "B", "KB", "MB", "GB" };
		int u = 0;
		// Divides by 1024 until the unit reaches GB. For example, 1572864 bytes becomes 1536, then
		// 1.5, printed as "1.5MB". A missing directory gives "0B".
		while (size >= 1024 && u < units.length - 1) {
			size /= 1024;
			u++;
		}
		return new DecimalFormat("0.##").format(size) + units[u];
	}

	private static long sizeOf(File f) {
		if (f == null || !f.exists()) {
			return 0;
		}
		if (f.isFile()) {
			return f.length();
		}
		long sum = 0;
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				sum += sizeOf(c);
			}
		}
		return sum;
	}

	/** 清除WebView的缓存(内存与磁盘)和应用缓存目录 */
	public void clearWebViewCache() {
		new WebView(context).clearCache(true);
		context.deleteDatabase("webview.db");
		context.deleteDatabase("webviewCache.db");
		// Passing false keeps the cache directory itself and deletes everything inside it, depth
		// first.
		delete(context.getCacheDir(), false);
	}

	private static void delete(File f, boolean self) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c, true);
			}
		}
		if (self) {
			f.delete();
		}
	}
}
