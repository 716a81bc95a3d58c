/*
 * Finds a tab's position by scanning the KDS_Common_Tabbar rows parsed from the config held by
 * ConfigIconManager. The index follows the order of object items in that array.
 */
package kds.szkingdom.commons.android.config;

import java.util.List;
import java.util.Map;

import kds.fennovik.commons.android.config.ConfigIconManager;

/**
 * 主界面底部标签（配置 KDS_Common_Tabbar）的查询。
 */
public class MainBottomConfig {

	/** 功能代码为 functionCode 的底部标签的位置，没有时为 -1。 */
	public static int getMainBottomConfigIndex(String functionCode) {
		List<Map<String, String>> tabs = JsonConfigParser.getJsonConfigInfo(ConfigIconManager.getInstance().getConfig(),
				"KDS_Common_Tabbar", new String[] { "functionCode" });
		for (int i = 0; i < tabs.size(); i++) {
			// Values are never null because the parser fills missing keys with "", so a tab
			// without functionCode simply does not match, and a null argument matches nothing.
			if (tabs.get(i).get("functionCode").equals(functionCode)) {
				return i;
			}
		}
		return -1;
	}
}
