/*
 * Singleton that appends timestamped error lines to one file. init must run first to set the file
 * and header; write is package-private, is called from AppLogger.e, and writes the header line
 * only when it creates the file. Both methods synchronize on the instance, so lines from different
 * threads do not interleave.
 */
package com.fennovik.commons.log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 错误日志文件：init 后把每条错误追加到 files/log/error.log，文件头记录应用信息。
 */
public class LogWriter {

	private static final long MAX_SIZE = 512 * 1024;
	private static LogWriter instance;

	private File logFile;
	private String header;

	public static synchronized LogWriter getInstance() {
		if (instance == null) {
			instance = new LogWriter();
		}
		return instance;
	}

	public synchronized void init(Context context, String appName, String version, String cpid,
			String appid, String appType) {
		File dir = new File(context.getFilesDir(), "log");
		dir.mkdirs();
		logFile = new File(dir, "error.log");
		header = appName + " " + version + " cpid=" + cpid + " appid=" + appid + " apptype=" + appType;
		// 超过上限时从头重写
		if (logFile.length() > MAX_SIZE) {
			// Deleting the file makes the next write recreate it with a fresh header.
			logFile.delete();
		}
	}

	/** 未 init 时不写。 */
	synchronized void write(String tag, String msg) {
		if (logFile == null) {
			return;
		}
		// Checked before FileWriter opens the file, since opening in append mode creates it.
		boolean isNew = !logFile.exists();
		FileWriter w = null;
		try {
			w = new FileWriter(logFile, true);
			if (isNew) {
				w.write(header + "\n");
			}
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
			w.write(time + " E/" + tag + ": " + msg + "\n");
		} catch (IOException e) {
			// 写日志失败不影响调用方
		} finally {
			if (w != null) {
				try {
					w.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
