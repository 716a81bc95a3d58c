/*
 * Reads and writes SharedPreferences files named by the caller, through the shared context from
 * OriginalContext. Getters read the raw map through getAll and convert whatever type is stored, so
 * an int saved as a String still reads back. Writes pick an Editor method by the value's runtime
 * type and commit synchronously.
 */
package com.fennovik.common.android.base.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennovik.common.android.base.OriginalContext;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 按文件名（prefName）和键读写 SharedPreferences。
 */
public class SharedPreferenceUtils {

	private static SharedPreferences sp(String prefName) {
		return OriginalContext.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
	}

	/**
	 * getAll avoids the ClassCastException that typed getters throw when the stored type differs.
	 */
	private static Object get(String prefName, String key) {
		return sp(prefName).getAll().get(key);
	}

	public static String getPreference(String prefName, String key, String defValue) {
		Object v = get(prefName, key);
		// Any stored type becomes text, e.g. an Integer 5 gives "5".
		return v == null ? defValue : String.valueOf(v);
	}

	public static int getPreference(String prefName, String key, int defValue) {
		Object v = get(prefName, key);
		if (v instanceof Number) {
			// Long and Float values are narrowed, e.g. 2.9f reads as 2; strings are trimmed first,
			// so " 42 " gives 42.
			return ((Number) v).intValue();
		}
		if (v instanceof String) {
			try {
				return Integer.parseInt(((String) v).trim());
			} catch (NumberFormatException e) {
				return defValue;
			}
		}
		return defValue;
	}

	public static double getPreference(String prefName, String key, double defValue) {
		Object v = get(prefName, key);
		if (v instanceof Number) {
			return ((Number) v).doubleValue();
		}
		if (v instanceof String) {
			try {
				return Double.parseDouble(((String) v).trim());
			} catch (NumberFormatException e) {
				return defValue;
			}
		}
		return defValue;
	}

	public static boolean getPreference(String prefName, String key, boolean defValue) {
		Object v = get(prefName, key);
		if (v instanceof Boolean) {
			return (Boolean) v;
		}
		if (v instanceof String) {
			// A String is parsed rather than defaulted, so "TRUE" gives true but "yes" gives
			// false.
			return Boolean.parseBoolean((String) v);
		}
		return defValue;
	}

	public static Boolean getPreference(String prefName, String key, Boolean defValue) {
		Object v = get(prefName, key);
		if (v == null) {
			return defValue;
		}
		// Reached only when the key exists, so a null default matters only as false for a stored
		// value of another type.
		return getPreference(prefName, key, defValue != null && defValue.booleanValue());
	}

	/** 字符串集合；没有时返回 null。 */
	public static Set<String> getPreference(String prefName, String key) {
		Set<String> set = sp(prefName).getStringSet(key, null);
		// Returns a copy, so changing it does not touch the stored set.
		return set == null ? null : new HashSet<String>(set);
	}

	/**
	 * 按值的类型写入（Boolean、Integer、Long、Float、Double、String、Set&lt;String&gt;）；
	 * value 为 null 时删除该键。
	 */
	@SuppressWarnings("unchecked")
	public static void setPreference(String prefName, String key, Object value) {
		SharedPreferences.Editor editor = sp(prefName).edit();
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
			editor.putInt(key, ((Number) value).intValue());
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float || value instanceof Double) {
			// A Double is stored as a float, so 0.1 reads back through the double getter as about
			// 0.10000000149.
			editor.putFloat(key, ((Number) value).floatValue());
		} else if (value instanceof Set) {
			// The set is copied before it is handed to the editor.
			editor.putStringSet(key, new HashSet<String>((Set<String>) value));
		} else {
			editor.putString(key, String.valueOf(value));
		}
		editor.commit();
	}

	public static void removePreference(String prefName, String key) {
		sp(prefName).edit().remove(key).commit();
	}

	/** 删除以 dates 中任一前缀开头的所有键（一条预警的各字段都以它的时间开头）。 */
	public static void removedates(String prefName, List<String> dates) {
		SharedPreferences p = sp(prefName);
		SharedPreferences.Editor editor = p.edit();
		// All matching keys are removed through one editor and one commit; an empty dates list
		// removes nothing.
		for (String key : p.getAll().keySet()) {
			for (String date : dates) {
				if (key.startsWith(date)) {
					editor.remove(key);
					break;
				}
			}
		}
		editor.commit();
	}

	/** 清空整个文件。 */
	public static void clearDates(String prefName) {
		sp(prefName).edit().clear().commit();
	}
}
