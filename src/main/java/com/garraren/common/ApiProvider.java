/*
 * Base for the native API that web pages call. Subclasses override the no-op page methods. An
 * override that wants the standard action done afterwards calls registerBackMethodName with its
 * own method name and the page's callback id; the wrapper then takes that entry, performs the
 * action and reports through callBack. Registrations live in one map shared between threads and
 * guarded by synchronizing on it. Each entry is consumed by a single take, so an override must
 * register again on every call.
 */
package com.garraren.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 网页(资讯详情、F10)调用的原生接口，以 "KDS_Native" 注入 WebView。
 * 应用在启动时用 ApiManager.register 注册它的实现；ApiManager 交出的是 JsApiProvider，它把网页的调用转给实现，
 * 实现登记了回调的方法(registerBackMethodName)再由它做完该方法名说的动作，结果交给网页的回调。
 */
public abstract class ApiProvider {

	/** 异步结果回调 */
	public interface Callback {
		void callback(Object result);
	}

	/** 当前页面的设置：页面数据(如 pdfUrl)和页面的消息处理器 */
	public static class PageSettings {
		private Bundle bundle;
		private Handler handler;
		/**
		 * Held weakly so a provider that outlives its page doesn't keep the WebView alive.
		 * getWebView then returns null, and callBack does nothing.
		 */
		private WeakReference<WebView> webView;

		/** 打开 WebView 的脚本和本地存储，供网页调用原生接口；回调结果发给这个 WebView */
		@SuppressLint("SetJavaScriptEnabled")
		public void setEnableWebView(WebView webView) {
			// Until this is called there is no WebView, so every callBack is dropped.
			this.webView = new WeakReference<WebView>(webView);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
		}

		/** 当前页面的 WebView，未设置或已回收时为null */
		WebView getWebView() {
			return webView != null ? webView.get() : null;
		}

		public void setBundle(Bundle bundle) {
			this.bundle = bundle;
		}

		public void setHandler(Handler handler) {
			this.handler = handler;
		}
	}

	protected Context context;
	private final PageSettings settings = new PageSettings();
	/** 方法名 -> 网页给的回调编号 */
	private final Map<String, String> backMethodNames = new HashMap<String, String>();

	protected ApiProvider(Context context) {
		this.context = context;
	}

	public PageSettings getSettings() {
		return settings;
	}

	/** 当前页面的数据 */
	public Bundle getBundle() {
		return settings.bundle;
	}

	/** 当前页面的消息处理器(如PDF下载进度)，未设置时为null */
	protected Handler getHandler() {
		return settings.handler;
	}

	protected void registerBackMethodName(String methodName, String callbackID) {
		synchronized (backMethodNames) {
			// A null id is stored as empty, so takeBackMethodName still returns non-null and the
			// wrapper performs the action, but callBack drops the empty id and the page hears
			// nothing. A second registration for the same name replaces the first id.
			backMethodNames.put(methodName, callbackID == null ? "" : callbackID);
		}
	}

	/** 取走某方法登记的回调编号；没有登记时为null */
	String takeBackMethodName(String methodName) {
		synchronized (backMethodNames) {
			return backMethodNames.remove(methodName);
		}
	}

	/** 把结果交给网页的回调函数(编号即函数名)，在主线程调用页面的脚本 */
	void callBack(final String callbackID, final String result) {
		final WebView view = settings.getWebView();
		if (view == null || callbackID == null || callbackID.length() == 0) {
			return;
		}
		// Page calls arrive off the main thread and a WebView must be used on it, so the script is
		// posted to the main looper.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Backslashes are doubled before quotes are escaped, so the added escapes are not
				// doubled again. For example, callback id cb1 with result it's becomes
				// javascript:cb1('it\'s').
				view.loadUrl("javascript:" + callbackID + "('" + result.replace("\\", "\\\\").replace("'", "\\'") + "')");
			}
		});
	}

	/**
	 * These page methods do nothing by default. The page reaches them through the wrapper, which
	 * runs the override first and then checks for a registration.
	 */
	@JavascriptInterface
	public void showKeyBoardTG(String callbackID, String cmd) {
	}

	@JavascriptInterface
	public void getLoginStateTG(String callbackID) {
	}

	@JavascriptInterface
	public void gotoStockDetailTG(String strStockName, String strStockCode, String strMarketType, String strStockType) {
	}

	@JavascriptInterface
	public void gotoBlock(String strblockCode, String strBlockUrl, String type, String strBtype, String strBlockName) {
	}

	@JavascriptInterface
	public void ShowRegisterView(String id) {
	}

	@JavascriptInterface
	public void gotoTradeLoginViewTG(String id) {
	}

	@JavascriptInterface
	public void showShareTG(String id, String title, String content, String url) {
	}

	@JavascriptInterface
	public void closeCurrentWindow() {
	}

	@JavascriptInterface
	public void openNewWindow(String url) {
	}

	@JavascriptInterface
	public void showToast(String id, String str) {
	}

	@JavascriptInterface
	public void pickImage(String id) {
	}

	@JavascriptInterface
	public void imageDidClicked(String id, String clickJson) {
	}

	@JavascriptInterface
	public void linkDidClicked(String id, String clickJson) {
	}

	@JavascriptInterface
	public void openPDF() {
	}

	@JavascriptInterface
	public void openVedio(String id, String json) {
	}

	/** 自选股代码串，结果经 callback 给出 */
	public void getUserStockList(Callback callback) {
	}

	@JavascriptInterface
	public void collect(String collectFlag, String funType, String newsId) {
	}

	@JavascriptInterface
	public void switchWebView(String host, int status, int share, int visible, String title) {
	}
}
