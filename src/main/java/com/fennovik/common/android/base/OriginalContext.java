/*
 * Keeps one process-wide Context, using the application context when the given one has it;
 * getContext returns null until setContext runs.
 */
package com.fennovik.common.android.base;

import android.content.Context;

/**
 * 全进程共用的 Application Context，由 MyApplication.onCreate 注册。
 */
public class OriginalContext {

	private static Context context;

	public static void setContext(Context c) {
		context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
	}

	public static Context getContext() {
		return context;
	}
}
