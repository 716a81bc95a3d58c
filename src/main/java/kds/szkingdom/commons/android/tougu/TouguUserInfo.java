/*
 * Process-wide holder of the current user's profile as static strings. Each field starts as "" and
 * is replaced only through its setter. No instance is ever needed, and no synchronization is
 * applied.
 */
package kds.szkingdom.commons.android.tougu;

/**
 * 当前用户的个人资料(由个人信息查询填入，修改时整条回传)
 */
public class TouguUserInfo {
	private static String level = "";
	private static String name = "";
	private static String fundId = "";
	private static String userId = "";
	private static String mobildId = "";
	private static String avaRar = "";

	public static String getLevel() {
		return level;
	}

	/**
	 * Each setter stores the value as given, null included, so a getter is guaranteed to return ""
	 * only until its first set.
	 */
	public static void setLevel(String level) {
		TouguUserInfo.level = level;
	}

	public static String getName() {
		return name;
	}

	public static void setName(String name) {
		TouguUserInfo.name = name;
	}

	/** 资金账号 */
	public static String getFundId() {
		return fundId;
	}

	public static void setFundId(String fundId) {
		TouguUserInfo.fundId = fundId;
	}

	public static String getUserId() {
		return userId;
	}

	public static void setUserId(String userId) {
		TouguUserInfo.userId = userId;
	}

	/** 手机号 */
	public static String getMobildId() {
		return mobildId;
	}

	public static void setMobildId(String mobildId) {
		TouguUserInfo.mobildId = mobildId;
	}

	/** 头像地址 */
	public static String getAvaRar() {
		return avaRar;
	}

	public static void setAvaRar(String avaRar) {
		TouguUserInfo.avaRar = avaRar;
	}
}
