/*
 * Turns push notices, notice-list taps, shortcut keys and web links of a stock-trading app into
 * screen changes. Notification routing runs getPendingIntentWithKey into routeNotice. routeNotice
 * either starts the target screen directly, while the process and main screen are alive, or starts
 * the launcher with extras describing the target; getPendingIntentWithKey captures that started
 * intent instead of launching it. Shortcut keys go through getIntentInstance, which encodes the
 * target, a SwitchType and trade page in an Intent (optionally as a URI string);
 * shortcutClickSwitch later turns it into a fragment switch, an activity switch or a login-checked
 * trade flow. The switchWindow family does the actual starts and records windows that stay open in
 * ActivityStackMgr's history list, while login state is read from static fields of KdsUserAccount
 * and KdsSysConfig.
 */
package com.fennovik.android.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.torvora.app.sjkh.MainActivity;
import com.fennovik.activity.basephone.ActivityStackMgr;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.keyboardelf.KeyboardElfDBUtil;
import com.fennovik.android.phone.sgzqnotification.Notice;
import com.fennovik.android.phone.utils.JYStatusUtil;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.commons.json.JsonUtils;
import com.fennovik.commons.lang.NumberUtils2;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.framework.view.DialogUtils;
import kds.fennovik.commons.android.config.HqConfigUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class KActivityMgr {
	
	public static final int HQ_MYSTOCK = 100;
	public static final int HQ_HQZS = 106;
	public static final int HQ_LIST2014 = 706;
	/**
	 * These three tags repeat entries of functionList, so callers comparing against them use the
	 * same keys that getIsSupportFunc and getIntentInstance accept.
	 */
	public static final String ZI_XUN_TAG = "YT_ZiXun";
	public static final String YE_WU_BAN_LI_TAG = "YT_YeWu_BanLi";
	public static final String KAI_HU_TAG = "YT_KaiHu";
	public static boolean isActionJiaoYiMode = false;
	/**
	 * routeNotice opens target screens directly only while the process is found alive and this
	 * differs from ON_DESTROY, its starting value; in that state every notice goes through the
	 * launcher instead.
	 */
	public static ActivityStatus mainActivityStatus = ActivityStatus.ON_DESTROY;
	public static KActivityMgr instance = null;
	
	private static boolean loginStatus = false;
	
	/**
	 * Lifecycle states kept for the main screen; in the shown code only ON_DESTROY is compared
	 * against.
	 */
	public enum ActivityStatus {
		ON_RESUME,
		ON_PAUSE,
		ON_DESTROY
	}
	
	/**
	 * Values of the SwitchType extra read by shortcutClickSwitch: 0 pushes a fragment, 1 starts an
	 * activity named by the intent action, 2 runs the login-checked trade flow. An intent with no
	 * SwitchType counts as 0.
	 */
	private static final int SWITCH_TYPE_FRAGMENT = 0;
	private static final int SWITCH_TYPE_ACTIVITY = 1;
	private static final int SWITCH_TYPE_JIAOYI_FUN = 2;
	
	/**
	 * Exact, case-sensitive keys accepted by getIsSupportFunc. Some keys getIntentInstance
	 * handles, such as YT_JY_XGSG or KDS_Buy, are not listed, so getIsSupportFunc reports false
	 * for them.
	 */
	private static final String[] functionList = {
		"YT_ZiXuan",
		"YT_DaPan_ZS",
		"YT_HuShen_PH",
		"YT_BanKuai_PH",
		"YT_GGT_PH",
		"YT_Global_PH",
		"YT_KaiHu",
		"YT_YeWu_BanLi",
		"YT_ZiXun",
		"YT_WeiTuo_JY",
		"YT_YinZheng_ZZ",
		"YT_ChiCang_CX",
		"YT_JY_ZJCC",
		"YT_YiJian_DX",
		"YT_XinGu_RiLi",
		"YT_JY_GGT",
		"YT_JY_GFZR",
		"YT_JY_OTC",
		"YT_JY_OTC_List",
		"YT_HQ_GZNHG",
		"YT_JY_GZNHG",
		"YT_JY_ZQZY",
		"YT_NewsLive",
		"YT_SG_News",
		"YT_Feedback",
		"YT_HotLine",
		"YT_Sys_Setting",
		"YT_WebView"
	};
	
	
	public static boolean isLogined(){
		return loginStatus;
		
		
	}
	
	/**
	 * The notification's click: the route below runs against a context that keeps the screen it
	 * would start, and that screen becomes the PendingIntent; null when the route starts nothing.
	 */
	public static PendingIntent getPendingIntentWithKey(
			final Context context, final int messageType, Intent intent,
			int requestCode, final String subTitle, final String h5Url, Notice notice) {
		// One-slot array so the anonymous wrapper can store the captured intent; a later capture
		// replaces an earlier one, so the last started screen wins.
		final Intent[] routed = new Intent[1];
		// The wrapper swallows every startActivity call, so routeNotice's branches run unchanged
		// but nothing is launched; other calls, such as toasts and system-service lookups, pass to
		// the wrapped context as usual.
		routeNotice(new ContextWrapper(context) {
			@Override
			public void startActivity(Intent target) {
				// Only explicit targets are kept. routeNotice's direct branches set a component
				// and its relaunch branch sets a package, so an intent it starts is caught unless
				// a type-6 caller supplied neither.
				if (target.getComponent() != null || target.getPackage() != null) {
					routed[0] = target;
				}
			}
		}, messageType, intent, requestCode, subTitle, h5Url, notice);
		// Null when routeNotice only showed a toast or matched no branch, e.g. message type 3, a
		// type-4 subtitle with fewer than three '#' parts, or a stock lookup that found no rows.
		if (routed[0] == null) {
			return null;
		}
		// With FLAG_UPDATE_CURRENT, an existing pending intent for the same requestCode and an
		// equal intent takes the new extras, so two notices sharing requestCode 5 both open with
		// the second notice's extras; FLAG_IMMUTABLE stops the receiver filling in further fields.
		return PendingIntent.getActivity(context, requestCode, routed[0],
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Builds and starts the screen for one notice. It changes the passed intent in place (extras,
	 * component, flags) and most branches read intent.getExtras(), so the caller's intent is both
	 * input and output. messageType picks the target, and notice supplies the redirect value, id,
	 * titles and time. subTitle carries the '#'-separated stock alert text, and h5Url the page for
	 * type 5 on the relaunch path.
	 */
	private static PendingIntent routeNotice(
			final Context context, final int messageType, Intent intent,
			int requestCode, final String subTitle, final String h5Url, Notice notice) {
		// Two paths. When a process named exactly like the package is running and the main screen
		// is not destroyed, each branch starts its screen directly with FLAG_ACTIVITY_NEW_TASK,
		// which a non-activity context needs. Otherwise the launcher is started with msgType and
		// app_notification_invoke extras describing the target.
		if (isAppAlive(context, context.getPackageName())
				&& !mainActivityStatus.equals(ActivityStatus.ON_DESTROY)) {
			// 当前进程存活，则直接构造intent
			if (messageType == 0 && "rzrq".equals(notice.getRedirectUrl())
					|| messageType == 2 && "rzrq".equals(notice.getRedirectUrl())) {
				// Types 0 and 2 reach this margin branch only when the redirect value is exactly
				// "rzrq"; other type 0 and 2 notices fall through to the ordinary trade branch at
				// the end.
				Bundle bundle = intent.getExtras();
				// An empty margin-trading account sends the user to the margin login page with the
				// shortcut-switch flag set. A present account goes straight to the query page for
				// the message type.
				if (StringUtils.isEmpty(KdsUserAccount.rzrqLoginAccount)) {
					bundle.putString("url", Res.getString(R.string.url_rzrq_login));
					bundle.putBoolean("isRZRQShortCutSwitch", true);
				} else {
					if (messageType == 0) {
						bundle.putString("url", Res.getString(R.string.url_rzrq_cjcx));
					} else if (messageType == 2) {
						bundle.putString("url", Res.getString(R.string.url_rzrq_cccx));
					}
					bundle.putBoolean("isRZRQShortCutSwitch", false);
				}
				//查看消息列表时机
				bundle.putBoolean("clearsubunread", true);
				// clearsubunread plus subtype, the notice's id, are added on every direct branch
				// except types 6 and 8, for the opened screen to read.
				bundle.putString("subtype", notice.getmId());
				intent.putExtras(bundle);

				// The target is named by a class string inside this package, so a renamed class
				// still compiles and fails only when the screen is started.
				ComponentName rzrqActivity = new ComponentName(context.getPackageName(), "kds.szkingdom.jiaoyi.android.phone.activity.jy.RzrqModeActivity");
				intent.setComponent(rzrqActivity);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);

			} else if (messageType == 4) {
				// A null subTitle means the notice text was not fully received; a message replaces
				// navigation.
				if (subTitle != null) {// 代表消息内容获取完整
					if(!subTitle.contains("#")){
						Toast.makeText(context, "服务端配置股票预警参数错误", Toast.LENGTH_LONG).show();
					}else{
						// Worked case: "alert#600000#1" splits into three parts, giving stock code
						// "600000" and market code "1". "alert#600000" has a '#' but only two
						// parts and gets the error toast. Parts after the third are ignored.
						String[] subTitles = subTitle.split("#");// 必须带有证券代码
						if (subTitles == null || (subTitles != null && (subTitles.length >= 3))) {
							String stockCode = subTitles[1].trim();
							String marCode = subTitles[2].trim();
							// 通过eg_dbhelper的工具类，查询对应的code名字
							KeyboardElfDBUtil eg_dbutil = KeyboardElfDBUtil.getInstance();
							String[][] data = new String[1][6];
							// The lookup result is used by position: row 0, column 0 code, 1 name,
							// 3 type, 4 market id. If no rows come back, nothing is started and no
							// message is shown.
							data = eg_dbutil.search(stockCode,marCode);
							if(data != null && data.length !=0){
								Bundle b = intent.getExtras();
								if (null == b) {
									b = new Bundle();
								}
								b.putString("HQ_STOCKNAME", data[0][1]);
								b.putString("HQ_STOCKCODE", data[0][0]);
								// Market id and type are parsed to int and narrowed to short, so a
								// value such as 70000 would arrive as 4464.
								b.putShort("HQ_MARKETID",(short)NumberUtils2.toInt(data[0][4]));
								b.putShort("HQ_STOCKTYPE",(short)NumberUtils2.toInt(data[0][3]));
								b.putInt("HQ_POSITION", 0);
									//查看消息列表时机
								b.putBoolean("clearsubunread", true);
								b.putString("subtype", notice.getmId());
								ComponentName cName = new ComponentName(context.getPackageName(),
										"kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity");

								intent.putExtras(b);
								intent.setComponent(cName);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						} else {
							Toast.makeText(context, "服务端配置股票预警参数错误", 1).show();
						}
					}
				} else {
					KdsToast.showMessage(context, "消息获取为空");
				}
			} else if (messageType == 5) {// 代表字符串中带有h5url以及跳转的标题
				Bundle bundle = intent.getExtras();
				if (null == bundle) {
					bundle = new Bundle();
				}
				// SwitchType 1 with a visible title bar opens the web screen. Here the page
				// address is the notice's redirect value, while the relaunch path below takes it
				// from the h5Url argument.
				bundle.putInt("SwitchType", SWITCH_TYPE_ACTIVITY);
				bundle.putInt("hasRefresh", 0);
				bundle.putString("from", "wo_bind");
				bundle.putString("key_h5url", notice.getRedirectUrl());
				bundle.putInt("key_titleVisibility",
						View.VISIBLE);
				
				bundle.putBoolean("clearsubunread", true);
				bundle.putString("subtype", notice.getmId());

				ComponentName rzrqActivity = new ComponentName(
						context.getPackageName(),
						"kds.szkingdom.commons.android.tougu.TouguShowH5Activity");
				intent.putExtras(bundle);
				intent.setComponent(rzrqActivity);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if (messageType == 6) {
				// Type 6 keeps whatever target the caller already put on the intent and only adds
				// the flag; without a component or package, getPendingIntentWithKey captures
				// nothing and returns null.
				Bundle bundle = intent.getExtras();
				if (null == bundle) {
					bundle = new Bundle();
				}
				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if (messageType == 7) {
				Bundle bundle = intent.getExtras();
				if (null == bundle) {
					bundle = new Bundle();
				}
				// When the redirect value is null, only a toast is shown and nothing is started.
				if (null != notice.getRedirectUrl()) {
					// funType and newsId are read as fields of the redirect value parsed as JSON,
					// newsId from its newsType field; a missing field gives an empty string.
					intent.putExtra("funType",
							JsonUtils.getString(notice.getRedirectUrl(), "funType", ""));
					intent.putExtra("newsId",
							JsonUtils.getString(notice.getRedirectUrl(), "newsType", ""));
					intent.putExtra("clearsubunread", true);
					intent.putExtra("subtype", notice.getmId());
					intent.setComponent(new ComponentName(
							context.getPackageName(),
							"com.fennovik.stocknews.activity.KDS_NewsDetailsActivity"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					Toast.makeText(context, "缺少跳转资讯的必要字段下发", Toast.LENGTH_LONG).show();
				}
			} else if (messageType == 8) {
				// ComponentName(context, ...) takes the package from the context; this branch
				// needs no redirect value and passes the notice's target id and name for the chat
				// screen.
				intent.setComponent(new ComponentName(context,
						"com.thinkive.sj1.im.fcsc.ui.activity.ChatRoomActivity"));
				intent.putExtra("isKefu", true);
				intent.putExtra("chatType", 1);
				intent.putExtra("msgTargetId", notice.getMsgTargetId());
				intent.putExtra("msgTargetName", notice.getName());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if (messageType == 9) {
				Bundle bundle = intent.getExtras();
				if (null == bundle) {
					bundle = new Bundle();
				}
				// The redirect value itself becomes id_showType; a null value shows a message and
				// starts nothing.
				if (null != notice.getRedirectUrl()) {
					intent.putExtra("id_showType", notice.getRedirectUrl());
					intent.putExtra("isPushNotice", true);
					//查看消息列表时机
					intent.putExtra("clearsubunread", true);
					intent.putExtra("subtype", notice.getmId());
					intent.setComponent(new ComponentName(
							context.getPackageName(),
							"com.sgzq.IM.ui.activity.StockInfoShowMainActivity"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					Toast.makeText(context, "缺少组合跳转的必要字段下发", Toast.LENGTH_LONG).show();
				}

			} else {
				// Trade login counts as absent only when both the stored account and password are
				// empty; an account with an empty password is treated as logged in.
				if (StringUtils.isEmpty(KdsSysConfig.onInterfaceA_loginAccount)
						&& StringUtils.isEmpty(KdsSysConfig.onInterfaceA_loginPassword)) {
					//当前没有登录（融资融券或者普通交易）
					if (messageType == 0 || messageType == 2) {
						// Not logged in: types 0 and 2 open the trade login screen with KeyFunType
						// KDS_EX_SHORTCUT and the trade login address; other types except 1 start
						// nothing.
						Bundle bundle = intent.getExtras();
						bundle.putString("JYUrl", Res.getString(R.string.url_trade_login));
						bundle.putInt("hasRefresh", 1);
						bundle.putString("KeyFunType", "KDS_EX_SHORTCUT");
						//查看消息列表时机
						bundle.putBoolean("clearsubunread", true);
						bundle.putString("subtype", notice.getmId());
						ComponentName jiaoYiModeFragmentActivity = new ComponentName(
								context.getPackageName(),
								"kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiLoginSherlockFragmentActivity");
						intent.putExtras(bundle);
						intent.setComponent(jiaoYiModeFragmentActivity);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} else if(messageType == 1) {
						Bundle bundle = intent.getExtras();
						if (null == bundle) {
							bundle = new Bundle();
						}
						// Type 1 passes the main title, subTitle as content, and the notice time
						// to the payment screen, the same way in both login states.
						bundle.putString("title", notice.getMainTitle());
						bundle.putString("content", subTitle);
						bundle.putString("time", notice.getNoticeTime());
						//查看消息列表时机
						bundle.putBoolean("clearsubunread", true);
						bundle.putString("subtype", notice.getmId());
						ComponentName jiaoYiPayActivity = new ComponentName(context.getPackageName(),
								"com.sgzq.IM.ui.activity.JiaoYiNewStockPayActivity");
						intent.putExtras(bundle);
						intent.setComponent(jiaoYiPayActivity);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				} else{
					//登录成功，不需要重新登录
					if (SharedPreferenceUtils.getPreference("isRzrqmodefragment", "isRzrqmodefragment", "").equals("1")) {
						// Runs only when the stored isRzrqmodefragment value is "1"; a missing
						// value reads as "" and leaves isPtjymodefragment unchanged.
						SharedPreferenceUtils.setPreference("isPtjymodefragment", "isPtjymodefragment", "1");
					}
					if (messageType == 0 || messageType == 2) {// 普通交易的类型
						Bundle bundle = intent.getExtras();
						// Logged in: type 0 gets url_trade_wtcj and type 2 url_trade_cccx, and the
						// trade screen opens with no login step.
						if (messageType == 0) {
							bundle.putString("url", Res.getString(R.string.url_trade_wtcj));
						} else if (messageType == 2) {
							bundle.putString("url", Res.getString(R.string.url_trade_cccx));
						}
						bundle.putInt("hasRefresh", 1);
						//查看消息列表时机
						bundle.putBoolean("clearsubunread", true);
						bundle.putString("subtype", notice.getmId());
						ComponentName jiaoYiModeFragmentActivity = new ComponentName(
								context.getPackageName(),
								"kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiModeActivity");
						intent.putExtras(bundle);
						intent.setComponent(jiaoYiModeFragmentActivity);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} else if (messageType == 1) {// 新股中签
						Bundle bundle = intent.getExtras();
						if (null == bundle) {
							bundle = new Bundle();
						}
						bundle.putString("title", notice.getMainTitle());
						bundle.putString("content", subTitle);
						bundle.putBoolean("clearsubunread", true);
						bundle.putString("time", notice.getNoticeTime());
						//查看消息列表时机
						bundle.putString("subtype", notice.getmId());
						ComponentName jiaoYiPayActivity = new ComponentName(context.getPackageName(),
								"com.sgzq.IM.ui.activity.JiaoYiNewStockPayActivity");
						intent.putExtras(bundle);
						intent.setComponent(jiaoYiPayActivity);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}
			}
		} else {
			// Not alive: a launcher intent for a fixed package name, not context.getPackageName(),
			// is built. Everything the target needs must be copied onto launchIntent, because the
			// passed intent itself is never started on this path.
			AppLogger.d("app不存活", "生成触发主工程的intent");
			AppLogger.d("app不存活", "launchIntent的packagename=" + context.getPackageName());
			// ACTION_MAIN with the launcher category picks the package's entry screen. NEW_TASK
			// with SINGLE_TOP makes an entry screen already on top of its task receive the intent
			// through onNewIntent instead of a new instance.
			Intent launchIntent = new Intent(Intent.ACTION_MAIN);
			launchIntent.setPackage("shengang.fennovik.android.phone");
			launchIntent.addCategory(Intent.CATEGORY_DEFAULT);
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			//查看消息列表时机
			launchIntent.putExtra("clearsubunread", true);
			launchIntent.putExtra("subtype", notice.getmId());
			// 作为新的任务压入到系统任务栈中
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			AppLogger.d("app不存活", "" + messageType);
			
			if (messageType == 0 && "rzrq".equals(notice.getRedirectUrl())
					|| messageType == 2 && "rzrq".equals(notice.getRedirectUrl())) {
				AppLogger.d("app不存活", "进入新股中签缴款提醒");
				Bundle bundle = intent.getExtras();
				// msgType names the route and app_notification_invoke marks a start from a
				// notification. isRZRQ and the margin login address are added for every margin
				// notice, whether or not a margin account is held.
				bundle.putInt("msgType", messageType);
				bundle.putString("url", Res.getString(R.string.url_rzrq_login));
				bundle.putBoolean("app_notification_invoke", true);
				bundle.putBoolean("isRZRQ", true);
				launchIntent.putExtras(bundle);
				AppLogger.d("app不存活", "launchIntent组装完毕");
				Log.d("当前的requestcode", "" + notice.getCurrentRequestCode());
				context.startActivity(launchIntent);
			} else if (messageType == 4) {
				if (subTitle != null) {// 代表消息内容获取完整
					if(!subTitle.contains("#")){
						Toast.makeText(context, "服务端配置股票预警参数错误", Toast.LENGTH_LONG).show();
					}else{
						String[] subTitles = subTitle.split("#");// 必须带有证券代码
						if (subTitles == null || (subTitles != null && (subTitles.length >= 3))) {
							String stockCode = subTitles[1].trim();
							String marCode = subTitles[2].trim();
							// 通过eg_dbhelper的工具类，查询对应的code名字
							KeyboardElfDBUtil eg_dbutil = KeyboardElfDBUtil.getInstance();
							String[][] data = new String[1][6];
							data = eg_dbutil.search(stockCode,marCode);
							if(data != null && data.length !=0){
								Bundle b = intent.getExtras();
								if (null == b) {
									b = new Bundle();
								}
								b.putInt("msgType", messageType);
								b.putBoolean("app_notification_invoke", true);
								b.putString("HQ_STOCKNAME", data[0][1]);
								b.putString("HQ_STOCKCODE", data[0][0]);
								b.putShort("HQ_MARKETID",(short)NumberUtils2.toInt(data[0][4]));
								b.putShort("HQ_STOCKTYPE",(short)NumberUtils2.toInt(data[0][3]));
								b.putInt("HQ_POSITION", 0);

								launchIntent.putExtras(b);
								Log.d("KActivityMgr中组装情况", "当前launchIntent组装msgType = "
										+ launchIntent.getIntExtra("msgType", -1)
										+ ",HQ_POSITION="
										+ launchIntent.getIntExtra("HQ_POSITION",
												-1) + "intent跳转到launch");
								Log.d("当前的requestcode", "" + notice.getCurrentRequestCode());
								context.startActivity(launchIntent);
							}
						} else {
							Toast.makeText(context, "服务端配置股票预警参数错误", 1).show();
						}						
					}
				} else {
					KdsToast.showMessage(context, "消息获取为空");
				}
			} else if (messageType == 5) {// 带有h5url和跳转的标题
				Bundle bundle = intent.getExtras();
				if (null == bundle) {
					bundle = new Bundle();
				}
				bundle.putInt("msgType", messageType);
				bundle.putBoolean("app_notification_invoke", true);
				bundle.putInt("SwitchType", SWITCH_TYPE_ACTIVITY);
				bundle.putInt("hasRefresh", 0);
				bundle.putString("from", "wo_bind");
				bundle.putString("key_h5url", h5Url);
				bundle.putInt("key_titleVisibility",
						View.VISIBLE);
				launchIntent.putExtras(bundle);
				Log.d("KActivityMgr中组装情况",
						"当前launchIntent组装msgType = " + launchIntent.getIntExtra("msgType", -1)
								+ ",from=" + launchIntent.getStringExtra("from") + "intent跳转到launch");
				Log.d("当前的requestcode", "" + notice.getCurrentRequestCode());
				context.startActivity(launchIntent);
			} else if (messageType == 6) {
				Bundle bundle = intent.getExtras();
				if (null == bundle) {
					bundle = new Bundle();
				}
				// The caller's extras are carried over with msgType, but a component the caller
				// set is not, because launchIntent is what gets started.
				bundle.putInt("msgType", messageType);
				bundle.putBoolean("app_notification_invoke", true);
				launchIntent.putExtras(bundle);
				Log.d("当前的requestcode", "" + notice.getCurrentRequestCode());
				context.startActivity(launchIntent);
			} else {
				// Relaunch for the remaining types: each copies the caller's extras and adds
				// msgType and app_notification_invoke. Type 3, negative types and types above 9
				// start nothing, leaving getPendingIntentWithKey without an intent.
				if (messageType == 0 || messageType == 2) {
					/**
					 * 普通交易的类型
					 */
					AppLogger.d("app不存活", "进入新股中签缴款提醒");
					Bundle bundle = intent.getExtras();
					bundle.putInt("msgType", 2);
					bundle.putString("JYUrl",
							Res.getString(R.string.url_trade_login));
					bundle.putInt("hasRefresh", 1);
					bundle.putString("KeyFunType", "KDS_EX_SHORTCUT");
					bundle.putBoolean("app_notification_invoke", true);
					launchIntent.putExtras(bundle);
					AppLogger.d("app不存活", "launchIntent组装完毕");
					Log.d("当前的requestcode", "" + notice.getCurrentRequestCode());
					context.startActivity(launchIntent);
				}else if (messageType == 1) {// 新股中签,缴款类型
					/**
					 * 新股中签缴款类型
					 */
					AppLogger.d("app不存活", "进入新股中签缴款提醒");
					Bundle bundle = intent.getExtras();
					if (null == bundle) {
						bundle = new Bundle();
					}
					bundle.putBoolean("app_notification_invoke", true);
					bundle.putString("title", notice.getMainTitle());
					bundle.putString("content", subTitle);
					bundle.putString("time", notice.getNoticeTime());
					bundle.putInt("msgType", messageType);
					launchIntent.putExtras(bundle);
					AppLogger.d("app不存活", "launchIntent组装完毕");
					Log.d("当前的requestcode", "" + notice.getCurrentRequestCode());
					context.startActivity(launchIntent);
				} else if (messageType == 7) {
					Bundle bundle = intent.getExtras();
					if (null == bundle) {
						bundle = new Bundle();
					}
					if (null != notice.getRedirectUrl()) {
						bundle.putInt("msgType", 7);
						bundle.putString("funType",
								JsonUtils.getString(notice.getRedirectUrl(), "funType", ""));
						bundle.putString("newsId",
								JsonUtils.getString(notice.getRedirectUrl(), "newsType", ""));
						bundle.putBoolean("app_notification_invoke", true);
						launchIntent.putExtras(bundle);
						context.startActivity(launchIntent);
					} else {
						Toast.makeText(context, "缺少资讯跳转的必要字段", Toast.LENGTH_LONG).show();
					}
				} else if (messageType == 8) {
					Bundle bundle = intent.getExtras();
					if (null == bundle) {
						bundle = new Bundle();
					}
					if (null != notice.getRedirectUrl()) {
						bundle.putInt("msgType", 8);
						bundle.putString("msgTargetId", notice.getMsgTargetId());
						bundle.putString("msgTargetName", notice.getName());
						bundle.putBoolean("app_notification_invoke", true);
						launchIntent.putExtras(bundle);
						context.startActivity(launchIntent);
					} else {
						Toast.makeText(context, "缺少资讯跳转的必要字段", Toast.LENGTH_LONG).show();
					}
				} else if (messageType == 9) {
					Bundle bundle = intent.getExtras();
					if (null == bundle) {
						bundle = new Bundle();
					}
					if (null != notice.getRedirectUrl()) {
						bundle.putInt("msgType", 9);
						bundle.putBoolean("isPushNotice",true);
						bundle.putString("id_showType", notice.getRedirectUrl());
						bundle.putBoolean("app_notification_invoke", true);
						launchIntent.putExtras(bundle);
						context.startActivity(launchIntent);
					} else {
						Toast.makeText(context, "缺少资讯跳转的必要字段", Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		// The screen is handed on through the startActivity calls above.
		return null;
	}
	
	/**
	 * Opens the screen for one entry of the notice list. It is keyed by string type codes instead
	 * of routeNotice's numbers and starts directly, with no check on whether the app is alive.
	 * Each branch uses this fresh NEW_TASK intent. content must be non-null for DG_HQYJ. Unknown
	 * codes, and login-branch codes with no match, start nothing.
	 */
	public static void switchToNoticeDetail(final Context context, final String messageType, final String content, final String content1, final String redirectURl, final String noticeTime) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
	
		// DG_CJHB and DG_XGZQ_CC go to the margin screen only with redirect value "rzrq";
		// otherwise they reach the login-dependent branch at the end. InputContentKey names the
		// margin query to run for each code.
		if ("DG_CJHB".equals(messageType) && "rzrq".equals(redirectURl)
				|| "DG_XGZQ_CC".equals(messageType) && "rzrq".equals(redirectURl)) {
			if (StringUtils.isEmpty(KdsUserAccount.rzrqLoginAccount)) {
				bundle.putString("url", Res.getString(R.string.url_rzrq_login));
				bundle.putBoolean("isRZRQShortCutSwitch", true);
			} else {
				if ("DG_CJHB".equals(messageType)) {
					bundle.putString("url", Res.getString(R.string.url_rzrq_cjcx));
				} else{
					bundle.putString("url", Res.getString(R.string.url_rzrq_cccx));
				}
				bundle.putBoolean("isRZRQShortCutSwitch", false);
			}
			
			if ("DG_CJHB".equals(messageType)) {
				bundle.putString("InputContentKey", "KDS_RZRQ_WTCJ_ZJLS_Query");
			} else{
				bundle.putString("InputContentKey", "KDS_RZRQ_CCCX");
			}
			intent.putExtras(bundle);

			ComponentName rzrqActivity = new ComponentName(context.getPackageName(),
					"kds.szkingdom.jiaoyi.android.phone.activity.jy.RzrqModeActivity");
			intent.setComponent(rzrqActivity);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(rzrqActivity);
			context.startActivity(intent);
		}else if("DG_HQYJ".equals(messageType)){
			// Same '#' parsing as routeNotice type 4: at least three parts, stock code from part 1
			// and market code from part 2. msgType 4 is added for the stock screen.
			if (!content.contains("#")) {
				Toast.makeText(context, "服务端配置股票预警参数错误", Toast.LENGTH_LONG).show();
			} else {
				String[] subTitles = content.split("#");// 必须带有证券代码
				if (subTitles == null || (subTitles != null && (subTitles.length >= 3))) {
					String stockCode = subTitles[1].trim();
					String marCode = subTitles[2].trim();
					// 通过eg_dbhelper的工具类，查询对应的code名字
					KeyboardElfDBUtil eg_dbutil = KeyboardElfDBUtil.getInstance();
					String[][] data = new String[1][6];
					data = eg_dbutil.search(stockCode,marCode);
					if (data != null && data.length != 0) {
						bundle.putInt("msgType", 4);
						
						bundle.putString("HQ_STOCKNAME", data[0][1]);
						bundle.putString("HQ_STOCKCODE", data[0][0]);
						bundle.putShort("HQ_MARKETID",
								(short) NumberUtils2.toInt(data[0][4]));
						bundle.putShort("HQ_STOCKTYPE",
								(short) NumberUtils2.toInt(data[0][3]));
						bundle.putInt("HQ_POSITION", 0);

						intent.setComponent(new ComponentName(context.getPackageName(),
								"kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity"));
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				} else {
					Toast.makeText(context, "服务端配置股票预警参数错误", 1).show();
				}
			}
		} else if ("DG_URL_SC".equals(messageType) || "DG_URL_TG".equals(messageType)) {
			// Both URL codes open the web screen with redirectURl as the page and a visible title
			// bar.
			bundle.putInt("SwitchType", SWITCH_TYPE_ACTIVITY);
			bundle.putInt("hasRefresh", 0);
			bundle.putString("from", "wo_bind");
			bundle.putString("key_h5url", redirectURl);
			bundle.putInt("key_titleVisibility", View.VISIBLE);
			intent.putExtras(bundle);

			intent.setComponent(new ComponentName(context.getPackageName(),
					"kds.szkingdom.commons.android.tougu.TouguShowH5Activity"));
			context.startActivity(intent);
		} else if ("DG_DCZX".equals(messageType)) {
			// redirectURl is parsed as JSON here; its funType and newsType fields become funType
			// and newsId, empty when absent.
			bundle.putString("funType",
					JsonUtils.getString(redirectURl, "funType", ""));
			bundle.putString("newsId",
					JsonUtils.getString(redirectURl, "newsType", ""));

			ComponentName cName2 = new ComponentName(
					context.getPackageName(),
					"com.fennovik.stocknews.activity.KDS_NewsDetailsActivity");

			intent.putExtras(bundle);
			intent.setComponent(cName2);
			context.startActivity(intent);
		} else if ("DG_ZHGPC".equals(messageType)) {
			bundle.putString("id_showType", redirectURl);
			bundle.putBoolean("isPushNotice",true);
			ComponentName cName2 = new ComponentName(
					context.getPackageName(),
					"com.sgzq.IM.ui.activity.StockInfoShowMainActivity");

			intent.putExtras(bundle);
			intent.setComponent(cName2);
			context.startActivity(intent);
		} else {
			// Same test as routeNotice: only an empty stored account and an empty password
			// together count as not logged in.
			if (StringUtils.isEmpty(KdsSysConfig.onInterfaceA_loginAccount)
					&& StringUtils
							.isEmpty(KdsSysConfig.onInterfaceA_loginPassword)) {// 未登录
				if ("DG_CJHB".equals(messageType)
						|| "DG_XGZQ_CC".equals(messageType)) {
					bundle.putString("JYUrl",
							Res.getString(R.string.url_trade_login));

					if ("DG_CJHB".equals(messageType)) {
						bundle.putString("InputContentKey", "KDS_Query");
						bundle.putBoolean("hasFunction", true);
					} else{
						bundle.putInt("SwitchType", SWITCH_TYPE_JIAOYI_FUN);
						bundle.putInt("hasRefresh", 0);
						bundle.putString("InputContentKey", "KDS_SM_CCQuery");
						
					}
				
					// This put replaces the 0 written just above for DG_XGZQ_CC, so hasRefresh is
					// 1 for both codes on the login screen.
					bundle.putInt("hasRefresh", 1);
					bundle.putString("KeyFunType", "KDS_EX_SHORTCUT");
					intent.putExtras(bundle);
					intent.setComponent(new ComponentName(
							context.getPackageName(),
							"kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiLoginSherlockFragmentActivity"));
					context.startActivity(intent);
				} else if ("DG_XGZQ_ZW".equals(messageType)
						|| "CRM_NOTICE".equals(messageType)) {
					// DG_XGZQ_ZW and CRM_NOTICE open the payment screen with content1 as title and
					// content as body, identically in both login states.
					bundle.putString("title", content1);
					bundle.putString("content", content);
					bundle.putString("time", noticeTime);
					ComponentName jiaoYiPayActivity = new ComponentName(
							context.getPackageName(),
							"com.sgzq.IM.ui.activity.JiaoYiNewStockPayActivity");
					intent.putExtras(bundle);
					intent.setComponent(jiaoYiPayActivity);
					context.startActivity(intent);
				}

			} else {// 已经登录
				// Logged in: the trade screen opens straight at the deal query (DG_CJHB) or
				// position query (DG_XGZQ_CC) address.
				if ("DG_CJHB".equals(messageType)
						|| "DG_XGZQ_CC".equals(messageType)) {

					if ("DG_CJHB".equals(messageType)) {
						bundle.putString("url", Res.getString(R.string.url_trade_wtcj));
					} else if("DG_XGZQ_CC".equals(messageType)){
						bundle.putString("url", Res.getString(R.string.url_trade_cccx));
					}
					bundle.putInt("hasRefresh", 1);
					intent.putExtras(bundle);
					intent.setComponent(new ComponentName(context.getPackageName(),
						"kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiModeActivity"));

					context.startActivity(intent);

				} else if ("DG_XGZQ_ZW".equals(messageType)
						|| "CRM_NOTICE".equals(messageType)) {
					bundle.putString("title", content1);
					bundle.putString("content", content);
					bundle.putString("time", noticeTime);
					ComponentName jiaoYiPayActivity = new ComponentName(
							context.getPackageName(),
							"com.sgzq.IM.ui.activity.JiaoYiNewStockPayActivity");
					intent.putExtras(bundle);
					intent.setComponent(jiaoYiPayActivity);
					context.startActivity(intent);
				}

			}
		}

	}
	
	
	/**
	 * Creates the shared instance on the first call and returns that same object afterwards; the
	 * public static field of the same name holds it.
	 */
	public static KActivityMgr instance(){
		if(instance == null)
			instance = new KActivityMgr();
		return instance;
	}
	
	/** 
	* 获取栈顶activity完整名 
	*/  
	public static String getTopActivity(Context context){  
	     ActivityManager manager = (ActivityManager) context  
	                    .getSystemService(Activity.ACTIVITY_SERVICE);  
	     // Asks for one task, the front one. ComponentName.toString() gives a form like
	     // ComponentInfo{package/class}, not the bare class name, so callers comparing names must
	     // use that form. Precondition: the returned list is non-empty.
	     List < ActivityManager.RunningTaskInfo > runningTaskInfos = manager.getRunningTasks(1);  
	     if (runningTaskInfos != null) {  
	    	 ComponentName f = runningTaskInfos.get(0).topActivity;  
	    	 return f.toString();  
	     } else {  
	         return null;  
	     }  
	}
	
	
	/**
	 * True only when the front task's top activity belongs to another package; an empty task list,
	 * or this package on top, gives false.
	 */
	public static boolean  isApplicationBroughtToBackground(final Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}
	
	@SuppressLint("NewApi") 
	public static boolean isAppAlive(Context context, String packageName) {
		boolean isAppRunning = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
		for (int i = 0; i < procInfos.size(); i++) {
			if (procInfos.get(i).processName.equals(packageName)) {
				isAppRunning = true;
				AppLogger.i("NotificationLaunch", String.format("the %s is running, isAppAlive return true", packageName));
				break;
			}
		}
		if(!isAppRunning) {
			AppLogger.i("NotificationLaunch", String.format("the %s is not running, isAppAlive return false", packageName));
		}
		return isAppRunning;
	}
	
    public void goTo(ISubTabView now, int toIndex, Bundle bundle, int requestCode, boolean isStack) {
	}

	/**
	 * Starts to from the current window, which must be an Activity because it is cast. A
	 * requestCode above 0 asks for a result; the short overloads pass -1, so they never do.
	 * finished closes the current window; otherwise it is added to ActivityStackMgr's history
	 * list. A null current window does nothing.
	 */
	public static void switchWindow(ISubTabView now,
			Class<? extends Activity> to, Bundle toBundle, int requestCode,
			boolean finished) {
		if (now != null) {
			Activity nowActivity = (Activity) now;
			Intent intent = new Intent();
			intent.setClass(nowActivity, to);
			if (toBundle != null)
				intent.putExtras(toBundle);

			if (requestCode > 0) {
				nowActivity.startActivityForResult(intent, requestCode);
			} else {
				nowActivity.startActivity(intent);
			}

			if (finished) {
				nowActivity.finish();
			} else {
				ActivityStackMgr.activityHistoryWindows.add(now);
			}
		}
	}

	/**
	 * Plain start: no extras, no result, and the current window stays open and is recorded in
	 * history.
	 */
	public static void switchWindow(ISubTabView now,
			Class<? extends Activity> to) {
		switchWindow(now, to, null, -1, false);
	}
	
	/**
	 * Target given as a full class-name string within this application; no result is requested.
	 */
	public static void switchWindow(ISubTabView now,String to,Bundle data,boolean finished){
		switchWindowForResult(now, to, data,-1,finished);
	}
	
	/**
	 * Same steps as the class-based switchWindow, but the target is built from the current
	 * activity's package plus the class-name string, so a mistyped name fails only when started. A
	 * requestCode of 0 or below starts without a result.
	 */
	public static void switchWindowForResult(ISubTabView now,String to,Bundle data,final int requestCode,boolean finished){
		if (now != null) {
			
			Activity nowActivity = (Activity) now;
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(nowActivity.getPackageName(), to));
			if (data != null)
				intent.putExtras(data);
			if(requestCode>0){
				nowActivity.startActivityForResult(intent, requestCode);
			}else{
				nowActivity.startActivity(intent);
			}
			if (finished) {
				nowActivity.finish();
			} else {
				ActivityStackMgr.activityHistoryWindows.add(now);
			}

		}
	}

	public static void switchWindow(ISubTabView now,
			Class<? extends Activity> to, boolean finished) {
		switchWindow(now, to, null, -1, finished);
	}

	public static void switchWindow(ISubTabView now,
			Class<? extends Activity> to, Bundle toBundle, boolean finished) {
		switchWindow(now, to, toBundle, -1, finished);
	}
	
	/**
	 * Linear exact-match search over functionList; null or an unknown key gives false, e.g.
	 * "YT_ZiXun" is true and "yt_zixun" false.
	 */
	public static boolean getIsSupportFunc(String functionName) {
		boolean findFlag = false;
		
		for (String str : functionList) {
			if (str.equals(functionName)) {
				findFlag = true;
				break;
			}
		}
		return findFlag;
	}
	
	/**
	 * The three-argument form passes stockTypeMarketType 0, which never selects the LOF cancel
	 * page reserved for 1028.
	 */
	public static Intent getIntentInstance(String InputContentKey,
			String stockCode, String tradeMarket) {
		return getIntentInstance(InputContentKey, stockCode, tradeMarket, (short) 0);
	}
	
	/**
	 * Encodes a shortcut key as an Intent for shortcutClickSwitch: the action names the target
	 * class, SwitchType picks fragment, activity or trade flow, and JYUrl names the trade page.
	 * InputContentKey must be non-null. Extras added later under the same name replace earlier
	 * ones, so a branch can rewrite InputContentKey or hasFunction. An unknown key gets
	 * hasFunction false, and shortcutClickSwitch then shows the not-available message.
	 */
	public static Intent getIntentInstance(String InputContentKey,
			String stockCode, String tradeMarket, short stockTypeMarketType) {
		Intent intent = new Intent();
		
		intent.putExtra("InputContentKey", InputContentKey);
		intent.putExtra("hasFunction", true);
		
		// KDS_ZiXuan sets no SwitchType, so shortcutClickSwitch pushes it as a fragment.
		if (InputContentKey.equals("KDS_ZiXuan")) {
			intent.putExtra("InputContentKey", "KDS_ZiXuan");
			intent.setAction(Res.getString(R.string.hqUserStockFragment));
		} else if (InputContentKey.equals("YT_DaPan_ZS")) {
			// A dapanzhishu_ui_version of exactly 2 selects the fragment host showing
			// HQDaPanFragment; any other value selects the market list screen with the hq_dapan
			// list.
			if (Res.getInteger(R.integer.dapanzhishu_ui_version) == 2) {
				Bundle bundle = new Bundle();
				bundle.putString("ToFragmentName", "HQDaPanFragment");
				bundle.putInt("SwitchType", SWITCH_TYPE_ACTIVITY);
				intent.putExtras(bundle);
				intent.setAction("kds.szkingdom.android.phone.activity.hq.HQFragmentActivity");
			} else {
				Bundle bundle = new Bundle();
				bundle.putInt("SwitchType", SWITCH_TYPE_ACTIVITY);
				bundle.putString("Title", "大盘指数");
				bundle.putString("StockZhishu", "hq_dapan");
				intent.putExtras(bundle);
				intent.setAction("kds.szkingdom.android.phone.activity.hq.HqShiChangActivityNew");
			}
		} else if (InputContentKey.equals("HQ_Other_GZ_SYGFZR")) {
			Bundle bundle = new Bundle();
			bundle.putString("Title", "新三板");
			bundle.putString("StockZhishu", "hq_xinsanban");
			bundle.putInt("SwitchType", SWITCH_TYPE_ACTIVITY);
			intent.putExtras(bundle);
			intent.setAction("kds.szkingdom.android.phone.activity.hq.HQGuZhuanViewActivity");
		} else if (InputContentKey.equals("YT_BanKuai_PH")) {
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_ACTIVITY);
			bundle.putString("BankuaiType", "2");
			bundle.putString("Title", "概念板块");
			intent.setAction("kds.szkingdom.android.phone.activity.hq.HqBanKuaiActivity");
			intent.putExtras(bundle);
		} else if (InputContentKey.equals("YT_HuShen_PH")) {
			// The three ranking keys share one host and differ only by TopIndex, looked up from
			// config for the original key. InputContentKey becomes KDS_HangQing, and with no
			// SwitchType the host is pushed as a fragment.
			intent.putExtra("InputContentKey", "KDS_HangQing");
			intent.setAction("kds.szkingdom.android.phone.activity.hq.HangQingSherlockFragment");
			intent.putExtra("TopIndex", HqConfigUtils.getHqConfigIndex(InputContentKey));
		} else if (InputContentKey.equals("YT_GGT_PH")) {
			intent.putExtra("InputContentKey", "KDS_HangQing");
			intent.setAction("kds.szkingdom.android.phone.activity.hq.HangQingSherlockFragment");
			intent.putExtra("TopIndex", HqConfigUtils.getHqConfigIndex(InputContentKey));
		} else if (InputContentKey.equals("YT_Global_PH")) {
			intent.putExtra("InputContentKey", "KDS_HangQing");
			intent.setAction("kds.szkingdom.android.phone.activity.hq.HangQingSherlockFragment");
			intent.putExtra("TopIndex", HqConfigUtils.getHqConfigIndex(InputContentKey));
		} else if (InputContentKey.equals("YT_HQ_GZNHG")) {
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_ACTIVITY);
			intent.putExtras(bundle);
			intent.setAction("kds.szkingdom.android.phone.activity.hq.HqGuoZhaiNiActivity");
		} else if (InputContentKey.equals("YT_KaiHu")) {// 开户
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_ACTIVITY);
			intent.putExtras(bundle);
			// Account-opening screen action with four options keyed by CRHParam names: type 0,
			// photo-only off, close tip shown, and the extra query "&open_type=1".
			intent.setAction("com.torvora.app.sjkh.MainActivity");
			intent.putExtra(com.torvora.app.sjkh.sdk.CRHParam.TYPE.getName(), 0);

			intent.putExtra(com.torvora.app.sjkh.sdk.CRHParam.IS_ONLY_SUPPORT_TAKE_PICTURE
					.getName(), false);
			intent.putExtra(com.torvora.app.sjkh.sdk.CRHParam.IS_SHOW_CLOSE_TIP.getName(),
					true);

			intent.putExtra(com.torvora.app.sjkh.sdk.CRHParam.EXT.getName(),
					"&open_type=1");
		} else if (InputContentKey.equals("YT_YeWu_BanLi")) {// 业务办理
			// The page address is the configured trade host, trade_base_path and url_grzx_zt
			// joined with no separator inserted between the parts.
			String path = Configs.jiaoyiURL
					+ Res.getString(R.string.trade_base_path)
					+ Res.getString(R.string.url_grzx_zt);

			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_ACTIVITY);
			bundle.putString("WEBURL", path);
			bundle.putString("FROM", "zt");
			intent.putExtras(bundle);
			intent.setAction(Res.getString(R.string.ye_wu_ban_li_activity));
		} else if (InputContentKey.equals("YT_ZiXun")) {// 资讯
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_FRAGMENT);
			intent.putExtras(bundle);
			intent.setAction(Res.getString(R.string.zi_xun_fragment));
			intent.putExtra("isHQfrom", false);
		} else if (InputContentKey.equals("KDS_XinGuRiLi")) {
			// 新股日历
			Bundle bundle = new Bundle();
			// stockCode is passed on as the source tag KDS_XinGuRiLi_From, not as a security code.
			bundle.putInt("SwitchType", SWITCH_TYPE_ACTIVITY);
			bundle.putString("KDS_XinGuRiLi_From", stockCode);
			intent.putExtra("InputContentKey", InputContentKey);
			intent.putExtra("hasFunction", true);
			intent.setAction(Res.getString(R.string.xin_gu_ri_li_activity));
			intent.putExtras(bundle);
		} else if (InputContentKey.equals("YT_WeiTuo_JY")) {// 委托交易
			// buy
			Bundle bundle = new Bundle();
			// Trade keys set no action: SwitchType 2 sends them to switchJiaoYiFun, which opens
			// the trade login screen carrying JYUrl as the page to show.
			bundle.putInt("SwitchType", SWITCH_TYPE_JIAOYI_FUN);
			bundle.putInt("hasRefresh", 0);
			bundle.putString("InputContentKey", InputContentKey);
			bundle.putString("JYUrl", Res.getString(R.string.url_trade_buy));
			intent.putExtras(bundle);
		} else if (InputContentKey.equals("YT_YinZheng_ZZ")) {// 银证转账
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_JIAOYI_FUN);
			bundle.putInt("hasRefresh", 0);
			bundle.putString("InputContentKey", InputContentKey);
			bundle.putString("JYUrl", Res.getString(R.string.url_trade_yzzz));
			intent.putExtras(bundle);
		} else if (InputContentKey.equals("YT_JY_GGT")) {
			// 港股通
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_JIAOYI_FUN);
			bundle.putInt("hasRefresh", 0);
			bundle.putString("InputContentKey", InputContentKey);
			bundle.putString("JYUrl", Res.getString(R.string.url_ggt_home));
			intent.putExtras(bundle);
		} else if (InputContentKey.equals("YT_JY_GFZR")) {
			// 股份转让
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_JIAOYI_FUN);
			bundle.putInt("hasRefresh", 0);
			bundle.putString("InputContentKey", InputContentKey);
			bundle.putString("JYUrl", Res.getString(R.string.url_gfzr_home));
			intent.putExtras(bundle);
		} else if (InputContentKey.equals("YT_JY_OTC")) {
			// OTC
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_JIAOYI_FUN);
			bundle.putInt("hasRefresh", 0);
			bundle.putString("InputContentKey", InputContentKey);
			bundle.putString("JYUrl", Res.getString(R.string.url_ptjy_otc_home));
			intent.putExtras(bundle);
		} else if (InputContentKey.equals("YT_JY_GZNHG")) { 

			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_JIAOYI_FUN);
			bundle.putInt("hasRefresh", 0);
			bundle.putString("InputContentKey", InputContentKey);
			bundle.putString("JYUrl", Res.getString(R.string.url_ptjy_gznhg_home));
			intent.putExtras(bundle);

		} else if (InputContentKey.equals("YT_JY_ZQZY")) {
			// 质券质押
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_JIAOYI_FUN);
			bundle.putInt("hasRefresh", 0);
			bundle.putString("InputContentKey", InputContentKey);
			bundle.putString("JYUrl", Res.getString(R.string.url_ptjy_zqzy_home));
			intent.putExtras(bundle);
		} else if (InputContentKey.equals("YT_WebView")) {
			Bundle bundle = new Bundle();
			// The page is whatever KdsSysConfig.zi_xuan_top_ad_srcUrl holds when this intent is
			// built, not when it is used.
			bundle.putString("url", KdsSysConfig.zi_xuan_top_ad_srcUrl);
			bundle.putInt("hasRefresh", 1);
			bundle.putInt("SwitchType", SWITCH_TYPE_ACTIVITY);
			intent.setAction(Res.getString(R.string.static_html_activity));
			intent.putExtras(bundle);
		} else if (InputContentKey.equals("YT_NewsLive")) {
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_ACTIVITY);
			intent.putExtras(bundle);
			intent.setAction(Res.getString(R.string.gu_shi_zhi_bo_activity));
		} else if(InputContentKey.equals("YT_JY_XGSG")) {//新股申购
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_JIAOYI_FUN);
			bundle.putInt("hasRefresh", 0);
			bundle.putString("JYUrl", Res.getString(R.string.url_ptjy_xgsg));
			bundle.putString("InputContentKey", InputContentKey);
			intent.putExtras(bundle);
		} else if(InputContentKey.equals("YT_JY_OTC_List")) {//OTCList
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_JIAOYI_FUN);
			bundle.putInt("hasRefresh", 0);
			bundle.putString("JYUrl", Res.getString(R.string.url_ptjy_otc_list));
			bundle.putString("InputContentKey", InputContentKey);
			intent.putExtras(bundle);
		} else if(InputContentKey.equals("YT_XinGu_RiLi")) {
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_ACTIVITY);
			bundle.putString("KDS_XinGuRiLi_From", stockCode);
			intent.setAction("com.fennovik.stocknews.activity.KDS_XGRLActivity");
			intent.putExtras(bundle);
		} else if(InputContentKey.equals("YT_YiJian_DX")) {
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_ACTIVITY);
			bundle.putString("KDS_XinGuRiLi_From", stockCode);
			intent.setAction("com.fennovik.stocknews.activity.KDS_XGRLActivity");
			intent.putExtras(bundle);
		} else if(InputContentKey.equals("YT_JY_ZJCC")) {
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_JIAOYI_FUN);
			bundle.putInt("hasRefresh", 0);
			bundle.putString("JYUrl", Res.getString(R.string.url_ptjy_zjcc));
			bundle.putString("InputContentKey", InputContentKey);
			intent.putExtras(bundle);
		} else if (InputContentKey.equals("HQ_Other_GG_CYB")) {
			Bundle bundle = new Bundle();
			bundle.putString("Title", "创业板");
			bundle.putInt("ReqDataType", 0);
			bundle.putInt("SwitchType", SWITCH_TYPE_ACTIVITY);
			intent.putExtras(bundle);
			intent.setAction("kds.szkingdom.android.phone.activity.hq.HqShiChangActivityNew");
		} else if (InputContentKey.equals("HQ_Other_GG_ZXB")) {
			Bundle bundle = new Bundle();
			bundle.putString("Title", "中小板");
			bundle.putInt("ReqDataType", 0);
			bundle.putInt("SwitchType", SWITCH_TYPE_ACTIVITY);
			intent.putExtras(bundle);
			intent.setAction("kds.szkingdom.android.phone.activity.hq.HqShiChangActivityNew");
		} else if (InputContentKey.equals("KDS_HangQingHome_GGT")) {
			intent.setAction("kds.szkingdom.android.phone.activity.hq.HangQingSherlockFragment");
			intent.putExtra("TopIndex", HqConfigUtils.getHqConfigIndex(InputContentKey));
		} else if (InputContentKey.equals("YT_ChiCang_CX")) {// 持仓查询
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_JIAOYI_FUN);
			bundle.putInt("hasRefresh", 0);
			bundle.putString("InputContentKey", InputContentKey);
			bundle.putString("JYUrl", Res.getString(R.string.url_trade_cccx));
			intent.putExtras(bundle);
		} else if (InputContentKey.equals("HQ_Other_More_GZQH")) {
			Bundle bundle = new Bundle();
			bundle.putString("Title", "股指期货");
			bundle.putString("StockZhishu", "hq_guzhiqihuo");
			bundle.putInt("SwitchType", SWITCH_TYPE_ACTIVITY);
			intent.putExtras(bundle);
			intent.setAction("kds.szkingdom.android.phone.activity.hq.HQMoreStockZhiShuActivity");
		} else if (InputContentKey.equals("KDS_SM_KFSJJ")) {
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_JIAOYI_FUN);
			bundle.putInt("hasRefresh", 0);
			bundle.putString("InputContentKey", InputContentKey);
			bundle.putString("JYUrl", "KDS_SM_KFSJJ");
			intent.putExtras(bundle);
		} else if (InputContentKey.equals("HQ_Other_More_WaiHui")) {
			Bundle bundle = new Bundle();
			bundle.putString("Title", "全球外汇");
			bundle.putInt("ReqDataType", 2);
			bundle.putInt("SwitchType", SWITCH_TYPE_ACTIVITY);
			intent.putExtras(bundle);
			intent.setAction("kds.szkingdom.android.phone.activity.hq.HqShiChangActivityNew");
		} else if (InputContentKey.equals("KDS_HangQingHome_Global")) {// 全球行情
			intent.setAction("kds.szkingdom.android.phone.activity.hq.HangQingSherlockFragment");
			intent.putExtra("TopIndex", HqConfigUtils.getHqConfigIndex(InputContentKey));
		} else if (InputContentKey.equals("KDS_Buy")) {// 买入
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_JIAOYI_FUN);
			// Buy picks the page by trade market. "9" uses a fixed relative page and key
			// KDS_SGT_Buy, "6" uses url_ggt_buy and KDS_HGT_BUY, and anything else uses
			// url_trade_buy with the key unchanged. tradeMarket must be non-null here. The
			// rewritten key replaces the KDS_Buy extra set at the top because it is stored under
			// the same name.
			if(!tradeMarket.isEmpty() && tradeMarket.equals("9")){
				bundle.putString("JYUrl", "sgt/wtmm/wtmr.html");
				InputContentKey = "KDS_SGT_Buy";
			} else if (!tradeMarket.isEmpty() && tradeMarket.equals("6")) {
				bundle.putString("JYUrl", Res.getString(R.string.url_ggt_buy));
				InputContentKey = "KDS_HGT_BUY";
			} else {
				bundle.putString("JYUrl", Res.getString(R.string.url_trade_buy));
			}
			bundle.putString("InputContentKey", InputContentKey);
			bundle.putInt("hasRefresh", 8);
			// A null stockCode becomes "", so the trade page always gets a string; hasRefresh 8 is
			// shared by the buy, sell, cancel and margin order keys.
			bundle.putString("stockCode", stockCode == null ? "" : stockCode);
			bundle.putString("nTradeMarket", tradeMarket);
			intent.putExtras(bundle);
		} else if (InputContentKey.equals("KDS_Sell")) {// 卖出
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_JIAOYI_FUN);
			// Same market choice as buy, with the sell pages and the keys KDS_SGT_Sell or
			// KDS_HGT_SELL.
			if (!tradeMarket.isEmpty() && tradeMarket.equals("9")) {
				bundle.putString("JYUrl", "sgt/wtmm/wtmr.html");
				InputContentKey = "KDS_SGT_Sell";
			} else if (!tradeMarket.isEmpty() && tradeMarket.equals("6")) {
				bundle.putString("JYUrl", Res.getString(R.string.url_ggt_sell));
				InputContentKey = "KDS_HGT_SELL";
			} else {
				bundle.putString("JYUrl", Res.getString(R.string.url_trade_sell));
			}
			bundle.putString("InputContentKey", InputContentKey);
			bundle.putInt("hasRefresh", 8);
			bundle.putString("nTradeMarket", tradeMarket);
			bundle.putString("stockCode", stockCode == null ? "" : stockCode);
			intent.putExtras(bundle);
		} else if (InputContentKey.equals("KDS_CheDan")) {// 撤单
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_JIAOYI_FUN);
			// Cancel: an empty or null market leaves JYUrl unset and keeps InputContentKey as
			// KDS_CheDan. "6" and "9" pick their own pages and "4" or "5" the gfzr page. Any other
			// market gets the LOF page when stockTypeMarketType is 1028, else url_trade_wtcd.
			// Example: market "1" with type 1028 gives lof/wtcd/wtcd.html and KDS_CheDan_LOF.
			if (!TextUtils.isEmpty(tradeMarket)) {
				if (tradeMarket.equals("6")) {// 港股通
					bundle.putString("JYUrl", Res.getString(R.string.url_ggt_wtcd));
					bundle.putString("InputContentKey", "KDS_HGT_WTCD");
				} else if (tradeMarket.equals("9")) {// 深港通
					bundle.putString("JYUrl", "sgt/kcdwtcx/kcdwtcx.html");
					bundle.putString("InputContentKey", "KDS_CheDan_SGT");
				} else if (tradeMarket.equals("4")|| tradeMarket.equals("5")) {
					bundle.putString("JYUrl", "gfzr/wtcd/wtcd.html");
					bundle.putString("InputContentKey", "KDS_CheDan_GZ");
				} else {// 普通交易的撤单
					if (stockTypeMarketType == 1028) {
						bundle.putString("JYUrl", "lof/wtcd/wtcd.html");
						bundle.putString("InputContentKey","KDS_CheDan_LOF");
					}else {
						bundle.putString("JYUrl",Res.getString(R.string.url_trade_wtcd));
						bundle.putString("InputContentKey", InputContentKey);
					}
				}
			}
			bundle.putInt("hasRefresh", 8);
			bundle.putString("nTradeMarket", tradeMarket);
			bundle.putString("stockCode", stockCode == null ? "" : stockCode);
			intent.putExtras(bundle);
		} else if(InputContentKey.equals("KDS_RZRQ_WTCD")) {
			// The margin keys keep their own InputContentKey, which is how switchJiaoYiFun routes
			// them through the margin login check.
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_JIAOYI_FUN);
			bundle.putString("JYUrl", Res.getString(R.string.url_rzrq_wtcd));
			bundle.putInt("hasRefresh", 8);
			bundle.putString("InputContentKey", InputContentKey);
			bundle.putString("nTradeMarket", tradeMarket);
			bundle.putString("stockCode", stockCode == null ? "" : stockCode);
			intent.putExtras(bundle);
		} else if(InputContentKey.equals("KDS_RZRQ_PTMR")) {
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_JIAOYI_FUN);
			bundle.putString("JYUrl", Res.getString(R.string.url_rzrq_ptmr));
			bundle.putInt("hasRefresh", 8);
			bundle.putString("InputContentKey", InputContentKey);
			bundle.putString("nTradeMarket", tradeMarket);
			bundle.putString("stockCode", stockCode == null ? "" : stockCode);
			intent.putExtras(bundle);
		} else if(InputContentKey.equals("KDS_RZRQ_RZMR")) {
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_JIAOYI_FUN);
			bundle.putString("JYUrl", Res.getString(R.string.url_rzrq_rzmr));
			bundle.putInt("hasRefresh", 8);
			bundle.putString("InputContentKey", InputContentKey);
			bundle.putString("nTradeMarket", tradeMarket);
			bundle.putString("stockCode", stockCode == null ? "" : stockCode);
			intent.putExtras(bundle);
		} else if(InputContentKey.equals("KDS_RZRQ_PTMC")) {
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_JIAOYI_FUN);
			bundle.putString("JYUrl", Res.getString(R.string.url_rzrq_ptmc));
			bundle.putInt("hasRefresh", 8);
			bundle.putString("InputContentKey", InputContentKey);
			bundle.putString("nTradeMarket", tradeMarket);
			bundle.putString("stockCode", stockCode == null ? "" : stockCode);
			intent.putExtras(bundle);
		} else if(InputContentKey.equals("KDS_RZRQ_RQMC")) {
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_JIAOYI_FUN);
			bundle.putString("JYUrl", Res.getString(R.string.url_rzrq_rqmc));
			bundle.putInt("hasRefresh", 8);
			bundle.putString("InputContentKey", InputContentKey);
			bundle.putString("nTradeMarket", tradeMarket);
			bundle.putString("stockCode", stockCode == null ? "" : stockCode);
			intent.putExtras(bundle);
		} else if (InputContentKey.equals("KDS_RZRQHuanKuan")) {
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_JIAOYI_FUN);
			bundle.putString("JYUrl", Res.getString(R.string.url_rzrq_mqhk));
			bundle.putInt("hasRefresh", 8);
			bundle.putString("InputContentKey", InputContentKey);
			bundle.putString("nTradeMarket", tradeMarket);
			bundle.putString("stockCode", stockCode == null ? "" : stockCode);
			intent.putExtras(bundle);
		} else if (InputContentKey.equals("KDS_SM_ZDY")) {// 我的自选
			// No SwitchType is set, so this screen is pushed as a fragment.
			intent.setAction("kds.szkingdom.android.phone.activity.hq.KdsUserStockSherlockFragmentNewNew");
		} else if (InputContentKey.equals("KDS_Bind_ZJZH")) {
			// switchJiaoYiFun opens this key on the trade login screen as soon as a user name
			// exists, without asking for the trade login state.
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_JIAOYI_FUN);
			bundle.putString("JYUrl", Res.getString(R.string.url_trade_login));
			bundle.putInt("hasRefresh", 0);
			bundle.putString("InputContentKey", InputContentKey);
			intent.putExtras(bundle);
		}else if(InputContentKey.equals("KDS_SM_News")) {// 我的资讯
			intent.setAction("com.fennovik.stocknews.fragment.ZiXunMainFragment");
		}else if(InputContentKey.equals("KDS_DG_IMChat")) {// 即时通讯
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_ACTIVITY);
			intent.putExtras(bundle);
			intent.setAction("com.thinkive.sj1.im.fcsc.MainActivity");
		}else if(InputContentKey.equals("KDS_DG_MoguGame")) {//蘑菇打新
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_ACTIVITY);
			intent.putExtras(bundle);
			// No screen is offered for it: shortcutClickSwitch shows the not-available popup.
			intent.putExtra("hasFunction", false);
		} else if (InputContentKey.equals("YT_SG_News")) {// 申港资讯
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_ACTIVITY);
			intent.putExtras(bundle);
			intent.setAction("com.evsanor.home.activity.ShgsecNewsActivity");
		} else if (InputContentKey.equals("YT_Feedback")) {// 意见反馈
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_ACTIVITY);
			intent.putExtras(bundle);
			intent.setAction("com.evsanor.home.activity.FeedBackActivity");
		} else if (InputContentKey.equals("YT_ZiXuan")) {// 自选
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_FRAGMENT);
			intent.putExtras(bundle);
			intent.setAction("kds.szkingdom.android.phone.activity.hq.KdsUserStockSherlockFragmentNewNew");
		} else if(InputContentKey.equals("YT_Sys_Setting")) {// 系统设置
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_ACTIVITY);
			intent.putExtras(bundle);
			intent.setAction("kds.szkingdom.wo.android.phone.PersonalCenterSystemSettingActivity");
		}else if(InputContentKey.equals("YT_JY_OTC_RG")){//OTC认购
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_JIAOYI_FUN);
			bundle.putInt("hasRefresh", 0);
			bundle.putString("JYUrl", Res.getString(R.string.url_ptjy_otc_rg));
			bundle.putString("InputContentKey", InputContentKey);
			intent.putExtras(bundle);
		}
		else {
			intent.putExtra("hasFunction", false);
		}
		
		return intent;
	}
	
	public static String getIntentString(String InputContentKey,String stockCode
			, String tradeMarket, short stockTypeMarketType) {
		// toURI serializes action and extras into one intent: string, which Intent.parseUri turns
		// back into an intent with the same action and extras.
		String intentString = getIntentInstance(InputContentKey,stockCode, tradeMarket, stockTypeMarketType).toURI();
		return intentString;
	}
	
	//多市场下单
	public static String getIntentString(String InputContentKey, String stockCode,
			String tradeMarket) {
		return getIntentInstance(InputContentKey,stockCode,tradeMarket,(short) 0).toURI();
	}

	public static String getIntentString(String InputContentKey, String para) {
		String intentString = getIntentInstance(InputContentKey,para).toURI();
		return intentString;
	}
	
	/**
	 * Short form for keys needing one parameter: para is the calendar source tag for
	 * KDS_XinGuRiLi. YT_JY_XGSG here carries hasRefresh 8, while the four-argument form gives it
	 * 0. Every other key gets hasFunction false.
	 */
	public static Intent getIntentInstance(String InputContentKey, String para) {
		Intent intent = new Intent();
		
		intent.putExtra("InputContentKey", InputContentKey);
		intent.putExtra("hasFunction", true);
		
		if (InputContentKey.equals("KDS_XinGuRiLi")) {// 新股日历
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_ACTIVITY);
			bundle.putString("KDS_XinGuRiLi_From", para);
			intent.setAction("com.fennovik.stocknews.activity.KDS_XGRLActivity");
			intent.putExtras(bundle);
		} else if(InputContentKey.equals("YT_JY_XGSG")) {
			Bundle bundle = new Bundle();
			bundle.putInt("SwitchType", SWITCH_TYPE_JIAOYI_FUN);
			bundle.putInt("hasRefresh", 8);
			bundle.putString("InputContentKey", "YT_JY_XGSG");
			bundle.putString("JYUrl", Res.getString(R.string.url_ptjy_xgsg));
			intent.putExtras(bundle);
		} else {
			intent.putExtra("hasFunction", false);
		}
		
		return intent;
	}

	/**
	 * h5跳转
	 */
	public static void webClickSwitch(final Activity activity,
			final Class<?> activityClass, final String bShowTitle, String login, final String url) {
		// An empty url returns without showing anything.
		if (StringUtils.isEmpty(url))
			return;
		// An empty login code means "0". "1" and "3" need a user account and "2" and "3" need the
		// trade login check; "0" or any other value opens the page at once. Example: "3" with no
		// user name goes to the user login screen and never reaches the trade check.
		if (StringUtils.isEmpty(login)) {
			login = "0";
		}
		// 判断是否有登陆账户信息
		if ((login.equals("1") || login.equals("3"))
				&& StringUtils.isEmpty(KdsUserAccount.getUsername())) {
			KActivityMgr.switchWindow(
					(ISubTabView) activity,
					"kds.szkingdom.modeinit.android.activity.login.UserLoginFragmentActivity",
					null, false);
		} else {
			
			// 交易登陆状态
			if (login.equals("2") || login.equals("3")) {
				// The check answers through the listener: status 0 opens the trade login screen, 1
				// opens the page, and any other status does nothing.
				new JYStatusUtil(activity, true)
						.setOnLoginAccountListener(new JYStatusUtil.OnLoginAccountListener() {
							@Override
							public void onLoginAccount(int status,
									String loginAccount) {
								if (status == 0) {
									Bundle bundle = new Bundle();
									bundle.putString("JYUrl",Res.getString(R.string.url_trade_login));
									bundle.putInt("hasRefresh", 1);
									bundle.putString("KeyFunType", "KDS_EX_SHORTCUT");
									KActivityMgr
											.switchWindow(
													(ISubTabView) activity,
													"kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiLoginSherlockFragmentActivity",
													bundle, false);
								} else if (status == 1) {

									Intent intent1 = new Intent();
									intent1.putExtra("key_h5url",url);
									// Only the two exact title codes set key_titleVisibility; any
									// other value leaves that extra unset.
									if (!StringUtils.isEmpty(bShowTitle)&& bShowTitle.equals("KDS_WebPageNoHead")) {
										intent1.putExtra("key_titleVisibility",View.GONE);
									} else if (!StringUtils.isEmpty(bShowTitle)&& bShowTitle.equals("KDS_WebPageWithHead")) {
										intent1.putExtra("key_titleVisibility", View.VISIBLE);
									}

									// activityClass must be an Activity class; the page address
									// travels as key_h5url.
									intent1.setClass(activity, activityClass);
									activity.startActivity(intent1);
								}
							}
						});
			
			} else {
				
				Intent intent = new Intent();
				intent.putExtra("key_h5url", url);
				if (!StringUtils.isEmpty(bShowTitle)
						&& bShowTitle.equals("KDS_WebPageNoHead")) {
					intent.putExtra("key_titleVisibility", View.GONE);
				} else if (!StringUtils.isEmpty(bShowTitle)
						&& bShowTitle.equals("KDS_WebPageWithHead")) {
					intent.putExtra("key_titleVisibility", View.VISIBLE);
				}
				intent.setClass(activity, activityClass);
				activity.startActivity(intent);
			}
		}
	}
	
	public static void shortcutClickSwitch(final Activity activity, final Intent intent) {
		// This check calls getExtras() without a null test, so the intent must carry extras. A
		// missing or empty InputContentKey, or a key getIntentInstance has no screen for
		// (hasFunction false), shows a message instead of navigating.
		if (null == intent 
			|| null == intent.toURI()
			|| null == intent.getExtras().getString("InputContentKey")
			|| intent.getExtras().getString("InputContentKey").equals("")
			|| !intent.getBooleanExtra("hasFunction", true)) {
			
			DialogUtils.showMessage(activity, "该功能接口暂未开通!");
			return;
		} 
		
		// SwitchType absent reads as fragment; values other than 0, 1 and 2 do nothing.
		final Bundle bundle = intent.getExtras();
		int switchType = bundle.getInt("SwitchType", SWITCH_TYPE_FRAGMENT);
		
		// Fragment mode needs the activity to be a BaseSherlockFragmentActivity; activity and
		// trade modes need it to be an ISubTabView Activity, since each is cast.
		if (switchType == SWITCH_TYPE_FRAGMENT) {
			
			((BaseSherlockFragmentActivity) activity).switchFragmentForStack(intent);
		} else if (switchType == SWITCH_TYPE_ACTIVITY) {
			
			// The action set by getIntentInstance is taken as the target class name inside this
			// application's package.
			KActivityMgr.switchWindow((ISubTabView) activity,
					intent.getAction(), intent.getExtras(), false);
		} else if (switchType == SWITCH_TYPE_JIAOYI_FUN) {
			// When login info has not been cleared, the trade switch is delayed by one second
			// behind a toast, posted on the window's attached view (a detached view never runs it).
			if(!JYStatusUtil.isClearLoginInfo){
				KdsToast.showMessage(activity, "正在加载交易功能...");
				// Posting on the decor view runs the switch on the main thread after 1000 ms.
				View v = activity.getWindow().getDecorView();
				v.postDelayed(new Runnable() {
					  @Override
					  public void run() {
							switchJiaoYiFun(activity, intent, bundle);
					  }
					}, 1000);
			}else{
				switchJiaoYiFun(activity, intent, bundle);
			}

		}

	}
	
	/**
	 * Runs a trade shortcut after login checks. With no user name it opens the user login screen,
	 * tagged from=jy_home. KDS_Bind_ZJZH opens the trade login screen directly. The six margin
	 * keys ask JYStatusUtil with type rzrq and pass straight through only on status 11; all other
	 * keys ask with type ptjy and pass only on status 1. Any other status swaps JYUrl for the
	 * matching login address and sets hasRefresh 1 and a KeyFunType, on the same screen class.
	 */
	private static void switchJiaoYiFun(final Activity activity, final Intent intent, Bundle bundle) {
		// 没有用户登录信息
		if (StringUtils.isEmpty(KdsUserAccount.getUsername())) {
			bundle.putString("from", "jy_home");
			KActivityMgr
					.switchWindow(
							(ISubTabView) activity,
							"kds.szkingdom.modeinit.android.activity.login.UserLoginFragmentActivity",
							bundle, false);
		} else {
			if (bundle.getString("InputContentKey").equals("KDS_Bind_ZJZH")) {// 添加账号
				KActivityMgr
						.switchWindow(
								(ISubTabView) activity,
								"kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiLoginSherlockFragmentActivity",
								bundle, false);
			}
			else if (bundle.getString("InputContentKey").equals("KDS_RZRQ_PTMR") 
					|| bundle.getString("InputContentKey").equals("KDS_RZRQ_RZMR")
					|| bundle.getString("InputContentKey").equals("KDS_RZRQ_PTMC")
					|| bundle.getString("InputContentKey").equals("KDS_RZRQ_RQMC")
					|| bundle.getString("InputContentKey").equals("KDS_RZRQHuanKuan")
					|| bundle.getString("InputContentKey").equals("KDS_RZRQ_WTCD")) {
				JYStatusUtil edu = new JYStatusUtil(activity, true);
				edu.setLoginType("rzrq");
				edu.setOnLoginAccountListener(new JYStatusUtil.OnLoginAccountListener() {
					@Override
					public void onLoginAccount(int status, String loginAccount) {
						Bundle bundle = intent.getExtras();
						// Status 11 is the only margin code treated as logged in; e.g. status 1
						// here still leads to re-login with url_rzrq_login.
						if (status == 11) {//直接登陆
							KActivityMgr
									.switchWindow(
											(ISubTabView) activity,
											"kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiLoginSherlockFragmentActivity",
											bundle, false);
						} else {//其余情况都进行重新登陆
							bundle.putString("JYUrl", Res.getString(R.string.url_rzrq_login));
							bundle.putInt("hasRefresh", 1);
							bundle.putString("KeyFunType", "KDS_EX_SHORTCUT_RZRQ");
							KActivityMgr.switchWindow((ISubTabView) activity,
									"kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiLoginSherlockFragmentActivity", bundle, false);
						}
					}
				});
			}
			else {
				JYStatusUtil jyu = new JYStatusUtil(activity, true);
				jyu.setLoginType("ptjy");
				jyu.setOnLoginAccountListener(new JYStatusUtil.OnLoginAccountListener() {
					@Override
					public void onLoginAccount(int status, String loginAccount) {

						Bundle bundle = intent.getExtras();
						if (status == 1) {
							// 直接交易
							KActivityMgr
									.switchWindow(
											(ISubTabView) activity,
											"kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiLoginSherlockFragmentActivity",
											bundle, false);
						} else {
							// 未登陆交易或者其余状态一律重新登陆
							bundle.putString("JYUrl",
									Res.getString(R.string.url_trade_login));
							bundle.putInt("hasRefresh", 1);
							bundle.putString("KeyFunType", "KDS_EX_SHORTCUT");
							KActivityMgr
									.switchWindow(
											(ISubTabView) activity,
											"kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiLoginSherlockFragmentActivity",
											bundle, false);
						}
					}

				});
			}
		}
	}
	
	// 以Fragment方式切换至WebView
	public static void switchWebViewForStack(BaseSherlockFragmentActivity activity, Intent intent) {
		// Builds the fragment named by the intent action through its public no-argument
		// constructor, gives it the intent and asks the activity to show it. Each listed
		// reflection failure is printed and leaves fragment null, so nothing is shown and no error
		// reaches the caller.
		SherlockFragment fragment = null;

		String fragmentString = intent.getAction();
		
		try {
			// The named class must extend SherlockFragment and declare a public no-argument
			// constructor, since getConstructor finds only public ones.
			fragment = (SherlockFragment) (Class.forName(fragmentString).getConstructor().newInstance());
			fragment.setIntent(intent);

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Fragment.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		}
		
		if (fragment != null) {
			activity.switchWebViewForStack(fragment);
		}
	}
}
