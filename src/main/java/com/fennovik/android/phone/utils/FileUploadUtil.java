/*
 * A shared singleton with no per-call state. upload starts one thread per call, and post builds
 * the multipart body by hand on that thread. The result comes back on the main thread as onSuccess
 * with the body text, or as onFailure. Form fields are written before file parts, each file is
 * streamed in 8 KB chunks, and the body ends with the closing boundary.
 */
package com.fennovik.android.phone.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 以 multipart/form-data POST 上传文件和表单字段，后台执行，结果在主线程回调。
 */
public class FileUploadUtil {

	public interface FileNetListener {
		void onSuccess(String response);

		void onFailure();
	}

	private static final FileUploadUtil INSTANCE = new FileUploadUtil();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public static FileUploadUtil getInstance() {
		return INSTANCE;
	}

	public void upload(final String url, final Map<String, String> params, final Map<String, File> files,
			final FileNetListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String response = post(url, params, files);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						// null always means failure; an empty 2xx body still reaches onSuccess as
						// "".
						if (response != null) {
							listener.onSuccess(response);
						} else {
							listener.onFailure();
						}
					}
				});
			}
		}).start();
	}

	/** 返回 2xx 应答的正文；失败为 null。 */
	private static String post(String url, Map<String, String> params, Map<String, File> files) {
		// Each request gets its own boundary from the current time; the same string goes into the
		// header and every delimiter.
		String boundary = "----KdsBoundary" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
							+ "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
				}
			}
			if (files != null) {
				for (Map.Entry<String, File> e : files.entrySet()) {
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
							+ "\"; filename=\"" + e.getValue().getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					InputStream in = new FileInputStream(e.getValue());
					try {
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
						}
					} finally {
						in.close();
					}
					// The CRLF ends the file data so the next delimiter starts on its own line.
					out.write("\r\n".getBytes("UTF-8"));
				}
			}
			// The trailing "--" marks the final delimiter of the body.
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			// Any status outside 200 to 299 fails; for example, 302 / 100 = 3.
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					body.write(buf, 0, n);
				}
				// The whole reply is buffered in memory and decoded as UTF-8.
				return body.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// Network errors and unreadable files both reach the listener as onFailure through
			// this null.
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
