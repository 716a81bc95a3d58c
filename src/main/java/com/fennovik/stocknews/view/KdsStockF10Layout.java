/*
 * Shows a stock's news, announcement, F10 and financial tabs inside a scrolling page, with a
 * second copy of the tab bar that floats at the top once the page scrolls past tabTop. The host
 * must supply the float container, scroll view, tab offset and stock fields, then forward scroll
 * positions to onScroll and lifecycle calls to onResume and onStop. Tabs 0 and 1 fill a shared
 * card list through NewsListProtocol requests whose replies land in NewsReceiveListener. Tabs 2
 * and 3 load local HTML pages into one WebView and then pass the service address and stock
 * identity to the page's script. A pre-draw listener measures the tab bar and list bounds that
 * drive the floating bar and the load-more trigger.
 */
package com.fennovik.stocknews.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.garraren.card.CardManager;
import com.garraren.common.ApiManager;
import com.garraren.common.ApiProvider;
import com.garraren.common.CommonEvent;
import com.garraren.utils.gson.GsonHelper;
import com.garraren.widget.UICenterProgressLayout;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.common.net.EMsgSendStatus;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.service.YTNetReceiveListener;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.activity.KDS_NewsDetailsActivity;
import com.fennovik.stocknews.adapter.NewsCardList;
import com.fennovik.stocknews.protocol.NewsListProtocol;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

import kds.szkingdom.android.phone.widget.KdsItemSwitchWidget;
import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 个股：公告界面
 */
public class KdsStockF10Layout extends LinearLayout implements View.OnClickListener, KdsItemSwitchWidget.OnSwitchStockListener {
	/**
	 * Holds whichever content view is active (the card list or the WebView) and shows loading,
	 * error or content states over it; its top and measured height feed the load-more threshold.
	 */
	private UICenterProgressLayout uicenter;
	/** 滚动的scrollView */
	private PullToRefreshScrollView scrollView;
	/** tab切换栏 */
	private KdsItemSwitchWidget kdsItemSwitchWidget1;
	private KdsItemSwitchWidget kdsItemSwitchWidget2;
	/**
	 * tab 栏下线
	 */
	private View xinwen_line;
	private View gonggao_line;
	private View f10_line;
	private View caiwu_line;
	private View blank_line;
	/** 浮动布局里的tab 栏下线 */
	private View float_xinwen_line;
	private View float_gonggao_line;
	private View float_f10_line;
	private View float_caiwu_line;

	/** 公告讯公共普通列表 */
	private LinearLayout ll_zixun;

	/**
	 * Index into funTypes used for list requests; only 0 or 1 is ever assigned, so list requests
	 * use S1 or S2.
	 */
	private int currentType = 0;
	/**
	 * startIndex and endIndex track a paging window of 20 (0..19, then 20..39); the requests
	 * themselves page by sinceId, not by these numbers.
	 */
	private int startIndex;
	private int endIndex;
	private Context context;

	private String stockName;
	private String stockCode;
	private String marketId;

	private WebView webView;

	private StockCacheInfo mStockInfo;

	private TextView tv;
	/**
	 * Selected tab, 0 to 3; it also indexes funTypes after a page load, so tab 2 maps to F10 and
	 * tab 3 to CW.
	 */
	private int currentIndex;
	private String[] funTypes = new String[] { "S1", "S2", "F10", "CW"};
	private int mainType;
	/**
	 * Scroll offset at which the inline tab bar reaches the top; set by the host and compared with
	 * every scroll position.
	 */
	private int tabTop;
	// 记录最开始的tab 位置高度
	private int tabHeight;
	private int mScrollY;
	/**
	 * newsTop, newsMaginTop and newsBottom are filled by the pre-draw listener; newsBottom is the
	 * scroll offset at which the end of the list comes into view.
	 */
	private int newsTop;
	private int newsMaginTop;
	private int newsBottom;
	/**
	 * Only the first request made by this layout may use cached network loading; requestNews
	 * clears the flag after using it.
	 */
	private boolean hasCacheNetLoad = true;

	private ViewTreeObserver.OnPreDrawListener onPreDrawListener;
	private FrameLayout floatView;
	// 是否显示浮动tab框
	private boolean isShowWindow = false;
	/**
	 * Set when a load-more is scheduled and cleared when its reply, network error or dispatch
	 * failure arrives, so a run of scroll events schedules only one page request at a time.
	 */
	private boolean isLoading = false;
	int actionBarHeight = 0;
	private WindowManager windowManager;
	// 之前的tab栏index
	private int oldIndex = -1;
	boolean isReLoad = false;

	private NewsCardList newsXWGGYBAdapter;
	// 公告新闻协议
	private NewsListProtocol mNewsListProtocol;
	private ServerInfo serverInfo;
	public KdsStockF10Layout(Context context) {
		this(context, null);
	}

	public KdsStockF10Layout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater factory = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		factory.inflate(R.layout.kds_hq_f10_layout, this, true);
		this.context = context;
		initViews();
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Casting the context requires the host to be a SherlockFragmentActivity; the action bar
		// it returns may still be null.
		final ActionBar mActionBar = ((SherlockFragmentActivity) context)
				.getSupportActionBar();
		ViewTreeObserver viewTreeObserver = this.getViewTreeObserver();
		// 页面绘制监听器
		onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// One-time measurement: once tabHeight is nonzero these values are kept. Example:
				// a display height of 1920 and a list top of 600 give newsMaginTop 1320.
				if (tabHeight == 0) {
					tabHeight = kdsItemSwitchWidget1.getMeasuredHeight();
					// Title
					if (mActionBar != null) {
						actionBarHeight = mActionBar.getHeight();
					}
					newsTop = uicenter.getTop();
					newsMaginTop = windowManager.getDefaultDisplay().getHeight()
							- newsTop;
				}
				// Recomputed on every frame because the list grows as pages load; with a list
				// height of 3000 and newsMaginTop 1320, newsBottom is 1680, so scrolling to 1680
				// or beyond reaches the end.
				newsBottom = uicenter.getMeasuredHeight() - newsMaginTop;
				// Returning true lets the frame proceed to draw.
				return true;
			}
		};
		viewTreeObserver.addOnPreDrawListener(onPreDrawListener);
	}

	public void setTabTop(int tabTop) {
		this.tabTop = tabTop;
	}

	/**
	 * Stores the main type read by isHKStock2 and reinstalls the function codes that currentType
	 * and currentIndex index into.
	 */
	public void setType(int type) {
		this.mainType = type;
		if(type == 7){
			funTypes = new String[] { "S1", "S2", "F10", "CW"};
		}else if(type == 9){
			funTypes = new String[] { "S1", "S2", "F10", "CW"};
		}else{
			funTypes = new String[] { "S1", "S2", "F10", "CW"};
		}
	}

	public void onScroll(int scrollY) {
		// 处理类似锚点效果，当滑过了tabTop时，tab窗口浮动到顶部
		if (scrollY >= tabTop) {
			if (!isShowWindow) {
				showFloatView();
			}
		} else {
			if (isShowWindow) {
				hideFloatView();
			}
		}
		mScrollY = scrollY;
		// 当前是新闻 或 公告还有数据时
		// 下拉缓存数据到最后时，做上拉下一页操作
		if ((currentIndex == 0 || currentIndex == 1) && !isLoading
				&& scrollY >= newsBottom) {
			// Only the two list tabs page; setting the flag here blocks further triggers while the
			// delayed request is pending.
			isLoading = true;
			postDelayed(new Runnable() {
				@Override
				public void run() {
					// Runs one second later on the UI thread; the window moves by 20, e.g. 0..19
					// becomes 20..39.
					startIndex = endIndex + 1;
					endIndex = endIndex + 20;
					// The next page is requested after the newest id the adapter already holds.
					requestNews(true, newsXWGGYBAdapter.getMaxSinceId());
				}
			}, 1000);
		}
	}

	public void setFloatView(FrameLayout floatView) {
		this.floatView = floatView;
	}

	/**
	 * Only visibility changes, so the inflated float bar is kept for reuse.
	 */
	private void hideFloatView() {
		if (isShowWindow) {
			floatView.setVisibility(INVISIBLE);
		}
		isShowWindow = false;
	}

	/**
	 * 显示浮动的tab窗口
	 */
	private void showFloatView() {
		// The floating bar is inflated once and afterwards only shown or hidden. setFloatView must
		// have been called before the first scroll past tabTop, and tabHeight must already be
		// measured so both bars share the same height.
		if (kdsItemSwitchWidget2 == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.kds_hq_f10_tab_float, null);
			kdsItemSwitchWidget2 = (KdsItemSwitchWidget) view
					.findViewById(R.id.f10_tab_switch_title);
			if (ll_zixun == null) ll_zixun = (LinearLayout) findViewById(R.id.ll_zixun);

			float_xinwen_line = view.findViewById(R.id.float_xinwen_line);
			float_gonggao_line = view.findViewById(R.id.float_gonggao_line);
			float_f10_line = view.findViewById(R.id.float_f10_line);
			float_caiwu_line = view.findViewById(R.id.float_caiwu_line);

			kdsItemSwitchWidget2.initColor(SkinManager.getColor("commonBaseColor"),
					SkinManager.getColor("f10UnSelectedTitleColor"), SkinManager
							.getColor("commonSecondBaseColor"), SkinManager
							.getColor("commonSecondBaseColor"));
			kdsItemSwitchWidget2.setOnSwitchStockListener(this);
			kdsItemSwitchWidget2.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, tabHeight));
			// Copies the current selection so the new bar matches the inline one.
			kdsItemSwitchWidget2.setItemSelected(currentIndex);
			setFloatLineVisibility(currentIndex);
			// The container holds only this bar.
			floatView.removeAllViews();
			floatView.addView(view);
		}
		floatView.setVisibility(VISIBLE);
		isShowWindow = true;
	}

	/**
	 * 页面恢复，注册EventBus事件
	 */
	public void onResume() {
		// The guard avoids registering twice when resume repeats; on registering, the sticky
		// read-flag event is delivered.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	/**是否是港股*/
	public boolean isHKStock2() {
		return mainType == 2 || mainType == 14 || mainType == 15 ||  mainType == 2 || mainType == 3;
	}

	/**
	 * 根据协议ID，获取相关服务地址信息
	 *
	 */
	private String getZiXunService(){
		// The ServerInfo for id 203 is looked up once and reused for later injections.
		if(serverInfo==null){
			serverInfo = ServerInfoMgr.getInstance().getDefaultServerInfo(203);
		}
		return serverInfo.getAddress();
	}

	@Override
	public void onClickSwitchStock(int index, View tabView,
			View previousTabView, boolean isClickTabView,
			boolean isPreviousTabViewClick) {
		// Any tab click clears the pending-load flag, even a repeat click on the selected tab.
		isLoading = false;
		currentIndex = index;
		// Re-clicking the selected tab does nothing more; a new tab resets paging to the first 20
		// items.
		if(oldIndex != index){
			oldIndex = index;
			startIndex = 0;
			endIndex = 19;
			setCurrIndex(index);
				// 设置下横线
				setLineVisibility(index);
				switch (index) {
				case 0:
					showContentView(ll_zixun);
					currentType = 0;
					// Both list tabs reuse ll_zixun; switching between them reloads from sinceId
					// "0" and replaces the list.
					loadNewsList(false);
					break;
				case 1:
					showContentView(ll_zixun);
					currentType = 1;
					loadNewsList(false);
					break;
				case 2:
					// Tabs 2 and 3 share one WebView; the page script receives its data after
					// loading finishes.
					showHomePage();
					break;
				case 3:
					showCwbbPage();
					break;
				default:
					break;
				}
			syncTabSelection();
			// While the bar is floating, scrolling back to tabTop places the new content directly
			// under it.
			if(isShowWindow){
				scrollView.getScrollView().scrollTo(0, tabTop);
			}
		}
	}

	@Override
	public void onClick(View v) {

	}

	public void setView(TextView tv) {
		this.tv = tv;
	}

	/**
	 * 同步两个tab 栏选择函数(这里主要供获取焦点后 setCurrIndex 或者外部调用或者反向获取焦点时，同步切换滑动更换data)
	 */
	private void syncTabSelection() {
		// 如果当前tab显示中，其滑动到顶部，使浮动tab栏点击执行是同步的
		if (isShowWindow) {
			// While the float bar is shown the click may have come from it, so the inline bar is
			// updated; otherwise the float bar, if inflated, follows the inline one.
			kdsItemSwitchWidget1.setItemSelected(currentIndex);
		} else {
			if (kdsItemSwitchWidget2 != null) {
				kdsItemSwitchWidget2.setItemSelected(currentIndex);
				setFloatLineVisibility(currentIndex);
			}
		}
	}

	/**
	 * Selects the tab in both bars without loading content; the float underline follows, but the
	 * inline underline does not.
	 */
	public void setCurrIndex(int index) {
		if (kdsItemSwitchWidget1 != null) {
			kdsItemSwitchWidget1.setItemSelected(index);
		}
		if (kdsItemSwitchWidget2 != null) {
			kdsItemSwitchWidget2.setItemSelected(index);
			setFloatLineVisibility(index);
		}
	}

	/**
	 * Logs position values and returns the inline bar's current height, which is 0 before layout.
	 */
	public int getkdsItemSwitchWidget1Height() {
		AppLogger.d("", "============kdsItemSwitchWidget1.getTop="
				+ kdsItemSwitchWidget1.getTop());
		AppLogger.d("", "============kdsItemSwitchWidget1.getY="
				+ kdsItemSwitchWidget1.getY());
		AppLogger.d("", "============kdsItemSwitchWidget1.getBottom="
				+ kdsItemSwitchWidget1.getBottom());
		return kdsItemSwitchWidget1.getHeight();
	}

	/**
	 * Must run after inflation because every lookup searches the inflated layout; it starts with
	 * the news underline shown.
	 */
	private void initViews() {
		startIndex = 0;
		endIndex = 19;
		uicenter = (UICenterProgressLayout) findViewById(R.id.uicenter);
		/** tab切换栏 */
		kdsItemSwitchWidget1 = (KdsItemSwitchWidget) findViewById(R.id.f10_tab_switch_title);
		kdsItemSwitchWidget1.initColor(SkinManager.getColor("commonBaseColor"),
				SkinManager.getColor("f10UnSelectedTitleColor"), SkinManager
						.getColor("commonSecondBaseColor"), SkinManager
						.getColor("commonSecondBaseColor"));
		kdsItemSwitchWidget1.setOnSwitchStockListener(this);
		ll_zixun = (LinearLayout) findViewById(R.id.ll_zixun);
		xinwen_line = findViewById(R.id.xinwen_line);
		gonggao_line = findViewById(R.id.gonggao_line);
		f10_line = findViewById(R.id.f10_line);
		caiwu_line = findViewById(R.id.caiwu_line);
		blank_line = findViewById(R.id.blank_line);
		setLineVisibility(0);
		// 新闻 普通列表
		newsXWGGYBAdapter = new NewsCardList(context, ll_zixun);
		newsXWGGYBAdapter
				.setOnItemClickListener(new NewsCardList.OnItemClickListener() {
					@Override
					public void onItemClick(ViewGroup parent, View v,
							int position) {
						// 只响应这两个类型
						switch (newsXWGGYBAdapter
								.getItemViewType(position)) {
						// Only view types 0 and 2 open the details screen; all other types are
						// ignored.
						case 0:
						case 2: {
							Item_newsListItemData data = (Item_newsListItemData) newsXWGGYBAdapter
									.getItem(position);
							Intent intent = new Intent(context,
									KDS_NewsDetailsActivity.class);
							// Android requires the new-task flag when startActivity is called from
							// a context that is not an activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("funType", data.funType);
							intent.putExtra("newsId", data.newsId);
							// Passes the item's function type, id and read flag to the details
							// screen.
							intent.putExtra("readFlag", data.readFlag);
							context.startActivity(intent);
							break;
						}
						default:
							break;
						}
					}
				});
		// 初始化webView
		webView = (WebView) new CardManager("NewsCardProvider").card(500)
				.inView(null);
		// A color of zero makes the WebView background transparent.
		webView.setBackgroundColor(0);
		setupWebView(webView);
	}

	/**
	 * One listener is created per request, so each reply knows whether it appends a page or
	 * replaces the list.
	 */
	private class NewsReceiveListener extends YTNetReceiveListener {
		boolean loadMore = false;

		public NewsReceiveListener(boolean loadMore) {
			this.loadMore = loadMore;
		}

		@Override
		protected synchronized void onSuccess2(int returnType, NetMsg netMsg,
				AProtocol protocol) {
			super.onSuccess2(returnType, netMsg, protocol);
			// Keeps the reply's protocol object, which later requests then reuse.
			mNewsListProtocol = (NewsListProtocol)protocol;
			// 设置adapter
			if (loadMore) {
				// The adapter receives a shallow copy of the reply list rather than the protocol's
				// own list.
				newsXWGGYBAdapter
						.loadMore((ArrayList) mNewsListProtocol.resp_newsDataList
								.clone());
			} else {
				newsXWGGYBAdapter
						.setDatas((ArrayList) mNewsListProtocol.resp_newsDataList
								.clone());
			}
			newsXWGGYBAdapter.notifyDataSetChanged();
			// Paging replies clear the loading flag; a first-page reply instead replaces the
			// spinner with the content.
			if (loadMore) {
				isLoading = false;
			} else {
				uicenter.showContent();
			}
		}

		@Override
		protected void onSuccess(NetMsg msg, AProtocol protocol) {
			super.onSuccess(msg, protocol);
		}

		@Override
		protected void onNetAndDataStatus(int netStatus, int dataStatus,
				NetMsg netMsg, AProtocol protocol) {
			super.onNetAndDataStatus(netStatus, dataStatus, netMsg, protocol);
			// Dropped sends are ignored entirely.
			if (!EMsgSendStatus.sendDrop.equals(netMsg.getSendStatus())) {
				switch (netStatus) {
				case 0:// 1、网络本身
					switch (dataStatus) {
					case 0:// 2.业务数据正常返回
						NewsListProtocol prootocol1 = (NewsListProtocol) protocol;
						// For an empty page, paging passes null to loadMore; a fresh load clears
						// the list and redraws it.
						if (loadMore && prootocol1 != null
								&& prootocol1.resp_newsDataList.size() == 0) {
							newsXWGGYBAdapter.loadMore(null);
						} else if (prootocol1 != null
								&& prootocol1.resp_newsDataList.size() == 0) {
							newsXWGGYBAdapter.setDatas(null);
							newsXWGGYBAdapter.notifyDataSetChanged();
						}
						if (loadMore) {
							isLoading = false;
						} else {
							uicenter.showContent();
						}
						break;
					default:
						break;
					}
					break;
				case 1:
					switch (dataStatus) {
					case 0:// 网络数据失败，提示：网络不给力，点击屏幕重新加载
						// The retry handler resets the adapter the same way as an empty reply,
						// shows the content again, then repeats the request with sinceId "0".
						uicenter.showError("网络不给力", "点击屏幕重新加载", "",
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										if (loadMore) {
											newsXWGGYBAdapter.loadMore(null);
										} else {
											newsXWGGYBAdapter.setDatas(null);
										}
										newsXWGGYBAdapter.notifyDataSetChanged();
										uicenter.showContent();
										loadNewsList(loadMore);
									}
								});
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
			}
		}

		/**
		 * 网络异常
		 *
		 * @param netMsg
		 */
		@Override
		protected void onNetError(NetMsg netMsg) {
			super.onNetError(netMsg);
			// Network errors and dispatch failures end paging, so a later scroll can trigger a
			// request again.
			isLoading = false;
		}

		/**
		 * 调度返回失败
		 *
		 * @param dispatchStatus
		 * @param netMsg
		 */
		@Override
		protected void onShowStatus(int dispatchStatus, NetMsg netMsg) {
			super.onShowStatus(dispatchStatus, netMsg);
			isLoading = false;
		}
	}

	/**
	 * 请求新闻
	 *
	 * @param loadMore
	 * @param sinceId
	 */
	private void requestNews(boolean loadMore, String sinceId) {
		// No page request is sent while the list holds fewer than 20 items, e.g. after a first
		// reply of 12.
		if (loadMore && newsXWGGYBAdapter.getCount() < 20) {
			return;
		}
		if (mNewsListProtocol == null) {
			// Created lazily; a successful reply later replaces it with the reply's protocol
			// object.
			mNewsListProtocol = new NewsListProtocol("zixunf10");
		}
		// Only first-page loads show the spinner; paging keeps the list visible.
		if (!loadMore)
			uicenter.showLoading();
		mNewsListProtocol.clearMemory();
		mNewsListProtocol.isHasCacheNetLoadEnable = hasCacheNetLoad;
		hasCacheNetLoad = false;
		AppLogger.d("", "====================請求數據");
		// Requests 20 items of the current list type for the stock code joined directly to the
		// market id.
		mNewsListProtocol.req(funTypes[currentType], "",
				sinceId, stockCode+marketId, 20, 0, false,
				new NewsReceiveListener(loadMore));
	}

	/**
	 * 请求新闻列表
	 *
	 */
	private void loadNewsList(boolean loadMore) {
		// Always starts from sinceId "0", which is the first page.
		requestNews(loadMore, "0");
	}

	/**显示首页*/
	private void showHomePage() {
		uicenter.showLoading();
		webView.loadUrl("file:///android_asset/QuanShang/zixun2_0/f10/views/f10/home/xghome.html");
		showContentView(webView);
	}

	/**显示表格*/
	private void showCwbbPage() {
		uicenter.showLoading();
		webView.loadUrl("file:///android_asset/QuanShang/zixun2_0/f10/views/f10/xg/cwbb.html");
		showContentView(webView);
	}

	@SuppressLint({ "NewApi", "InlinedApi" })
	private void showContentView(View view) {
		// Clearing first keeps a single content child; a failed add is swallowed, which leaves
		// uicenter empty.
		if (uicenter != null) {
			uicenter.removeAllViews();
			try {
				uicenter.addView(view);
			} catch (Exception e) {
			}
		}
	}

	@SuppressLint("NewApi")
	protected void setupWebView(WebView webView) {
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps every link navigation from loading in this WebView.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView webView, String url) {
				super.onPageFinished(webView, url);
				// Posting defers the injection until after this callback returns. currentIndex
				// picks the script call: tab 2 gives F10, tab 3 gives CW, and tabs 0 and 1 inject
				// nothing.
				Handler handler = new Handler();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if(funTypes[currentIndex].equals("F10")){
							injectF10ServiceInfo();
						}
						if(funTypes[currentIndex].equals("CW")){
							injectCwServiceInfo();
						}
						uicenter.showContent();
						isReLoad = false;
					}
				});
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				Log.e("", "--------------------newProgress"
						+ newProgress);
			}
		});
		ApiManager apiManager = new ApiManager("CommonApiProvider");
		ApiProvider apiProvider = apiManager.getApiProvider();
		// Binds the provider's settings to this WebView before exposing the provider to page
		// script as KDS_Native.
		apiProvider.getSettings().setEnableWebView(webView);
		if (apiProvider != null) {
			/*
			 * 这个就是给JS暴露的接口，其中的“KDS_Native"就是JS中调用的接口对象名称
			 */
			webView.addJavascriptInterface(apiProvider, "KDS_Native");
			// Below API 17, these built-in bridge objects are removed from the page.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				webView.removeJavascriptInterface("accessibility");
				webView.removeJavascriptInterface("accessibilityTraversal");
				webView.removeJavascriptInterface("searchBoxJavaBridge_");
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
				webView.getSettings().setAllowFileAccessFromFileURLs(true);
			}
		}
	}



	/**
	 * 获得当前股票名称
	 *
	 * @return
	 */
	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	/**
	 * 获得当前股票代码
	 *
	 * @return
	 */
	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	/**
	 * 注入作为url参数
	 */
	private void injectF10ServiceInfo(){
		// Sends the service address and the stock fields as JSON to the page's setServiceInfo
		// function; nothing is sent if serialization yields no text.
		String url = getZiXunService();
		GeguInfo geguInfo = new GeguInfo();
		geguInfo.url = url;
		geguInfo.code = getStockCode();
		geguInfo.name = getStockName();
		geguInfo.market = getMarketId();

		String str = GsonHelper.objectToJson(geguInfo);
		if (!TextUtils.isEmpty(str)) {
			webView.loadUrl("javascript:setServiceInfo('" + str + "')");
		}
	}

	private void injectCwServiceInfo(){
		// Same as the F10 injection; the CW page receives the same four fields.
		String url = getZiXunService();
		GeguInfo geguInfo = new GeguInfo();
		geguInfo.url = url;
		geguInfo.code = getStockCode();
		geguInfo.name = getStockName();
		geguInfo.market = getMarketId();

		String str = GsonHelper.objectToJson(geguInfo);
		if (!TextUtils.isEmpty(str)) {
			webView.loadUrl("javascript:setServiceInfo('" + str + "')");
		}
	}

	/**
	 * Kept from shrinking, so Gson writes these field names as the JSON keys.
	 */
	@Keep
	class GeguInfo{
    	/**服务地址*/
		public String url;
    	/**股票名称*/
		public String name;
    	/**股票代码*/
		public String code;
    	/**市场ID*/
		public String market;
    }

	public void onDestroy() {
		// Unregisters unconditionally; onStop also calls this.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 新闻浏览
	 *
	 * @param event
	 */
	@SuppressLint("UseSparseArrays")
	@Subscribe(threadMode = ThreadMode.MainThread, sticky = true)
	@Keep
	public void onNewsReadFlagEventMainThread(CommonEvent.NewsReadFlagEvent event) {
		// Marks the news item as read and redraws the list; sticky delivery means an event posted
		// while this layout was unregistered still arrives after onResume.
		this.newsXWGGYBAdapter.setReadNewsId(event.newsId);
		this.newsXWGGYBAdapter.notifyDataSetChanged();
	}

	public void setScrollView(PullToRefreshScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public void onPause() {

	}

	public void onStop() {
		// After this the pre-draw listener is removed, so newsBottom and the tab measurements stop
		// updating.
		onDestroy();
		this.getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
	}

	/**
	 * Shows only the selected tab's underline. blank_line shows under the list tabs and is removed
	 * for the web tabs, and values outside 0 to 3 change nothing.
	 */
	private void setLineVisibility(int index) {
		switch (index) {
		case 0:
			xinwen_line.setVisibility(VISIBLE);
			gonggao_line.setVisibility(INVISIBLE);
			f10_line.setVisibility(INVISIBLE);
			caiwu_line.setVisibility(INVISIBLE);
			blank_line.setVisibility(VISIBLE);
			break;
		case 1:
			xinwen_line.setVisibility(INVISIBLE);
			gonggao_line.setVisibility(VISIBLE);
			f10_line.setVisibility(INVISIBLE);
			caiwu_line.setVisibility(INVISIBLE);
			blank_line.setVisibility(VISIBLE);
			break;
		case 2:
			xinwen_line.setVisibility(INVISIBLE);
			gonggao_line.setVisibility(INVISIBLE);
			f10_line.setVisibility(VISIBLE);
			caiwu_line.setVisibility(INVISIBLE);
			blank_line.setVisibility(GONE);
			break;
		case 3:
			xinwen_line.setVisibility(INVISIBLE);
			gonggao_line.setVisibility(INVISIBLE);
			f10_line.setVisibility(INVISIBLE);
			caiwu_line.setVisibility(VISIBLE);
			blank_line.setVisibility(GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Works like the inline version, but for the float bar, which has no blank line; it can be
	 * used only after showFloatView has inflated the bar.
	 */
	private void setFloatLineVisibility(int index) {
		switch (index) {
		case 0:
			float_xinwen_line.setVisibility(VISIBLE);
			float_gonggao_line.setVisibility(INVISIBLE);
			float_f10_line.setVisibility(INVISIBLE);
			float_caiwu_line.setVisibility(INVISIBLE);
			break;
		case 1:
			float_xinwen_line.setVisibility(INVISIBLE);
			float_gonggao_line.setVisibility(VISIBLE);
			float_f10_line.setVisibility(INVISIBLE);
			float_caiwu_line.setVisibility(INVISIBLE);
			break;
		case 2:
			float_xinwen_line.setVisibility(INVISIBLE);
			float_gonggao_line.setVisibility(INVISIBLE);
			float_f10_line.setVisibility(VISIBLE);
			float_caiwu_line.setVisibility(INVISIBLE);
			break;
		case 3:
			float_xinwen_line.setVisibility(INVISIBLE);
			float_gonggao_line.setVisibility(INVISIBLE);
			float_f10_line.setVisibility(INVISIBLE);
			float_caiwu_line.setVisibility(VISIBLE);
			break;
		default:
			break;
		}
	}
}
