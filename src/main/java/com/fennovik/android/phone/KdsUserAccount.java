/*
 * Static accessors over the user_data preference file. Each getter defaults to an empty string,
 * and each setter stores null as an empty string, so these keys never return null. Guest status is
 * derived only from the stored username.
 */
package com.fennovik.android.phone;

import com.fennovik.common.android.base.data.SharedPreferenceUtils;

/**
 * 当前用户(手机号注册用户)的账号信息, 保存在 user_data 偏好里; 没有用户名的是游客。
 */
public class KdsUserAccount {

	private static final String PREF = "user_data";

	/** 融资融券登录的资金账号, 退出登录时清空 */
	public static String rzrqLoginAccount;

	public static boolean isGuest() {
		// An empty username means guest. Both removeUsername and setUsername(null) lead here,
		// since the getter then returns the empty default.
		return getUsername().length() == 0;
	}

	public static String getUsername() {
		return SharedPreferenceUtils.getPreference(PREF, "kds_username", "");
	}

	public static void setUsername(String username) {
		SharedPreferenceUtils.setPreference(PREF, "kds_username", username == null ? "" : username);
	}

	public static void removeUsername() {
		// Removes the key instead of writing an empty value; getUsername returns the same empty
		// default either way.
		SharedPreferenceUtils.removePreference(PREF, "kds_username");
	}

	public static String getSignToken() {
		return SharedPreferenceUtils.getPreference(PREF, "kds_sign_token", "");
	}

	public static void setSignToken(String token) {
		SharedPreferenceUtils.setPreference(PREF, "kds_sign_token", token == null ? "" : token);
	}

	/** 自选股同步绑定的资金账号 */
	public static void setBindAccount(String account) {
		SharedPreferenceUtils.setPreference(PREF, "kds_bind_account", account == null ? "" : account);
	}

	public static void setFriendID(String friendID) {
		SharedPreferenceUtils.setPreference(PREF, "kds_friend_id", friendID == null ? "" : friendID);
	}

	/** 旧版本升级用户的账号与密码 */
	public static String getOldUsername() {
		return SharedPreferenceUtils.getPreference(PREF, "kds_old_username", "");
	}

	public static String getOldUserPwd() {
		return SharedPreferenceUtils.getPreference(PREF, "kds_old_userpwd", "");
	}

	public static void setOldUsername(String username) {
		SharedPreferenceUtils.setPreference(PREF, "kds_old_username", username == null ? "" : username);
	}

	public static void setOldUserPwd(String pwd) {
		SharedPreferenceUtils.setPreference(PREF, "kds_old_userpwd", pwd == null ? "" : pwd);
	}
}
