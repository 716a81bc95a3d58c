/*
 * Reads a whole file into a UTF-8 string and writes a string to a file as UTF-8, reporting failure
 * with null or false instead of exceptions.
 */
package com.shgsec.utils.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文本文件读写（UTF-8）。
 */
public class FileUtils {

	/** 读失败返回 null。 */
	public static String readString(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			// The whole file is buffered before decoding, so multi-byte characters split across
			// 4096-byte reads still decode intact.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			close(in);
		}
	}

	/** 覆盖写入，必要时建上级目录；成功返回 true。 */
	public static boolean writeString(String content, String path) {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// content must be non-null; a null reaches getBytes and throws NullPointerException
			// out of this method.
			out.write(content.getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			close(out);
		}
	}

	/**
	 * Close errors are swallowed, so cleanup never replaces the method's result.
	 */
	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
