/*
 * Sends module messages to android.util.Log under one fixed tag, one method per level: verbose,
 * debug, info and error.
 */
package com.torvora.app.sjkh.util;

import android.util.Log;

/**
 * 开户模块的日志，统一标签 CRH。
 */
public class LogUtil {
    private static final String TAG = "CRH";

    public static void log(String msg) {
        Log.v(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
