/*
 * WebView subclass whose constructors both enable JavaScript and DOM storage. Pages using the
 * bridge and localStorage therefore work whether the view is built in code or inflated from XML.
 */
package kds.szkingdom.commons.android.webkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 加载 H5 页面的 WebView：开启脚本与本地存储。
 */
public class KdsWebView extends WebView {

	public KdsWebView(Context context) {
		this(context, null);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public KdsWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
	}

	public void setKdsWebViewClient(KdsWebViewClient client) {
		setWebViewClient(client);
	}
}
