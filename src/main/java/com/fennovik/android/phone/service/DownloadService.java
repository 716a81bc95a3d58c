/*
 * Downloads an upgrade APK for the channel named by the "KDS_UPGRADE_TYPE" extra, then asks the
 * system to open the package installer on it. The URL is the live KdsSysConfig value for that
 * channel, or else the preference saved under that channel's key. If neither exists, the service
 * stops at once. The copy runs on its own thread into a fixed file name per channel in the cache
 * directory. The service then stops itself for this start id, whether the download worked or
 * failed.
 */
package com.fennovik.android.phone.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.commons.log.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载App升级包并打开安装界面。Intent 附带 KDS_UPGRADE_TYPE: "release" 或 "beta"。
 * 下载地址取初始化下发的地址, 没有时取上次保存的地址。
 */
public class DownloadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * This runs on the main thread, so only the URL and file choice happen here; the network copy
	 * is handed to a worker thread.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// A null intent, or any value other than "beta", selects the release channel.
		boolean beta = intent != null && "beta".equals(intent.getStringExtra("KDS_UPGRADE_TYPE"));
		String url = beta ? KdsSysConfig.upgradeDownloadUrl_beta : KdsSysConfig.upgradeDownloadUrl_release;
		if (StringUtils.isEmpty(url)) {
			url = SharedPreferenceUtils.getPreference(KdsSysConfig.pName,
					beta ? "KDS_DOWNLOAD_URL_BETA" : "KDS_DOWNLOAD_URL_RELEASE", "");
		}
		if (StringUtils.isEmpty(url)) {
			// stopSelf(startId) stops the service only if no later start request has arrived, so a
			// download started in parallel keeps running.
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final String downloadUrl = url;
		// getExternalCacheDir returns null when shared storage is unavailable, so the internal
		// cache is used instead; a later download on the same channel overwrites the earlier file.
		final File apk = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
				beta ? "upgrade_beta.apk" : "upgrade.apk");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(downloadUrl).openStream();
					OutputStream out = new FileOutputStream(apk);
					byte[] buf = new byte[8192];
					// For a non-empty buffer, read returns at least one byte or -1 at end of
					// stream, so the loop ends only at end of input.
					for (int n; (n = in.read(buf)) > 0; ) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					// A Service is not an Activity context, so the installer has to be started in
					// a new task.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				} catch (IOException e) {
					AppLogger.e("DownloadService", "升级包下载失败: " + e);
				}
				stopSelf(startId);
			}
		}).start();
		// If the process is killed, the system does not restart the service to redo this download.
		return START_NOT_STICKY;
	}
}
