/*
 * Hashes UTF-8 text with MD5 and renders the digest as hex, through a single shared instance.
 */
package com.fennovik.android.phone.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要。
 */
public class MD5Util {

	private static final MD5Util INSTANCE = new MD5Util();

	public static MD5Util getInstance() {
		return INSTANCE;
	}

	/** UTF-8 文本的 MD5，32 位小写十六进制。 */
	public String getMD5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				// Masking turns a negative byte such as -1 into 255, which prints as ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 and UTF-8 are both required by the Java platform, so these catches are not
			// expected to run.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
