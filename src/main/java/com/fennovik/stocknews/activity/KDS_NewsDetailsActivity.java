/*
 * Shows one news article in a WebView: onCreate reads the article identifiers from the launching
 * Intent, wires the title-bar buttons, share helpers, video overlay and WebView client, then req()
 * fetches the article through NewsDetailsProtocol. When the request succeeds, the callback stores
 * the protocol and loads its cached HTML path. Once that page finishes, the WebViewClient pushes
 * skin, font size, related code, PDF flag, video and favorite state into the page through
 * javascript: URLs, with each string escaped by jsStringContent. Image downloads and video
 * playback arrive as EventBus events, and the shared fields imageMrginY and orientationMrginTop
 * keep the native video view aligned with the page as it scrolls.
 */
package com.fennovik.stocknews.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Keep;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.ScrollWebView;
import com.garraren.common.ApiManager;
import com.garraren.common.ApiProvider;
import com.garraren.common.CommonEvent;
import com.garraren.share.InitWeixinQQWeiboShare;
import com.garraren.share.ShareBundler;
import com.garraren.share.ShareItem;
import com.garraren.ui.KDS_BaseActivity;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.garraren.utils.cache.CacheUtils;
import com.garraren.utils.cache.FilesDownloadTask;
import com.garraren.utils.gson.GsonHelper;
import com.garraren.widget.UICenterProgressLayout;
import com.fennovik.android.phone.view.KLineTheme;
import com.fennovik.android.phone.view.MinuteViewTheme;
import com.fennovik.android.phone.view.Theme;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.adapter.ProgressStateListener;
import com.fennovik.stocknews.dao.NewsCacheDao;
import com.fennovik.stocknews.eventbus.NewsEvent;
import com.fennovik.stocknews.protocol.NewsDetailsProtocol;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.d;
import com.zentalix.videoplayer.JCVideoPlayer;
import com.zentalix.videoplayer.VideoPlayManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.Map;

import kds.szkingdom.commons.android.skin.SkinManager;

public class KDS_NewsDetailsActivity extends KDS_BaseActivity {

	/**
	 * Anonymous subscriber created on each page load in registerImageEvents; kept so the previous
	 * one can be unregistered before a new one is made, and again in onDestroy.
	 */
	private Object imgShowEventObject;
    private ScrollWebView mWebView;
    /**
     * Read from and written back to the "DATA_USER" preference "isBigSizeFlag", and sent to the
     * page as 1 (big) or 0 (small).
     */
    private boolean isBigSizeFlag = false;//true 大号字体；fasle小号字体，
    /**
     * Set in initFavoriteState from the favorite cache and passed to the page's setIsCollected as
     * "1" or "0".
     */
    private boolean isFavorState = false;//true，收藏，false，未收藏；

    private String newsId,readFlag,funType;

    /**
     * Null until the first successful request; the share click handler checks for null before
     * reading its fields.
     */
    private NewsDetailsProtocol newsDetailsProtocol;

    /**
     * Handed to the API provider settings together with the PDF bundle when the article has a PDF
     * URL.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int arg1 = message.arg1;
        }
    };
    private ApiProvider apiProvider;

    /**
     * Cache database name passed to NewsCacheDao and to the request; falls back to "news2_0" when
     * the Intent extra is missing or empty.
     */
    private String fromDbName = "news2_0";
    private RelativeLayout ll_zx_root;

    private View statusBar;
    private boolean isStitchingPDFURL;

    /**视屏播放对象*/
    private VideoPlayManager videoPlayMgr;
    private View videoParent;
    private RelativeLayout fl_parent;
    private InitWeixinQQWeiboShare qqShare;
    private InitWeixinQQWeiboShare weixinShare;
    private InitWeixinQQWeiboShare weiboShare;
    private ImageView mZXShareIMG;

    /**
     * Top offset in pixels of the video slot, computed in onVideoPlayEventMainThread from the
     * screen height, the page's yRatio and the status bar height.
     */
    private int imageMrginY;

    /**
     * imageMrginY minus the current WebView scroll; used negated in scrollTo so the video view
     * moves with the page content.
     */
    private int orientationMrginTop;
    private SVGView svgBackbtn,svgFontSize,svgNightMode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When opened from a subscription column, a local broadcast carrying the subtype tells
		// that column to clear its unread badge.
		if (getIntent().getBooleanExtra("clearsubunread", false)){//在订阅栏目，清空栏目内的未读计数小红点
    		Intent intent = new Intent();
    		intent.putExtra("subType", getIntent().getStringExtra("subtype"));
    		intent.setAction("com.sgzq.clearunread.subtype");
    		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    		AppLogger. d("发送清楚消息数的广播","清除");
    	}
		// Registration delivers any already-posted sticky VideoPlayEvent at once; videoParent is
		// still null here, so onVideoPlayEventMainThread does nothing with it.
		EventBus.getDefault().register(this);
		fromDbName = getIntent().getStringExtra("fromDbName");
		if (TextUtils.isEmpty(fromDbName)) {
			fromDbName = "news2_0";
		}
		newsId = getIntent().getStringExtra("newsId");
		readFlag = getIntent().getStringExtra("readFlag");
		funType = getIntent().getStringExtra("funType");
		isStitchingPDFURL = getIntent().getBooleanExtra("isStitchingPDFURL", false);
		 
		// The base activity receives two layouts: the title bar and the video-play content.
		setContentView(R.layout.kds_news_details_title_layout, R.layout.video_palay_layout);
		setTitle("资讯详情");
		ll_zx_root = (RelativeLayout) findViewById(R.id.ll_zx_root);
		ll_zx_root.setBackgroundColor(SkinManager.getColor("zxActionBar"));

		fl_parent = (RelativeLayout) findViewById(R.id.fl_parent);
		// Restores the last font size choice, defaulting to small.
		isBigSizeFlag = SharedPreferenceUtils.getPreference("DATA_USER", "isBigSizeFlag", false);
		
		mWebView = (ScrollWebView) findViewById(R.id.swv_webView);
		
		// setLayerType and removeJavascriptInterface only exist from API 11, so both run only on
		// those versions.
		if (Build.VERSION.SDK_INT >= 11) {
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);

			// 移除系统默认注入的JS接口
			mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
			mWebView.removeJavascriptInterface("accessibility");
			mWebView.removeJavascriptInterface("accessibilityTraversal");
		}
		mWebView.getSettings().setSavePassword(false);
		// The buttons and views must be looked up before initWebView and req, because
		// onSkinChanged, run when the page finishes, sets renderers on all three SVG buttons, and
		// initVideoPlayer needs mWebView for its scroll listener.
		initBackButton();
		initNightModeButton();
		initFontSizeButton();
		initFavoriteState();
		initShareHelpers(savedInstanceState);
		initShareButton();
		initVideoPlayer(fl_parent);
		initWebView();
		req();
	}

    private void initBackButton() {
		svgBackbtn = (SVGView) findViewById(R.id.svg_backbtn);
		LinearLayout svgBackbtnRoot = (LinearLayout) findViewById(R.id.svg_backbtn_root);
		svgBackbtnRoot.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				onBackPressed();
			}
		});
	}

	private void initNightModeButton() {
		svgNightMode = (SVGView) findViewById(R.id.svg_nightMode);
		svgNightMode.setOnClickListener(new View.OnClickListener() {
			// Toggles between "NIGHT_MODE" and "WHITE_SKIN"; an empty or any other skin type
			// switches to night mode. The skin is then applied and the chart themes are rebuilt
			// from it.
			public void onClick(View v) {
				String curSkinType = SkinManager.getCurSkinType();
				if (!TextUtils.isEmpty(curSkinType)
						&& curSkinType.equals("NIGHT_MODE")) {
					SkinManager.getInstance(KDS_NewsDetailsActivity.this).setCurSkinType(
							"WHITE_SKIN");
				} else {
					SkinManager.getInstance(KDS_NewsDetailsActivity.this).setCurSkinType(
							"NIGHT_MODE");
				}
				
				SkinManager.getInstance(KDS_NewsDetailsActivity.this).updateCurSkin();
				Theme.init();
				KLineTheme.initKLTheme();
				MinuteViewTheme.initTheme();
			}
		});
	}

	private void initFontSizeButton() {
		svgFontSize = (SVGView) findViewById(R.id.svg_fontSize);
		svgFontSize.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Re-running onSkinChanged sends the new size to the page through onWebviewInit
				// and swaps the font icon; onStop saves the flag.
				isBigSizeFlag = !isBigSizeFlag;
				onSkinChanged(null);
			}
		});
	}

	private void initFavoriteState() {
		new NewsCacheDao(this, fromDbName);
		// Favorite lookup uses a separate cache and matches on both funType and newsId.
		NewsCacheDao favoriteCache = new NewsCacheDao(this, "news2_0_favorite_13000000000");
        isFavorState = favoriteCache.isExistFunTypeNewsId(
        		funType, newsId);
	}

	private void initShareButton() {
		mZXShareIMG = (ImageView) findViewById(R.id.zx_detail_share_img);
		mZXShareIMG.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				final ShareBundler as = new ShareBundler(KDS_NewsDetailsActivity.this);
				as.init(KDS_NewsDetailsActivity.this);
				as.show();
				as.setItemOnClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adpaterView, View view,
							int position, long id) {
						// Before the article has loaded there is nothing to share, so the sheet
						// just closes.
						if (newsDetailsProtocol == null) {
							as.hide();
							return;
						}
						ShareItem shareItem = as.getItem(position);
						// The "wechat" and "wechatFriend" branches differ only in the scene
						// argument, 0 or 1; any other tag only hides the sheet. The link is the
						// server address, then resp_shareUrl, then "&cpid=100008".
						if ("wechat".equals(shareItem.tag)) {
							boolean install = as.isInstallback(shareItem, shareItem.title);
							// When the app is not installed, this returns without hiding the
							// sheet.
							if(!install)
								return ;

							// Share text is the title, or, when the title is empty, the first 【…】
							// text in the body; if both are empty the whole body is used.
							String subTitle = getSubTitle(newsDetailsProtocol.resp_body, newsDetailsProtocol.resp_title);
							String resp_substr = subTitle;
							if(StringUtils.isEmpty(subTitle)){
								resp_substr = newsDetailsProtocol.resp_body;
							}
							weixinShare.shareImageAndUrl("weixin", 0, resp_substr, newsDetailsProtocol.resp_digest, "",
									BitmapFactory.decodeResource(getResources(), R.drawable.kds_gphone_original ),
									Res.getString(R.string.app_name), getServerAddress()
											+ newsDetailsProtocol.resp_shareUrl+"&cpid=100008");
							
						}else if ("wechatFriend".equals(shareItem.tag)) {
							boolean install = as.isInstallback(shareItem, "微信");
							if(!install)
								return ;
							String subTitle = getSubTitle(newsDetailsProtocol.resp_body, newsDetailsProtocol.resp_title);
							String resp_substr = subTitle;
							if(StringUtils.isEmpty(subTitle)){
								resp_substr = newsDetailsProtocol.resp_body;
							}
							weixinShare.shareImageAndUrl("weixin", 1, resp_substr, newsDetailsProtocol.resp_digest, "",
									BitmapFactory.decodeResource(getResources(), R.drawable.kds_gphone_original ),
									Res.getString(R.string.app_name), getServerAddress()
											+ newsDetailsProtocol.resp_shareUrl+"&cpid=100008");
							
						} 
						as.hide();
					}
				});
			}
		});
	}
	
	private void initWebView() {
		// The provider is attached to the WebView and exposed to page scripts under the name
		// "KDS_Native".
		apiProvider  = new ApiManager("CommonApiProvider").getApiProvider();
		apiProvider.getSettings().setEnableWebView(mWebView);
		//APP和JS交互
		if(apiProvider != null){
			mWebView.addJavascriptInterface(apiProvider, "KDS_Native");
		}
		 
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs in order: skin and font size first, then image events, code and PDF, video,
				// read flag, and finally favorite state.
				onSkinChanged( null);
				//注册和JS页面图片显示交互的事件
				registerImageEvents(view); 
				
				//相关代码和pdf地址传给js
				loadPdfAndCode(view); //调用js
				
				if (!TextUtils.isEmpty(newsDetailsProtocol.resp_videoUrl)) {
					// Sent only when the article has a video URL; URL, width and height each go in
					// as an escaped single-quoted string.
					view.loadUrl("javascript:showVedio('',"+"'"+jsStringContent(newsDetailsProtocol.resp_videoUrl)+"','"+jsStringContent(newsDetailsProtocol.resp_videoWidth)+"','"+jsStringContent(newsDetailsProtocol.resp_videoHeight)+"')");
				}
				updateReadFlag();
				//是否已收藏 true为1 false为0
				mWebView.loadUrl("javascript:setIsCollected('" + (isFavorState ? "1":"0") 
						+ "','"+jsStringContent(funType)+"','"+jsStringContent(newsId)+"')");
			}
			
		});
	}

	private void initVideoPlayer(ViewGroup viewParent) {
		// The video view is created once, hidden, and added to fl_parent; it only becomes visible
		// in onVideoPlayEventMainThread.
		if (videoPlayMgr == null) {
			videoPlayMgr = new VideoPlayManager(this);
			videoParent = videoPlayMgr.getView();
			videoParent.setVisibility(View.GONE);
			viewParent.addView(videoParent);
		}
		mWebView.setOnScrollChangeListener(new ScrollWebView.a(){
			@Override
			public void onScrollChanged(int vertical) {
				// Example: imageMrginY 600 and scroll 200 give orientationMrginTop 400, and
				// scrollTo(0, -400) draws the player 400 px below the top.
				orientationMrginTop = imageMrginY - vertical;
				if(videoParent != null && videoParent.getVisibility() == View.VISIBLE){
					videoParent.scrollTo(0, - orientationMrginTop);
				}
			}
			
		});
	}
	

	/**
	 * 初始化QQ和微信分享
	 * @param savedInstanceState
	 */
	private void initShareHelpers(Bundle savedInstanceState) {
		// Only the QQ and WeChat helpers are created; the share button uses weixinShare.
		qqShare = new InitWeixinQQWeiboShare(this, "qq");
		weixinShare = new InitWeixinQQWeiboShare(this, "weixin");
	}
	
	private void loadPdfAndCode(WebView view){
		// Related code is sent first, then the PDF settings.
		if (!TextUtils.isEmpty(newsDetailsProtocol.resp_contsCode)) {
			view.loadUrl("javascript:setRelativeCode('"+jsStringContent(newsDetailsProtocol.resp_contsCode)+"')");
		}
		// The PDF URL goes to the provider's settings bundle; setPDF gets 'true' when the article
		// also has body text, otherwise 0.
		if(!TextUtils.isEmpty(newsDetailsProtocol.resp_pdfUrl)){
				Bundle b = new Bundle();
				b.putString("pdfUrl", newsDetailsProtocol.resp_pdfUrl);
				apiProvider.getSettings().setBundle(b);
				apiProvider.getSettings().setHandler(mHandler);
				if(!TextUtils.isEmpty(newsDetailsProtocol.resp_body)){
					view.loadUrl("javascript:setPDF('true')");
				}else{
					view.loadUrl("javascript:setPDF(0)");
					
				}
		}
	}
	public void req(){
		// The request is always sent. When offline, an error screen appears after 500 ms only if
		// no response has been stored by then, and tapping it calls req again.
		getUiCenter().showLoading();
		if(!isNetConnected(this)){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(newsDetailsProtocol == null){
						getUiCenter().showError("网络不给力", "点击屏幕重新加载", "", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								req();
							}
						});
					}
				}
			}, 500);
		}
		// Each call builds a new protocol and callback bound to the UI center's progress layout.
		new NewsDetailsProtocol("NewsDetailsProtocol").req(this.fromDbName,this.funType,this.newsId,new NewsDetailsCallback(getUiCenter()));
	}

	private class NewsDetailsCallback extends ProgressStateListener {
		public NewsDetailsCallback(UICenterProgressLayout p) {
			super(p);
		}

		@Override
		protected void onSuccess2(int resultNum2, NetMsg netMsg, AProtocol p) {
			super.onSuccess2(resultNum2, netMsg, p);
			// Stored before loading the page, since onPageFinished reads its fields.
			newsDetailsProtocol = (NewsDetailsProtocol) p;
			if (newsDetailsProtocol.htmlCachePath != null) {
				mWebView.loadUrl(newsDetailsProtocol.htmlCachePath);
			}
		}

		@Override
		protected void onShowStatus(int i, final NetMsg netMsg) {
              super.onShowStatus(i, netMsg);
		}

		@Override
		public void onNetErrorClick(View view) {
			super.onNetErrorClick(view);
			// Tapping the network error view repeats the request.
			req();
		}
	}
	
	/**
	 * True only when an active network exists and is connected or connecting; no active network
	 * gives false.
	 */
	public static boolean isNetConnected(Context context) {
		boolean isNetConnected = false;
		
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		
		if(networkInfo != null)
			isNetConnected = networkInfo.isConnectedOrConnecting();
		return isNetConnected;
	}
	
	 private void registerImageEvents(final WebView webView) {
		 // Drops the previous subscriber so a reloaded page does not leave an older one handling
		 // image events.
		 if (imgShowEventObject != null && EventBus.getDefault().isRegistered(imgShowEventObject)) {
			 EventBus.getDefault().unregister(imgShowEventObject);
		 }
		 imgShowEventObject = new Object(){
			// Sticky and async: replaceimages, imageSavePaths and webImageUrls are read as
			// parallel arrays, so the last two must be at least as long as the first.
			@Subscribe(sticky = true, threadMode = ThreadMode.Async)
			@SuppressWarnings("unused")
			@Keep
			public void onDetailImgShowEventAsyncThread(NewsEvent.MediaInfo info){
				AppLogger.d("tag", "1-onDetailImgShowEventPostThread");
				if(info == null || info.replaceimages == null)
					return;
				for (int i = 0; i < info.replaceimages.length; i++) {
					AppLogger.d("tag", "2-onDetailImgShowEventPostThread : "+info.replaceimages[i]);
					// Entries with a null in any of the three arrays are skipped.
					if(info.replaceimages[i] == null || info.imageSavePaths[i] == null || info.webImageUrls[i] == null )
						continue;
					
					AppLogger.d("tag", "3-onDetailImgShowEventPostThread : "+info.replaceimages[i]);
					
					// The download tag is "replaceImage,savePath"; on completion that tag goes to
					// the page's updateImgSrc so it can swap in the local file.
					CacheUtils.toCacheFiles(info.replaceimages[i]+","+info.imageSavePaths[i], info.webImageUrls[i], new File(info.imageSavePaths[i]), new FilesDownloadTask.OnDownloadListener() {
						@Override
						public void onDownloading(int per) {
						}

						@Override
						public void onDownloadError(String tag) {
							AppLogger.d("tag", "2-===== onDownloadError tag ="+tag);
						}

						@Override
						public void onDownloadComplete(String tag) {
							AppLogger.d("tag", "1-===== onDownloadComplete tag ="+tag);
							webView.loadUrl("javascript:updateImgSrc('"+jsStringContent(tag)+"')");
						}
					});
				}
			}
		};
		 // The subscriber is only registered when the article was loaded from the network;
		 // otherwise no image events are handled for this page.
		 if(newsDetailsProtocol.isNetLoad)
		EventBus.getDefault().register(imgShowEventObject);
		
	}
	 
	 private void updateReadFlag(){
		 // readFlag "true" means already read, so any pending sticky read event is removed;
		 // otherwise a sticky event marks newsId as read.
		 if(!TextUtils.isEmpty(readFlag)&&readFlag.equals("true")){
			 CommonEvent.NewsReadFlagEvent event = EventBus.getDefault().getStickyEvent(CommonEvent.NewsReadFlagEvent.class);
			 if (event !=null) {
				 EventBus.getDefault().removeStickyEvent(event);
			 }
		 }else{
			 CommonEvent.NewsReadFlagEvent event = new CommonEvent.NewsReadFlagEvent();
			 event.newsId = newsId;
			 event.readFlag = "true";
			 EventBus.getDefault().postSticky(event);
		 }
	 }
	 
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Both subscribers are unregistered so EventBus no longer delivers events to this activity
		// after it is destroyed.
		if (imgShowEventObject != null && EventBus.getDefault().isRegistered(imgShowEventObject)) {
			EventBus.getDefault().unregister(imgShowEventObject);
		}
		EventBus.getDefault().unregister(this);
	}
	 
	public Double dip2px(Double dpValue) {
			// Example: 200 dp at density 2.0 gives 400.5, which intValue truncates to 400.
			final float scale = getResources().getDisplayMetrics().density;
			return dpValue * scale + 0.5;
	}
	
	@Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    @SuppressLint("UseValueOf") 
	@SuppressWarnings("unused")
	@Keep
	public void onVideoPlayEventMainThread(CommonEvent.VideoPlayEvent event){
        // Acts only while the video view is hidden, so a second event during playback is ignored.
        if(videoParent != null && videoParent.getVisibility() != View.VISIBLE){
        	
        	Map<String, Object> paramsMap = GsonHelper.dataMapFromJson(event.attribute);
			// The attribute JSON supplies width, src and yRatio; width and yRatio are cast
			// straight to double.
			double width =  (double) paramsMap.get("width") ;    
			String url = (String) paramsMap.get("src");
			double yRatio = (double) paramsMap.get("yRatio");

			int[] screenSize = getScreenSize(this);
			double firatMarginRatio = yRatio;
			// On screens under 1800 px high the ratio is lowered by 0.04.
			if(screenSize[1] < 1800){
				firatMarginRatio = yRatio - 0.04;
			}
			Rect outRect = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect); 
			//outRect.top 标题栏高度，显示区域在标题栏之下
			int titleBarHeight = outRect.top;
			// Example: height 1920 and yRatio 0.3 give 576, minus a 72 px status bar gives 504;
			// height 1280 gives (0.3 - 0.04) * 1280 = 332.8, truncated to 332, minus 48 gives 284.
			imageMrginY = new Double(
					screenSize[1] * firatMarginRatio).intValue() - titleBarHeight;

        	orientationMrginTop = imageMrginY - mWebView.getScrollY();
        	videoParent.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        	videoParent.setVisibility(View.VISIBLE);
        	videoParent.scrollTo(0, - orientationMrginTop);
        	// Despite its name this is the player height: width scaled by videoHeight/videoWidth.
        	// Example: width 360, video 1280x720 gives 720*360/1280 = 202.5 dp, which at density 3
        	// becomes 608 px.
        	double videoWidth = Integer.parseInt(newsDetailsProtocol.resp_videoHeight)*width/Integer.parseInt(newsDetailsProtocol.resp_videoWidth);
        	videoPlayMgr.setPlayerHeight(new Double(dip2px(videoWidth)).intValue());
        	
        	videoPlayMgr.setVideoUp(url,newsDetailsProtocol.resp_videoImageUrl,newsDetailsProtocol.resp_title,false);
        
        }
	}
	
	/**
	 * 获取屏幕的分辨率
	 */
	public int[] getScreenSize(Context currentAct) {
		// Returns {width, height} in pixels from the default display's metrics.
		int[] sParra = new int[2];
		Display display = ((WindowManager) currentAct.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metric = new DisplayMetrics();
		display.getMetrics(metric);
		int screenWidth = metric.widthPixels; // 屏幕宽度（像素）
		int screenHeight = metric.heightPixels; // 屏幕高度（像素）
		sParra[0] = screenWidth;
		sParra[1] = screenHeight;
		return sParra;
	}
	
	@Override
	protected void onPause() {
		// All players are released when the activity leaves the foreground.
		JCVideoPlayer.releaseAllVideos();
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		// Saves the font size choice so the next article opens with it.
		SharedPreferenceUtils.setPreference("DATA_USER", "isBigSizeFlag", isBigSizeFlag);
		super.onStop();
	}
	@Override
	public void onRegisterSkinListener() {
		super.onRegisterSkinListener();
		SkinManager.setOnSkinChangeListener(KDS_NewsDetailsActivity.this);
	}
	@Override
	public void onUnRegisterSkinListener() {
		super.onUnRegisterSkinListener();
		SkinManager.removeOnSkinChangeListener(this);
	}
	@Override
	public void onSkinChanged(String skinType) {
		// Applies skin colors, then calls the page's onWebviewInit with '0' for night mode or '1'
		// otherwise and 1 or 0 for big font, and picks matching SVG icons.
		super.onSkinChanged(skinType);
		String curSkinType = SkinManager.getCurSkinType();
		getWindow().getDecorView().setBackgroundColor(SkinManager.getColor("news_MainView_BackgroundColor", 0xfff5f5f5));
		setTitleBackgroundColor(SkinManager.getColor("news_Details_titlebar_backgroundColor", 0xff1f262e));
		setTitleColor(SkinManager.getColor("news_Title_TextColor", 0xffdbdbdb));
		if (ll_zx_root != null) {
			ll_zx_root.setBackgroundColor(SkinManager.getColor("zxActionBar"));
		}
		if (statusBar != null) {
			statusBar.setBackgroundColor(SkinManager.getColor("zxActionBar"));
		}
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		if (!TextUtils.isEmpty(curSkinType) && curSkinType.equals("NIGHT_MODE")) {
			mWebView.loadUrl("javascript:onWebviewInit('0','"+(isBigSizeFlag ? 1:0)+"')");
			svgBackbtn.setSVGRenderer(d.getSVGParserRenderer(this, R.raw.navigationback), null);
			svgNightMode.setSVGRenderer(d.getSVGParserRenderer(this, R.raw.kds_news_set_night_mode), null);
			if (!isBigSizeFlag) {
				svgFontSize.setSVGRenderer(d.getSVGParserRenderer(this, R.raw.kds_news_btn_smallfont_night_mode), null);
			}else{
				svgFontSize.setSVGRenderer(d.getSVGParserRenderer(this, R.raw.kds_news_btn_bigfont_night_mode), null);
				
			}
		}else{
			
			mWebView.loadUrl("javascript:onWebviewInit('1','"+(isBigSizeFlag ? 1:0)+"')");
			svgBackbtn.setSVGRenderer(d.getSVGParserRenderer(this, R.raw.navigationback_blue), null);
			svgNightMode.setSVGRenderer(d.getSVGParserRenderer(this, R.raw.kds_news_set_normal_mode), null);
			if (!isBigSizeFlag) {
				svgFontSize.setSVGRenderer(d.getSVGParserRenderer(this, R.raw.kds_news_btn_smallfont_normal_mode), null);
			}else{
				svgFontSize.setSVGRenderer(d.getSVGParserRenderer(this, R.raw.kds_news_btn_bigfont_normal_mode), null);
			}
		}
	}
	
	public String getSubTitle(String bodystr,String titlestr){
		// Example: empty title and body "【Markets】 today" return "Markets". When the title is
		// empty the body must be non-null.
		if (StringUtils.isEmpty(titlestr) && bodystr.contains("【") && bodystr.contains("】")) {
			String startstr = bodystr.substring(bodystr.indexOf("【")+1);
			titlestr = startstr.substring(0, startstr.indexOf("】"));
		}
		return titlestr;
	}
    
    private String getServerAddress(){
		// Base address placed before resp_shareUrl in share links.
		return ServerInfoMgr.getInstance().getDefaultServerInfo(205).getAddress();
	}

	private static String jsStringContent(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 128 && (Character.isLetterOrDigit(c) || " ._,-/:".indexOf(c) >= 0)) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

}
