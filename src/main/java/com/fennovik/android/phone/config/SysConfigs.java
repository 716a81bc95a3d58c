/*
 * Holds startup configuration in static fields. init reads the app id and soft type from
 * resources, settles a device id and stores it so later starts reuse it, and works out whether
 * default stocks should still be added. The holiday flag is kept only in memory;
 * setAddDefaultStockOnFirst can also persist its flag.
 */
package com.fennovik.android.phone.config;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.fennovik.android.phone.R;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;

import java.util.UUID;

/**
 * 系统级配置：设备标识、应用编号、渠道类型及运行中的少量全局状态。
 */
public class SysConfigs {

	/** 保存系统配置的 SharedPreferences 名 */
	public static final String DB_CONFIG_NAME = "kds_configs";
	/** 用户选定的认证服务器（逗号分隔的列表） */
	public static final String KEY_LOGINSERVER_NAME = "loginserver_name";
	public static final String KEY_LOGINSERVER_ADDRESS = "loginserver_address";
	public static final String KEY_LOGINSERVER_HTTPS_PORT = "loginserver_https_port";

	private static final String KEY_DEVICE_ID = "device_id";
	private static final String KEY_ADD_DEFAULT_STOCK = "key_add_default_stock_on_first";

	/** 设备唯一标识（ANDROID_ID，取不到时为首次生成并保存的 UUID） */
	public static String DEVICE_ID = "";
	/** 应用编号 */
	public static String APPID = "";
	/** 客户端软件类型（渠道代码） */
	public static String SOFT_TYPE = "";

	/** 当前是否在港股页面 */
	public static boolean isHkStock = false;

	private static boolean isHoliday = false;
	private static boolean addDefaultStockOnFirst = false;

	public static void init(Context context) {
		APPID = Res.getString(R.string.kconfigs_appid);
		SOFT_TYPE = Res.getString(R.string.kconfigs_soft_type);
		// A stored id wins, so the value stays the same across starts even if the platform id
		// later changes.
		String id = SharedPreferenceUtils.getPreference(DB_CONFIG_NAME, KEY_DEVICE_ID, "");
		if (id.length() == 0) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (id == null || id.length() == 0) {
				// Fallback: a random UUID with its four dashes removed, 32 hex characters.
				id = UUID.randomUUID().toString().replace("-", "");
			}
			// Saved whichever source produced it, so the UUID fallback is not regenerated on later
			// starts.
			SharedPreferenceUtils.setPreference(DB_CONFIG_NAME, KEY_DEVICE_ID, id);
		}
		DEVICE_ID = id;
		// 配置要求首次添加默认自选股，且还没有添加过（保存的标志不为 0）
		addDefaultStockOnFirst = Res.getBoolean(R.bool.kconfigs_isAddDefaultStockOnFirst)
				&& SharedPreferenceUtils.getPreference(KdsSysConfig.pName, KEY_ADD_DEFAULT_STOCK, 1) != 0;
	}

	/**
	 * Holds the value computed in init or set since; false before init runs.
	 */
	public static boolean isAddDefaultStockOnFirst() {
		return addDefaultStockOnFirst;
	}

	/**
	 * @param isAdd 是否还要添加默认自选股
	 * @param save  是否同时保存（保存后下次启动仍有效）
	 */
	public static void setAddDefaultStockOnFirst(boolean isAdd, boolean save) {
		addDefaultStockOnFirst = isAdd;
		if (save) {
			// Stored as 1 or 0. init reads a missing value as 1, so only a saved false stops the
			// add on later starts.
			SharedPreferenceUtils.setPreference(KdsSysConfig.pName, KEY_ADD_DEFAULT_STOCK, isAdd ? 1 : 0);
		}
	}

	public static void setHoliday(boolean holiday) {
		isHoliday = holiday;
	}

	public static boolean isHoliday() {
		return isHoliday;
	}

	public static String getClientSoftType() {
		return SOFT_TYPE;
	}

	/** 交易留痕信息：设备标识、机型和系统版本。 */
	public static String getDeviceAddress() {
		// Example: id abc on model X running 10 gives IMEI:abc;MODEL:X;OS:Android 10.
		return "IMEI:" + DEVICE_ID + ";MODEL:" + Build.MODEL + ";OS:Android " + Build.VERSION.RELEASE;
	}
}
