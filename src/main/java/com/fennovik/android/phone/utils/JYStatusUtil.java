/*
 * Holds static login and page state for the H5 trading screens. Each instance answers one status
 * query: setOnLoginAccountListener calls the listener once, synchronously, and keeps no reference
 * to it. The static methods clear the stored credentials, optionally together with WebView cookies
 * and storage. They also push scripts into the WebViews found in the two stored home-page
 * fragments, each script running on its view's thread.
 */
package com.fennovik.android.phone.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.fennovik.android.phone.config.KdsSysConfig;

/**
 * 交易（H5）登录状态。交易页通过 JS 接口把登录账号写进 KdsSysConfig.onInterfaceA_*，
 * 这里据此回答是否已登录，并负责清除登录信息、向交易首页发送脚本。
 * 状态码：普通交易 已登录 1 / 未登录 0；融资融券 已登录 11 / 未登录 10。
 */
public class JYStatusUtil {

	public interface OnLoginAccountListener {
		void onLoginAccount(int status, String loginAccount);
	}

	/** 切换站点后普通交易首页需要重新加载。 */
	public static boolean isChangePTJYUrl = false;
	/** 切换站点后融资融券首页需要重新加载。 */
	public static boolean isChangeRZRQUrl = false;
	/** 本次进程已清过登录信息。 */
	public static boolean isClearLoginInfo = false;
	/** 当前的普通交易首页和融资融券首页，用于向交易页发送脚本。 */
	public static Fragment ptjyHomePageFragment;
	public static Fragment currentRzrqFragment;

	private final Context context;
	private final boolean queryStatus;
	private String loginType = "ptjy";

	/**
	 * @param queryStatus 为 true 时，设置监听器即回报当前登录状态
	 */
	public JYStatusUtil(Context context, boolean queryStatus) {
		this.context = context;
		this.queryStatus = queryStatus;
	}

	/** "ptjy" 普通交易（默认）或 "rzrq" 融资融券。 */
	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public void setOnLoginAccountListener(OnLoginAccountListener listener) {
		// Without queryStatus, or with a null listener, nothing is reported.
		if (!queryStatus || listener == null) {
			return;
		}
		// Any type other than "rzrq", including null, is treated as normal trading.
		if ("rzrq".equals(loginType)) {
			// Counts as logged in only when both account and password are non-blank; whitespace
			// alone counts as empty.
			boolean logged = !isEmpty(KdsSysConfig.onInterfaceA_loginAccountRzrq)
					&& !isEmpty(KdsSysConfig.onInterfaceA_loginPasswordRzrq);
			listener.onLoginAccount(logged ? 11 : 10, KdsSysConfig.onInterfaceA_loginAccountRzrq);
		} else {
			boolean logged = !isEmpty(KdsSysConfig.onInterfaceA_loginAccount)
					&& !isEmpty(KdsSysConfig.onInterfaceA_loginPassword);
			listener.onLoginAccount(logged ? 1 : 0, KdsSysConfig.onInterfaceA_loginAccount);
		}
	}

	/** 清除普通交易和融资融券的登录账号。 */
	public static void clearLoginInfo() {
		KdsSysConfig.onInterfaceA_loginAccount = null;
		KdsSysConfig.onInterfaceA_loginPassword = null;
		KdsSysConfig.onInterfaceA_loginAccountRzrq = null;
		KdsSysConfig.onInterfaceA_loginPasswordRzrq = null;
	}

	/** 除登录账号外，再清掉交易页的 Cookie 和本地存储。 */
	@SuppressWarnings("deprecation")
	public void clearAllLoginInfo() {
		clearLoginInfo();
		// createInstance must run before CookieSyncManager.getInstance, which otherwise throws.
		CookieSyncManager.createInstance(context);
		// This removes every WebView cookie in the app, not only those of the trading pages.
		CookieManager.getInstance().removeAllCookie();
		CookieSyncManager.getInstance().sync();
		WebStorage.getInstance().deleteAllData();
	}

	/** 在普通交易首页和融资融券首页（已打开的）上执行一段 JS。 */
	static void loadJavascript(final String js) {
		for (Fragment f : new Fragment[] { ptjyHomePageFragment, currentRzrqFragment }) {
			// A fragment whose view does not exist yet gives null and is skipped.
			final WebView web = f == null ? null : findWebView(f.getView());
			if (web != null) {
				// post runs the script on the WebView's UI thread, whichever thread called.
				web.post(new Runnable() {
					@Override
					public void run() {
						web.loadUrl("javascript:" + js);
					}
				});
			}
		}
	}

	/**
	 * Depth-first search that returns the first WebView found, or null.
	 */
	private static WebView findWebView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				WebView w = findWebView(g.getChildAt(i));
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
