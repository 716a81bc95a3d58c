/*
 * Displays a course web page in a web view that is built in code and added to the layout's root
 * container, with a toolbar fragment that handles back, title and sharing. onCreate reads the url,
 * description and hasNativeTitle extras and starts loading the page; onResume reads the
 * course_list and course extras and sets the title from them. When a page finishes loading and
 * course_list is present, its source URL is passed to a script function on the page. Back presses
 * step through the web history before finishing, and onDestroy tears the web view down.
 */
package com.evsanor.home.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.garraren.share.InitWeixinQQWeiboShare;
import com.garraren.share.ShareBundler;
import com.garraren.share.ShareItem;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.common.android.base.Res;
import com.fennovik.commons.lang.StringUtils;
import com.evsanor.home.R;
import com.evsanor.home.activity.fragment.CommonToolBarFragment;
import com.evsanor.home.card.bean.CourseCardBean;

import kds.szkingdom.commons.android.webkit.KdsWebView;
import kds.szkingdom.commons.android.webkit.KdsWebViewClient;

public class CourseWebViewActivity extends BaseSherlockFragmentActivity {
	private CommonToolBarFragment fragment_toolbar;
	/**
	 * Computed when the instance is constructed; updateBackButtonVisibility compares the current
	 * page URL against it.
	 */
	private final String COURSE_LIST_URL = Configs.getJiaoYiUrl(CourseWebViewActivity.this,Res.getString(R.string.trade_base_path)+Res.getString(R.string.url_ssxkt_course));
	private CourseCardBean.Item course_list;
	private CourseCardBean.Item.Course course;
	private LinearLayout root;
	private KdsWebView kds_webview;
	private String mTitle;
	private String mUrl;
	private InitWeixinQQWeiboShare weixinShare;
	private InitWeixinQQWeiboShare weiboShare;
	private InitWeixinQQWeiboShare qqShare;
	private int hasNativeTitle;
	private String description;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shgsec_webview);
		initViews();
		initShare(savedInstanceState);
		setupShareButton();

		// The launching intent must carry extras: getExtras returns null otherwise, and the next
		// line would throw.
		Bundle extras = getIntent().getExtras();
		mUrl = extras.getString("url");
		description = extras.getString("description");
		// Null or empty becomes "", so the share call gets a non-null text.
		if(StringUtils.isEmpty(description)){
			description = "";
		}
		// getInt returns 0 for an absent key, so the toolbar is hidden unless the caller passes
		// exactly 1.
		hasNativeTitle = extras.getInt("hasNativeTitle");
		if (hasNativeTitle != 1){
			fragment_toolbar.hideToolBar(true);
		}else{
			fragment_toolbar.hideToolBar(false);
		}
		kds_webview.loadUrl(mUrl);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent data = getIntent();
		// Read again on every resume; updateTitle and onPageFinished both depend on these two
		// values.
		course_list = (CourseCardBean.Item)data.getSerializableExtra("course_list");
		course = (CourseCardBean.Item.Course)data.getSerializableExtra("course");
		updateTitle();
	}

	@Override
	protected void onDestroy() {
		destroyWebView();
		super.onDestroy();
	}

	private void initViews() {
		fragment_toolbar = (CommonToolBarFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_toolbar);
		root = (LinearLayout) findViewById(R.id.root);
		// webview
		kds_webview = new KdsWebView(this);
		kds_webview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(kds_webview);
		fragment_toolbar.setBackKeyOnClickListiner(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// web软件返回键按钮
				goBackOrFinish();
			}
		});

		kds_webview.getSettings().setJavaScriptEnabled(true);
		kds_webview.getSettings().setDefaultTextEncodingName("UTF-8");
		kds_webview.getSettings().setDatabaseEnabled(true);// H5(APP启用数据库存储API)
		kds_webview.getSettings().setDomStorageEnabled(true); // H5(sessionStorage/localStorage)
		kds_webview.getSettings().setAllowFileAccess(true); // 可以读取文件缓存(manifest生效)
		kds_webview.getSettings().setAppCacheEnabled(true); // 应用可以有缓存
		// The page is fetched from the network on each load, even though app cache is enabled
		// above.
		kds_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		kds_webview.getSettings().setSavePassword(false);
		kds_webview.getSettings().setSaveFormData(true);

		kds_webview.getSettings().setTextZoom(100);

		// These interfaces can be registered by some platform versions by default, so they are
		// removed explicitly.
		kds_webview.removeJavascriptInterface("searchBoxJavaBridge_");
		kds_webview.removeJavascriptInterface("accessibilityTraversal");
		kds_webview.removeJavascriptInterface("accessibility");

		kds_webview.setFadingEdgeLength(0);
		kds_webview.setVerticalFadingEdgeEnabled(true);
		kds_webview.isScrollbarFadingEnabled();
		kds_webview.setOverScrollMode(View.OVER_SCROLL_ALWAYS); // 有水波纹

		kds_webview.setKdsWebViewClient(new KdsWebViewClient() {
			// 页面加载完后把课程模板id传给页面
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// For example, if getSrcUrl returns "abc", the page runs
				// setShenShenKeTangMuBanId('abc'). KitKat and later use evaluateJavascript with an
				// empty callback; older versions load it as a javascript: URL.
				if(course_list != null){
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
						kds_webview.evaluateJavascript("javascript:setShenShenKeTangMuBanId('"+course_list.getSrcUrl()+"')", new ValueCallback<String>() {
							@Override
							public void onReceiveValue(String value) {
							}
						});
					}else{
						kds_webview.loadUrl("javascript:setShenShenKeTangMuBanId('"+course_list.getSrcUrl()+"')");
					}
				}
			}

		});
		kds_webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Each progress report above 0 re-reads the current URL, which also updates the
				// link used by sharing.
				if(newProgress > 0){
					updateBackButtonVisibility();
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// A title containing "html" in any case, such as "index.html", is skipped and the
				// previous title stays. Until a title is accepted, mTitle is null when sharing.
				if(!title.toLowerCase().contains("html")){
					mTitle = title;
					fragment_toolbar.setTitle(mTitle);
				}
			}
		});
	}

	@Override
	public void backKeyCallBack() {
		goBackOrFinish();
	}

	/**
	 * mUrl is overwritten here, so the shared link follows navigation rather than the starting
	 * URL.
	 */
	private void updateBackButtonVisibility(){
		mUrl = kds_webview.getUrl();
		if(!COURSE_LIST_URL.equals(mUrl)){
			fragment_toolbar.setIvButonVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the button's layout space on the course list page.
			fragment_toolbar.setIvButonVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A title is shown only when exactly one of the two extras is present; when both or neither
	 * are present, the title is "".
	 */
	private void updateTitle(){
		if(course_list != null && course == null){
			fragment_toolbar.setTitle(course_list.getTitle());
		}else if(course != null && course_list == null){
			fragment_toolbar.setTitle(course.getTitle());
		}else{
			fragment_toolbar.setTitle("");
		}
	}

	/**
	 * Both the toolbar back button and backKeyCallBack call this method. After goBack, the
	 * extra-based title is restored until onReceivedTitle supplies a new one.
	 */
	private void goBackOrFinish(){
		if (kds_webview.canGoBack()){
			kds_webview.goBack();
			updateTitle();
		}else{
			finish();
		}
	}

	/**
	 * 销毁webview
	 */
	protected void destroyWebView() {
		// The steps run in a set order: detach, stop loading, disable scripts, clear history and
		// blank the page. destroy runs last, after the view is out of the hierarchy.
		root.removeAllViews();
		if(kds_webview != null){
			ViewParent parent = kds_webview.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(kds_webview);
			}
			kds_webview.stopLoading();
			kds_webview.getSettings().setJavaScriptEnabled(false);
			kds_webview.clearHistory();
			kds_webview.loadUrl("about:blank");
			kds_webview.removeAllViews();
			kds_webview.destroy();
		}
	}

	private void initShare(Bundle savedInstanceState) {
		qqShare = new InitWeixinQQWeiboShare(this, "qq");
		weixinShare = new InitWeixinQQWeiboShare(this, "weixin");
	}

	private void setupShareButton() {
		fragment_toolbar.setIvButtonOnClickListiner(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final ShareBundler shareBundler = new ShareBundler(CourseWebViewActivity.this);
				shareBundler.init(CourseWebViewActivity.this);
				shareBundler.show();
				shareBundler.setItemOnClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						ShareItem item = shareBundler.getItem(position);
						// "wechat" shares with scene 0 and "wechatFriend" with scene 1, both
						// through weixinShare. If isInstallback fails, the method returns early
						// and the sheet stays open; any other tag only hides the sheet.
						if ("wechat".equals(item.tag)) {
							if (!shareBundler.isInstallback(item, item.title)) {
								return;
							}
							// The shared card uses mTitle, description, the app icon decoded from
							// resources, the app name and the current mUrl.
							weixinShare.shareImageAndUrl("weixin", 0,
									mTitle, description, "",
									BitmapFactory.decodeResource(getResources(), R.drawable.shgsec_app_icon),
									Res.getString(R.string.app_name), mUrl);
						} else if ("wechatFriend".equals(item.tag)) {
							if (!shareBundler.isInstallback(item, "微信")) {
								return;
							}
							weixinShare.shareImageAndUrl("weixin", 1,
									mTitle, description, "",
									BitmapFactory.decodeResource(getResources(), R.drawable.shgsec_app_icon),
									Res.getString(R.string.app_name), mUrl);
						}
						shareBundler.hide();
					}
				});
			}
		});
	}
}
