/*
 * Queues each download request as a FilesDownloadTask on one shared pool, so the caller returns at
 * once and the result arrives later through the listener.
 */
package com.garraren.utils.cache;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 把网络文件缓存到本地：下载在后台线程池中排队进行。
 */
public class CacheUtils {

	/**
	 * At most three downloads run together; any further request waits in the pool's queue until a
	 * worker is free.
	 */
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3);

	/**
	 * 下载 url 到 localFile，tag 原样交回监听器。
	 */
	public static void toCacheFiles(String tag, String url, File localFile,
			FilesDownloadTask.OnDownloadListener listener) {
		POOL.execute(new FilesDownloadTask(tag, url, localFile, listener));
	}
}
