/*
 * Shows one web page in a screen built in code: a title bar, with the page's title and an optional
 * refresh button, over a WebView that fills the rest. The starting intent supplies the URL, both
 * visibilities and the background colour.
 */
package kds.szkingdom.commons.android.tougu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 显示H5页面：key_h5url 为页面地址，key_titleVisibility 为标题栏的 View 可见性(标题取网页标题)，
 * key_refreshVisibility 为刷新按钮的可见性，webViewBackgroundColor 为网页背景色
 */
public class TouguShowH5Activity extends Activity {

	/**
	 * Turning on JavaScript below triggers this lint warning.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		final TextView title = new TextView(this);
		// The extra goes straight to setVisibility, so it must be View.VISIBLE, INVISIBLE or GONE;
		// the title shows by default while refresh stays hidden.
		title.setVisibility(getIntent().getIntExtra("key_titleVisibility", View.VISIBLE));
		final WebView webView = new WebView(this);
		webView.setBackgroundColor(getIntent().getIntExtra("webViewBackgroundColor", Color.WHITE));
		TextView refresh = new TextView(this);
		refresh.setText("刷新");
		refresh.setVisibility(getIntent().getIntExtra("key_refreshVisibility", View.GONE));
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.reload();
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// The title is refreshed after every page finishes, including reloads from the refresh
		// button.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				title.setText(view.getTitle());
			}
		});
		LinearLayout bar = new LinearLayout(this);
		// Zero width with weight 1 hands the title all the width that the refresh button leaves.
		bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(refresh);
		root.addView(bar);
		// Zero height with weight 1 lets the WebView fill everything below the bar.
		root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		// Loaded last, after the client is set, so the first page's onPageFinished already updates
		// the title.
		webView.loadUrl(getIntent().getStringExtra("key_h5url"));
	}
}
