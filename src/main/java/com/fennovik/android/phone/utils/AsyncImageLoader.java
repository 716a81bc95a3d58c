/*
 * Loads remote images into Drawables, using a process-wide memory cache of soft references that
 * every instance shares. Both public methods return a cached Drawable at once when memory holds
 * one. Otherwise load starts a thread that downloads the image, stores the result and posts the
 * callback to the main thread, while the caller gets null. The file-cache path first checks for a
 * file in image_cache named by the URL's MD5 and decodes it on the calling thread. Only if that
 * fails does it download and write that file.
 */
package com.fennovik.android.phone.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.fennovik.common.android.base.OriginalContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载网络图片：内存中有就直接返回，否则后台下载，完成后在主线程回调（失败时 drawable 为 null）。
 * loadDrawableAsFileCache 还会把图片存到 cache/image_cache，下次从文件读。
 */
public class AsyncImageLoader {

	public interface ImageCallBack {
		void imageLoaded(Drawable drawable, String imageUrl);
	}

	/**
	 * Soft references let the runtime reclaim bitmaps under memory pressure; a cleared entry reads
	 * as a miss, and access goes through the synchronized helpers below.
	 */
	private static final Map<String, SoftReference<Drawable>> MEMORY = new HashMap<String, SoftReference<Drawable>>();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public Drawable loadDrawable(String url, ImageCallBack callBack) {
		return load(url, callBack, false);
	}

	public Drawable loadDrawableAsFileCache(String url, ImageCallBack callBack) {
		Drawable d = fromMemory(url);
		if (d == null) {
			File f = cacheFile(url);
			if (f.exists()) {
				d = decode(f);
				// A file that does not decode gives null, is not cached, and falls through to a
				// fresh download.
				remember(url, d);
			}
		}
		return d != null ? d : load(url, callBack, true);
	}

	private Drawable load(final String url, final ImageCallBack callBack, final boolean toFile) {
		Drawable cached = fromMemory(url);
		if (cached != null) {
			return cached;
		}
		// Every miss starts its own thread, so two requests for one URL before the first finishes
		// download it twice.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Drawable d = download(url, toFile);
				remember(url, d);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						// The callback gets null on any failure and always runs on the main
						// thread.
						callBack.imageLoaded(d, url);
					}
				});
			}
		}).start();
		return null;
	}

	private static Drawable download(String url, boolean toFile) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				// In memory mode the stream is decoded directly and nothing is written to disk.
				if (!toFile) {
					Bitmap bm = BitmapFactory.decodeStream(in);
					return bm == null ? null : new BitmapDrawable(OriginalContext.getContext().getResources(), bm);
				}
				File f = cacheFile(url);
				// Writing to a .tmp file and then renaming keeps a partial download from appearing
				// under the cache name that loadDrawableAsFileCache checks.
				File tmp = new File(f.getPath() + ".tmp");
				OutputStream out = new FileOutputStream(tmp);
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				} finally {
					out.close();
				}
				tmp.renameTo(f);
				return decode(f);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// Any network or file error, including a timeout after 10 seconds, gives null.
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static File cacheFile(String url) {
		File dir = new File(OriginalContext.getContext().getCacheDir(), "image_cache");
		// mkdirs runs on every lookup so the directory exists before a write; it does nothing when
		// the directory is already present.
		dir.mkdirs();
		return new File(dir, MD5Util.getInstance().getMD5(url));
	}

	private static Drawable decode(File f) {
		Bitmap bm = BitmapFactory.decodeFile(f.getPath());
		return bm == null ? null : new BitmapDrawable(OriginalContext.getContext().getResources(), bm);
	}

	private static synchronized Drawable fromMemory(String url) {
		SoftReference<Drawable> ref = MEMORY.get(url);
		return ref == null ? null : ref.get();
	}

	private static synchronized void remember(String url, Drawable d) {
		// Null results are not stored, so a failed URL is retried on the next request.
		if (d != null) {
			MEMORY.put(url, new SoftReference<Drawable>(d));
		}
	}
}
