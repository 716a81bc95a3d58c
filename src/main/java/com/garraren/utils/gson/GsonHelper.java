/*
 * Thin wrappers over one shared Gson instance that serialize objects and parse JSON into a given
 * type or into a generic map.
 */
package com.garraren.utils.gson;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Gson 的常用转换。
 */
public class GsonHelper {

	private static final Gson GSON = new Gson();

	public static String objectToJson(Object obj) {
		return GSON.toJson(obj);
	}

	public static <T> T objectFromJson(String json, Type type) {
		return GSON.fromJson(json, type);
	}

	/** JSON 对象文本转为 Map（数字为 Double，嵌套对象为 Map）。 */
	public static Map<String, Object> dataMapFromJson(String json) {
		// The anonymous TypeToken subclass keeps the Map<String, Object> type arguments at
		// runtime, which a plain Map.class would lose.
		return GSON.fromJson(json, new TypeToken<Map<String, Object>>() {
		}.getType());
	}
}
