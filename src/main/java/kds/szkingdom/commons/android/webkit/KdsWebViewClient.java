/*
 * Hands "tel:" links to the system dialer and lets every other URL load in the same WebView.
 */
package kds.szkingdom.commons.android.webkit;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * H5 页面的 WebViewClient：页面内链接在本 WebView 中打开，拨号链接交给系统拨号。
 */
public class KdsWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url != null && url.startsWith("tel:")) {
			view.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
			// Returning true stops the WebView from loading the tel link itself, and false lets
			// other URLs load normally.
			return true;
		}
		return false;
	}
}
