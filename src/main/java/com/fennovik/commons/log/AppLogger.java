/*
 * Static logging facade with a process-wide debug flag: v, d, i and e reach logcat only while it
 * is on, and e also forwards each message to the LogWriter singleton.
 */
package com.fennovik.commons.log;

import android.util.Log;

/**
 * 应用日志：调试模式下输出到 logcat；错误日志另写入 LogWriter 的日志文件。
 */
public class AppLogger {

	private static boolean debugMode = false;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static boolean getDebugMode() {
		return debugMode;
	}

	public static void v(String tag, String msg) {
		if (debugMode) {
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (debugMode) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (debugMode) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (debugMode) {
			Log.e(tag, String.valueOf(msg));
		}
		// Not guarded by debugMode; nothing is written until LogWriter.init has run.
		LogWriter.getInstance().write(tag, msg);
	}
}
