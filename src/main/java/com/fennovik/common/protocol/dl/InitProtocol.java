/*
 * Request and answer fields of the startup call. Answer fields come in groups of parallel arrays
 * with one element per item of the matching JSON list, so index i in every array of a group
 * describes the same station, notice, upgrade, ad or parameter.
 */
package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.AProtocol;

/**
 * 初始化：站点列表、站点优选参数、默认自选股、公告、升级、H5升级、广告、参数列表等
 */
public class InitProtocol extends AProtocol {

	/** 最近一次初始化应答的JSON原文(写入缓存文件，供配置读取) */
	public static String respJsonContent;

	public String req_phoneNum;
	public String req_appType;
	public String req_signToken;
	public String req_deviceID;
	public String req_cpid;

	// 站点
	public int resp_station_count;
	/**
	 * Ports are read with optString, so a numeric port becomes its decimal text and a missing one
	 * an empty string.
	 */
	public String[] resp_station_ip;
	public String[] resp_station_port;
	public String[] resp_station_name;
	public String[] resp_station_https_port;
	/**
	 * One array of supported module names per station, empty when the station lists none.
	 */
	public String[][] resp_station_moduleList;
	// 站点优选
	public double resp_speed_load_rate;
	public int resp_station_load_range_min;
	public int resp_station_load_range;
	/**
	 * Taken from station_count (default 1). It is separate from resp_station_count, which counts
	 * the station entries actually received.
	 */
	public int resp_stationCount;

	public String resp_beta_versionNo;
	public String resp_online_versionno;

	// 默认自选股
	public String[] resp_stock_code;
	public String[] resp_stock_apps_id;
	public String[] resp_stock_market_code;
	public String[] resp_group_name;

	// 公告
	public int resp_notice_count;
	public String[] resp_notice_type;
	public String[] resp_notice_title;
	public String[] resp_notice_priority;
	public String[] resp_notice_valid_time;
	public String[] resp_notice_content;
	public String[] resp_notice_cpid;

	// 软件升级
	public int resp_upgrade_count;
	public String[] resp_upgrade_ctCode;
	public String[] resp_upgrade_ctName;
	public String[] resp_upgrade_type;
	public String[] resp_upgrade_category;
	public String[] resp_upgrade_mode;
	public String[] resp_upgrade_download_url;
	public String[] resp_upgrade_version;
	public String[] resp_upgrade_msg;

	// 自选股同步
	public int resp_sync_type;
	public int resp_sync_apps_id;

	public String resp_is_holiday;
	public String resp_service_hot_line;
	public String resp_service_wechat_code;

	// H5升级
	public String[] resp_h5_upgrade_type;
	public String[] resp_versionNum;
	public String[] resp_fileName;
	public int[] resp_fileSize;
	public String[] resp_downloadAddr;
	public int[] resp_h5_upgradeCategory;
	public int[] resp_h5_pushCategory;
	public String[] resp_h5_upgradeMsg;

	// 广告
	public int resp_advtCount;
	public String[] resp_advtTitle;
	public String[] resp_advtPosition;
	public int[] resp_advtType;
	public String[] resp_advtContent;
	public String[] resp_advtPicUrl;
	public String[] resp_advtLinked;
	public String[] resp_advtMemo;
	public String[] resp_advSrcTitleVisibility;
	public String[] resp_advWebViewLoginFlag;
	public String[] resp_starttime;
	public String[] resp_endtime;
	/** 启动广告(含展示时长和间隔) */
	public AdvInfo resp_initNewAdvInfo = new AdvInfo();

	// 参数列表
	public int[] resp_paramsId;
	public String[] resp_paramsName;
	public String[] resp_paramsValue;
	public String resp_deptinfos;

	// 自选股顶部栏广告
	public String resp_title;
	public String resp_functionCode;
	public String resp_srcUrl;
	public String resp_startTime;
	public String resp_endTime;

	public InitProtocol(String name) {
		// Marks the answer as JSON and fixes the path this call is sent to.
		super(name, true);
		subFunUrl = "/api/auth/init/";
	}

	/** 广告信息 */
	public static class AdvInfo {
		public int resp_advtCount;
		public String[] resp_advtTitle;
		public String[] resp_advtPosition;
		public int[] resp_advtType;
		public String[] resp_advtContent;
		public String[] resp_advtPicUrl;
		public String[] resp_advtLinked;
		public String[] resp_advtMemo;
		public String[] resp_advSrcTitleVisibility;
		public String[] resp_advWebViewLoginFlag;
		public String[] resp_starttime;
		public String[] resp_endtime;
		/**
		 * Display time and interval exist only here. After decoding, the other arrays are the same
		 * objects as the outer resp_advt* fields, so an element changed through one is seen
		 * through the other.
		 */
		public String[] resp_advtTime;
		public String[] resp_advtIntervaltime;
	}
}
