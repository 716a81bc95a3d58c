/*
 * Static shortcuts that hand each tag and message unchanged to the AppLogger method with the same
 * level letter, so callers need only this short class name.
 */
package com.garraren.utils;

import com.fennovik.commons.log.AppLogger;

/**
 * 简写的日志入口，按 AppLogger 的调试开关输出。
 */
public class Logger {

	public static void v(String tag, String msg) {
		AppLogger.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		AppLogger.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		AppLogger.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		AppLogger.e(tag, msg);
	}
}
