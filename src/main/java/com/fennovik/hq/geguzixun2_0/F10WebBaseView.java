/*
 * Shows a stock's F10 pages in a WebView, picking one of six bundled local HTML pages by index
 * through loadUrl. onCreateView inflates the root layout, then initView builds and configures the
 * WebView, attaches a JavaScript bridge set up from intent extras, and installs the page client.
 * On the first page finish after loadUrl or onResume, the client passes initData to the page
 * through a function named after the HTML file and reports success to the refresh listener. The
 * theme is sent to the page on every page finish and on skin changes. An error reports failure and
 * allows one reload per loadUrl.
 */
package com.fennovik.hq.geguzixun2_0;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.garraren.ui.viewpager.KdsBaseBaseView;
import com.garraren.utils.Logger;
import com.fennovik.common.android.base.Res;
import com.fennovik.commons.lang.StringUtils;

import custom.szkingdom2014.android.phone.R;

import org.json.JSONObject;

import kds.szkingdom.android.phone.listener.RefreshDataListener;
import kds.szkingdom.commons.android.skin.SkinManager;
import kds.szkingdom.commons.android.tougu.TouguJavascripInterface;

public class F10WebBaseView extends KdsBaseBaseView implements SkinManager.SkinChangeListener
{
	
	@SuppressWarnings("unused")
	private Activity activity;
	
	/**
	 * Cleared once initData has been injected, so later page finishes do not inject it again;
	 * loadUrl and onResume set it back to true.
	 */
	private boolean isFirst = true;
	private boolean isReloaded;
	
	/**
	 * True after a successful injection and false after a load error; the refresh listener
	 * receives this value.
	 */
	public boolean isPageLoadComplete;
	
	public RefreshDataListener mRefreshData;
	
	private LinearLayout rootView;
	public WebView wv_f10;
	private WebSettings webSettings;
	/**
	 * Indexed by the widget argument of loadUrl, so only 0 to 5 are valid; any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] urls = new String[] {
					"file:///android_asset/QuanShang/zixun2_0/f10/views/f10/tzzy/tzzy.html",
					"file:///android_asset/QuanShang/zixun2_0/f10/views/f10/gsgk/gsgk.html",
					"file:///android_asset/QuanShang/zixun2_0/f10/views/f10/cwbb/cwbb.html",
					"file:///android_asset/QuanShang/zixun2_0/f10/views/f10/gbjg/gbjg.html",
					"file:///android_asset/QuanShang/zixun2_0/f10/views/f10/jypl/jypl.html",
					"file:///android_asset/QuanShang/zixun2_0/f10/views/f10/jyfx/jyfx.html"
	};
	int i = 0;
	
	private String initData;
	
	private TouguJavascripInterface mJsInterface;
	
	public F10WebBaseView(Activity activity, Intent intent) {
		super(activity, intent);
		this.activity = activity;
	}

	public void setmRefreshData(RefreshDataListener mRefreshData) {
		this.mRefreshData = mRefreshData;
	}

	@Override
	public View onCreateView(Context context, LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
		// Inflated with no parent; initView then appends the WebView to it, so it must exist
		// before initView runs.
		rootView = (LinearLayout)inflater.inflate(R.layout.f10_web_base_layout, null);
		
		initView(context);
		return rootView;
	}
	
	public void setInitData(String initData){
		this.initData = initData;
	}
	
	@SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
	@JavascriptInterface
	private void initView(Context context){
		Log.e("", "--------------------------------initView");
		wv_f10 = new WebView(context);
		rootView.addView(wv_f10);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		wv_f10.setLayoutParams(layoutParams);
		webSettings = wv_f10.getSettings();
		wv_f10.setBackgroundColor(0); // 设置背景色
		wv_f10.setVerticalScrollBarEnabled(false); // 垂直不显示
		if (Build.VERSION.SDK_INT >= 11) {
			wv_f10.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		webSettings.setJavaScriptEnabled(true); // 打开js

		webSettings.setAllowFileAccess(true); // 设置允许访问文件数据

		webSettings.setDomStorageEnabled(true);

		if (Build.VERSION.SDK_INT >= 16) {
			webSettings.setAllowFileAccessFromFileURLs(true);
			webSettings.setAllowUniversalAccessFromFileURLs(true);
		}

		webSettings.setSavePassword(false);

		if (Build.VERSION.SDK_INT >= 11) {
			wv_f10.removeJavascriptInterface("searchBoxJavaBridge_");
			wv_f10.removeJavascriptInterface("accessibility");
			wv_f10.removeJavascriptInterface("accessibilityTraversal");
		}
		
		// The context is cast to Activity, so onCreateView needs an Activity context. Missing
		// extras default to 0 for both visibilities and to opaque white for the background.
		mJsInterface = new TouguJavascripInterface((Activity) context, wv_f10);
		mJsInterface.setSwitchTitleVisibility(getIntent().getIntExtra("key_titleVisibility", 0));
		mJsInterface.switchRefreshVisibility(getIntent().getIntExtra("key_refreshVisibility", 0));
		mJsInterface.setSwitchUrlHeader("file:///android_asset/QuanShang/zixun2_0/f10/views/");
		mJsInterface.setSwitchWebViewBackgroundColor(getIntent().getIntExtra("webViewBackgroundColor", 0xFFFFFFFF));
		wv_f10.addJavascriptInterface(mJsInterface, mJsInterface.getInterfaceName());
		wv_f10.setWebChromeClient(new WebChromeClient() {

		});

		wv_f10.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				// Runs on every finish, before the first-load check, so each page gets the current
				// theme; the null argument is ignored because onSkinChanged reads the skin itself.
				onSkinChanged(null);
				// If initData is still empty, isFirst stays true, and a later finish injects the
				// data once it has been set.
				if(!StringUtils.isEmpty(initData) && !StringUtils.isEmpty(url) && !"about:blank".equals(url)
						&&isFirst){
					isFirst = false;
					isPageLoadComplete =true;
					// For ".../f10/gsgk/gsgk.html" the text between the last "/" and the last "."
					// is "gsgk", so the script is setServiceInfogsgk("...") with initData quoted
					// and escaped by JSONObject.quote.
					String key = url.substring(url.lastIndexOf("/")+1,url.lastIndexOf("."));
					String script = "setServiceInfo"+key+ "(" + JSONObject.quote(initData) + ")";
					// evaluateJavascript needs API 19; older versions run the script as a
					// javascript: URL.
					if (Build.VERSION.SDK_INT >= 19) {
						wv_f10.evaluateJavascript(script, null);
					} else {
						wv_f10.loadUrl("javascript:"+script);
					}
					if(mRefreshData != null){
						mRefreshData.refreshData(Res.getInteger(R.integer.f10_other),isPageLoadComplete);
					}
					Logger.e("", "-----------加载完了initData："+initData);
					Logger.e("", "-----------加载完了url："+url);
				
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The listener receives the f10_gg code with false, while a successful load
				// reports f10_other with true.
				isPageLoadComplete =false;
				if(mRefreshData != null){
					mRefreshData.refreshData(Res.getInteger(R.integer.f10_gg),isPageLoadComplete);
				}
				// One reload per load, so a page that keeps failing is not reloaded without end.
				if (!isReloaded) {
					isReloaded = true;
					wv_f10.reload();
				}
				
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.e("", "---------------shouldOverrideUrlLoading"+url);
				view.loadUrl(url);
				return true;
			}
		});
	}
	
	/**
	 * Does nothing until onCreateView has created the WebView. Resets both flags so the new page
	 * gets initData once and may reload once on error.
	 */
	public void loadUrl(int widget){
		if(wv_f10 != null){
			isFirst = true;
			isReloaded = false;
			wv_f10.loadUrl(urls[widget]);

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Allows initData to be injected again on the next page finish after resuming.
		isFirst = true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onSkinChanged(String skinType) {
		super.onSkinChanged(skinType);
		// The current skin is read from SkinManager: night mode sends '0' to setF10Theme, and any
		// other skin sends '1'.
		skinType = SkinManager.getCurSkinType();
		if (wv_f10 != null) {
			if(!TextUtils.isEmpty(skinType) && skinType.equals("NIGHT_MODE")) {
				wv_f10.loadUrl("javascript:setF10Theme('0')"); // 设置黑夜
			} else {
				wv_f10.loadUrl("javascript:setF10Theme('1')"); // 设置日间
			}
		}
	}
	
	@Override
	public void onRegisterSkinListener() {
		super.onRegisterSkinListener();
		// Registration here and removal in onUnRegisterSkinListener keep SkinManager from calling
		// back after unregistering.
		SkinManager.setOnSkinChangeListener(this);
	}
	
	@Override
	public void onUnRegisterSkinListener() {
		super.onUnRegisterSkinListener();
		SkinManager.removeOnSkinChangeListener(this);
	}
}
