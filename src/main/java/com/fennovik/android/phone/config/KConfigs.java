/*
 * Copies a boolean resource into a static flag, which stays false until init is called.
 */
package com.fennovik.android.phone.config;

import com.fennovik.android.phone.R;
import com.fennovik.common.android.base.Res;

/**
 * 编译期功能开关（资源 kconfigs_*）。
 */
public class KConfigs {

	/** K线均线周期是否可由用户自定义 */
	public static boolean hasCustomKlineMA;

	public static void init() {
		hasCustomKlineMA = Res.getBoolean(R.bool.kconfigs_hasCustomKlineMA);
	}
}
