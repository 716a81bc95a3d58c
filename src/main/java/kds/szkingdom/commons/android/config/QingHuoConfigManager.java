/*
 * Points the shared IconManager loading at the bundled hq_qinghuo.json in panelConfigFolder. All
 * reading behaviour comes from the superclass.
 */
package kds.szkingdom.commons.android.config;

import android.content.Context;

/**
 * 行情"其他"页的期货分类配置（KDS_HangQingOther_QingHuoFunctionList 及各分类的项），随包配置为 assets/panelConfigFolder/hq_qinghuo.json。
 */
public class QingHuoConfigManager extends IconManager {

	public QingHuoConfigManager(Context context) {
		super(context, settings());
	}

	private static ConfigSettings settings() {
		ConfigSettings settings = new ConfigSettings();
		settings.saveFolderName = "panelConfigFolder";
		settings.configFileName = "hq_qinghuo.json";
		return settings;
	}
}
