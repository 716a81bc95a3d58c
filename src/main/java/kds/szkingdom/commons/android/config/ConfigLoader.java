/*
 * Sets up IconManager for hq_gzqh.json in panelConfigFolder. No download URL or temporary name is
 * set here, so only the bundled file, or one already present in the files directory, is read.
 */
package kds.szkingdom.commons.android.config;

import android.content.Context;

/**
 * 行情股指期货页的分类标签配置（节点名为行情功能代码，项为 goodsCode、simpleName、traditionalName），随包配置为 assets/panelConfigFolder/hq_gzqh.json。
 */
public class ConfigLoader extends IconManager {

	public ConfigLoader(Context context) {
		super(context, settings());
	}

	private static ConfigSettings settings() {
		ConfigSettings settings = new ConfigSettings();
		settings.saveFolderName = "panelConfigFolder";
		settings.configFileName = "hq_gzqh.json";
		return settings;
	}
}
