/*
 * Shows one of four bundled HTML pages in a WebView and wires the page to the app. The WebView is
 * built in onCreateView, so any earlier loadUrl does nothing; later calls choose a page by index.
 * Each page finish sets the page theme from the current skin. The first finish after loadUrl or
 * onResume also passes the setInitData string to setServiceInfo and tells the RefreshDataListener
 * the page loaded. Load errors report failure and get one reload per loadUrl. Asset links load
 * inside the WebView; any other link is sent to an ACTION_VIEW intent.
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
 * Becomes a SkinManager listener in onRegisterSkinListener, so onSkinChanged fires on skin
 * switches as well as after every page finish.
 */
public class F10SBWebBaseView extends KdsBaseBaseView implements
        SkinManager.SkinChangeListener {

    private WebSettings webSettings;
    private TouguJavascripInterface mJsInterface;
    public WebView wv_f10;
    private LinearLayout rootView;
    /**
     * Without a non-empty value here, onPageFinished sends nothing to the page and skips the
     * listener, so set it before loading finishes.
     */
    private String initData;
    /**
     * Consumed by the first qualifying page finish and restored only by loadUrl and onResume,
     * which stops reloads from sending the data twice.
     */
    private boolean isFirst = true;
    /**
     * Reset only in loadUrl; onResume does not reset it.
     */
    private boolean isReloaded;
    private Activity activity;
    /**
     * Becomes true on a successful data push and false on any load error, and is passed as-is to
     * the listener.
     */
    public boolean isPageLoadComplete;
    public RefreshDataListener mRefreshData;

    public void setmRefreshData(RefreshDataListener mRefreshData) {
        this.mRefreshData = mRefreshData;
    }

    /**
     * loadUrl's index selects from this array: 0 to 3 work, and anything else throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] urls = {
            "file:///android_asset/QuanShang/zixun2_0/f10/views/f10/sb/sbtzzy.html",
            "file:///android_asset/QuanShang/zixun2_0/f10/views/f10/sb/sbgsgk.html",
            "file:///android_asset/QuanShang/zixun2_0/f10/views/f10/sb/sbcwbb.html",
            "file:///android_asset/QuanShang/zixun2_0/f10/views/f10/sb/sbgbjg.html" };

    public F10SBWebBaseView(Activity ctx, Intent intent) {
        super(ctx, intent);
        this.activity = ctx;
    }

    @Override
    public View onCreateView(Context context, LayoutInflater inflater,
            ViewGroup group, Bundle bundle) {
        // The layout must have a LinearLayout root for this cast. With a null parent, the returned
        // view is unattached until the caller places it.
        rootView = (LinearLayout) inflater
                .inflate(R.layout.f10_web_base_layout, null);
        // Depends on rootView being assigned above, because the WebView is added to it.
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
        // A value of 0 is a transparent color, so the layout's background shows behind the page.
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
            // Removes any objects the platform may register under these names, leaving
            // mJsInterface as the page's Java bridge.
            wv_f10.removeJavascriptInterface("searchBoxJavaBridge_");
            wv_f10.removeJavascriptInterface("accessibility");
            wv_f10.removeJavascriptInterface("accessibilityTraversal");
        }
        // Throws ClassCastException if the context is not an Activity.
        mJsInterface = new TouguJavascripInterface((Activity) context,
                wv_f10);
        // These extras configure the bridge. When absent, each visibility value is 0 and the
        // background is white.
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
        // Scripts in the page call the bridge under the name it reports.
        wv_f10.addJavascriptInterface(mJsInterface,
                mJsInterface.getInterfaceName());
        wv_f10.setWebChromeClient(new WebChromeClient() {

        });

        wv_f10.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Applied on every finish, even when no data is pushed, so whatever page loaded
                // gets the current skin's theme.
                onSkinChanged(null);
                // Data is sent only with non-empty initData, a non-empty url other than
                // about:blank, and isFirst set. A second finish of the same page only gets the
                // theme.
                if (!StringUtils.isEmpty(initData) && !StringUtils.isEmpty(url)
                        && !"about:blank".equals(url) && isFirst) {
                    isFirst = false;
                    isPageLoadComplete = true;// 已加载到网页
                    // quote() makes initData one JavaScript string literal, whatever it holds.
                    wv_f10.evaluateJavascript("setServiceInfo(" + JSONObject.quote(initData) + ")", null);// 刷新数据
                    // The listener may be absent; the data reaches the page either way.
                    if (mRefreshData != null) {
                        mRefreshData.refreshData(Res.getInteger(R.integer.f10_sb), isPageLoadComplete);
                    }
                    Logger.e("", "-----------加载完了initData：" + initData);
                    Logger.e("", "-----------加载完了url：" + url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Called on each error, so the listener may see failure both before and after the
                // one reload.
                isPageLoadComplete = false;// 未加载到网页
                if (mRefreshData != null) {
                    mRefreshData.refreshData(Res.getInteger(R.integer.f10_sb),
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
                // Asset links load in place; others leave the app through openExternal.
                if (isAssetUrl(url)) {
                    view.loadUrl(url);
                } else {
                    openExternal(url);
                }
                // Returning true means the WebView never loads the url by itself; the asset branch
                // loads it explicitly.
                return true;
            }

        });

    }

    private boolean isAssetUrl(String url) {
        return url != null && url.startsWith("file:///android_asset/")
                && !url.contains("..");
    }

    /**
     * When no app can handle ACTION_VIEW for the url, the failure is logged and the current page
     * stays.
     */
    private void openExternal(String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Logger.e("", "---------------openExternal" + url);
        }
    }

    /**
     * Resets both flags so the chosen page gets one data push and one retry. If the WebView does
     * not exist yet, nothing happens and the flags stay as they were.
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
        // Allows one more data push at the next page finish; the page itself is not reloaded here.
        isFirst = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a hint to the runtime to collect garbage; collection is not guaranteed.
        System.gc();
    }

    @Override
    public void onSkinChanged(String skinType) {
        super.onSkinChanged(skinType);

        // The theme comes from SkinManager's current skin; the skinType argument plays no part, so
        // onPageFinished may pass null.
        String curSkinType = SkinManager.getCurSkinType();// 当前皮肤类型
        // 按皮肤切换网页主题
        if (wv_f10 != null) {
            // Exactly NIGHT_MODE yields theme '0'; every other value, including null or empty,
            // yields '1'.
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
		// Paired with onUnRegisterSkinListener; without it, skin switches reach the page only on
		// its next finished load.
		SkinManager.setOnSkinChangeListener(this);
	}
	
	@Override
	public void onUnRegisterSkinListener() {
		super.onUnRegisterSkinListener();
		// Stops skin-switch callbacks to this view; page finishes still apply the theme.
		SkinManager.removeOnSkinChangeListener(this);

	}
}
