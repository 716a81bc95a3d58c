/*
 * Parses an interface configuration JSON text into a list of string maps, one per object in a
 * named top-level array, keeping only the requested keys. Callers such as MainBottomConfig pass
 * the whole config text and read fields by key from the maps. Any parsing failure is logged and
 * returns the rows collected before it.
 */
package kds.szkingdom.commons.android.config;

import com.fennovik.commons.log.AppLogger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 界面配置 JSON 的解析：{ "节点名": [ { "functionCode": ..., ... }, ... ], ... }
 */
public class JsonConfigParser {

	/**
	 * 取出节点 nodeName 下每一项的 keys 字段；项里没有的字段为 ""。
	 * 内容为空、不是 JSON 或没有该节点时返回空列表。
	 */
	public static List<Map<String, String>> getJsonConfigInfo(String jsonContent, String nodeName, String[] keys) {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		// A blank text or a missing node name returns the empty list without attempting a parse.
		if (jsonContent == null || jsonContent.trim().length() == 0 || nodeName == null) {
			return result;
		}
		try {
			JSONArray items = new JSONObject(jsonContent).optJSONArray(nodeName);
			if (items == null) {
				return result;
			}
			for (int i = 0; i < items.length(); i++) {
				// Elements that are not objects, such as a bare string or number in the array, are
				// skipped, so result positions count only object items.
				JSONObject item = items.optJSONObject(i);
				if (item == null) {
					continue;
				}
				Map<String, String> map = new HashMap<String, String>();
				for (String key : keys) {
					// isNull is true both for a missing key and for an explicit JSON null, so both
					// become "" and callers can call equals on any value.
					map.put(key, item.isNull(key) ? "" : item.optString(key, ""));
				}
				result.add(map);
			}
		} catch (Exception e) {
			AppLogger.e("JsonConfigParser", "配置解析失败[" + nodeName + "]:" + e.getMessage());
		}
		return result;
	}
}
