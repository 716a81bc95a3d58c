/*
 * Holds display settings supplied through its setters: title and refresh visibility, a URL prefix
 * and a background color. When the page calls switchWebView, it packs these with the resolved
 * address into an Intent for TouguShowH5Activity. Setters must run before switchWebView, and their
 * values apply to every later switch.
 */
package kds.szkingdom.commons.android.tougu;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

/**
 * 投顾、F10 页面调用的手机接口(注册名见 getInterfaceName)：页面以 switchWebView 打开新页面，
 * 相对地址拼在 setSwitchUrlHeader 给的目录后，在 TouguShowH5Activity 中按设定的标题栏、刷新按钮可见性和背景色显示。
 */
public class TouguJavascripInterface {

	private final Activity mActivity;
	private final WebView mWebView;
	private int mTitleVisibility;
	private int mRefreshVisibility;
	private String mUrlHeader = "";
	private int mBackgroundColor;

	public TouguJavascripInterface(Activity activity, WebView webView) {
		mActivity = activity;
		mWebView = webView;
	}

	public String getInterfaceName() {
		return "KDS_Native";
	}

	public void setSwitchTitleVisibility(int visibility) {
		mTitleVisibility = visibility;
	}

	public void switchRefreshVisibility(int visibility) {
		mRefreshVisibility = visibility;
	}

	public void setSwitchUrlHeader(String urlHeader) {
		mUrlHeader = urlHeader;
	}

	public void setSwitchWebViewBackgroundColor(int color) {
		mBackgroundColor = color;
	}

	/** 打开新页面：url 为完整地址，或相对于页面目录的地址 */
	@android.webkit.JavascriptInterface
	public void switchWebView(String url) {
		final Intent intent = new Intent(mActivity, TouguShowH5Activity.class);
		// An address containing "://" is used as is, and any other is appended to the prefix; for
		// example, "h5/f10/" and "a.html" give "h5/f10/a.html". With no prefix set, the address
		// passes through unchanged because mUrlHeader starts as "".
		intent.putExtra("key_h5url", url.contains("://") ? url : mUrlHeader + url);
		intent.putExtra("key_titleVisibility", mTitleVisibility);
		intent.putExtra("key_refreshVisibility", mRefreshVisibility);
		intent.putExtra("webViewBackgroundColor", mBackgroundColor);
		// Bridge calls arrive off the UI thread, so posting through the WebView starts the
		// activity on the UI thread.
		mWebView.post(new Runnable() {
			@Override
			public void run() {
				mActivity.startActivity(intent);
			}
		});
	}
}
