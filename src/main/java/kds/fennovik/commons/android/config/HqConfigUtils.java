/*
 * Reads the functionCode list from the icon config on each call and returns the first matching
 * index; e.g. with codes [A, B, C], asking for B gives 1 and asking for D gives 0, the same as A.
 */
package kds.fennovik.commons.android.config;

import java.util.List;
import java.util.Map;

import kds.szkingdom.commons.android.config.JsonConfigParser;

/**
 * 行情首页顶部标签（配置 KDS_HangQingHome_FunctionList）的查询。
 */
public class HqConfigUtils {

	/** 功能代码为 functionCode 的行情首页标签的位置，没有时为 0（第一个标签）。 */
	public static int getHqConfigIndex(String functionCode) {
		List<Map<String, String>> tabs = JsonConfigParser.getJsonConfigInfo(ConfigIconManager.getInstance().getConfig(),
				"KDS_HangQingHome_FunctionList", new String[] { "functionCode" });
		for (int i = 0; i < tabs.size(); i++) {
			if (tabs.get(i).get("functionCode").equals(functionCode)) {
				return i;
			}
		}
		return 0;
	}
}
