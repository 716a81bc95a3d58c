/*
 * Counts, then requests, the images named in a JSON config string, and finally hands over to the
 * parent manager. It first reads the tab bar, skin, "me" function list, start background and guide
 * nodes to total how many images may be fetched, and records that total with
 * setMaxDownloadIconCount. Only then does it walk the same nodes again, calling
 * prepareIconDownload and then downloadIcon for each entry. One shared instance lives in a static
 * field that newInstance sets and getInstance reads.
 */
package kds.fennovik.commons.android.config;

import android.content.Context;

import com.fennovik.commons.log.AppLogger;

import kds.szkingdom.commons.android.config.ConfigDownloader;
import kds.szkingdom.commons.android.config.ConfigSettings;
import kds.szkingdom.commons.android.config.IconManager;
import kds.szkingdom.commons.android.config.JsonConfigParser;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConfigIconManager extends IconManager {

	private Context mContext;
	/**
	 * Stays null, so getInstance returns null, until newInstance has run; each newInstance call
	 * replaces it.
	 */
	private static ConfigIconManager mConfigsManager = null;

	public static IconManager getInstance() {
		return mConfigsManager;
	}

	/**
	 * 初始化,获得对象实例
	 * @param context
	 */
	public static void newInstance(Context context, ConfigSettings configSettings) {
		mConfigsManager = new ConfigIconManager(context, configSettings);
	}


	public ConfigIconManager(Context context, ConfigSettings configSettings) {
		super(context, configSettings);
		mContext = context;
	}

	
	@Override
	public boolean checkMisssingIconAndDownload(ConfigDownloader downloader, String jsonFileContent) {
		AppLogger.i(logTag, "开始更新：检测没有的图片，并开始下载...");
		// Each tab bar, background, guide and child entry adds two (normal and selected), so 3 tab
		// entries plus 2 non-empty skin URLs gives 3*2+2 = 8.
		int downloadIconTotalCount = 0;// 配置所依赖的图片下载总数

		String[] KDS_Common_Tabbar_keynames = { "functionCode", "simpleName", "traditionalName", "iconUrlNor", "iconUrlSel" };// 底部多个图片resid
		List<Map<String, String>> tabbar_JsonConfigInfo = JsonConfigParser
				.getJsonConfigInfo(jsonFileContent, "KDS_Common_Tabbar", KDS_Common_Tabbar_keynames);
		downloadIconTotalCount += (2 * tabbar_JsonConfigInfo.size());

		String[] KDS_Init_UiSkinSet_keynames = { "lefUrlSel", "rightUrlSel", "searchUrlSel" };// 皮肤资源id
		List<Map<String, String>> uiSkinSet_JsonConfigInfo = JsonConfigParser
				.getJsonConfigInfo(jsonFileContent, "KDS_Init_UiSkinSet", KDS_Init_UiSkinSet_keynames);
		// Only the first skin record is read; a value counts unless it is exactly the empty
		// string, so a missing key (null) still adds one.
		if (uiSkinSet_JsonConfigInfo != null && uiSkinSet_JsonConfigInfo.size() > 0) {
			// 只统计不为空的皮肤图片
			int tempIconDownloadCount = 0;// 皮肤元素统计数量
			if (!"".equals(uiSkinSet_JsonConfigInfo.get(0).get(KDS_Init_UiSkinSet_keynames[0]))) {
				tempIconDownloadCount += 1;
			}
			if (!"".equals(uiSkinSet_JsonConfigInfo.get(0).get(KDS_Init_UiSkinSet_keynames[1]))) {
				tempIconDownloadCount += 1;
			}
			if (!"".equals(uiSkinSet_JsonConfigInfo.get(0).get(KDS_Init_UiSkinSet_keynames[2]))) {
				tempIconDownloadCount += 1;
			}
			AppLogger.d("XXXXXXXXXXXXXXXXXXXXXXXXXX皮肤json结构中下载最大图片为", tempIconDownloadCount + "张");
			downloadIconTotalCount += tempIconDownloadCount;
		}

		String[] functionCodes = { "functionCode" };
		List<Map<String, String>> mineList_JsonConfigInfo = JsonConfigParser
				.getJsonConfigInfo(jsonFileContent, "KDS_Me_FunctionList", functionCodes);
		// Each functionCode value names another node in the same JSON whose entries hold the icon
		// URLs, so one parse per code is needed here and again in the download loop below.
		for (Map<String, String> kds_me_functionlist_map : mineList_JsonConfigInfo) {
			List<Map<String, String>> mineListChildV_JsonConfigInfo = JsonConfigParser.getJsonConfigInfo(jsonFileContent,
					kds_me_functionlist_map.get("functionCode"), new String[] { "iconUrlNor", "iconUrlSel" });
			downloadIconTotalCount += (2 * mineListChildV_JsonConfigInfo.size());
		}

		String[] KDS_Init_backgroundImage_keynames = { "iconUrlNor", "iconUrlSel" };//背景图图片节点
		List<Map<String, String>> startBackground_JsonConfigInfo = JsonConfigParser
				.getJsonConfigInfo(jsonFileContent, "KDS_Init_backgroundImage", KDS_Init_backgroundImage_keynames);
		downloadIconTotalCount += (2 * startBackground_JsonConfigInfo.size());
		
		String[] KDS_Oper_Guide_keynames = { "iconUrlNor", "iconUrlSel" };//引导图图片节点
		List<Map<String, String>> KDS_Oper_Guide_JsonConfigInfo = JsonConfigParser
					.getJsonConfigInfo(jsonFileContent, "KDS_Oper_Guide", KDS_Oper_Guide_keynames);
			downloadIconTotalCount += (2 * KDS_Oper_Guide_JsonConfigInfo.size());
		
		
		// The total is stored before any downloadIcon call, so the maximum is known before
		// downloads begin.
		this.setMaxDownloadIconCount(downloadIconTotalCount);

		// 下载
		if (uiSkinSet_JsonConfigInfo != null && uiSkinSet_JsonConfigInfo.size() > 0) {
			Map<String, String> kds_init_uiskinset_map = uiSkinSet_JsonConfigInfo.get(0);
			prepareIconDownload(kds_init_uiskinset_map);
			// Skin icons are requested right, left, then search, which differs from their order in
			// the key array.
			downloadIcon(kds_init_uiskinset_map, downloader, KDS_Init_UiSkinSet_keynames[1]);
			downloadIcon(kds_init_uiskinset_map, downloader, KDS_Init_UiSkinSet_keynames[0]);
			downloadIcon(kds_init_uiskinset_map, downloader, KDS_Init_UiSkinSet_keynames[2]);
		}

		for (Map<String, String> map : tabbar_JsonConfigInfo) {
			prepareIconDownload(map);
			downloadIcon(map, downloader, KDS_Common_Tabbar_keynames[3]);
			downloadIcon(map, downloader, KDS_Common_Tabbar_keynames[4]);
		}

		for (Map<String, String> map : startBackground_JsonConfigInfo) {
			prepareIconDownload(map);
			downloadIcon(map, downloader, KDS_Init_backgroundImage_keynames[0]);
			downloadIcon(map, downloader, KDS_Init_backgroundImage_keynames[1]);
		}
		
		for(Map<String, String> map:KDS_Oper_Guide_JsonConfigInfo){
			prepareIconDownload(map);
			downloadIcon(map,downloader,KDS_Oper_Guide_keynames[0]);
			downloadIcon(map,downloader,KDS_Oper_Guide_keynames[1]);
		}

		// Parses each child node again from the same JSON instead of reusing lists from the
		// counting pass; both passes read the same input, so they see the same entries.
		Iterator<Map<String, String>> iterator = mineList_JsonConfigInfo.iterator();
		while (iterator.hasNext()) {
			List<Map<String, String>> mineListChildV_JsonConfigInfo = JsonConfigParser.getJsonConfigInfo(jsonFileContent,
					iterator.next().get("functionCode"), new String[] { "iconUrlNor", "iconUrlSel" });
			for (Map<String, String> mineListChildV_map : mineListChildV_JsonConfigInfo) {
				prepareIconDownload(mineListChildV_map);
				downloadIcon(mineListChildV_map, downloader, "iconUrlNor");
				downloadIcon(mineListChildV_map, downloader, "iconUrlSel");
			}
		}
		// Runs after every request above has been made; the parent's return value becomes this
		// method's result.
		return super.checkMisssingIconAndDownload(downloader, jsonFileContent);
	}
}
