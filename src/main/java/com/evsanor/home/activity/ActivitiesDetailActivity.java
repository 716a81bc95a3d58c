/*
 * Shows a web page in a full-screen web view under a toolbar fragment, and lets the user share
 * that page to WeChat. The intent extras give the page address, a flag that decides whether the
 * toolbar shows, and an optional description holding the share subtitle and address. The page's
 * own title becomes the toolbar title and the share title. Back navigation walks the web history
 * before closing, and the web view is torn down before the activity is destroyed.
 */
package com.evsanor.home.activity;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.garraren.share.InitWeixinQQWeiboShare;
import com.garraren.share.ShareBundler;
import com.garraren.share.ShareItem;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.common.android.base.Res;
import com.evsanor.home.R;
import com.evsanor.home.activity.fragment.CommonToolBarFragment;
import com.evsanor.home.js.JsInterface;

import kds.szkingdom.commons.android.webkit.KdsWebView;
import kds.szkingdom.commons.android.webkit.KdsWebViewClient;

public class ActivitiesDetailActivity extends BaseSherlockFragmentActivity {
	private CommonToolBarFragment fragment_toolbar;
	private LinearLayout root;
	private KdsWebView kds_webview; 
	private String mTitle;
	/**
	 * Set from the intent on every resume; a null value means no page has been loaded yet.
	 */
	private String url;//进来的真实地址
	private String shareUrl;//需要分享出去的地址
	private InitWeixinQQWeiboShare weixinShare;
	private InitWeixinQQWeiboShare weiboShare;
	private InitWeixinQQWeiboShare qqShare;
	/**
	 * Read with getInt, so a missing extra gives 0 and hides the toolbar.
	 */
	private int hasNativeTitle;
	private String description;
	private String subTitle;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shgsec_webview);
		initViews();
		initShare(savedInstanceState);
		setupShareButton();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Bundle extras = getIntent().getExtras();
		// Checked before url is overwritten, so the page loads only on the first resume and is not
		// reloaded when the user returns to the activity.
		boolean firstLoad = url == null;
		url = extras.getString("url");
		description = extras.getString("description");
		hasNativeTitle = extras.getInt("hasNativeTitle");
		if (hasNativeTitle != 1){
			fragment_toolbar.hideToolBar(true);
		}else{
			fragment_toolbar.hideToolBar(false);
		}
		if (firstLoad) {
			kds_webview.loadUrl(url);
		}
	}

	@Override
	protected void onDestroy() {
		destroyWebView();
		super.onDestroy();
	}

	private void initViews() {
		fragment_toolbar = (CommonToolBarFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_toolbar);
		fragment_toolbar.setTitle("");
		root = (LinearLayout) findViewById(R.id.root);
		// webview
		kds_webview = new KdsWebView(this);
		kds_webview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(kds_webview);

		fragment_toolbar.setBackKeyOnClickListiner(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (kds_webview.canGoBack()){
					kds_webview.goBack();
				}else{
					finish();
				}
			}
		});

		kds_webview.getSettings().setJavaScriptEnabled(true);
		kds_webview.getSettings().setDefaultTextEncodingName("UTF-8");
		kds_webview.getSettings().setDatabaseEnabled(true);// H5(APP启用数据库存储API)
		kds_webview.getSettings().setDomStorageEnabled(true); // H5(sessionStorage/localStorage)
		kds_webview.getSettings().setAllowFileAccess(true); // 可以读取文件缓存(manifest生效)
		kds_webview.getSettings().setAppCacheEnabled(true); // 应用可以有缓存
		// Every load goes to the network and ignores cached copies, even though app cache is
		// turned on above.
		kds_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		kds_webview.getSettings().setSavePassword(false);
		kds_webview.getSettings().setSaveFormData(true);

		kds_webview.getSettings().setTextZoom(100);

		// Drops the bridge objects some platform versions add under these names, so page script
		// only sees the interface added below.
		kds_webview.removeJavascriptInterface("searchBoxJavaBridge_");
		kds_webview.removeJavascriptInterface("accessibilityTraversal");
		kds_webview.removeJavascriptInterface("accessibility");

		kds_webview.setFadingEdgeLength(0);
		kds_webview.setVerticalFadingEdgeEnabled(true);
		kds_webview.isScrollbarFadingEnabled();
		kds_webview.setOverScrollMode(View.OVER_SCROLL_ALWAYS); // 有水波纹

		// Page script reaches JsInterface through the global name KDS_Native.
		kds_webview.addJavascriptInterface(new JsInterface(getCurrentAct()), "KDS_Native");

		kds_webview.setKdsWebViewClient(new KdsWebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
				}

			}
		});
		kds_webview.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Kept so the share handler can use the page title as the share title and as the
				// fallback subtitle.
				mTitle = title;
				fragment_toolbar.setTitle(mTitle);
			}
		});
	}

	private void initShare(Bundle savedInstanceState) {
		qqShare = new InitWeixinQQWeiboShare(this, "qq");
		weixinShare = new InitWeixinQQWeiboShare(this, "weixin");
	}

	private void setupShareButton() {
		fragment_toolbar.setIvButtonOnClickListiner(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final ShareBundler shareBundler = new ShareBundler(ActivitiesDetailActivity.this);
				shareBundler.init(ActivitiesDetailActivity.this);
				shareBundler.show();
				shareBundler.setItemOnClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						// With no description the subtitle is the page title and the shared
						// address is the loaded url.
						if (description == null || "".equals(description)){
							subTitle = mTitle;
							shareUrl = url;
						}else{
							// description 格式: 副标题|分享地址
							if(description.contains("|")){
								String[] arr = description.split("\\|");
								int len = arr.length;
								if(len <= 0){
									subTitle = mTitle;
									shareUrl = url;
								}else if(len == 1){
									subTitle = arr[0];
									shareUrl = url;
								}else{
									subTitle = arr[0];
									if("".equals(subTitle)){
										subTitle = mTitle;
									}
									shareUrl = arr[1];
								}
							}else{
								subTitle = description;
								shareUrl = url;
							}
						}
						// Only the two WeChat tags share anything; any other item just closes the
						// panel.
						ShareItem item = shareBundler.getItem(position);
						if ("wechat".equals(item.tag)) {
							// If the app check fails, the method returns before hide, so the panel
							// stays open.
							if (!shareBundler.isInstallback(item, item.title)) {
								return;
							}
							weixinShare.shareImageAndUrl("weixin", 0,
									mTitle, subTitle, "",
									BitmapFactory.decodeResource(getResources(), R.drawable.shgsec_app_icon),
									Res.getString(R.string.app_name), shareUrl);
						} else if ("wechatFriend".equals(item.tag)) {
							if (!shareBundler.isInstallback(item, item.title)) {
								return;
							}
							// Same call as the branch above except the mode argument, 1 instead of
							// 0.
							weixinShare.shareImageAndUrl("weixin", 1,
									mTitle, subTitle, "",
									BitmapFactory.decodeResource(getResources(), R.drawable.shgsec_app_icon),
									Res.getString(R.string.app_name), shareUrl);
						}
						shareBundler.hide();
					}
				});
			}
		});
	}

	@Override
	public void backKeyCallBack() {
		if (kds_webview.canGoBack()){
			kds_webview.goBack();
		}else{
			finish();
		}
	}

	/**
	 * 销毁webview
	 */
	protected void destroyWebView() {
		// Detaching from root first, then from any other parent, keeps destroy from running on a
		// view still in a hierarchy.
		root.removeAllViews();
		if(kds_webview != null){
			ViewParent parent = kds_webview.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(kds_webview);
			}

			// Stopping the load, turning off script and loading a blank page come before destroy,
			// so the old page does no more work once the view is gone.
			kds_webview.stopLoading();
			kds_webview.getSettings().setJavaScriptEnabled(false);
			kds_webview.clearHistory();
			kds_webview.loadUrl("about:blank");
			kds_webview.removeAllViews();

			kds_webview.destroy();
		}
	}
}
