/*
 * Drops the images Glide holds in memory for the app; disk caches are left as they are.
 */
package com.fennovik.android.phone.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * 离开行情详情时释放图片内存缓存（须在主线程调用）。
 */
public class ClearCache {

	public static void clearCache(Context context) {
		Glide.get(context).clearMemory();
	}
}
