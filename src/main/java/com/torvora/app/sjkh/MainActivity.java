package com.torvora.app.sjkh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvora.app.sjkh.common.ResourceHelper;
import com.torvora.app.sjkh.sdk.CRHParam;

import java.util.Map;

/**
 * 手机开户首页：在 WebView 中打开开户页面。页面地址为 indexUrl(由 SchemeActivity 传入)，
 * 没有时为默认开户地址，附带 type、appId、ext 及 scheme 里的参数。
 */
public class MainActivity extends Activity {
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourceHelper.init(this);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(buildUrl());
    }

    /** 开户页面地址 */
    String buildUrl() {
        String indexUrl = getIntent().getStringExtra(CRHParam.INDEX_URL.getName());
        if (TextUtils.isEmpty(indexUrl)) {
            indexUrl = getString(ResourceHelper.getResourceId("string", "sjkh_index_url"));
        }
        Uri.Builder b = Uri.parse(indexUrl).buildUpon();
        b.appendQueryParameter(CRHParam.TYPE.getName(), String.valueOf(getIntent().getIntExtra(CRHParam.TYPE.getName(), 0)));
        String appId = getIntent().getStringExtra(CRHParam.APPID.getName());
        if (appId != null) {
            b.appendQueryParameter(CRHParam.APPID.getName(), appId);
        }
        @SuppressWarnings("unchecked")
        Map<String, String> map = (Map<String, String>) getIntent().getSerializableExtra("map");
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                b.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        String ext = getIntent().getStringExtra(CRHParam.EXT.getName());
        return b.build().toString() + (ext == null ? "" : ext);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (getIntent().getBooleanExtra(CRHParam.IS_SHOW_CLOSE_TIP.getName(), false)) {
            new AlertDialog.Builder(this).setMessage("确定退出开户吗？")
                    .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setNegativeButton("取消", null).show();
        } else {
            finish();
        }
    }
}
