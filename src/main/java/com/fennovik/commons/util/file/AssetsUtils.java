/*
 * Text file helpers: assets are read through the AssetManager and decoded by readAll, local files
 * go through FileUtils, and the cache directory is chosen from external or internal storage.
 */
package com.fennovik.commons.util.file;

import android.content.Context;
import android.os.Environment;

import com.shgsec.utils.common.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读 assets 和本地文本文件，写文本文件，取缓存目录。
 */
public class AssetsUtils {

	/** assets 中的 UTF-8 文本；不存在或读失败返回 ""。 */
	public static String getFromAssets(Context context, String fileName) {
		try {
			return readAll(context.getAssets().open(fileName));
		} catch (IOException e) {
			return "";
		}
	}

	/** 本地文件的 UTF-8 文本；不存在或读失败返回 ""。 */
	public static String readFromFile(Context context, String path) {
		String text = FileUtils.readString(path);
		return text == null ? "" : text;
	}

	/** 以 UTF-8 覆盖写入，必要时建上级目录；成功返回 true。 */
	public static boolean saveTextToFile(String text, String path) {
		// A null text returns false without calling writeString.
		return text != null && FileUtils.writeString(text, path);
	}

	/** 缓存根目录下的子目录（有外部存储用外部缓存，否则用内部缓存），不存在时创建。 */
	public static File getCacheRootDir(Context context, String subDir) {
		File root = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			root = context.getExternalCacheDir();
		}
		// getExternalCacheDir can still return null while storage is mounted, so the internal
		// cache is the fallback.
		if (root == null) {
			root = context.getCacheDir();
		}
		File dir = new File(root, subDir);
		dir.mkdirs();
		return dir;
	}

	private static String readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			// Decoding happens once on the full byte buffer, so a multi-byte UTF-8 character split
			// across two 4096-byte reads stays intact.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
