/*
 * Hosts the trade home page in a WebView and feeds it the runtime settings it needs through
 * javascript: calls. onViewCreated loads the page, installs a page-finished hook that sends server
 * lists, account data and any pending jump target, and registers a receiver for reload and logout
 * broadcasts. onResumeInit waits until the first load reaches 100% progress, then sets up the
 * action bar, tabs and login-state query. JYHomeJavascriptInterface carries calls from the page
 * back into the app, such as opening other screens, picking accounts or replacing the default
 * trade server.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.fennovik.activity.basephone.ActionBarTabSwitchMangger;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsAgentMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.sm4.SM4Context;
import com.fennovik.android.phone.timer.JYTimer;
import com.fennovik.android.phone.utils.HQRefreshtimeUtil;
import com.fennovik.android.phone.utils.JYStatusUtil;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.commons.db.PersistentCookieStore;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.framework.app.KingDomFragmentActivity;
import com.fennovik.framework.view.KdsSwitchTowView;
import com.fennovik.modejy.android.phone.R;

import java.util.List;

import kds.szkingdom.commons.android.config.MainBottomConfig;
import kds.szkingdom.commons.android.skin.SkinManager;
import kds.szkingdom.commons.android.webkit.JavascriptInterface;
import kds.szkingdom.commons.android.webkit.KdsWebViewClient;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;
import kds.szkingdom.jiaoyi.android.adapter.DeliveryOrderAdapter;
import kds.szkingdom.jiaoyi.android.inter.JYInterface;
import kds.szkingdom.jiaoyi.android.model.DeliveryOrderDetail;
import kds.szkingdom.jiaoyi.android.model.JYUser;
import kds.szkingdom.jiaoyi.android.view.UserListPopMenu;

import org.apache.http.cookie.Cookie;

/**
 * isFirstResumeInit, isResumeInit and curentProcess are shared between onResumeInit and the
 * progress callback, so the first resume can be postponed until the page has fully loaded.
 */
public class JiaoYiSherlockFragment extends WebkitSherlockFragment {
	/**
	 * Static, so the page key chosen by StorePage is visible to every instance and survives this
	 * fragment; the last known key is kept when a later name does not match.
	 */
	public static String mpage = "";
	private String nTradeMarket;
	/**
	 * Cleared only when a broadcast forces a reload, so that the next onResume passes false to
	 * setIsResumeLoad instead of loading the page a second time; onResume and onPageFinished set
	 * it back to true.
	 */
	private boolean isGoOnResume = true;
	/**
	 * Handles three actions: the two reset actions replace the page URL and may reload it, and the
	 * logout action runs the page's own logout().
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (!StringUtils.isEmpty(action) && action.equals("action.jiaoyi.homepage.resetLoadUrl") || (action.equals("action.shortcutTo.jiaoyi.homepage.resetLoadUrl"))) {
					String resultUrl = intent.getStringExtra("resultUrl");
					boolean resetLoadFlag = intent.getBooleanExtra("resetLoadFlag", false);
					// A resultUrl is accepted only when it starts with the trade base path;
					// anything else, including null, is logged and dropped without changing the
					// URL.
					if (!isJiaoYiUrl(resultUrl)) {
						AppLogger.i("JiaoYiSherlockFragment", "ignore resultUrl:[" + resultUrl + "]");
						return;
					}
					setUrl(resultUrl);
					// Without resetLoadFlag the new URL is only stored and takes effect on the
					// next load; with it the page is reloaded at once and isGoOnResume is cleared
					// so onResume does not reload it again.
					if (resetLoadFlag) {
						isGoOnResume = false;
						getKdsWebView().loadUrl(getUrl());
					}
				} else if (!StringUtils.isEmpty(action) && action.equals("com.sgzq.jiaoyi.homepage.logout")) {
					Log.d("收到退出登录广播", "收到广播");
					getKdsWebView().loadUrl("javascript:logout()");
				}
			}
		}
	};
	/**
	 * Created once, on the first page finish, and that is also the only time stored login info is
	 * cleared for this fragment.
	 */
	private JYStatusUtil mJYStatusUtil = null;
	/**
	 * Set when the page opens a trade sub-screen and reset when onResumeInit runs fully.
	 */
	boolean isOnPause;

	/**
	 * 判断地址是否属于交易模块页面
	 */
	private boolean isJiaoYiUrl(String url) {
		// Returns false when there is no URL or no activity yet, and also when the configured base
		// path resolves to an empty string, so an unset base never matches everything.
		if (url == null || mActivity == null) {
			return false;
		}
		String base = Configs.getJiaoYiUrl(mActivity, Res.getString(R.string.trade_base_path));
		return !StringUtils.isEmpty(base) && url.startsWith(base);
	}

	/**
	 * Runs the resume-time setup. On the first resume, before the page reports 100% progress, it
	 * hides the WebView and returns; onProgressChanged calls it again at 100%. Later calls go
	 * straight to the full setup, but only while this fragment is the activity's current fragment.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onResumeInit() {
		this.isResumeInit = true;
		mTopBar.setVisibility(View.GONE);
		// curentProcess is fed by onProgressChanged; isResumeInit stays true so that callback
		// knows a deferred setup is waiting.
		if (this.isFirstResumeInit && this.curentProcess != 100) {
			// 首次加载未完成时先隐藏，加载完成后再初始化
			mKdsWebView.setVisibility(View.INVISIBLE);
			return;
		} else {
			AppLogger.d("onProgressChanged", "getUrl : " + getUrl()
					+ "   onResumeInit");
			this.isOnPause = false;
			mKdsWebView.setVisibility(View.VISIBLE);
			super.onResumeInit();
			refreshView();
			if (((KingDomFragmentActivity) this.getSherlockActivity()).getCurrentFragmentClassName() instanceof JiaoYiSherlockFragment) {
				KdsAgentMgr.onPageStart("普通交易页面");
				// A static flag set elsewhere asks for the server lists to be resent; it is
				// cleared after one resend.
				if (JYStatusUtil.isChangePTJYUrl) {
					setTradeUrl();
					JYStatusUtil.isChangePTJYUrl = false;
				}
				this.setZiXunUrl();
				this.setRenZhengUrl();
				AppLogger.i("JiaoYiSherlockFragment", "[初始化交易模块]设置手机号码:[" + KdsUserAccount.getUsername() + "]");

				/* 设置手机号码 */
				String username = KdsUserAccount.getUsername();
				// The page receives the account user name wrapped in single quotes as a JS string
				// argument.
				getKdsWebView().loadUrl("javascript:setIsRegister('" + username + "')");

				/* 设置皮肤 */
				this.setSkin();

				// When the activity has no tab manager for "KDS_Trade", the action bar falls back
				// to a plain "在线交易" title.
				final ActionBarTabSwitchMangger atsm = ((BaseSherlockFragmentActivity) mActivity).getActionBarTabSwitchMangger("KDS_Trade");

				if (atsm != null) {

					String InputContentKey = null;
					// An InputContentKey extra selects the tab by key; otherwise the tab index
					// already current in the manager is reinitialised.
					if (this.getIntent() != null && !StringUtils.isEmpty(InputContentKey = this.getIntent().getStringExtra("InputContentKey"))) {
						atsm.initTab(InputContentKey);
					} else {
						atsm.initTab(atsm.getCurrentActionBarTabConInfo().index);
					}
					atsm.setItemSwitchListener(new KdsSwitchTowView.OnItemSwitchListener() {
						@Override
						public void onClickItem(int paramInt) {
							// Each tab click is sent to the page first and then to the tab
							// manager, so page and tabs show the same index.
							getKdsWebView().loadUrl("javascript:setTabIndex('" + paramInt + "')");
							atsm.onClickItem(paramInt);
						}
					});
					KdsAgentMgr.onEvent(mActivity, "mode_trade_KDS_Trade");
					onUpdateActivityUi(MainBottomConfig.getMainBottomConfigIndex(atsm.getCurrentActionBarTabConInfo().groupFunKey));
				} else {
					mActionBar.resetTitleToDefault();
					mActionBar.setTitle("在线交易");
				}
				mActionBar.setActionBarParentBackground(SkinManager.getColor("commonStatusBarColor"));
				mActionBar.setBackgroundColor(SkinManager.getColor("jyActionBar"));
				mActionBar.setTitleColor(SkinManager.getColor("jyActionBarText"));
				mActionBar.setLeftText(" ");// 清空左按钮文字
				mActionBar.hideIcon();

				// With intent extras, a non-empty InputContentKey is stored as a pending jump, a
				// new JS bridge is added and the page is reloaded, so onPageFinished can consume
				// the jump. stockCode and nTradeMarket default to "" when missing.
				if (getIntent() != null) {
					Bundle mBundle = this.getIntent().getExtras();
					if (mBundle != null) {
						String stockCode = mBundle.getString("stockCode") == null ? "" : mBundle.getString("stockCode");
						String InputContentKey = mBundle.getString("InputContentKey");
						String nTradeMarket = mBundle.getString("nTradeMarket") == null ? "" : mBundle.getString("nTradeMarket");

						AppLogger.d("JiaoYiSherlockFragment", "onResumeInit InputContentKey:" + InputContentKey + ",stockCode:" + stockCode);
						if (null != InputContentKey && !InputContentKey.equals("")) {
							setInputContentKey(InputContentKey, stockCode, nTradeMarket);
						}

						addJavascriptInterface(new JYHomeJavascriptInterface(this));
						AppLogger.d("TAG", "==============================getIntent=" + getUrl());
						getKdsWebView().loadUrl(getUrl());// 传参
					}
				}
				AppLogger.d("普通交易-融资融券同时登录", "onCallbackLoginState 普通交易 javascript:getLoginState('ptjy') ");
				// Asks the page for its login state on every full resume, whether or not the
				// intent had extras.
				getKdsWebView().loadUrl("javascript:getLoginState('ptjy')");

				// Cleared only here, so if the fragment was not current, a later progress callback
				// may still run the deferred setup.
				this.isResumeInit = false;
			}
		}
	}

	/**
	 * The URL is set before super.onCreateView so the base class sees the trade home address when
	 * it builds the view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.setUrl(Configs.getJiaoYiUrl(mActivity, Res.getString(R.string.trade_base_path) + Res.getString(R.string.url_trade_home)));
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * The bridge is added before the first load, so the page can call into the app as soon as its
	 * scripts run.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.addJavascriptInterface(new JYHomeJavascriptInterface(this));
		this.getKdsWebView().loadUrl(this.getUrl());
		this.getKdsWebView().setWebViewClient(new KdsWebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Every page finish builds a new SM4Context and hands its key and iv to the page's
				// setEncryption, so each loaded page gets its own pair.
				SM4Context context = new SM4Context();
				getKdsWebView().loadUrl("javascript:setEncryption('" + context.key + "','" + context.iv + "')");
				isGoOnResume = true;
				if (mJYStatusUtil == null) {
					AppLogger.d("JavascriptInterface", "[交易状态]:清空操作");
					mJYStatusUtil = new JYStatusUtil(mActivity, true);
					JYStatusUtil.clearLoginInfo();
					JYStatusUtil.isClearLoginInfo = true;
				}
				AppLogger.d("JiaoYiSherlockFragment", "switchWebView onPageFinished url:" + url);
				// Server addresses, user name, device mark and refresh time are sent only on the
				// first finish of the header page; isSetOnFirst keeps later finishes from sending
				// them again.
				if (url.contains("/ptjy_header.html")) {
					if (isSetOnFirst) {
						isSetOnFirst = false;
						setTradeUrl();
						setZiXunUrl();
						setRenZhengUrl();
						AppLogger.i("JiaoYiSherlockFragment", "===================[初始化交易模块]设置手机号码:[" + KdsUserAccount.getUsername() + "]");
						/* 设置手机号码 */
						String username = KdsUserAccount.getUsername();
						getKdsWebView().loadUrl("javascript:setIsRegister('" + username + "')");
						
						AppLogger.i("JiaoYiSherlockFragment", "[初始化交易模块]设置留痕信息:[" + SysConfigs.getDeviceAddress() + "]");
						/* 设置留痕 */
						getKdsWebView().loadUrl("javascript:setMarkInfo('" + SysConfigs.getDeviceAddress() + "')");
						/* 初始化行情刷新时间 */
						HQRefreshtimeUtil mHQRefreshtimeUtil = new HQRefreshtimeUtil(mActivity);
						// The configured refresh time is divided by 1000 before use, so a value of
						// 5000 is passed as 5.
						mHQRefreshtimeUtil.setHQRefreshOuttime(KdsSysConfig.hqRefreshTimes / 1000);
					}
				}
				/* 设置功能接口 */
				if (getToJavascriptEnable()) {
					// A pending jump set through setInputContentKey is sent once and then cleared,
					// so reloading the page does not repeat it.
					if (funKey != null) {
						AppLogger.i("JiaoYiSherlockFragment", "[初始化交易模块]设置功能接口信息:[funkey:" + funKey + ",stockCode:" + stockCode + "]");
						view.loadUrl("javascript:jumpToView('" + funKey + "','" + stockCode + "','" + nTradeMarket + "')");
						funKey = null;
					}
				}
			};
		});

		AppLogger.d("onProgressChanged", "getUrl : " + this.getUrl() + "   onViewCreated");
		this.mKdsWebView.setWebChromeClient(new WebChromeClient() {

			/* 获取网页加载进度 */
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Records progress for onResumeInit; at exactly 100, with a deferred setup waiting
				// and the first-load flag still set, the flag is cleared before calling
				// onResumeInit so the setup runs only once.
				JiaoYiSherlockFragment.this.curentProcess = newProgress;
				AppLogger.d("onProgressChanged", "getUrl : " + JiaoYiSherlockFragment.this.getUrl() + "   newProgress : " + newProgress + "  WebView : " + view.getWidth());
				if (newProgress == 100 // 加载完毕
						&& isResumeInit // 需要onResume调用
						&& isFirstResumeInit) {
					isFirstResumeInit = false;
					onResumeInit();
				}
			}

			/**
			 * 获取网页名称
			 */
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The title is updated only when all values are present, it differs from the
				// action bar title and it does not contain "htm", so titles that look like page
				// file names are not shown.
				if (mKdsWebView.getTitle() != null && mActionBar != null && mActionBar.getTitle() != null && !mActionBar.getTitle().toString().equals(mKdsWebView.getTitle()) && !mKdsWebView.getTitle().contains("htm")) {
					setWebTitle(title);
					setTopBarCenterTitle(title);
				}
			}

			@Override
			public void onShowCustomView(View view, CustomViewCallback paramCustomViewCallback) {
				super.onShowCustomView(view, paramCustomViewCallback);
			}
		});
		// These actions must match the ones tested in the receiver; the receiver is removed again
		// in onDestroy.
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("action.jiaoyi.homepage.resetLoadUrl");
		mIntentFilter.addAction("action.shortcutTo.jiaoyi.homepage.resetLoadUrl");
		mIntentFilter.addAction("com.sgzq.jiaoyi.homepage.logout");
		AppLogger.d("JiaoYiSherlockFragment_", "注册广播");
		// Not exported: only the app's own broadcasts may reload the page or log out.
		if (Build.VERSION.SDK_INT >= 33) {
			mActivity.registerReceiver(mBroadcastReceiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mActivity.registerReceiver(mBroadcastReceiver, mIntentFilter);
		}
	}

	/**
	 * 设置皮肤
	 * 
	 */
	private void setSkin() {
		AppLogger.i("JiaoYiSherlockFragment", "[初始化交易模块]设置皮肤:[" + SkinManager.getCurSkinType() + "]");
	}

	/**
	 * 设置交易接口地址
	 */
	@SuppressWarnings("unused")
	private void setTradeUrlOld() {
		AppLogger.d("TAG", "=============JiaoYiSherlockFragment===setTradeUrlOld");
		ServerInfo mServerInfoDefault = ServerInfoMgr.getInstance().getDefaultServerInfo(201);
		if (mServerInfoDefault != null) {
			ServerInfo mServerInfo = new ServerInfo(mServerInfoDefault.getServerFlag(), 201, mServerInfoDefault.getServerName(), mServerInfoDefault.getUrl(), true, mServerInfoDefault.getHttpsPort());
			if (mServerInfo != null) {
				String url = mServerInfo.getUrl();
				if (!url.contains("https")) {
					url = url.replace("http", "https");
					int last = url.lastIndexOf(":");
					if (last > 5) {
						url = url.substring(0, last) + ":" + mServerInfoDefault.getHttpsPort();// https端口号
					}
					mServerInfo.setUrl(url);
				}
				mServerInfo.setSubFunUrl("/api/trade/");
			}
			AppLogger.i("JiaoYiSherlockFragment", "[初始化交易模块]设置交易服务器地址:[" + mServerInfo.getUrl() + "]");
			getKdsWebView().loadUrl("javascript:setApiUrl('" + mServerInfo.getUrl() + "')");
			getKdsWebView().loadUrl("javascript:setApiUrlPalmHall('" + Res.getString(R.string.grzx_zt_crh_sdk) + "')");

		} else {
			AppLogger.i("JiaoYiSherlockFragment", "[初始化交易模块]设置交易服务器地址失败，下发的交易地址为空");
		}

	}

	/**
	 * 设置交易及行情接口地址
	 */
	private void setTradeUrl() {
		// Sends two JSON configs to the page: the converted trade server list with the default's
		// position, then the market-data list through setHQUrl. A null list only shows a warning
		// toast, and the market-data step is reached only when the trade list exists.
		AppLogger.d("TAG", "=============JiaoYiSherlockFragment===setTradeUrl");
		List<ServerInfo> tradeServerInfo = ServerInfoMgr.getInstance().getServerInfos(201);
		if (tradeServerInfo == null) {
			KdsToast.showMessage(mActivity, "[警告]：交易模块没有可用的服务器！");
		} else {
			ServerInfo mServerInfoDefault = ServerInfoMgr.getInstance().getDefaultServerInfo(201);
			int interfaceIndex = 0;
			String urllist = "";
			for (int i = 0; i < tradeServerInfo.size(); i++) {
				ServerInfo tempServerInfo = tradeServerInfo.get(i);
				// The default is matched on the URL before conversion, so index is its position in
				// the list, and it stays 0 when no entry matches.
				if (tempServerInfo.getUrl().equals(mServerInfoDefault.getUrl())) {
					interfaceIndex = i;
				}
				tempServerInfo = changeUrl(tempServerInfo);
				urllist += "\"" + tempServerInfo.getUrl() + "\",";
			}

			// A non-null list is expected to hold at least one server, since the trailing comma is
			// cut by taking length minus one.
			urllist = urllist.substring(0, urllist.length() - 1);

			String testurl = "";
            if(!StringUtils.isEmpty(testurl)){
                if(!testurl.contains("/api/trade/")){
                	testurl = testurl + "/api/trade/";
                }
            }
			// A non-empty test-server resource replaces the whole list with that one address plus
			// "/api/trade/" and forces index 0.
			String ssltestUrl = Res.getString(R.string.kds_test_serverurl_jiaoyi);
			if (!StringUtils.isEmpty(ssltestUrl)) {
				urllist = "\"" + ssltestUrl + "/api/trade/" + "\"";
				interfaceIndex = 0;
			}
			// With two servers and the second as default this gives
			// {"index":"1","urllist":["<url0>","<url1>"],"testurl":""}; the string is placed
			// inside single quotes in the JS call.
			String config = "{\"index\":\"" + interfaceIndex + "\",\"urllist\":[" + urllist + "],\"testurl\":\"" + testurl + "\"}";
			AppLogger.i("JiaoYiSherlockFragment", "[初始化交易模块]设置交易服务器地址:[" + config + "]");
			getKdsWebView().loadUrl("javascript:setApiUrl('" + config + "')");
			getKdsWebView().loadUrl("javascript:setApiUrlPalmHall('" + Res.getString(R.string.grzx_zt_crh_sdk) + "')");
			List<ServerInfo> hqServerInfos = ServerInfoMgr.getInstance().getServerInfos(202);
			if (hqServerInfos == null) {
				KdsToast.showMessage(mActivity, "[警告]：行情模块没有可用的服务器！");
			} else {
				ServerInfo hqmServerInfoDefault = ServerInfoMgr.getInstance().getDefaultServerInfo(202);
				int hqinterfaceIndex = 0;
				String hqurllist = "";
				for (int i = 0; i < hqServerInfos.size(); i++) {
					ServerInfo tempServerInfo = hqServerInfos.get(i);
					// Same matching as the trade list: position of the default market-data URL, or
					// 0 when none matches; each address then gets a trailing slash from
					// changeHQUrl.
					if (tempServerInfo.getUrl().equals(hqmServerInfoDefault.getUrl())) {
						hqinterfaceIndex = i;
					}
					tempServerInfo = changeHQUrl(tempServerInfo);
					hqurllist += "\"" + tempServerInfo.getUrl() + "\",";
				}
				hqurllist = hqurllist.substring(0, hqurllist.length() - 1);
				String hqtestUrl = "";
				if (TextUtils.isEmpty(hqtestUrl)) {
					hqtestUrl = "";
				} else {
					hqtestUrl += "/";
				}
				String hqconfig = "{\"index\":\"" + hqinterfaceIndex + "\",\"urllist\":[" + hqurllist + "],\"testurl\":\"" + hqtestUrl + "\"}";
				AppLogger.i("JiaoYiSherlockFragment", "[初始化交易模块]设置行情服务器地址:[" + hqconfig + "]");
				getKdsWebView().loadUrl("javascript:setHQUrl('" + hqconfig + "')");
				// Both stored test URLs are reset to empty after the lists are sent.
				Configs.setTradeTestUrl("");
				Configs.setHQTestUrl("");
			}
		}
	}

	/**
	 * Builds a quoted, comma-separated list of type-204 server URLs, switched to https, and stores
	 * the position of the type-204 default in the sysIndex field as a side effect. Returns null
	 * after a warning toast when no list exists.
	 */
	private String getAuthUrl() {
		AppLogger.d("TAG", "=============JiaoYiSherlockFragment===getAuthUrl");
		List<ServerInfo> serverInfos = ServerInfoMgr.getInstance().getServerInfos(204);

		if (serverInfos == null) {
			KdsToast.showMessage(mActivity, "[警告]：认证模块没有可用的服务器！");
			return null;
		} else {
			ServerInfo platformDefap = ServerInfoMgr.getInstance().getDefaultServerInfo(204);
			ServerInfo defap = ServerInfoMgr.getInstance().getDefaultServerInfo(201);
			sysIndex = 0;
			String urllist = "";
			for (int i = 0; i < serverInfos.size(); i++) {
				ServerInfo info = serverInfos.get(i);
				if (info.getUrl().equals(platformDefap.getUrl())) {
					sysIndex = i;
				}
				info.setSubFunUrl("/api/system/");
				String testurl = info.getUrl();
				if (!testurl.contains("https")) {
					testurl = testurl.replace("http", "https");// 协议变更
				}
				// Plain text replacement, so any "21800" in the URL is changed, not only the port.
				testurl = testurl.replace("21800", defap.getHttpsPort() + "");// 用交易服务器的https端口替换21800端口
				urllist += "\"" + testurl + "\",";

			}

			// Same trailing-comma cut as setTradeUrl, so the list must not be empty.
			return urllist.substring(0, urllist.length() - 1);
		}
	}

	/**
	 * Written by getAuthUrl: the index of the default type-204 server, or 0 when none matches.
	 */
	int sysIndex = 0;

	/**
	 * 更换 201的URL
	 */
	private ServerInfo changeUrl(ServerInfo mServerInfo) {
		AppLogger.d("TAG", "=============JiaoYiSherlockFragment===changeUrl");
		if (mServerInfo != null) {
			mServerInfo = new ServerInfo(mServerInfo.getServerFlag(), 201, mServerInfo.getServerName(), mServerInfo.getUrl(), true, mServerInfo.getHttpsPort());
			if (mServerInfo != null) {
				String url = mServerInfo.getUrl();

				if (!url.contains("https")) {
					url = url.replace("http", "https");
					int last = url.lastIndexOf(":");
					// The colon in "https:" sits at index 5, so only a later colon means an
					// explicit port; a URL without a port keeps none.
					if (last > 5) {
						url = url.substring(0, last) + ":" + mServerInfo.getHttpsPort();// https端口号
					}
					// 设置COOKY
					mServerInfo.setUrl(url);
					// Cookies are copied only for URLs rewritten here, keyed by the new https
					// address.
					this.synCookies(mActivity, url);// 将Cookie同步到WebView
				}
				mServerInfo.setSubFunUrl("/api/trade/");
			}
		}
		return mServerInfo;
	}

	/**
	 * 更换 202的URL
	 */
	private ServerInfo changeHQUrl(ServerInfo mServerInfo) {
		mServerInfo = new ServerInfo(mServerInfo.getServerFlag(), 202, mServerInfo.getServerName(), mServerInfo.getUrl(), true, mServerInfo.getHttpsPort());
		String url = mServerInfo.getUrl();
		url = url.concat("/");
		mServerInfo.setUrl(url);
		return mServerInfo;
	}

	/**
	 * 设置资讯接口地址
	 */

	private void setZiXunUrl() {
		// Sends the default type-203 server URL to setApiUrlNews; with no default, only a log line
		// is written and the page gets nothing.
		ServerInfo mServerInfoDefault = ServerInfoMgr.getInstance().getDefaultServerInfo(203);
		if (mServerInfoDefault != null) {
			ServerInfo mServerInfo = new ServerInfo(mServerInfoDefault.getServerFlag(), 203, mServerInfoDefault.getServerName(), mServerInfoDefault.getUrl(), true, mServerInfoDefault.getHttpsPort());
			if (mServerInfo != null) {
				mServerInfo.setSubFunUrl("/api/news/");
			}
			AppLogger.i("JiaoYiSherlockFragment", "[初始化交易模块]设置资讯服务器地址:[" + mServerInfo.getUrl() + "]");
			getKdsWebView().loadUrl("javascript:setApiUrlNews('" + mServerInfo.getUrl() + "')");
		} else {
			AppLogger.i("JiaoYiSherlockFragment", "[初始化交易模块]设置资讯服务器地址失败，下发的资讯地址为空");
		}
	}

	/**
	 * 设置认证接口地址
	 */
	private void setRenZhengUrl() {
		// Sends the default type-204 URL with a trailing "/" to setApiUrlAuth, or only logs when
		// there is no default.
		ServerInfo mServerInfoDefault = ServerInfoMgr.getInstance().getDefaultServerInfo(204);
		if (mServerInfoDefault != null) {
			ServerInfo mServerInfo = new ServerInfo(mServerInfoDefault.getServerFlag(), 204, mServerInfoDefault.getServerName(), mServerInfoDefault.getUrl(), true, mServerInfoDefault.getHttpsPort());
			getKdsWebView().loadUrl("javascript:setApiUrlAuth('" + mServerInfo.getUrl() + "/" + "')");
		} else {
			AppLogger.i("JiaoYiSherlockFragment", "[初始化交易模块]设置认证服务器地址失败，下发的认证地址为空");
		}
	}

	/**
	 * True until the header page finishes loading once in this fragment.
	 */
	private boolean isSetOnFirst = true;
	/**
	 * Pending jump target: set by setInputContentKey, consumed and reset to null in
	 * onPageFinished.
	 */
	private String funKey = null;
	private String stockCode = "";

	/**
	 * 设置跳转页面参数
	 * 
	 * @param InputContentKey
	 *            跳转页面参数
	 */
	public void setInputContentKey(String InputContentKey, String stockCode, String nTradeMarket) {
		// Only stores the values; nothing is sent until the next page finish, where the page
		// receives them through jumpToView.
		this.funKey = InputContentKey;
		this.stockCode = stockCode;
		this.nTradeMarket = nTradeMarket;
	}

	/**
	 * Returns the pending jump key, or null once it has been sent.
	 */
	public String getInputContentKey() {
		return funKey;
	}

	@Override
	public boolean onShowMode() {
		return true;
	}

	/**
	 * Read and written by onProgressChanged and onResumeInit to postpone the first setup until
	 * loading completes.
	 */
	protected boolean isFirstResumeInit = true;
	protected boolean isResumeInit = false;
	protected int curentProcess = 0;

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		// Registers this instance in two static fields every time it resumes, so other code
		// reaches the current trade page through them.
		JYStatusUtil.ptjyHomePageFragment = this;
		JYTimer.currentJyFragment = this;
		if (((KingDomFragmentActivity) getSherlockActivity()).getCurrentFragmentClassName() instanceof JiaoYiSherlockFragment) {
			// Reload on resume is allowed unless a broadcast has just forced a reload; when this
			// fragment is not current, reload is always turned off.
			if (this.isGoOnResume) {
				AppLogger.d("TAG", "=======================setIsResumeLoad-true" + getClass().getName());
                this.setIsResumeLoad(true);
			} else {
				this.setIsResumeLoad(false);
			}
			super.onResume();
			// Reset after super.onResume so that only the one resume right after a forced reload
			// skips reloading.
			isGoOnResume = true;
			KActivityMgr.isActionJiaoYiMode = true;
			AppLogger.d("tag", "首页 onResume isActionJiaoYiMode = ?" + KActivityMgr.isActionJiaoYiMode);
		} else {
			AppLogger.d("TAG", "=======================setIsResumeLoad-false");
			this.setIsResumeLoad(false);
			super.onResume();
		}
	}

	/**
	 * Closes the page-view measurement begun in onResumeInit under the same page name.
	 */
	@Override
	public void onPause() {
		super.onPause();
		KdsAgentMgr.onPageEnd("普通交易页面");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering is wrapped because the receiver may not be registered, for example when
		// the view was never created; the exception is only printed.
		try {
			mActivity.unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSwitchWebView(String url, int direction) {
		super.onSwitchWebView(url, direction);
	}

	/**
	 * 将持久化的Cookie同步到WebView
	 */
	private void synCookies(Context context, String url) {
		// Copies every persisted cookie as "name=value" onto the given URL in the WebView cookie
		// store, then syncs it; with no stored cookies only the accept flag and the sync call take
		// effect.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		PersistentCookieStore store = new PersistentCookieStore(context);
		List<Cookie> cookies = store.getCookies();
		if (cookies != null && cookies.size() > 0) {
			for (Cookie tempCookie : cookies) {
				String cookieStr = tempCookie.getName() + "=" + tempCookie.getValue();
				AppLogger.i("JiaoYiSherlockFragment", "[初始化交易模块]设置交易站点cookie, url:[" + url + "][cookie:" + tempCookie.getName() + "]");
				cookieManager.setCookie(url, cookieStr);
			}
		}
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * 
	 * @Title: checkHomepageStatus
	 * @Description: 检测质否需要跳转到登陆页面,
	 * @param url需要检测的url
	 * @return String
	 */
	public String checkHomepageStatus(String url) {
		// Returns null for null and leaves index or header pages unchanged. Any other URL is
		// replaced by the home page when both the stored login account and password are empty, and
		// by the index page otherwise.
		if (url != null) {
			if (!url.contains("ptjy_index.html") && !url.contains("ptjy_header.html")) {
				if (StringUtils.isEmpty(KdsSysConfig.onInterfaceA_loginAccount) && StringUtils.isEmpty(KdsSysConfig.onInterfaceA_loginPassword)) {
					return Configs.getJiaoYiUrl(mActivity, Res.getString(R.string.trade_base_path) + Res.getString(R.string.url_trade_home));
				}
				return Configs.getJiaoYiUrl(mActivity, Res.getString(R.string.trade_base_path) + Res.getString(R.string.url_trade_index));
			}
			return url;
		} else return url;
	}

	/**
	 * 交易模块与手机交互的内部类
	 * 
	 */
	private class JYHomeJavascriptInterface extends JavascriptInterface {
		/**
		 * The fragment the bridge was built for; its activity is used to open screens and show
		 * dialogs.
		 */
		WebkitSherlockFragment baseFragment;

		/**
		 * 构造方法
		 * 
		 * @param baseFragment
		 */
		public JYHomeJavascriptInterface(WebkitSherlockFragment baseFragment) {
			super(baseFragment);
			this.baseFragment = baseFragment;
		}

		/**
		 * js页面跳转到android页面
		 */
		@Override
		public void switchWebView(String url, int hasRefresh, int direction, int selectedtable, String topbartitle) {
			// The page passes a path relative to the trade base. The direction codes are checked
			// first, then the login page, then the index page, and every other path opens the
			// general trade screen.
			AppLogger.d("TAG", "=============JiaoYiSherlockFragment===switchWebView");
			String jiaoYiUrl = Configs.getJiaoYiUrl(baseFragment.mActivity, Res.getString(R.string.trade_base_path) + url);
			AppLogger.i("JYHomeJavascriptInterface", "switchWebView url = " + url + ",hasRefresh=" + hasRefresh + ",direction=" + direction);
			baseFragment.hideKdsKeyboard();
			if (direction == -100) {
				// 交易密码被修改需要重新登陆
				KdsSysConfig.cacheTradeAuth = "";
				// The broadcast reaches this fragment's own receiver, which accepts the URL
				// because it was built from the trade base path and reloads the page at once.
				Intent mIntent = new Intent("action.jiaoyi.homepage.resetLoadUrl");
				mIntent.putExtra("resultUrl", jiaoYiUrl);
				mIntent.putExtra("resetLoadFlag", true);
				baseFragment.mActivity.sendBroadcast(mIntent);
			} else if (direction == -2) {
				JiaoYiSherlockFragment.this.backHomeCallBack();
			} else if (jiaoYiUrl.contains("rzrq_login.html")) {
				Bundle bundle = new Bundle();
				bundle.putString("JYUrl", url);
				bundle.putInt("hasRefresh", hasRefresh);
				KActivityMgr.switchWindow((ISubTabView) baseFragment.mActivity, JiaoYiLoginSherlockFragmentActivity.class, bundle, 0, false);
			} else if (jiaoYiUrl.contains("rzrq_index.html")) {
				Bundle bundle = new Bundle();
				bundle.putString("url", jiaoYiUrl);
				bundle.putInt("hasRefresh", hasRefresh);
				KActivityMgr.switchWindow((ISubTabView) baseFragment.getActivity(), RzrqMainActivity.class, bundle, false);
			} else {
				// Marks the home page as left while the sub-screen is shown; onResumeInit clears
				// the flag.
				JiaoYiSherlockFragment.this.isOnPause = true;
				if (jiaoYiUrl.contains("xgsg/ptjy/home.html")) {
					KdsAgentMgr.onEvent(JiaoYiSherlockFragment.this.mActivity, "mode_trade_XGSG");
				}
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putInt("hasRefresh", hasRefresh);
				bundle.putInt("selectedTable", selectedtable);
				bundle.putString("topbarTitle", topbartitle);
				KActivityMgr.switchWindow((ISubTabView) baseFragment.mActivity, JiaoYiModeActivity.class, bundle, 0, false);
			}
		}

		/**
		 * 根据页面名称保存对应的页面标识
		 */
		public void StorePage(String viewname) {
			// Maps a visible page name to a page key and saves it in preferences; an unknown name
			// leaves mpage unchanged, so the previous key is saved again.
			if (viewname.equals("买入")) {
				mpage = "KDS_Buy";
			} else if (viewname.equals("卖出")) {
				mpage = "KDS_Sell";
			} else if (viewname.equals("撤单")) {
				mpage = "KDS_CheDan";
			} else if (viewname.equals("委托成交")) {
				mpage = "KDS_Query";
			} else if (viewname.equals("资金流水")) {
				mpage = "KDS_Query_SJLS";
			} else if (viewname.equals("历史委托")) {
				mpage = "KDS_Query_LS";
			} else if (viewname.equals("转账")) {
				mpage = "KDS_SM_YZZZ";
			} else if (viewname.equals("资产")) {
				mpage = "KDS_SM_CCQuery";
			} else if (viewname.equals("融资融券")) {
				mpage = "KDS_RZRQIndex";
			} else if (viewname.equals("新股申购")) {
				mpage = "YT_JY_XGSG";
			} else if(viewname.equals("资金调度")) {
				mpage = "KDS_PTJY_ZJDD";
			} else if (viewname.equals("港股通")) {
				mpage = "KDS_GGT";
			} else if (viewname.equals("开放式基金")) {
				mpage = "KDS_SM_KFSJJ";
			} else if(viewname.equals("股份转让")) {
				mpage = "KDS_GFZR";
			} else if(viewname.equals("电子签约")) {
				mpage = "SGZQ_NEW_DZQY";
			} else if (viewname.equals("密码修改")) {
				mpage = "KDS_PTJY_XGMM";
			} else if (viewname.equals("旗峰理财")) {
				mpage = "KDS_PTJY_QFLC";
			} else if (viewname.equals("交割单")) {
				mpage = "KDS_PTJY_JGD";
			}
			SharedPreferenceUtils.setPreference("viewkey", "viewkey", mpage);
		}

		/**
		 * Opens the login activity for a result with request code 4, marking the request as coming
		 * from "selfservice".
		 */
		@android.webkit.JavascriptInterface
		public void ShowRegisterView() {
			Bundle mBundle = new Bundle();
			mBundle.putString("from", "selfservice");
			KActivityMgr.switchWindowForResult((ISubTabView) baseFragment.getActivity(), "kds.szkingdom.modeinit.android.activity.login.UserLoginFragmentActivity", mBundle, 4, false);
		}

		/**
		 * 
		 * @Title: setTradeUrl
		 * @Description: 设置默认交易服务器地址
		 * @param url
		 *            设置交易地址
		 * @return void
		 */
		public void setTradeUrl(String url) {
			AppLogger.d("JYHomeJavascriptInterface", "setTradeUrl = " + url);
			// The given URL is used as flag, name and address, with the https flag off and the
			// port copied from the current default, so there must already be a default type-201
			// server. setTradeUrl() later matches servers against this new default.
			ServerInfo mServerInfo = new ServerInfo(url, 201, url, url, false, ServerInfoMgr.getInstance().getDefaultServerInfo(201).getHttpsPort());
			ServerInfoMgr.getInstance().setDefaultServerInfo(mServerInfo);
		}

		/**
		 * 切换账号：accounts 为同一客户的账号 [{jyzh, zjzh, name}]，在标题栏下弹出账号列表；
		 * 选中账号交给页面的 changeUser(资金账号)，点“添加”交给页面的 addUser()
		 */
		@android.webkit.JavascriptInterface
		public void showUserList(final String accounts) {
			// Bridge calls do not arrive on the UI thread, so the pop-up is built inside
			// runOnUiThread.
			baseFragment.mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The JSON array is parsed into JYUser items; picking one sends its fund
					// account number to the page's changeUser, and the add entry calls addUser.
					new UserListPopMenu(baseFragment.mActivity, JSON.parseArray(accounts, JYUser.class), new JYInterface() {
						@Override
						public void addJyUser() {
							getKdsWebView().loadUrl("javascript:addUser()");
						}

						@Override
						public void changeJyUser(JYUser jyUser) {
							getKdsWebView().loadUrl("javascript:changeUser('" + jyUser.getZjzh() + "')");
						}
					}).showAsDropDown(mActionBar.getActionBarView());
				}
			});
		}

		/**
		 * 交割单：orders 为页面查到的交割记录，以列表显示
		 */
		@android.webkit.JavascriptInterface
		public void showDeliveryOrders(final String orders) {
			// Parses the JSON array into DeliveryOrderDetail rows and shows them in a list dialog
			// whose items have no click handler, with only a close button.
			baseFragment.mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new AlertDialog.Builder(baseFragment.mActivity).setTitle("交割单")
							.setAdapter(new DeliveryOrderAdapter(baseFragment.mActivity, JSON.parseArray(orders, DeliveryOrderDetail.class)), null)
							.setPositiveButton("关闭", null).show();
				}
			});
		}

		/**
		 * 
		 * @Title: shutCurrentPage
		 * @Description: 关闭当前页面
		 * @return void
		 */
		public void shutCurrentPage() {
			// Finishes the whole host activity, not only this fragment.
			JiaoYiSherlockFragment.this.getActivity().finish();
		}
	}
}
