/*
 * Runs on a pool thread and streams an HTTP response into a sibling ".tmp" file, then renames that
 * file onto the target. Progress, completion and error are reported to an optional listener on the
 * main thread. Progress is sent only when the whole percentage changes, and completion or error is
 * sent once at the end. On any IOException the temporary file is deleted, so the target path is
 * written only by the final rename.
 */
package com.garraren.utils.cache;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程把一个 URL 下载到本地文件，回调在主线程：进度百分比、完成、失败。
 * 先写临时文件，完成后改名，失败时不留下半个文件。
 */
public class FilesDownloadTask implements Runnable {

	public interface OnDownloadListener {
		void onDownloading(int progress);

		void onDownloadComplete(String tag);

		void onDownloadError(String tag);
	}

	/**
	 * One main-looper Handler is shared by all tasks, so every listener callback runs on the UI
	 * thread in the order it was posted.
	 */
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final String tag;
	private final String url;
	private final File file;
	private final OnDownloadListener listener;

	FilesDownloadTask(String tag, String url, File file, OnDownloadListener listener) {
		this.tag = tag;
		this.url = url;
		this.file = file;
		this.listener = listener;
	}

	@Override
	public void run() {
		// The temporary file sits beside the target: "a.apk" is first downloaded into "a.apk.tmp".
		File tmp = new File(file.getPath() + ".tmp");
		HttpURLConnection conn = null;
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// Any status outside 200 to 299 is a failure; for example 404 / 100 is 4.
			if (conn.getResponseCode() / 100 != 2) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			// This is -1 when the server sends no length, and then the loop posts no progress at
			// all.
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buf = new byte[8192];
				long done = 0;
				int lastPercent = -1;
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					done += n;
					if (total > 0) {
						// done is a long, so done * 100 cannot overflow on large files; for
						// example, 4096 of 8192 bytes gives 50.
						int percent = (int) (done * 100 / total);
						if (percent != lastPercent) {
							lastPercent = percent;
							post(percent, null);
						}
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// renameTo returns false instead of throwing, so a failed rename is turned into an
			// IOException and takes the same cleanup path.
			if (!tmp.renameTo(file)) {
				throw new IOException("rename failed");
			}
			post(-1, Boolean.TRUE);
		} catch (IOException e) {
			tmp.delete();
			post(-1, Boolean.FALSE);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * The kind of callback is encoded in result: null posts progress, TRUE posts completion and
	 * FALSE posts error. With no listener, nothing is posted.
	 */
	private void post(final int progress, final Boolean result) {
		if (listener == null) {
			return;
		}
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (result == null) {
					listener.onDownloading(progress);
				} else if (result) {
					listener.onDownloadComplete(tag);
				} else {
					listener.onDownloadError(tag);
				}
			}
		});
	}
}
