/*
 * Shows one of four bundled HTML pages in a WebView and connects that page to the app.
 * onCreateView builds the WebView, so loadUrl does nothing until it has run; after that, loadUrl
 * picks a page by index. When a page finishes loading, its theme is set from the current skin.
 * Once per loadUrl or onResume, the string from setInitData is also passed to the page's
 * setServiceInfo, and the RefreshDataListener is told the page loaded. A load error tells the
 * listener it failed and retries once per loadUrl. Links to asset pages stay in the WebView; any
 * other link goes to an ACTION_VIEW intent.
 */
package com.fennovik.hq.geguzixun2_0;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import org.json.JSONObject;

import com.garraren.ui.viewpager.KdsBaseBaseView;
import com.garraren.utils.Logger;
import com.fennovik.common.android.base.Res;
import com.fennovik.commons.lang.StringUtils;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.listener.RefreshDataListener;
import kds.szkingdom.commons.android.skin.SkinManager;
import kds.szkingdom.commons.android.tougu.TouguJavascripInterface;

/**
 * Registered as a skin listener through onRegisterSkinListener, so onSkinChanged runs both on skin
 * switches and after every page finish.
 */
public class F10GGWebBaseView extends KdsBaseBaseView implements
        SkinManager.SkinChangeListener {

    private WebSettings webSettings;
    private TouguJavascripInterface mJsInterface;
    public WebView wv_f10;
    private LinearLayout rootView;
    /**
     * While this is null or empty, onPageFinished skips the data push and the listener call, so
     * setInitData must run before the page finishes.
     */
    private String initData;
    /**
     * Stays true until the first qualifying page finish after loadUrl or onResume, so a second
     * finish of the same page, for example after a reload, does not push the data again.
     */
    private boolean isFirst = true;
    /**
     * Cleared only by loadUrl; onResume leaves it as it is.
     */
    private boolean isReloaded;
    private Activity activity;
    /**
     * Set true after a successful data push and false after a load error; this is the value the
     * listener receives.
     */
    public boolean isPageLoadComplete;
    public RefreshDataListener mRefreshData;

    public void setmRefreshData(RefreshDataListener mRefreshData) {
        this.mRefreshData = mRefreshData;
    }

    /**
     * Indexed by loadUrl: valid indexes are 0 to 3, and any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] urls = {
            "file:///android_asset/QuanShang/zixun2_0/f10/views/f10/gg/ggtzzy.html",
            "file:///android_asset/QuanShang/zixun2_0/f10/views/f10/gg/gggsgk.html",
            "file:///android_asset/QuanShang/zixun2_0/f10/views/f10/gg/ggcwbb.html",
            "file:///android_asset/QuanShang/zixun2_0/f10/views/f10/gg/ggcwbl.html" };

    public F10GGWebBaseView(Activity ctx, Intent intent) {
        super(ctx, intent);
        this.activity = ctx;
    }

    @Override
    public View onCreateView(Context context, LayoutInflater inflater,
            ViewGroup group, Bundle bundle) {
        // The layout's root must be a LinearLayout for this cast. A null parent leaves the view
        // unattached until the caller adds the returned view.
        rootView = (LinearLayout) inflater
                .inflate(R.layout.f10_web_base_layout, null);
        // Must come after rootView is set, since initView adds the WebView into it.
        initView(context);

        return rootView;
    }

    public void setInitData(String initData) {
        this.initData = initData;
    }

    @JavascriptInterface
    @SuppressLint({ "AddJavascriptInterface", "SetJavaScriptEnabled" })
    private void initView(Context context) {
        wv_f10 = new WebView(context);
        rootView.addView(wv_f10);
        // -1 is MATCH_PARENT, so the WebView fills rootView in both directions.
        wv_f10.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        webSettings = wv_f10.getSettings();
        // 0 is a fully transparent color, so the layout's background shows behind the page.
        wv_f10.setBackgroundColor(0);
        wv_f10.setVerticalScrollBarEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            wv_f10.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 强制渲染优先
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowFileAccessFromFileURLs(true);
            webSettings.setAllowUniversalAccessFromFileURLs(true);
        }
        webSettings.setSavePassword(false);// 不保存密码
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Drops any objects the platform may expose under these names, leaving mJsInterface as
            // the page's Java bridge.
            wv_f10.removeJavascriptInterface("searchBoxJavaBridge_");
            wv_f10.removeJavascriptInterface("accessibility");
            wv_f10.removeJavascriptInterface("accessibilityTraversal");
        }
        // The context must be an Activity, or this cast throws ClassCastException.
        mJsInterface = new TouguJavascripInterface((Activity) context,
                wv_f10);
        // Bridge options come from intent extras. Missing extras give 0 for both visibility values
        // and white for the background.
        mJsInterface
                .setSwitchTitleVisibility(getIntent()
                        .getIntExtra(
                                "key_titleVisibility",
                                0));
        mJsInterface
                .switchRefreshVisibility(getIntent()
                        .getIntExtra(
                                "key_refreshVisibility",
                                0));
        mJsInterface
                .setSwitchUrlHeader("file:///android_asset/QuanShang/zixun2_0/f10/views/");
        mJsInterface
                .setSwitchWebViewBackgroundColor(getIntent().getIntExtra(
                        "webViewBackgroundColor", Color.WHITE));
        // The bridge is exposed under the name it reports, so page scripts must call it by that
        // name.
        wv_f10.addJavascriptInterface(mJsInterface,
                mJsInterface.getInterfaceName());
        wv_f10.setWebChromeClient(new WebChromeClient() {

        });

        wv_f10.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on every finish, even when the data push below is skipped, so each loaded
                // page gets the current theme.
                onSkinChanged(null);
                // Data goes in only if initData is set, the url is real and not about:blank, and
                // isFirst still holds. With isFirst already false, a finish only reapplies the
                // theme.
                if (!StringUtils.isEmpty(initData) && !StringUtils.isEmpty(url)
                        && !"about:blank".equals(url) && isFirst) {
                    isFirst = false;
                    isPageLoadComplete = true;// 已加载到网页
                    // quote() makes initData one JavaScript string literal, whatever it holds.
                    wv_f10.evaluateJavascript("setServiceInfo(" + JSONObject.quote(initData) + ")", null);// 刷新数据
                    // The listener is optional; without one, the page still receives the data.
                    if (mRefreshData != null) {
                        mRefreshData.refreshData(
                                Res.getInteger(R.integer.f10_gg),
                                isPageLoadComplete);
                    }
                    Logger.e("", "-----------加载完了initData：" + initData);
                    Logger.e("", "-----------加载完了url：" + url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Runs for each error, so the listener can hear of a failure both before and after
                // the single reload.
                isPageLoadComplete = false;// 未加载到网页
                if (mRefreshData != null) {
                    mRefreshData.refreshData(Res.getInteger(R.integer.f10_gg),
                            isPageLoadComplete);
                }
                // One reload per load, so a page that keeps failing is not reloaded without end.
                if (!isReloaded) {
                    isReloaded = true;
                    wv_f10.reload();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url,
                    Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e("", "---------------shouldOverrideUrlLoading" + url);
                // Asset links load in this same WebView; anything else leaves the app through
                // openExternal.
                if (isAssetUrl(url)) {
                    view.loadUrl(url);
                } else {
                    openExternal(url);
                }
                // Returning true keeps the WebView from loading the url on its own; the asset
                // branch above loads it explicitly.
                return true;
            }

        });

    }

    private boolean isAssetUrl(String url) {
        return url != null && url.startsWith("file:///android_asset/")
                && !url.contains("..");
    }

    /**
     * Hands the url to whichever app handles ACTION_VIEW. If none does, the link is only logged
     * and the page stays as it is.
     */
    private void openExternal(String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Logger.e("", "---------------openExternal" + url);
        }
    }

    /**
     * Resets both flags so the new page gets one data push and at most one retry. Before
     * onCreateView, the call does nothing and leaves the flags unchanged.
     */
    public void loadUrl(int index) {
        if (wv_f10 != null) {
            isFirst = true;
            isReloaded = false;
            wv_f10.loadUrl(urls[index]);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Allows another data push on the next page finish; resuming alone does not reload the
        // page.
        isFirst = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // System.gc only asks the runtime to collect; it does not force a collection.
        System.gc();
    }

    @Override
    public void onSkinChanged(String skinType) {
        super.onSkinChanged(skinType);

        // The theme follows SkinManager's current skin, not the skinType argument, which is why
        // onPageFinished can pass null.
        String curSkinType = SkinManager.getCurSkinType();// 当前皮肤类型
        // 按皮肤切换网页主题
        if (wv_f10 != null) {
            // Only the exact string NIGHT_MODE selects theme '0'; any other value, null or empty
            // included, selects '1'.
            if (!TextUtils.isEmpty(curSkinType)
                    && curSkinType.equals("NIGHT_MODE")) {// 夜间模式
                wv_f10.loadUrl("javascript:setF10Theme('0')");
            } else {
                wv_f10.loadUrl("javascript:setF10Theme('1')");

            }
        }
    }
    @Override
	public void onRegisterSkinListener() {
		super.onRegisterSkinListener();
		// Pairs with onUnRegisterSkinListener; without this, a skin switch reaches the page only
		// when it next finishes loading.
		SkinManager.setOnSkinChangeListener(this);
	}
	
	@Override
	public void onUnRegisterSkinListener() {
		super.onUnRegisterSkinListener();
		// Ends skin callbacks to this view; onPageFinished still applies the theme after each
		// load.
		SkinManager.removeOnSkinChangeListener(this);

	}
}
