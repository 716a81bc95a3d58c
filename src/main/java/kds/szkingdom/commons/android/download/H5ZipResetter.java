/*
 * Checks for, downloads and unpacks the offline H5 trading package, reporting each step to the
 * screen through the Handler codes listed below. checkVersion compares the server's version with
 * the installed one kept in the kds_configs preferences, and remembers a newer one in the version
 * field. download later records that version next to the finished file's path, and resetUpZipH5
 * turns the recorded version into the installed one once the files are in files/h5. download and
 * upZip run on the pool that only the five-argument constructor creates, so with the
 * three-argument one only a direct resetUpZipH5 call applies; checkVersion should run before
 * download so a real version is recorded.
 */
package kds.szkingdom.commons.android.download;

import android.app.Activity;
import android.os.Handler;

import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.utils.UpgradeUtil;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.commons.log.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 交易H5离线包: 检查新版本、下载、解压。结果通过 Handler 通知界面:
 * 1 下载或解压失败, 2 正式版有更新, 3 测试版有更新, 4 下载进度(arg1 百分比, obj 附加文字), 5 下载完成, 6 解压完成(立即生效)。
 * 下载完成但未解压的包记在 kds_configs/JIAO_YI_H5_ZIP_PATH, 下次启动时由 resetUpZipH5 解压。
 */
public class H5ZipResetter {

	private static final String PREF = "kds_configs";
	/**
	 * Marks a package that is downloaded but not yet unpacked; download writes it and a successful
	 * resetUpZipH5 removes it, while a failed unpack leaves it for the next start.
	 */
	private static final String KEY_ZIP_PATH = "JIAO_YI_H5_ZIP_PATH";
	/**
	 * Version of the package at KEY_ZIP_PATH, copied into KEY_VERSION when that package is
	 * unpacked.
	 */
	private static final String KEY_ZIP_VERSION = "JIAO_YI_H5_ZIP_VERSION";
	private static final String KEY_VERSION = "JIAO_YI_H5_VERSION";

	private final Activity activity;
	private final Handler handler;
	private final String zipPath;
	private String downloadUrl;
	/**
	 * Set only when checkVersion finds a newer version; a download without such a check records
	 * "".
	 */
	private String version = "";
	private ExecutorService executor;

	/** 解压已下载的包 */
	public H5ZipResetter(Activity activity, String zipPath, Handler handler) {
		this.activity = activity;
		this.zipPath = zipPath;
		this.handler = handler;
	}

	/** 从 downloadUrl 下载到 zipPath, 用 threadCount 个线程做下载和解压 */
	public H5ZipResetter(String downloadUrl, String zipPath, int threadCount, Activity activity, Handler handler) {
		this(activity, zipPath, handler);
		this.downloadUrl = downloadUrl;
		// At least one thread: a threadCount of 0 or below still gives a pool of one.
		this.executor = Executors.newFixedThreadPool(Math.max(threadCount, 1));
	}

	public void getDownloaderInfors_release() {
		checkVersion(KdsSysConfig.h5_versionNum_release, 2);
	}

	public void getDownloaderInfors_beta() {
		checkVersion(KdsSysConfig.h5_versionNum_beta, 3);
	}

	/** 服务端版本比本地已装的新时通知界面 */
	private void checkVersion(String serverVersion, int what) {
		String local = SharedPreferenceUtils.getPreference(PREF, KEY_VERSION, "");
		AppLogger.v("H5下载进度", "服务端版本：" + serverVersion + " 本地版本：" + local);
		// Both strings must be non-empty and the server version newer (compareVersion above 0);
		// otherwise no message is sent and version keeps its old value.
		if (!StringUtils.isEmpty(serverVersion) && !StringUtils.isEmpty(downloadUrl)
				&& UpgradeUtil.compareVersion(serverVersion, local) > 0) {
			version = serverVersion;
			handler.sendEmptyMessage(what);
		}
	}

	public void download() {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
					int total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					File file = new File(zipPath);
					OutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					long done = 0;
					int lastPercent = -1;
					for (int n; (n = in.read(buf)) > 0; ) {
						out.write(buf, 0, n);
						done += n;
						// getContentLength gives -1 when the length is unknown, so percent stays
						// 0; for example 50000 of 200000 bytes gives 25.
						int percent = total > 0 ? (int) (done * 100 / total) : 0;
						// Only a changed percent is sent, so a known length yields at most 101
						// progress messages and an unknown one yields just the first.
						if (percent != lastPercent) {
							lastPercent = percent;
							// what 4, arg1 the percent, obj the size so far; 51200 bytes reads "
							// (50KB)".
							handler.obtainMessage(4, percent, 0, " (" + done / 1024 + "KB)").sendToTarget();
						}
					}
					out.close();
					in.close();
					// Recorded only after the whole body is written and closed; on an IOException
					// nothing is recorded and code 1 is sent.
					SharedPreferenceUtils.setPreference(PREF, KEY_ZIP_PATH, zipPath);
					SharedPreferenceUtils.setPreference(PREF, KEY_ZIP_VERSION, version);
					handler.sendEmptyMessage(5);
				} catch (IOException e) {
					AppLogger.e("H5下载进度", "下载失败: " + e);
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	public void upZip() {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				resetUpZipH5();
			}
		});
	}

	/** 把包解压到 files/h5, 记下已装版本并清除待解压标记 */
	public void resetUpZipH5() {
		File dir = new File(activity.getFilesDir(), "h5");
		try {
			ZipInputStream zin = new ZipInputStream(new java.io.FileInputStream(zipPath));
			byte[] buf = new byte[8192];
			for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
				File f = new File(dir, e.getName());
				// Skips any entry whose resolved path leaves files/h5, such as "../x"; the
				// trailing separator keeps a sibling such as files/h5x from passing the prefix
				// test.
				if (!f.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
					continue;
				}
				if (e.isDirectory()) {
					f.mkdirs();
					continue;
				}
				// Creates missing parent folders for archives that list files without their
				// directory entries.
				f.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(f);
				// zin.read returns only the current entry's bytes and stops at its end.
				for (int n; (n = zin.read(buf)) > 0; ) {
					out.write(buf, 0, n);
				}
				out.close();
			}
			zin.close();
		} catch (IOException e) {
			AppLogger.e("H5下载进度", "解压失败: " + e);
			handler.sendEmptyMessage(1);
			return;
		}
		// Reads the version from preferences rather than the field, so an instance built at the
		// next start installs the right version.
		SharedPreferenceUtils.setPreference(PREF, KEY_VERSION,
				SharedPreferenceUtils.getPreference(PREF, KEY_ZIP_VERSION, ""));
		SharedPreferenceUtils.removePreference(PREF, KEY_ZIP_PATH);
		handler.sendEmptyMessage(6);
	}
}
