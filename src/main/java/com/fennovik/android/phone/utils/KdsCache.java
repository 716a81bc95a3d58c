/*
 * Keeps one file per key in a KdsCache folder under the app cache directory, reached through one
 * lazily created process-wide instance. put writes a string as UTF-8, and getAsJSONObject reads
 * the file back and parses it. Both methods are synchronized on that instance, so within this
 * process a read never sees a half-written file.
 */
package com.fennovik.android.phone.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件缓存：每个键一个文件，存放在 cache/KdsCache 下（F10 资料的 JSON 文本等）。
 */
public class KdsCache {

	private static KdsCache instance;
	private final File dir;

	private KdsCache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	/**
	 * The first caller's Context fixes the directory; later calls return the same instance
	 * whatever Context they pass.
	 */
	public static synchronized KdsCache get(Context context) {
		if (instance == null) {
			instance = new KdsCache(new File(context.getCacheDir(), "KdsCache"));
		}
		return instance;
	}

	/**
	 * Builds the file name from the key's hashCode and length, e.g. "abc" becomes "96354_3".
	 */
	private File file(String key) {
		return new File(dir, String.valueOf(key.hashCode()) + "_" + key.length());
	}

	/** 以 UTF-8 保存文本；写失败时丢弃。 */
	public synchronized void put(String key, String value) {
		if (value == null) {
			file(key).delete();
			return;
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file(key));
			out.write(value.getBytes("UTF-8"));
		} catch (IOException e) {
			// Removes the partly written file so a later read does not parse truncated text.
			file(key).delete();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 缓存的文本解析成 JSONObject；没有缓存或不是 JSON 对象时为 null。 */
	public synchronized JSONObject getAsJSONObject(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(f);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			// Text that is not a JSON object, such as an array, throws JSONException and returns
			// null, the same as a missing file.
			return new JSONObject(out.toString("UTF-8"));
		} catch (IOException e) {
			return null;
		} catch (JSONException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
