/*
 * Binds the shared IconManager loading to the bundled hq_bottom.json in panelConfigFolder and adds
 * an icon lookup that needs no Context argument.
 */
package kds.szkingdom.commons.android.config;

import android.content.Context;

import com.trevorpage.tpsvg.SVGParserRenderer;

/**
 * 个股详情底部菜单配置（KDS_GeGu_Bottom_Tabbar 等）及其图标，随包配置为 assets/panelConfigFolder/hq_bottom.json。
 */
public class LocalConfigManager extends IconManager {

	private Context mContext;

	public LocalConfigManager(Context context) {
		// settings() is static because Java allows no instance calls before the superclass
		// constructor has run.
		super(context, settings());
		// Kept only to supply the context for the one-argument icon lookup below.
		mContext = context;
	}

	private static ConfigSettings settings() {
		ConfigSettings settings = new ConfigSettings();
		settings.saveFolderName = "panelConfigFolder";
		settings.configFileName = "hq_bottom.json";
		return settings;
	}

	/** 菜单图标，iconName 为配置中图标的相对路径。 */
	public SVGParserRenderer getSVGParserRenderer(String iconName) {
		return getSVGParserRenderer(mContext, iconName);
	}
}
