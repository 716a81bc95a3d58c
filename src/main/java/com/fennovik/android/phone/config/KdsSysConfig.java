/*
 * Holds app-wide settings in static fields, most of them filled by initData from the server's init
 * response (InitProtocol), and stores some of them and the per-stock alert settings in
 * SharedPreferences through SharedPreferenceUtils. initData rebuilds the server list in
 * ServerInfoMgr, keeps the station load thresholds both in fields and in preferences, picks the
 * app and H5 upgrade entries that match this client, and sorts the ad data. It ends with
 * initRefreshTime, which reads a server parameter through getParamsValue, so the parameter arrays
 * must be assigned before that call. Other code reads the results through the getters, through the
 * parameter lookups over parallel arrays, and through getInitJsonInfo, which parses the raw init
 * JSON and caches the parsed object.
 */
package com.fennovik.android.phone.config;

import android.content.Context;

import com.fennovik.android.phone.R;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.dl.InitProtocol;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.commons.lang.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so all callers share one copy of this state, and each initData call
 * overwrites what the previous call set.
 */
public class KdsSysConfig {

    // 是否刷新的标志
    public static boolean mIsRestartApp = true;
    /**
     * The H5 upgrade categories start at 1, the same fallback initData uses when the server sends
     * no category array.
     */
    public static boolean coverInstallFlag = false;
    public static int h5_upgradeCategory_release = 1;
    public static String h5_upgradeMsg_release = "";
    public static int h5_upgradeCategory_beta = 1;
    public static String h5_upgradeMsg_beta = "";
    /**
     * Read from an integer resource when the class is first loaded, so Res must already be able to
     * resolve resources by then.
     */
    public static int h5_upgradeCategory = Res.getInteger(R.integer.kcongigs_default_h5_upgradeCategory);
    public static String h5_upgradeMsg = "";
    //登录失效统一弹框时间（分）
    public static int jyOutTime = 10;
    public static boolean hasUpdateConfig = false;

    // 行情刷新次数
    public static int hqRefreshTimes;
    public static String zi_xuan_top_ad_content;
    public static String zi_xuan_top_ad_functionCode;
    public static String zi_xuan_top_ad_srcUrl;
    public static String zi_xuan_top_ad_startTime;
    public static String zi_xuan_top_ad_endTime;

    // 是否吧切换账号的标志
    public static boolean isSwitchAccountLogin = false; // 默认为否

    /**
     * 用户自选股同步方式-手机号
     */
    public static int USER_STOCK_SYN_PHONENUM = 1; // 手机号
    /**
     * 用户自选股同步方式-资金账号
     */
    public static int USER_STOCK_ZJZH = 2; // 资金账号

    /**
     * 今日是否为节假日
     */
    public static boolean isHoliday = false;

    /**
     * 是否显示资讯页面广告
     */
    public static boolean isShowZiXunAd = true;

    /**
     * 同步自选方式
     */
    public static int userStockSyncType = 1;

    /**
     * 同步自选股ID
     */
    public static int userStockAppsID;

    /**
     * 准入分区
     */
    public static double sitePrioritySelectScale = 0.4;

    /**
     * These defaults (0, 90, 1, and 0.4 above) equal the fallbacks the preference getters further
     * down use, so fields and getters agree before initData has stored anything.
     */
    public static int minSiteLoad = 0;

    public static int maxSiteLoad = 90;

    public static int maxEnableStation = 1;

    /**
     * 服务端版本数据
     */
    public static int h5_pulishStatus; // 发布状态
    /**
     * The release and beta H5 fields are filled only when the init response has an entry of that
     * type, and otherwise keep their old values.
     */
    public static String h5_versionNum_release; // 正式版本号
    public static String h5_fileName_release; // 正式版本带后缀名文件名
    public static int h5_fileSize_release; // 正式版文件大小
    /**
     * Built in initData from the address of the server registered for module 204, plus the path
     * sent by the server, plus h5_fileName_release.
     */
    public static String h5_downloadAddr_release; // 正式版完整下载地址 服务端地址+下发的路径+升级包的名称。
    public static int h5_pushCategory_release; // 推送强制状态。
    public static String h5_versionNum_beta; // 测试版本号
    public static String h5_fileName_beta; // 测试版本带后缀名文件名
    public static int h5_fileSize_beta; // 测试版文件大小
    public static String h5_downloadAddr_beta; // 测试版完整下载地址 服务端地址+下发的路径+升级包的名称。
    public static int h5_pushCategory_beta; // 推送强制状态。

    /**
     * 软件升级需要的参数
     */
    public static String upgradeClientName_release; // 正式版包对应渠道名称
    /**
     * The release and beta app upgrade fields come only from entries whose client code equals
     * SysConfigs.getClientSoftType().
     */
    public static String upgradeClientCode_release; // 正式版包对应渠道代码
    public static String upgradeCategory_release; // 正式版升级包强制类型
    public static String upgradeMode_release; // 正式版软件升级方式
    public static String upgradeDownloadUrl_release; // 正式版升级包下载地址
    public static String upgradeVersion_release; // 正式版升级包版本号
    public static String upgradeMsg_release; // 正式版升级包说明
    public static String upgradeClientName_beta; // 测试版包对应渠道名称
    public static String upgradeClientCode_beta; // 测试版包对应渠道代码
    public static String upgradeCategory_beta; // 测试版升级包强制类型
    public static String upgradeMode_beta; // 测试版软件升级方式
    public static String upgradeDownloadUrl_beta; // 测试版升级包下载地址
    public static String upgradeVersion_beta; // 测试版升级包版本号
    public static String upgradeMsg_beta; // 测试版升级包说明

    /**
     * Copied unchanged from the init response on each initData call.
     */
    public static String betaVersionNo;
    public static String onlineVersionNo;

    /**
     * 默认添加的自选股信息<br>
     */
    public static String[] defaultStockCode;
    /**
     * Assigned together with defaultStockCode from the same response, and meant to be read by the
     * same index.
     */
    public static String[] defaultStockAppsID;
    public static String[] defaultMarketCode;

    public static String[] defaultGroup;


    /**
     * 客服电话<br>
     */
    public static String serviceHotline;

    /**
     * 客服微信<br>
     */
    public static String wechatCode;

    /*
     * 公告信息
     */
    public static int noticeCount;
    /**
     * The notice arrays are copied straight from the response; noticeCount is not checked against
     * their lengths.
     */
    public static String[] noticeType;
    public static String[] noticeTitle;
    public static String[] noticePriority;
    public static String[] noticeValidTime;
    public static String[] noticeContent;
    public static String[] noticeCPID;

    /*
     * 首页广告
     */
    public static int advtCount;
    /**
     * advtPicUrl_home holds only the picture paths of "home_adv" entries, packed from index 0, and
     * only when the start-ad resource flag is on.
     */
    public static String[] advtLinked;
    public static String[] advtPicUrl;
    public static String[] advtPicUrl_home;
    public static String[] advtTitle;
    public static String[] advtPosition;
    public static int[] advtType;
    public static String[] advtContent;
    public static String[] advtMemo;
    public static String[] advSrcTitleVisibility;
    public static String[] advWebViewLoginFlag;
    public static String[] advStartTime;
    public static String[] advEndTime;
    public static String[] advtTime;
    public static String[] advtintervaltime;
    //初始化待定广告的数据集
    public static List<Map<String, String>> advInitList;

    /**
     * 服务端参数
     */
    public static String[] resp_paramsValue;
    /**
     * resp_paramsName, resp_paramsValue and resp_paramsId are parallel: the lookups find a name
     * and return the value or id at the same index.
     */
    public static String[] resp_paramsName;
    public static String resp_deptinfos; //  会员机构号
    public static int[] resp_paramsId;

    /**
     * 老版本用户自选股
     */
    public static String[] oldVersionUserStockCode;


    /**
     * Name of the preference file used by the per-stock alert settings, the station thresholds,
     * the upgrade download URLs and the default-stock flag.
     */
    public static final String pName = "user_data";

    /**
     * Token
     */
    public static String cacheToken;
    public static long lastTokenRequestTime;

    /**
     * 交易权限类型
     */
    public static String cacheTradeAuth;

    public static final String yuJingName = "yuJingName_data";
    public static final String dingYueTingName = "dingYueTingName_data";
    public static final String chengJiaoHuiBaoName = "chengJiaoHuiBaoName_data";

    /**
     * 顾问三方服务复登参数
     */
    public static String onInterfaceA_loginAccount;
    public static String onInterfaceA_loginPassword;
    public static String onInterfaceA_loginAccountRzrq;
    public static String onInterfaceA_loginPasswordRzrq;

    /**
     * Alert keys are built as stock code plus one of these suffixes; for stock code "ABC", the
     * rise price is stored under "ABCname_yj_sz".
     */
    public static final String NAME_TS_INFO_COUNTS = "name_ts_info_counts";
    public static final String NAME_WD_INFO_COUNTS = "name_wd_info_counts";
    public static final String NAME_YJ = "name_yj";
    public static final String NAME_YJ_STOCKNAME = "name_yj_stockName";
    public static final String NAME_YJ_STOCKMSG = "name_yj_stockMSG";
    public static final String NAME_YJ_STOCKCODE = "name_yj_stockCode";
    public static final String NAME_YJ_MARKETID = "name_yj_marketId";
    public static final String NAME_YJ_isHaveMSG = "name_yj_isHaveMSG";
    public static final String NAME_YJ_SZ = "name_yj_sz";
    public static final String NAME_YJ_XD = "name_yj_xd";
    public static final String NAME_YJ_ZDT = "name_yj_zdt";
    public static final String NAME_YJ_RZ = "name_yj_rz";
    public static final String NAME_YJ_RD = "name_yj_rd";
    public static final String NAME_YJ_YD = "name_yj_yd";
    public static final String NAME_YJ_ISREAD = "name_yj_isread";
    public static final String NAME_YJ_YD_INFO_COUNTS = "name_yj_info_counts";
    public static final String NAME_YJ_YD_INFO_TIMES = "name_yj_info_counts_times";

    public static final String NAME_TS_ALIAS = "name_ts_alias";

    // 三方分享
    public static String share_zx_detail_url;

    public static final String XGRL_TAG = "KDS_XinGuRiLi";
    public static final String XGRL_FROM_TAG = "KDS_XinGuRiLi_From";
    public static final String XGRL_FROM_JY = "KDS_XinGuRiLi_From_JY";
    public static final String XGRL_FROM_OTHER = "KDS_XinGuRiLi_From_other";
    public static final String XGSG_TAG = "YT_JY_XGSG";

    /**
     * Stores the set under the key operator in the preference file prefName; GetStringSet reads it
     * back with the same two names.
     */
    public static void setStringSet(String prefName, Set<String> set, String operator) {
        SharedPreferenceUtils.setPreference(prefName, operator, set);
    }

    public static Set<String> GetStringSet(String prefName, String operator) {
        return SharedPreferenceUtils.getPreference(prefName, operator);
    }

    /**
     * 设置预警未读消息数量
     *
     * @param prefName
     * @param WarninngInfoCounts
     */
    public static void setYJ_warninngInfoCounts(String prefName, int WarninngInfoCounts) {
        // The count goes into the caller's preference file under the fixed key
        // NAME_YJ_YD_INFO_COUNTS, and the getter returns 0 when nothing has been stored.
        SharedPreferenceUtils.setPreference(prefName, NAME_YJ_YD_INFO_COUNTS, WarninngInfoCounts);
    }

    /**
     * 获取预警未读消息数量
     *
     * @param prefName
     * @return WarninngInfoCounts
     */
    public static int getYJ_warninngInfoCounts(String prefName) {
        return SharedPreferenceUtils.getPreference(prefName, NAME_YJ_YD_INFO_COUNTS, 0);
    }

    /**
     * 设置是否已经收藏
     *
     * @param isHaveMSG
     * @param stockCode
     */
    public static void setYJ(Boolean isHaveMSG, String stockCode) {
        // One boolean per stock under stockCode + NAME_YJ in pName; getYJ returns false for a
        // stock that has no entry.
        SharedPreferenceUtils.setPreference(pName, stockCode + NAME_YJ, isHaveMSG);
    }

    /**
     * 获取是否已经收藏
     *
     * @param stockCode
     * @return boolean
     */
    public static boolean getYJ(String stockCode) {
        return SharedPreferenceUtils.getPreference(pName, stockCode + NAME_YJ, false);
    }


    /**
     * 设置股价上涨
     *
     * @param PriceA
     * @param stockCode
     */
    public static void setYJ_stockprice_up(String PriceA, String stockCode) {
        // Prices are stored as text, as given; the getter returns "" when the stock has no stored
        // value.
        SharedPreferenceUtils.setPreference(pName, stockCode + NAME_YJ_SZ, PriceA);
    }

    /**
     * 获取股价上涨
     *
     * @param stockCode
     * @return String Price
     */
    public static String getYJ_stockprice_up(String stockCode) {
        return SharedPreferenceUtils.getPreference(pName, stockCode + NAME_YJ_SZ, "");
    }


    /**
     * 设置预警类型的操作码
     *
     * @param ordercode
     * @param orderName
     */
    public static void setYJ_ordercode(int ordercode, String orderName) {
        // Unlike the other alert setters, orderName is used as the whole key, with no stock code
        // prefix; getYJ_ordercode reads it back, defaulting to 0.
        SharedPreferenceUtils.setPreference(pName, orderName, ordercode);
    }

    /**
     * 获取预警类型的OrderCode
     *
     * @param ordercode
     * @return int ordercode
     */
    public static int getYJ_ordercode(String ordercode) {
        // The argument is the preference key, the same string that was passed as orderName to
        // setYJ_ordercode.
        return SharedPreferenceUtils.getPreference(pName, ordercode, 0);
    }

    /**
     * 设置股价下跌
     *
     * @param PriceB
     * @param stockCode
     */
    public static void setYJ_stockprice_down(String PriceB, String stockCode) {
        SharedPreferenceUtils.setPreference(pName, stockCode + NAME_YJ_XD, PriceB);
    }

    /**
     * 获取股价下跌
     *
     * @param stockCode
     * @return String PriceB
     */
    public static String getYJ_stockprice_down(String stockCode) {
        return SharedPreferenceUtils.getPreference(pName, stockCode + NAME_YJ_XD, "");
    }

    /**
     * 设置日涨幅
     *
     * @param DayprofitA
     * @param stockCode
     */
    public static void setYJ_dayup(String DayprofitA, String stockCode) {
        // Daily rise and fall thresholds are kept as strings under the NAME_YJ_RZ and NAME_YJ_RD
        // suffixes, and read back as "" when absent.
        SharedPreferenceUtils.setPreference(pName, stockCode + NAME_YJ_RZ, DayprofitA);
    }

    /**
     * 获取日涨幅
     *
     * @param stockCode
     * @return String DayprofitA
     */
    public static String getYJ_dayup(String stockCode) {
        return SharedPreferenceUtils.getPreference(pName, stockCode + NAME_YJ_RZ, "");
    }

    /**
     * 设置日跌幅
     *
     * @param DayprofitB
     * @param stockCode
     */
    public static void setYJ_daydown(String DayprofitB, String stockCode) {
        SharedPreferenceUtils.setPreference(pName, stockCode + NAME_YJ_RD, DayprofitB);
    }

    /**
     * 获取日跌幅
     *
     * @param stockCode
     * @return String DayprofitB
     */
    public static String getYJ_daydown(String stockCode) {
        return SharedPreferenceUtils.getPreference(pName, stockCode + NAME_YJ_RD, "");
    }

    /**
     * 设置涨跌停
     *
     * @param isDowmAll
     * @param stockCode
     */
    public static void setYJ_down_all(Boolean isDowmAll, String stockCode) {
        // The limit-up/limit-down and pre-market flags follow the same pattern: a per-stock
        // boolean that reads as false when unset.
        SharedPreferenceUtils.setPreference(pName, stockCode + NAME_YJ_ZDT, isDowmAll);
    }

    /**
     * 获取涨跌停
     *
     * @param stockCode
     * @return boolean isDowmAll
     */
    public static boolean getYJ_down_all(String stockCode) {
        return SharedPreferenceUtils.getPreference(pName, stockCode + NAME_YJ_ZDT, false);
    }

    /**
     * 设置盘前提醒
     *
     * @param isReserve
     * @param stockCode
     */
    public static void setYJ_reserve(Boolean isReserve, String stockCode) {
        SharedPreferenceUtils.setPreference(pName, stockCode + NAME_YJ_YD, isReserve);
    }

    /**
     * 获取盘前提醒
     *
     * @param stockCode
     * @return boolean isReserve
     */
    public static boolean getYJ_reserve(String stockCode) {
        return SharedPreferenceUtils.getPreference(pName, stockCode + NAME_YJ_YD, false);
    }

    /**
     * 获取公告页面链接
     *
     * @param getURL
     * @return String getURL
     */
    public static String getIninAdv_url(String getURL) {
        // The three notice getters differ only in name: each reads the caller's key from pName and
        // returns "" when it is missing.
        return SharedPreferenceUtils.getPreference(pName, getURL, "");
    }

    /**
     * 获取公告开始时间
     *
     * @param getstart
     * @return String getstart
     */
    public static String getIninAdv_starttime(String getstart) {
        return SharedPreferenceUtils.getPreference(pName, getstart, "");
    }

    /**
     * 获取公告结束时间
     *
     * @param getend
     * @return String getend
     */
    public static String getIninAdv_endtime(String getend) {
        return SharedPreferenceUtils.getPreference(pName, getend, "");
    }

    /**
     * Removes every entry in the named preference file, not only the keys set through this class.
     */
    public static void clearDates(String prefName) {
        SharedPreferenceUtils.clearDates(prefName);
    }

    /**
     * 初始化客户端软件升级需要的参数
     *
     * @param data
     */
    public static void initData(InitProtocol data) {
        // Applies the init response in a fixed order: servers, station thresholds, versions,
        // default stocks, notices, app upgrades, stock sync and holiday, H5 upgrades, ads,
        // parameters, and last the refresh times, which need the parameters.
        int station_count = data.resp_station_count;
        // The server list is rebuilt only when station IPs are sent and the count is positive;
        // otherwise the servers already registered stay as they are.
        if (data.resp_station_ip != null && station_count > 0) {
            // Cleared first so that servers from an earlier response are not mixed with the new
            // ones.
            ServerInfoMgr.getInstance().clearServer();
            for (int i = 0; i < station_count; i++) {
                String url;
                String ip = data.resp_station_ip[i];
                if (!ip.startsWith("http")) {
                    url = String.format("http://%s:%s", data.resp_station_ip[i], data.resp_station_port[i]);
                } else {
                    url = String.format("%s:%s", data.resp_station_ip[i], data.resp_station_port[i]);
                }
                String name = data.resp_station_name[i];
                String httpsPort = data.resp_station_https_port[i];
                // Each module id gives its own ServerInfo with the same ip, name and URL; modules
                // ["204","205"] add two entries. A module id or HTTPS port that is not a number
                // makes Integer.parseInt throw, and the exception leaves initData.
                String[] modules = data.resp_station_moduleList[i];
                if (modules != null && modules.length > 0) {
                    for (int k = 0; k < modules.length; k++) {
                        ServerInfo info = new ServerInfo(ip, Integer.parseInt(modules[k]), name, url, true,
                                Integer.parseInt(httpsPort));
                        ServerInfoMgr.getInstance().addServerInfo(info);
                    }
                }
            }
            //清除全部好用的节点地址，进行重置操作
            ServerInfoMgr.getInstance().clearAllServers();
            ServerInfoMgr.getInstance().insertServerInfo();
        }

        // These four values are set on every call, even when no stations were sent, and are also
        // stored so the preference getters below can return them after a restart.
        sitePrioritySelectScale = data.resp_speed_load_rate;
        minSiteLoad = data.resp_station_load_range_min;
        maxSiteLoad = data.resp_station_load_range;
        maxEnableStation = data.resp_stationCount;

        //准入分区
        SharedPreferenceUtils.setPreference(pName, "speed_load_rate",
                data.resp_speed_load_rate);
        SharedPreferenceUtils.setPreference(pName, "station_load_range_min",
                data.resp_station_load_range_min);
        SharedPreferenceUtils.setPreference(pName, "station_load_range",
                data.resp_station_load_range);
        SharedPreferenceUtils.setPreference(pName, "station_count",
                data.resp_stationCount);

        betaVersionNo = data.resp_beta_versionNo;
        onlineVersionNo = data.resp_online_versionno;

        defaultStockCode = data.resp_stock_code;
        defaultStockAppsID = data.resp_stock_apps_id;
        defaultMarketCode = data.resp_stock_market_code;
        defaultGroup = data.resp_group_name;

	/*如果设定首次添加默认自选股，且已保存的标志不为1，则重置是否添加默认自选股标志*/
        if (SysConfigs.isAddDefaultStockOnFirst()
                && SharedPreferenceUtils.getPreference(pName, "key_add_default_stock_on_first",1) != 1) {
            SysConfigs.setAddDefaultStockOnFirst(false,false);
        }

        //公告信息
        noticeCount = data.resp_notice_count;
        noticeContent = data.resp_notice_content;
        noticePriority = data.resp_notice_priority;
        noticeValidTime = data.resp_notice_valid_time;
        noticeType = data.resp_notice_type;
        noticeTitle = data.resp_notice_title;
        noticeCPID = data.resp_notice_cpid;

        //软件升级
        if (data.resp_upgrade_count > 0) {
            for (int i = 0; i < data.resp_upgrade_count; i++) {
                if (data.resp_upgrade_ctCode[i].equals(SysConfigs.getClientSoftType())) {
                    if ("release".equals(data.resp_upgrade_type[i])) {
                        upgradeClientName_release = data.resp_upgrade_ctName[i];
                        upgradeClientCode_release = data.resp_upgrade_ctCode[i];
                        upgradeCategory_release = data.resp_upgrade_category[i];
                        upgradeMode_release = data.resp_upgrade_mode[i];
                        upgradeDownloadUrl_release = data.resp_upgrade_download_url[i];
                        upgradeVersion_release = data.resp_upgrade_version[i];
                        upgradeMsg_release = data.resp_upgrade_msg[i];
                        if (!StringUtils.isEmpty(upgradeVersion_release)
                                && !StringUtils.isEmpty(upgradeDownloadUrl_release)) {
                            SharedPreferenceUtils.setPreference(pName,
                                    "KDS_DOWNLOAD_URL_RELEASE", upgradeDownloadUrl_release);
                        }
                    } else if ("beta".equals(data.resp_upgrade_type[i])) {
                        upgradeClientName_beta = data.resp_upgrade_ctName[i];
                        upgradeClientCode_beta = data.resp_upgrade_ctCode[i];
                        upgradeCategory_beta = data.resp_upgrade_category[i];
                        upgradeMode_beta = data.resp_upgrade_mode[i];
                        upgradeDownloadUrl_beta = data.resp_upgrade_download_url[i];
                        upgradeVersion_beta = data.resp_upgrade_version[i];
                        upgradeMsg_beta = data.resp_upgrade_msg[i];
                        if (!StringUtils.isEmpty(upgradeVersion_beta)
                                && !StringUtils.isEmpty(upgradeDownloadUrl_beta)) {
                            SharedPreferenceUtils.setPreference(pName,
                                    "KDS_DOWNLOAD_URL_BETA", upgradeDownloadUrl_beta);
                        }
                    }
                }
            }
        }

        //用户自选股同步信息
        userStockSyncType = data.resp_sync_type;
        userStockAppsID = data.resp_sync_apps_id;
        // "Y" means holiday and any other non-empty value means not. An empty or missing value
        // keeps the previous isHoliday, which is then still passed to SysConfigs.
        if (!StringUtils.isEmpty(data.resp_is_holiday)) {
            isHoliday = data.resp_is_holiday.equals("Y");
        }
        SysConfigs.setHoliday(isHoliday);
        // Null contact values become "" so that readers never get null from these two fields.
        serviceHotline = data.resp_service_hot_line == null ? "" : data.resp_service_hot_line;
        wechatCode = data.resp_service_wechat_code == null ? "" : data.resp_service_wechat_code;

        /*H5升级信息*/
        if (data.resp_h5_upgrade_type != null) {
            for (int i = 0; i < data.resp_h5_upgrade_type.length; i++) {
                AppLogger.v("H5初始化服务端版本号", "服务端版本type：" + data.resp_h5_upgrade_type[i]);
                if ("release".equals(data.resp_h5_upgrade_type[i])) {
                    h5_versionNum_release = data.resp_versionNum[i];
                    h5_fileName_release = data.resp_fileName[i];
                    h5_fileSize_release = data.resp_fileSize[i];
                    AppLogger.v("H5初始化服务端版本号", "服务端版本：" + data.resp_versionNum[i]);
                    // The download address uses the server registered for module 204. When there
                    // is none, the address keeps its old value and only a debug log is written.
                    ServerInfo serverInfo = ServerInfoMgr.getInstance().getDefaultServerInfo(204);
                    if (serverInfo != null) {
                        h5_downloadAddr_release = serverInfo.getAddress() + data.resp_downloadAddr[i]
                                + h5_fileName_release;
                    } else {
                        AppLogger.d("KdsSysConfig", "初始化设置H5正式版下载地址失败，下发的认证地址为空");
                    }

                    /* 以下字段可能为空 */
                    try {
                        h5_upgradeCategory_release = data.resp_h5_upgradeCategory != null
                                ? data.resp_h5_upgradeCategory[i] : 1;
                        h5_pushCategory_release = data.resp_h5_pushCategory != null ? data.resp_h5_pushCategory[i] : 1;
                        h5_upgradeMsg_release = data.resp_h5_upgradeMsg != null ? data.resp_h5_upgradeMsg[i] : "";
                    } catch (Exception e1) {
                    }
                } else if ("beta".equals(data.resp_h5_upgrade_type[i])) {
                    h5_versionNum_beta = data.resp_versionNum[i];
                    h5_fileName_beta = data.resp_fileName[i];
                    h5_fileSize_beta = data.resp_fileSize[i];
                    AppLogger.v("H5初始化服务端版本号", "服务端版本：" + data.resp_versionNum[i]);
                    ServerInfo serverInfo = ServerInfoMgr.getInstance().getDefaultServerInfo(204);
                    if (serverInfo != null) {
                        h5_downloadAddr_beta = serverInfo.getAddress() + data.resp_downloadAddr[i]
                                + h5_fileName_beta;
                    } else {
                        AppLogger.d("KdsSysConfig", "初始化设置H5测试版下载地址失败，下发的认证地址为空");
                    }

                    /* 以下字段可能为空 */
                    try {
                        h5_upgradeCategory_beta = data.resp_h5_upgradeCategory != null
                                ? data.resp_h5_upgradeCategory[i] : 1;
                        h5_pushCategory_beta = data.resp_h5_pushCategory != null ? data.resp_h5_pushCategory[i] : 1;
                        h5_upgradeMsg_beta = data.resp_h5_upgradeMsg != null ? data.resp_h5_upgradeMsg[i] : "";
                    } catch (Exception e1) {
				/* do nothing */}
                } else {
                    AppLogger.v("H5初始化服务端版本号", "服务端版本 type 【不存在】，release 为线上版本类型， beta为测试版本类型。");
                }
            }
        }

        /*
         * 客户端初始化广告
         */
        if (Res.getBoolean(R.bool.kconfigs_isStartAdv)) {
            // 可以添加广告
            advtCount = data.resp_initNewAdvInfo.resp_advtCount;
            // Allocated before the count is checked, so after initData advtPicUrl_home is never
            // null in this branch; with a count of 0 it is an empty array.
            advtPicUrl_home = new String[advtCount];
            if (data.resp_initNewAdvInfo.resp_advtCount > 0) {
                // When the count is 0 these arrays are not touched and keep whatever an earlier
                // call set.
                advtTitle = data.resp_initNewAdvInfo.resp_advtTitle;// 标题
                advtPosition = data.resp_initNewAdvInfo.resp_advtPosition;// 位置
                advtType = data.resp_initNewAdvInfo.resp_advtType;
                advtContent = data.resp_initNewAdvInfo.resp_advtContent;
                advtPicUrl = data.resp_initNewAdvInfo.resp_advtPicUrl;// 图片url
                advtLinked = data.resp_initNewAdvInfo.resp_advtLinked;// 相对地址
                advtMemo = data.resp_initNewAdvInfo.resp_advtMemo;// 描述
                advSrcTitleVisibility = data.resp_initNewAdvInfo.resp_advSrcTitleVisibility;
                advWebViewLoginFlag = data.resp_initNewAdvInfo.resp_advWebViewLoginFlag;
                advStartTime = data.resp_initNewAdvInfo.resp_starttime;// 开始时间
                advEndTime = data.resp_initNewAdvInfo.resp_endtime;// 结束时间
                advtTime = data.resp_initNewAdvInfo.resp_advtTime;
                advtintervaltime = data.resp_initNewAdvInfo.resp_advtIntervaltime;

                // The loop runs over advtPosition.length, not advtCount. For positions [home_adv,
                // init_adv, home_adv], advtPicUrl_home becomes [pic0, pic2, null] and advInitList
                // gets one map with init_adv_index "1". Slots not filled stay null.
                int countNum = 0;//记录首页广告的数量
                advInitList = new ArrayList<Map<String, String>>();
                for (int i = 0; i < advtPosition.length; i++) {
                    if (advtPosition[i].equals("init_adv")) {
                        Map<String, String> map = new HashMap<String, String>();
                        String pic_url = "";
                        // The picture URL is the module 204 server URL followed by the relative
                        // picture path, or "" when no such server is registered.
                        if (ServerInfoMgr.getInstance().getServerInfo(204) != null) {
                            pic_url = ServerInfoMgr.getInstance().getServerInfo(204).getUrl() + advtPicUrl[i];
                        }
                        map.put("url", pic_url);
                        map.put("init_adv_index", String.valueOf(i));
                        advInitList.add(map);
                        continue;
                    }else if(advtPosition[i].equals("home_adv")) {
                        advtPicUrl_home[countNum]  = advtPicUrl[i];
                        countNum++;
                    }
                }
            }
        } else {
            // In this branch advInitList, advtTime and advtintervaltime are left as they were,
            // while advtPicUrl_home is set to a new array that is never filled.
            advtCount = data.resp_advtCount;// 广告的数目
            advtPicUrl_home = new String[advtCount];
            if (data.resp_advtCount > 0) {
                advtTitle = data.resp_advtTitle;// 标题
                advtPosition = data.resp_advtPosition;// 位置
                advtType = data.resp_advtType;
                advtContent = data.resp_advtContent;
                advtPicUrl = data.resp_advtPicUrl;// 图片url
                advtLinked = data.resp_advtLinked;// 相对地址
                advtMemo = data.resp_advtMemo;// 描述
                advSrcTitleVisibility = data.resp_advSrcTitleVisibility;
                advWebViewLoginFlag = data.resp_advWebViewLoginFlag;
                advStartTime = data.resp_starttime;// 开始时间
                advEndTime = data.resp_endtime;// 结束时间
            }
        }

        // Must be assigned before initRefreshTime runs at the end, because that method looks up
        // "hqDefaultRefreshTimes" among these parameters.
        resp_paramsValue = data.resp_paramsValue;
        resp_paramsName = data.resp_paramsName; // key
        resp_paramsId = data.resp_paramsId;
        resp_deptinfos = data.resp_deptinfos;
        //自选股顶部栏广告
        zi_xuan_top_ad_content = data.resp_title;
        zi_xuan_top_ad_functionCode = data.resp_functionCode;
        zi_xuan_top_ad_srcUrl = data.resp_srcUrl;
        zi_xuan_top_ad_startTime = data.resp_startTime;
        zi_xuan_top_ad_endTime = data.resp_endTime;
        /*刷新时间*/
        initRefreshTime();
    }

    /**
     * 初始化时间设定
     */
    private static void initRefreshTime() {
        // A refresh count the user saved takes priority. Without one, the server parameter
        // "hqDefaultRefreshTimes" is converted by stringToInt, with the resource integer as its
        // fallback. The timeout comes only from the stored value or the resource, never from
        // server parameters.
        String prefName = Res.getString(R.string.pName_refresh_time);
        String hq_key = Res.getString(R.string.key_hq_refresh_time);
        String jy_key = Res.getString(R.string.key_jy_outtime);
        int _hqRefreshTime = SharedPreferenceUtils.getPreference(prefName, hq_key, StringUtils.stringToInt(KdsSysConfig.getParamsValue("hqDefaultRefreshTimes"), Res.getInteger(R.integer.hqDefaultRefreshTimes)));
        hqRefreshTimes = _hqRefreshTime;
        int _jyOutTime = SharedPreferenceUtils.getPreference(prefName, jy_key, Res.getInteger(R.integer.jyDefaultOutTimes));
        jyOutTime = _jyOutTime;
    }

    public static int getJyOutTime() {
        // Converts minutes to milliseconds: 10 gives 600000. Values above 35791 overflow int.
        return jyOutTime * 60 * 1000;
    }

    /**
     * Updates the field, then writes null and then the new count under the same key, so the value
     * left in storage is the new count, which initRefreshTime will prefer over defaults.
     */
    public static void setHqRefreshTimes(int hqRefreshTime) {
        hqRefreshTimes = hqRefreshTime;
        SharedPreferenceUtils.setPreference(Res.getString(R.string.pName_refresh_time), Res.getString(R.string.key_hq_refresh_time), null);
        SharedPreferenceUtils.setPreference(Res.getString(R.string.pName_refresh_time), Res.getString(R.string.key_hq_refresh_time), KdsSysConfig.hqRefreshTimes);
    }

    /**
     * Same two-write pattern as setHqRefreshTimes. The argument is in minutes, as getJyOutTime
     * expects.
     */
    public static void setJyOutTimes(int jyOutTimes) {
        jyOutTime = jyOutTimes;
        SharedPreferenceUtils.setPreference(Res.getString(R.string.pName_refresh_time), Res.getString(R.string.key_jy_outtime), null);
        SharedPreferenceUtils.setPreference(Res.getString(R.string.pName_refresh_time), Res.getString(R.string.key_jy_outtime), KdsSysConfig.jyOutTime);
    }

    /**
     * Returns the value as left by the last initData call, or false if that call never received a
     * holiday value.
     */
    public static boolean isHoliday() {
        return isHoliday;
    }

    public static int getUserStockSyncType() {
        return userStockSyncType;
    }


    /**
     * 服务器端维护的自选股ID(即自选股按个人同步的应用ID)
     *
     * @return
     */
    public static int getUserStockAppsID() {
        return userStockAppsID;
    }

    /**
     * The version comes from a string resource, not from the server's version numbers.
     */
    public static String getClientVersion(Context context) {
        return Res.getString(R.string.kds_app_version);
    }

    /**
     * 客户端软件内部版本号<br>
     *
     * @return
     */
    public static String getClientInnerVersion() {
        return Res.getString(R.string.kds_inner_version_show);
    }

    /**
     * The four station getters read the stored preferences, not the static fields, so they return
     * the last values saved by initData even in a new process; their defaults equal the field
     * initialisers.
     */
    public static double getSitePrioritySelectScale() {
        return SharedPreferenceUtils.getPreference(pName, "speed_load_rate", 0.4);
    }

    public static int getMinSiteLoad() {
        return SharedPreferenceUtils.getPreference(pName, "station_load_range_min", 0);
    }

    public static int getMaxSiteLoad() {
        return SharedPreferenceUtils.getPreference(pName, "station_load_range", 90);
    }

    public static int getMaxEnableStation() {
        return SharedPreferenceUtils.getPreference(pName, "station_count", 1);
    }

    /**
     * Parsed init JSON keyed by the whole response text, so repeat calls with the same response
     * skip parsing. Entries are only ever added here.
     */
    private static Map<String, JSONObject> cacheJSONObjectMap = new HashMap<String, JSONObject>();

    /**
     * Returns null when there is no raw init JSON; otherwise returns a list with one map per
     * element of the array named json_sequence, holding every requested key. A missing array or a
     * non-object element throws JSONException, which is caught, and the list built so far is
     * returned.
     */
    public static List<Map<String, String>> getInitJsonInfo(String json_sequence, String[] keys) {
        String jsonString = InitProtocol.respJsonContent;
        List<Map<String, String>> data = null;
        if (StringUtils.isEmpty(jsonString))
            return data;
        try {
            data = new ArrayList<Map<String, String>>();
            JSONObject obj;
            if (!cacheJSONObjectMap.containsKey(jsonString)) {
                obj = new JSONObject(jsonString);
                cacheJSONObjectMap.put(jsonString, obj);
            } else {
                obj = cacheJSONObjectMap.get(jsonString);
            }
            if (obj == null)
                return null;
            JSONArray items = obj.getJSONArray(json_sequence);
            for (int i = 0; i < items.length(); ++i) {
                JSONObject jsonObj = items.getJSONObject(i);
                Map<String, String> map = new HashMap<String, String>();
                // Tracks the last value actually read, so an element is kept only if at least one
                // requested key is present: with keys ["a","b"], {"b":"x"} gives {a:"", b:"x"},
                // while {} is dropped, and an empty keys array gives an empty list.
                String result = null;
                for (int j = 0; j < keys.length; j++) {
                    try {
                        if (jsonObj.has(keys[j])) {
                            result = jsonObj.getString(keys[j]);
                            map.put(keys[j], result);
                        } else {
                            map.put(keys[j], "");
                        }
                    } catch (Exception e) {
                        result = null;
                        e.printStackTrace();
                        break;
                    }
                }
                if (result != null) {
                    data.add(map);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    // /////////////////参数List /////////////////////
    public static String getParamsValue(String key) {
        if (resp_paramsName != null) {
            for (int i = 0; i < resp_paramsName.length; i++) {
                if (resp_paramsName[i].equals(key)) {
                    return resp_paramsValue[i];
                }
            }
        }
        return null;
    }

    /**
     * Same search as above, but returns defaultValue instead of null when there is no match.
     */
    public static String getParamsValue(String key, String defaultValue) {
        if (resp_paramsName != null) {
            for (int i = 0; i < resp_paramsName.length; i++) {
                if (resp_paramsName[i].equals(key)) {
                    return resp_paramsValue[i];
                }
            }
        }
        return defaultValue;
    }

    /**
     * Returns the id from the array parallel to the names, and -1 when the name is absent or the
     * parameters are unset.
     */
    public static int getParamsId(String key) {
        if (resp_paramsName != null) {
            for (int i = 0; i < resp_paramsName.length; i++) {
                if (resp_paramsName[i].equals(key)) {
                    return resp_paramsId[i];
                }
            }
        }
        return -1;
    }

    /**
     * True for user group 1 or 2, or group 4 with is_etf, unless scrType is 16 or 32; otherwise
     * isForceFq decides. Group 4, not an ETF, scrType 1 and no force gives false; group 1 with
     * scrType 16 gives the value of isForceFq.
     */
    public static boolean getNeedFq(short userGroupId, short scrType, boolean is_etf, boolean isForceFq) {
        if ((userGroupId == 1 || userGroupId == 2 || (userGroupId == 4 && is_etf)) && scrType != 16
                && scrType != 32) {
            return true;
        }
        if (isForceFq)
            return true;

        return false;
    }
}
