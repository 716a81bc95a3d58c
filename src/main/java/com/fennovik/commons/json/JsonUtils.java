/*
 * Parses the whole text into a JSONObject on every call and reads one string value, falling back
 * to defValue for null text, a parse failure or an absent key.
 */
package com.fennovik.commons.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 文本取值。
 */
public class JsonUtils {

	/** 从 JSON 文本取 key 的字符串值；文本无效或没有该键时返回 defValue。 */
	public static String getString(String json, String key, String defValue) {
		if (json == null) {
			return defValue;
		}
		try {
			JSONObject obj = new JSONObject(json);
			return obj.has(key) ? obj.getString(key) : defValue;
		} catch (JSONException e) {
			return defValue;
		}
	}
}
