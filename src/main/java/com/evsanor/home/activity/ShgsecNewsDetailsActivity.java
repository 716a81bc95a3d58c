/*
 * Fetches one news item by id over HTTP, turns the JSON reply into a NewsDetailsProtocol and loads
 * that item's cached HTML page into a ScrollWebView. When the page finishes loading, the
 * WebViewClient pushes skin, font size, related codes, PDF, video, read and favorite state into
 * the page through javascript: URLs. The field newsDetailsProtocol is set only in the HTTP
 * callback, and the page-finished hook, the share handler and the video event all read it, so
 * those paths need a successful load first. A native video overlay is placed from event data and
 * is kept level with the page as it scrolls.
 */
package com.evsanor.home.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import com.shgsec.utils.common.DateUtil;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.view.KLineTheme;
import com.fennovik.android.phone.view.MinuteViewTheme;
import com.fennovik.android.phone.view.Theme;
import com.fennovik.common.android.base.Res;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.stocknews.dao.NewsCacheDao;
import com.fennovik.stocknews.eventbus.NewsEvent;
import com.fennovik.stocknews.protocol.NewsDetailsProtocol;
import com.fennovik.stocknews.protocol.NewsProtocolCoder;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.d;
import com.evsanor.home.R;
import com.zentalix.videoplayer.JCVideoPlayer;
import com.zentalix.videoplayer.VideoPlayManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.Map;

import kds.szkingdom.commons.android.skin.SkinManager;
import okhttp3.Call;

public class ShgsecNewsDetailsActivity extends KDS_BaseActivity {

	/**
	 * Its scroll listener, set in initVideoPlayer, moves the video overlay, and its page-finished
	 * hook drives all script injection.
	 */
	private ScrollWebView mWebView;
	private VideoPlayManager videoPlayMgr;
	private View videoParent;
	/**
	 * Current overlay offset: imageMrginY minus the WebView scrollY, recomputed on every scroll
	 * and when the video is shown.
	 */
	private int orientationMrginTop;
	/**
	 * Unscrolled offset of the video placeholder from the top of the visible frame, set in
	 * onVideoPlayEventMainThread and read by the scroll listener.
	 */
	private int imageMrginY;
	private ImageView mZXShareIMG;
	private SVGView svgBackbtn;
	private SVGView svgNightMode;
	private SVGView svgFontSize;
	private RelativeLayout ll_zx_root;
	private RelativeLayout fl_parent;
	private View statusBar;

	private boolean isStitchingPDFURL;
	/**
	 * Kept in a field so that onDestroy can unregister the same subscriber object that
	 * registerImageEvents created.
	 */
	private Object imgShowEventObject;

	private ApiProvider apiProvider;

	/**
	 * The string "true" means the item was already read, so markNewsAsRead only clears the sticky
	 * event and does not post a new one.
	 */
	private String readFlag;
	NewsProtocolCoder newsDetailsProtocolCoder;
	private NewsCacheDao newsCacheDao;
	private String newsId;
	private String funType;

	private NewsDetailsProtocol newsDetailsProtocol;

	/**
	 * Resolved once when the class loads; onCreate appends "&id=" and the news id to it.
	 */
	private static final String URL_NEWS_DETAIL = Res.getString(R.string.url_shgsec_news_detail);

	private String url;

	@Override public void onRegisterSkinListener() {
		super.onRegisterSkinListener();
		SkinManager.setOnSkinChangeListener(this);
	}

	@Override public void onUnRegisterSkinListener() {
		super.onUnRegisterSkinListener();
		SkinManager.removeOnSkinChangeListener(this);
	}

	/**
	 * The skinName argument is ignored and the current skin type is read instead, which lets the
	 * font button and the page hook call this with null. In onWebviewInit the first argument is
	 * '0' for NIGHT_MODE and '1' otherwise, and the second is 1 for big font and 0 for small. The
	 * WebView background is cleared to 0 (transparent) so the decor color shows through. This
	 * method dereferences mWebView and the SVG views, so it needs onCreate to have found them
	 * first.
	 */
	@Override public void onSkinChanged(String skinName) {
		super.onSkinChanged(skinName);
		String skinType = SkinManager.getCurSkinType();
		getWindow().getDecorView().setBackgroundColor(
				SkinManager.getColor("news_MainView_BackgroundColor", 0xFFF5F5F5));
		setTitleBackgroundColor(
				SkinManager.getColor("news_Details_titlebar_backgroundColor", 0xFF1F262E));
		setTitleColor(SkinManager.getColor("news_Title_TextColor", 0xFFDBDBDB));
		if (ll_zx_root != null) {
			ll_zx_root.setBackgroundColor(SkinManager.getColor("zxActionBar"));
		}
		if (statusBar != null) {
			statusBar.setBackgroundColor(SkinManager.getColor("zxActionBar"));
		}
		mWebView.setBackgroundColor(0);
		if (!TextUtils.isEmpty(skinType) && skinType.equals("NIGHT_MODE")) {
			mWebView.loadUrl("javascript:onWebviewInit('0','" + (isBigSizeFlag ? 1 : 0) + "')");
			svgBackbtn
					.setSVGRenderer(d.getSVGParserRenderer(this, R.raw.navigationback),
							null);
			svgNightMode.setSVGRenderer(
					d.getSVGParserRenderer(this, R.raw.kds_news_set_night_mode), null);

			if (!isBigSizeFlag) {
				svgFontSize.setSVGRenderer(d.getSVGParserRenderer(this,
								R.raw.kds_news_btn_smallfont_night_mode),
						null);
			} else {
				svgFontSize.setSVGRenderer(
						d.getSVGParserRenderer(this, R.raw.kds_news_btn_bigfont_night_mode),
						null);
			}
		} else {
			mWebView.loadUrl("javascript:onWebviewInit('1','" + (isBigSizeFlag ? 1 : 0) + "')");
			svgBackbtn.setSVGRenderer(
					d.getSVGParserRenderer(this, R.raw.navigationback_blue), null);
			svgNightMode.setSVGRenderer(
					d.getSVGParserRenderer(this, R.raw.kds_news_set_normal_mode), null);
			if (!isBigSizeFlag) {
				svgFontSize.setSVGRenderer(d.getSVGParserRenderer(this,
								R.raw.kds_news_btn_smallfont_normal_mode),
						null);
			} else {
				svgFontSize.setSVGRenderer(d.getSVGParserRenderer(this,
								R.raw.kds_news_btn_bigfont_normal_mode),
						null);
			}
		}
	}

	/**
	 * The steps run in this order for a reason. Intent extras must be read before url is built.
	 * setContentView must come before any findViewById. isBigSizeFlag must be loaded before the
	 * icons are chosen. initVideoPlayer needs mWebView because it sets the scroll listener.
	 * initWebView installs the client before loadNewsDetail can trigger a page load.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		newsDetailsProtocolCoder = new NewsProtocolCoder(this);
		newsCacheDao = new NewsCacheDao(this, "news2_0");
		// Sends a local broadcast carrying the caller's "subtype" extra, so an unread count can be
		// cleared elsewhere in the app.
		if (getIntent().getBooleanExtra("clearsubunread", false)) {
			Intent intent = new Intent();
			intent.putExtra("subType", getIntent().getStringExtra("subtype"));
			intent.setAction("com.sgzq.clearunread.subtype");
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			AppLogger.d("发送清楚消息数的广播", "清除");
		}
		newsId = getIntent().getStringExtra("newsId");
		// A missing newsId extra becomes the text "null" here, because string concatenation turns
		// a null reference into "null".
		url = URL_NEWS_DETAIL + "&id=" + newsId;
		readFlag = getIntent().getStringExtra("readFlag");
		funType = getIntent().getStringExtra("funType");
		isStitchingPDFURL = getIntent().getBooleanExtra("isStitchingPDFURL", false);
		setContentView(R.layout.kds_news_details_title_layout, R.layout.video_palay_layout);
		setTitle("资讯详情");
		ll_zx_root = (RelativeLayout) findViewById(R.id.ll_zx_root);
		ll_zx_root.setBackgroundColor(SkinManager.getColor("zxActionBar"));
		fl_parent = (RelativeLayout) findViewById(R.id.fl_parent);
		// The font flag is restored here and written back in onStop, so a choice made in one
		// screen carries over to the next.
		isBigSizeFlag = SharedPreferenceUtils.getPreference("DATA_USER", "isBigSizeFlag", false);
		mWebView = (ScrollWebView) findViewById(R.id.swv_webView);
		// Layer type 1 is View.LAYER_TYPE_SOFTWARE. The three named interfaces are removed on API
		// 11 and above, where removeJavascriptInterface exists.
		if (Build.VERSION.SDK_INT >= 11) {
			mWebView.setLayerType(1, null);
			mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
			mWebView.removeJavascriptInterface("accessibility");
			mWebView.removeJavascriptInterface("accessibilityTraversal");
		}
		mWebView.getSettings().setSavePassword(false);
		initBackButton();
		initNightModeButton();
		initFontSizeButton();
		loadFavoriteState();
		initShareHandlers(savedInstanceState);
		initShareButton();
		initVideoPlayer(fl_parent);
		initWebView();
		loadNewsDetail();
	}

	private void initBackButton() {
		svgBackbtn = (SVGView) findViewById(R.id.svg_backbtn);
		LinearLayout svg_backbtn_root = (LinearLayout) findViewById(R.id.svg_backbtn_root);
		svg_backbtn_root.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(android.view.View view) {
				onBackPressed();
			}
		});
	}

	/**
	 * Toggles between NIGHT_MODE and WHITE_SKIN. It then asks SkinManager to apply the change and
	 * re-initializes the shared chart themes so that they pick up the new colors.
	 */
	private void initNightModeButton() {
		svgNightMode = (SVGView) findViewById(R.id.svg_nightMode);
		svgNightMode.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(android.view.View view) {
				String skinType = SkinManager.getCurSkinType();
				if (!TextUtils.isEmpty(skinType) && skinType.equals("NIGHT_MODE")) {
					SkinManager.getInstance(ShgsecNewsDetailsActivity.this)
							.setCurSkinType("WHITE_SKIN");
				} else {
					SkinManager.getInstance(ShgsecNewsDetailsActivity.this)
							.setCurSkinType("NIGHT_MODE");
				}
				SkinManager.getInstance(ShgsecNewsDetailsActivity.this).updateCurSkin();
				Theme.init();
				KLineTheme.initKLTheme();
				MinuteViewTheme.initTheme();
			}
		});
	}

	/**
	 * Flips the in-memory flag and re-applies it through onSkinChanged(null), which sends the new
	 * size to the page and swaps the font icon. The flag is persisted only in onStop.
	 */
	private void initFontSizeButton() {
		svgFontSize = (SVGView) findViewById(R.id.svg_fontSize);
		svgFontSize.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(android.view.View view) {
				isBigSizeFlag = !isBigSizeFlag;
				onSkinChanged(null);
			}
		});
	}

	/**
	 * Looks up funType plus newsId in a separate favorites cache database. The result is sent to
	 * the page by setIsCollected once the page finishes.
	 */
	private void loadFavoriteState() {
		NewsCacheDao favoriteDao = new NewsCacheDao(this,
				"news2_0_favorite_13000000000");
		isFavorState = favoriteDao.isExistFunTypeNewsId(funType, newsId);
	}

	/**
	 * The button starts GONE. Its click handler builds a share sheet and handles two item tags
	 * that differ only in the scene argument (0 or 1) and in the label passed to the install
	 * check. Both read newsDetailsProtocol, so they need a completed load.
	 */
	private void initShareButton() {
		mZXShareIMG = (ImageView) findViewById(R.id.zx_detail_share_img);
		mZXShareIMG.setVisibility(android.view.View.GONE);
		mZXShareIMG.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(android.view.View view) {
				final ShareBundler shareBundler = new ShareBundler(ShgsecNewsDetailsActivity.this);
				shareBundler.init(ShgsecNewsDetailsActivity.this);
				shareBundler.show();
				shareBundler.setItemOnClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						ShareItem shareItem = shareBundler.getItem(position);
						if ("wechat".equals(shareItem.tag)) {
							// If the install check fails, the handler returns before hide(), so
							// the sheet stays open.
							if (!shareBundler.isInstallback(shareItem, shareItem.title)) {
								return;
							}
							// Uses the title, or the bracketed text in the body when the title is
							// empty. If both are empty, it falls back to the whole body.
							String subTitle = getSubTitle(newsDetailsProtocol.resp_body,
									newsDetailsProtocol.resp_title);
							if (StringUtils.isEmpty(subTitle)) {
								subTitle = newsDetailsProtocol.resp_body;
							}
							weixinShare.shareImageAndUrl("weixin", 0, subTitle,
									newsDetailsProtocol.resp_digest, "",
									BitmapFactory.decodeResource(getResources(),
											R.drawable.kds_gphone_original),
									Res.getString(R.string.app_name),
									getShareUrlPrefix() + newsDetailsProtocol.resp_shareUrl
											+ "&cpid=100008");
						} else {
							if ("wechatFriend".equals(shareItem.tag)) {
								if (!shareBundler.isInstallback(shareItem, "微信")) {
									return;
								}
								String subTitle = getSubTitle(newsDetailsProtocol.resp_body,
										newsDetailsProtocol.resp_title);
								if (StringUtils.isEmpty(subTitle)) {
									subTitle = newsDetailsProtocol.resp_body;
								}
								weixinShare.shareImageAndUrl("weixin", 1, subTitle,
										newsDetailsProtocol.resp_digest, "",
										BitmapFactory.decodeResource(getResources(),
												R.drawable.kds_gphone_original),
										Res.getString(R.string.app_name),
										getShareUrlPrefix() + newsDetailsProtocol.resp_shareUrl
												+ "&cpid=100008");
							}
						}
						shareBundler.hide();
					}
				});
			}
		});
	}

	/**
	 * Exposes the API provider to page scripts under the name KDS_Native. After each page load,
	 * the client styles the page first, then wires image events, related codes and PDF, then shows
	 * the video and sets the read and favorite state.
	 */
	private void initWebView() {
		apiProvider = new ApiManager("CommonApiProvider").getApiProvider();
		apiProvider.getSettings().setEnableWebView(mWebView);
		if (apiProvider != null) {
			mWebView.addJavascriptInterface(apiProvider, "KDS_Native");
		}
		mWebView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String pageUrl) {
				super.onPageFinished(view, pageUrl);
				// Runs first so that the page gets the current skin and font before the later
				// calls change its content.
				onSkinChanged(null);
				registerImageEvents(view);
				injectPageScripts(view);
				// showVedio is called only when the item has a video URL. Its first argument is
				// always an empty string.
				if (!TextUtils.isEmpty(newsDetailsProtocol.resp_videoUrl)) {
					view.loadUrl("javascript:showVedio(''," + "'"
							+ jsString(newsDetailsProtocol.resp_videoUrl) + "','"
							+ jsString(newsDetailsProtocol.resp_videoWidth) + "','"
							+ jsString(newsDetailsProtocol.resp_videoHeight) + "'" + ")");
				}
				markNewsAsRead();
				// Sends '1' or '0' for the favorite state, together with the escaped funType and
				// newsId.
				mWebView.loadUrl("javascript:setIsCollected('" + (isFavorState ? "1" : "0") + "'," + "'" + jsString(funType) +
						"','" + jsString(newsId) + "')");
			}
		});
	}

	private static String jsString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '\\':
					sb.append("\\\\");
					break;
				case '\'':
					sb.append("\\'");
					break;
				case '"':
					sb.append("\\\"");
					break;
				default:
					if (c < 0x20 || c == '<' || c == '>' || c == '%' || c == '&'
							|| c == '\u2028' || c == '\u2029') {
						sb.append(String.format("\\u%04x", (int) c));
					} else {
						sb.append(c);
					}
			}
		}
		return sb.toString();
	}

	/**
	 * The manager is created only once. Its view is added hidden to the parent and is made visible
	 * only by onVideoPlayEventMainThread.
	 */
	private void initVideoPlayer(ViewGroup viewGroup) {
		if (videoPlayMgr == null) {
			videoPlayMgr = new VideoPlayManager(this);
			videoParent = videoPlayMgr.getView();
			videoParent.setVisibility(android.view.View.GONE);
			viewGroup.addView(videoParent);
		}
		// Keeps the video overlay aligned with its placeholder while the page scrolls
		mWebView.setOnScrollChangeListener(new ScrollWebView.a() {
			public void onScrollChanged(int scrollY) {
				// For example, with imageMrginY 504 and scrollY 100, the offset is 404, and
				// scrollTo(0, -404) draws the overlay 404 px down. The overlay is moved only while
				// it is visible.
				orientationMrginTop = imageMrginY - scrollY;
				if (videoParent != null && videoParent.getVisibility() == android.view.View.VISIBLE) {
					videoParent.scrollTo(0, -orientationMrginTop);
				}
			}
		});
	}

	/**
	 * Creates the two share helpers; the share click handler uses weixinShare.
	 */
	private void initShareHandlers(Bundle savedInstanceState) {
		qqShare = new InitWeixinQQWeiboShare(this, "qq");
		weixinShare = new InitWeixinQQWeiboShare(this, "weixin");
	}

	/**
	 * Related codes are sent only when present. For PDF items, the URL and mHandler are handed to
	 * the API provider settings so that KDS_Native calls can reach them. The page gets
	 * setPDF('true') when there is body text and setPDF(0) when there is none.
	 */
	private void injectPageScripts(WebView webView) {
		if (!TextUtils.isEmpty(newsDetailsProtocol.resp_contsCode)) {
			webView.loadUrl("javascript:setRelativeCode('"
					+ jsString(newsDetailsProtocol.resp_contsCode) + "')");
		}
		if (!TextUtils.isEmpty(newsDetailsProtocol.resp_pdfUrl)) {
			Bundle bundle = new Bundle();
			bundle.putString("pdfUrl", newsDetailsProtocol.resp_pdfUrl);
			apiProvider.getSettings().setBundle(bundle);
			apiProvider.getSettings().setHandler(mHandler);
			if (!TextUtils.isEmpty(newsDetailsProtocol.resp_body)) {
				webView.loadUrl("javascript:setPDF('true')");
			} else {
				webView.loadUrl("javascript:setPDF(0)");
			}
		}
	}

	private boolean isFavorState = false;
	private InitWeixinQQWeiboShare qqShare;
	private InitWeixinQQWeiboShare weiboShare;
	private InitWeixinQQWeiboShare weixinShare;

	/**
	 * Shows loading. When there is no network, after 500 ms it shows a retry error, but only if no
	 * item has loaded yet. Tapping the error calls req again.
	 */
	public void req() {
		getUiCenter().showLoading();
		if (!isNetConnected(this)) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (newsDetailsProtocol == null) {
						getUiCenter().showError("网络不给力", "点击屏幕重新加载", "", new View.OnClickListener() {
							public void onClick(View view) {
								req();
							}
						});
					}
				}
			}, 500L);
		}
	}

	/**
	 * "connectivity" is the value of Context.CONNECTIVITY_SERVICE. A network that is still
	 * connecting counts as connected, and having no active network returns false.
	 */
	public static boolean isNetConnected(Context context) {
		NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(
				"connectivity")).getActiveNetworkInfo();
		return (networkInfo != null) && (networkInfo.isConnectedOrConnecting());
	}

	private boolean isBigSizeFlag = false;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message message) {
			super.handleMessage(message);
			int i = message.arg1;
		}
	};

	/**
	 * Builds a sticky, async EventBus subscriber, so a MediaInfo posted before registration is
	 * still delivered. For each index, it skips entries where the replacement tag, save path or
	 * web URL is null. It assumes that imageSavePaths and webImageUrls are at least as long as
	 * replaceimages. Each download is tagged "replace,path" and saved to that path. On completion,
	 * the tag is passed to updateImgSrc in the page. The subscriber is registered only when
	 * isNetLoad is set.
	 */
	private void registerImageEvents(final WebView webView) {
		imgShowEventObject = new Object() {
			@Subscribe(sticky = true, threadMode = ThreadMode.Async) @Keep
			public void onDetailImgShowEventAsyncThread(NewsEvent.MediaInfo mediaInfo) {
				AppLogger.d("tag", "1-onDetailImgShowEventPostThread");
				if (mediaInfo != null) {
					if (mediaInfo.replaceimages == null) {
						return;
					}

					for (int i = 0; i < mediaInfo.replaceimages.length; i++) {
						AppLogger.d("tag",
								"2-onDetailImgShowEventPostThread : " + mediaInfo.replaceimages[i]);
						if (mediaInfo.replaceimages[i] == null || mediaInfo.imageSavePaths[i] == null
								|| mediaInfo.webImageUrls[i] == null) {
							continue;
						}
						AppLogger.d("tag",
								"3-onDetailImgShowEventPostThread : " + mediaInfo.replaceimages[i]);

						CacheUtils.toCacheFiles(
								mediaInfo.replaceimages[i] + "," + mediaInfo.imageSavePaths[i],
								mediaInfo.webImageUrls[i], new File(mediaInfo.imageSavePaths[i]),
								new FilesDownloadTask.OnDownloadListener() {
									public void onDownloadComplete(String tags) {
										AppLogger.d("tag", "1-===== onDownloadComplete tag =" + tags);
										webView.loadUrl("javascript:updateImgSrc('" + jsString(tags) + "')");
									}

									public void onDownloadError(String tags) {
										AppLogger.d("tag",
												"2-===== onDownloadError tag =" + tags);
									}

									public void onDownloading(int progress) {
									}
								});
					}
				}
			}
		};
		if (newsDetailsProtocol.isNetLoad) {
			EventBus.getDefault().register(imgShowEventObject);
		}
	}

	/**
	 * When readFlag is "true", only the leftover sticky read event is removed. Otherwise, a sticky
	 * event marks this id as read for other screens, and the cache update runs on a new thread to
	 * keep database work off the UI thread.
	 */
	private void markNewsAsRead() {
		if ((!TextUtils.isEmpty(readFlag)) && (readFlag.equals("true"))) {
			CommonEvent.NewsReadFlagEvent readFlagEvent =
					EventBus.getDefault().getStickyEvent(CommonEvent.NewsReadFlagEvent.class);
			if (readFlagEvent != null) {
				EventBus.getDefault().removeStickyEvent(readFlagEvent);
			}
		} else {
			CommonEvent.NewsReadFlagEvent newReadFlagEvent =
					new CommonEvent.NewsReadFlagEvent();
			newReadFlagEvent.newsId = newsId;
			newReadFlagEvent.readFlag = "true";
			EventBus.getDefault().postSticky(newReadFlagEvent);
			new Thread(new Runnable() {
				public void run() {
					newsCacheDao.updateReadFlag(newsId, "true");
				}
			}).start();
		}
	}

	/**
	 * The image subscriber is unregistered only if it exists and is registered, because its
	 * registration was conditional.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (imgShowEventObject != null && EventBus.getDefault().isRegistered(imgShowEventObject)) {
			EventBus.getDefault().unregister(imgShowEventObject);
		}
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Adding 0.5 makes the later truncation by intValue round to nearest. For example, 200 dp at
	 * density 3 gives 600.5, which truncates to 600.
	 */
	public Double dip2px(Double dp) {
		float f = getResources().getDisplayMetrics().density;
		return Double.valueOf((dp * f + 0.5D));
	}

	/**
	 * Returns early if the overlay is missing or already showing. The attribute JSON must hold
	 * width, src and yRatio; numbers come back as Double, so the casts hold. yRatio is the
	 * placeholder's top as a fraction of screen height. For example, with height 1920 and yRatio
	 * 0.3 the top is 576; minus a frame top of 72, imageMrginY is 504. yRatio is then reused as
	 * the player height in dp.
	 */
	@SuppressLint("UseValueOf") @Subscribe(sticky = true, threadMode = ThreadMode.MainThread) @Keep
	public void onVideoPlayEventMainThread(CommonEvent.VideoPlayEvent videoPlayEvent) {
		if ((videoParent == null) || (videoParent.getVisibility() == View.VISIBLE)) {
			return;
		}
		Map dataMap = GsonHelper.dataMapFromJson(videoPlayEvent.attribute);
		double width = ((Double) dataMap.get("width"));
		String src = (String) dataMap.get("src");
		double yRatio = (Double) dataMap.get("yRatio");
		int[] size = getScreenSize(this);

		// Lower-resolution screens shift the video slightly upward
		if (size[1] < 1800)
			yRatio -= 0.04;

		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int top = frame.top;
		// Subtracts the top of the visible window frame, so that the offset is measured from the
		// area the overlay occupies.
		imageMrginY = new Double(yRatio * size[1]).intValue() - top;
		orientationMrginTop = imageMrginY - mWebView.getScrollY();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
		videoParent.setLayoutParams(layoutParams);
		videoParent.setVisibility(View.VISIBLE);
		videoParent.scrollTo(0, -orientationMrginTop);

		// Scales the displayed width by the source aspect ratio. For example, a 640x360 video
		// shown 320 wide gives 360 × 320 / 640 = 180 dp. Both size strings must parse as integers,
		// or parseInt throws.
		yRatio = Integer.parseInt(newsDetailsProtocol.resp_videoHeight) * width / Integer.parseInt(
				newsDetailsProtocol.resp_videoWidth);
		videoPlayMgr.setPlayerHeight(
				new Double(dip2px(yRatio)).intValue());

		videoPlayMgr.setVideoUp(
				src, newsDetailsProtocol.resp_videoImageUrl,
				newsDetailsProtocol.resp_title, false);
	}

	/**
	 * Returns {widthPixels, heightPixels} from the default display's metrics.
	 */
	public int[] getScreenSize(Context context) {
		int[] xy = new int[2];
		DisplayMetrics dm;
		Display display = ((WindowManager) context.getSystemService(
				context.WINDOW_SERVICE)).getDefaultDisplay(); // 为获取屏幕宽、高
		dm = new DisplayMetrics();
		display.getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		xy[0] = width;
		xy[1] = height;
		return xy;
	}

	protected void onPause() {
		// Stops any playing video when the screen leaves the foreground.
		JCVideoPlayer.releaseAllVideos();
		super.onPause();
	}

	protected void onStop() {
		SharedPreferenceUtils.setPreference("DATA_USER", "isBigSizeFlag", isBigSizeFlag);
		super.onStop();
	}

	private String getShareUrlPrefix() {
		// The share link is this configured prefix followed by the item's share URL and a fixed
		// cpid parameter.
		return KdsSysConfig.getParamsValue("NewsShareUrlIPAndPort");
	}

	/**
	 * Only when the title is empty does it take the text between the first 【 and the next 】. For
	 * example, body "【Alpha】text" gives "Alpha". In that case the body must not be null.
	 */
	public String getSubTitle(String body, String title) {
		if ((StringUtils.isEmpty(title)) && (body.contains("【")) && (body.contains(
				"】"))) {
			title = body.substring(body.indexOf("【") + 1);
			title = title.substring(0, title.indexOf("】"));
		}
		return title;
	}

	/**
	 * A transport error shows a retry screen that calls this method again. Empty bodies,
	 * unparsable objects, a missing op_code, any op_code other than "Y" and a missing op_info are
	 * all ignored silently. BT becomes the title, FSRQ the formatted time and ZY the first body.
	 * The cache is saved with that ZY body before the body is replaced.
	 */
	private void loadNewsDetail() {
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {
			@Override public void onError(Call call, Exception e) {
				getUiCenter().showError("网络不给力", "点击屏幕重新加载", "", new View.OnClickListener() {
					public void onClick(View view) {
						loadNewsDetail();
					}
				});
			}

			@Override public void onResponse(String s) {
				if (TextUtils.isEmpty(s)) {
					return;
				} else {
					JSONObject object = JSON.parseObject(s);
					if (object == null || object.getString("op_code") == null) {
						return;
					}
					if (object.getString("op_code").equals("Y")) {
						JSONObject info = object.getJSONObject("op_info");
						if (info != null) {
							newsDetailsProtocol = new NewsDetailsProtocol("NewsDetailsProtocol");
							newsDetailsProtocol.req_cacheDbName = "news2_0";
							newsDetailsProtocol.req_funType = funType;
							newsDetailsProtocol.req_newsId = newsId;
							newsDetailsProtocol.resp_newsId = newsId;
							newsDetailsProtocol.resp_title = info.getString("BT");
							newsDetailsProtocol.resp_time = DateUtil.formatShgsec(info.getString("FSRQ"));
							newsDetailsProtocol.resp_source = "港澳资讯";
							newsDetailsProtocol.resp_body = info.getString("ZY");
							newsDetailsProtocol.htmlCachePath = newsDetailsProtocolCoder.toHtmlCachePath(newsDetailsProtocol);
							newsDetailsProtocolCoder.saveGAZXCache("NewsDetailsProtocol",
									newsDetailsProtocol);
							// The displayed body is WB, prefixed with the trading codes when
							// present. The regex keeps the tags and empties what lies between
							// them, so "<p><strong>Head</strong></p>Body" becomes
							// "<p><strong></strong></p>Body".
							if (StringUtils.isEmpty(info.getString("tradingcodes"))) {
								newsDetailsProtocol.resp_body = info.getString("WB");
							} else {
								newsDetailsProtocol.resp_body = "相关股票："
										+ info.getString("tradingcodes") + info.getString("WB");
							}
							// Blank out bold paragraph headings and drop line breaks
							newsDetailsProtocol.resp_body = newsDetailsProtocol.resp_body.replaceAll(
									"(?<=\\<p><strong>)(.*?)(?=\\</strong></p>)", "")
									.replace("\r\n", "");
							// The path is recomputed after the body rewrite, and the page loaded
							// from it triggers the onPageFinished chain in initWebView.
							newsDetailsProtocol.htmlCachePath = newsDetailsProtocolCoder.toHtmlCachePath(newsDetailsProtocol);
							mWebView.loadUrl(newsDetailsProtocol.htmlCachePath);
						}
					}
				}
			}
		});
	}
}
