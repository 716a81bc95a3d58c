/*
 * Shows a stock's information tabs: news, a ZJ web page, announcements, research reports, and F10,
 * which opens in a separate activity. setStockInfo stores the stock, and applyStockType picks the
 * per-tab request codes, the visible labels and a type mode from the stock's type and market. The
 * tab is then reselected through the switch widget. Its callback, onClickSwitchStock, does one of
 * three things: launches F10WebActivity, loads the bundled zjlx.html into the shared WebView, or
 * requests a news list through NewsListProtocol, whose listener fills NewsListAdapter. The WebView
 * and the news LinearLayout take turns as the content child of uicenter, and currentIndex and
 * oldIndex together decide whether a selection reloads anything. The owner must forward onResume,
 * onStop, onDestroy and onSkinRefresh.
 */
package com.fennovik.hq.geguzixun2_0;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.garraren.card.CardManager;
import com.garraren.common.ApiManager;
import com.garraren.common.ApiProvider;
import com.garraren.common.CommonEvent;
import com.garraren.utils.gson.GsonHelper;
import com.garraren.widget.UICenterProgressLayout;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.service.YTNetReceiveListener;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.framework.view.IndicatorView;
import com.fennovik.stocknews.protocol.NewsListProtocol;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;

import custom.szkingdom2014.android.phone.R;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

import kds.szkingdom.android.phone.widget.KdsItemSwitchWidget;
import kds.szkingdom.commons.android.skin.SkinManager;

public class KdsGeGuNewsF10LayoutNew extends FrameLayout implements KdsItemSwitchWidget.OnSwitchStockListener {
    /**
     * Progress container that shows loading, error or empty states, and into which either webView
     * or ll_zixun is swapped as content.
     */
    private UICenterProgressLayout uicenter;
    private IndicatorView indicatorView;

    private Context mContext;
    //新闻，公告，研报
    private TextView txt_zijin, txt_news, txt_notice, txt_yanbao, txt_F10;
    private LayoutInflater inflator;

    /**
     * Request code for each tab index, replaced as a whole by applyStockType. Every variant keeps
     * five entries with "F10" at index 4, which onClickSwitchStock tests by value.
     */
    private String[] funTypes = {"S1", "ZJ", "S2", "S3", "F10"};

    /**
     * One flag per index, set only until the first loadNewsList for that index. It is passed to
     * the protocol and then cleared, and nothing in this class sets it again, not even a new
     * stock.
     */
    private boolean[] hasCacheNetLoad = {true, true, true, true, true};

    /**
     * Titles by index, passed to the list activity. The array length, 5, also sets the initial
     * indicator cursor count.
     */
    private String[] funNames = {"新闻", "板块", "公告", "研报", "F10"};
    private View view, hq_top_line;
    private LinearLayout ll_zixun;
    /**
     * Mode chosen by applyStockType. 0 is the full tab set with the web view, 1 and 2 are reduced
     * sets, and 3 uses a three-cursor indicator. It gates the web-view paths and the tab-0
     * remapping in loadNewsList.
     */
    private int type = 0;
    /**
     * Reset to false on every applyStockType; it is then forwarded to the adapter and to the list
     * activity.
     */
    private boolean isShowSource = false;
    /**
     * Set per stock type and forwarded to the news detail activity.
     */
    private boolean isStitchingPDFURL = false;
    private StockCacheInfo mStockInfo;

    private WebView webView;
    private NewsListAdapter newsXWGGYBAdapter;
    private KdsItemSwitchWidget mKdsItemSwitchWidget;
    private NewsListProtocol mNewsListProtocol;
    /**
     * Last index reported by the switch widget, including 4. For index 4 an activity opens and the
     * content beneath is left unchanged.
     */
    private int currentIndex;

    @SuppressLint("InlinedApi")
    public KdsGeGuNewsF10LayoutNew(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflator.inflate(R.layout.kds_hq_gegu_newsf10_2_0_layout, this, true);

        uicenter = (UICenterProgressLayout) findViewById(R.id.uicenter);

        indicatorView = (IndicatorView) findViewById(R.id.kds_hq_center_title_indicator_view);
        // Starts with five cursors; applyStockType lowers this to 3 for type 3 and no branch sets
        // it back.
        indicatorView.setCursorCount(funNames.length);
        indicatorView.setTabColor(SkinManager.getColor("topTabIndicatorColor"));
        indicatorView.setSpace(1);

        txt_zijin = (TextView) view.findViewById(R.id.txt_zijin);
        txt_news = (TextView) view.findViewById(R.id.txt_news);
        txt_notice = (TextView) view.findViewById(R.id.txt_notice);
        txt_yanbao = (TextView) view.findViewById(R.id.txt_yanbao);
        txt_F10 = (TextView) view.findViewById(R.id.txt_F10);
        hq_top_line = (View) view.findViewById(R.id.hq_top_line);
        hq_top_line.setBackgroundColor(SkinManager.getColor("Hqline"));
        ll_zixun = (LinearLayout) this.findViewById(R.id.ll_zixun);
        ll_zixun.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
        view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));

        //F10
        CardManager webViewCard = new CardManager("NewsCardProvider");
        // The WebView comes from a CardManager provider rather than the inflated layout. It only
        // becomes visible once switchContentView or onResume adds it to uicenter.
        webView = (WebView) webViewCard.card(500).inView(null);
        webView.setBackgroundColor(Color.TRANSPARENT);
        setupWebView(webView);
        // The first page to finish loading triggers onPageFinished, which pushes the theme and,
        // once a stock is set, the service info.
        webView.loadUrl("file:///android_asset/QuanShang/zixun2_0/f10/views/f10/home/entry.html");


        newsXWGGYBAdapter = new NewsListAdapter(mContext, ll_zixun);
        newsXWGGYBAdapter.setOnItemClickListener(new NewsListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position) {
                //处理ListItem点击事件
                int viewType = newsXWGGYBAdapter.getItemViewType(position);
                // View type 0 opens a single item's detail screen; view type 1 opens the full list
                // for the tab the adapter was last filled for.
                switch (viewType) {
                    case 0:
                        // Registration is ensured before leaving, so a NewsReadFlagEvent can reach
                        // onNewsReadFlagEventMainThread even if onResume has not run yet.
                        if (!EventBus.getDefault().isRegistered(KdsGeGuNewsF10LayoutNew.this)) {
                            EventBus.getDefault().register(KdsGeGuNewsF10LayoutNew.this);
                        }
                        try {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(mContext.getPackageName(),
                                    "com.fennovik.stocknews.activity.KDS_NewsDetailsActivity"));
                            Item_newsListItemData newsItem = (Item_newsListItemData) newsXWGGYBAdapter.getItem(position);
                            // funType comes from the index the list was requested with, which the
                            // adapter keeps.
                            intent.putExtra("funType", funTypes[newsXWGGYBAdapter.getCurrentIndex()]);
                            intent.putExtra("newsId", newsItem.newsId);
                            intent.putExtra("readFlag", newsItem.readFlag);
                            intent.putExtra("isStitchingPDFURL", isStitchingPDFURL);
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        Intent intent = new Intent();
                        intent.setClassName(mContext.getPackageName(), "com.fennovik.stocknews.activity.YT_NewsCommonActivity");
                        intent.putExtra("activityType", 2);
                        intent.putExtra("isShowSource", isShowSource);
                        intent.putExtra("title", funNames[newsXWGGYBAdapter.getCurrentIndex()]);
                        intent.putExtra("funType", funTypes[newsXWGGYBAdapter.getCurrentIndex()]);
                        // Produces "code_marketId"; the type argument does not change the result.
                        intent.putExtra("stockCodeMarket", getStockCodeMarket(mStockInfo, type));
                        intent.putExtra("isVisibility", false);
                        mContext.startActivity(intent);
                        break;
                }
            }
        });

        mKdsItemSwitchWidget = (KdsItemSwitchWidget) findViewById(R.id.kksl_switch_zixun_title);
        mKdsItemSwitchWidget.initColor(SkinManager.getColor("SelectedLandTextColor"),
                SkinManager.getColor("UnSelectedLandTextColor"),
                SkinManager.getColor("hqKLineTitleColor"),
                SkinManager.getColor("hqKLineTitleColor"));
        mKdsItemSwitchWidget.setBackgroundColor(SkinManager.getColor("bottomBarline"));

        mKdsItemSwitchWidget.setOnSwitchStockListener(this);
        // Passes index 4 (F10): selecting it launches F10WebActivity instead of swapping content.
        mKdsItemSwitchWidget.setSelectedDisableIndex(new int[]{funTypes.length - 1});
    }

    public KdsGeGuNewsF10LayoutNew(Context context) {
        this(context, null);
    }

    public void onResume() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The money-flow page is re-attached and reloaded only for type 0, either when that tab is
        // current or when F10 (which opens a separate activity) was entered from tab 1; other
        // types never show the web view here.
        if ((webView != null && uicenter != null && type == 0 && currentIndex == 1) || (currentIndex == 4 && oldIndex == 1 && type == 0)) {//资金
            // removeView does nothing when webView is not a child, so this pair reattaches it
            // without the duplicate-parent exception that addView alone could throw.
            uicenter.removeView(webView);
            uicenter.addView(webView);

            webView.loadUrl("file:///android_asset/QuanShang/zixun2_0/f10/views/f10/zjlx/zjlx.html");
        }
    }

    /**
     * 服务器地址
     */
    private String getZiXunService() {
        // Address of the default server registered under id 203; it becomes the url field of the
        // F10 initDatas.
        ServerInfo zxInfo = ServerInfoMgr.getInstance().getDefaultServerInfo(203);
        String url = zxInfo.getAddress();
        return url;
    }

    /**
     * 服务器地址
     */
    private String getHangQingService() {
        // Address of the default server under id 202, which loadServiceInfo sends to the web page.
        ServerInfo hqInfo = ServerInfoMgr.getInstance().getDefaultServerInfo(202);
        String hqUrl = hqInfo.getAddress();
        AppLogger.d("行情资金服务器地址", "IP:" + hqUrl);
        return hqUrl;
    }

    /**
     * Last non-F10 index whose content was loaded. -1 forces the next selection to reload;
     * setStockInfo sets it back to -1 for a new stock.
     */
    private int oldIndex = -1;

    @Override
    public void onClickSwitchStock(int index, View newView, View oldView, boolean isNewViewClickable, boolean isOldViewClickable) {
        // Set before anything else, even for F10. While the F10 activity is open, lifecycle checks
        // therefore see 4 here, and oldIndex still names the tab beneath.
        currentIndex = index;
        sendStatEvent(index);
        if (indicatorView.getVisibility() == View.VISIBLE) {
            if (type == 3) {
                // 只有三个指示位置：第1、2项分别映射到前两个位置
                int cursorIndex = 1;
                // Trace: index 0 gives cursor 0, 1 gives 0, 2 gives 1, 3 gives 3 and 4 gives 4.
                if (index == 1) {
                    cursorIndex = 0;
                } else if (index != 2) {
                    cursorIndex = index;
                }
                indicatorView.setTagCursorIndex(cursorIndex);
            } else {
                indicatorView.setTagCursorIndex(index);
            }
        }
        // F10 is matched by value, so it is found at index 4 in every funTypes variant. This
        // branch dereferences mStockInfo, so setStockInfo must have run first.
        if (funTypes[index].equals("F10")) {
            String url = getZiXunService();

            //initDatas
            GeguInfo stockInfo = new GeguInfo();
            stockInfo.url = url;
            stockInfo.code = mStockInfo.stockCode;
            stockInfo.name = mStockInfo.stockName;
            stockInfo.market = mStockInfo.marketId + "";
            // Gson turns GeguInfo's field names into keys, so a stock with marketId 1 yields
            // market "1" as a string next to code, name and url.
            String initDatas = GsonHelper.objectToJson(stockInfo);
            final Intent intent = new Intent();
            // NEW_TASK lets a non-activity Context start the activity; EXCLUDE_FROM_RECENTS keeps
            // it out of the recent-tasks list.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra("key_h5url", "file:///android_asset/QuanShang/zixun2_0/f10/views/f10/home/home.html");
            intent.putExtra("key_titleVisibility", View.VISIBLE);
            intent.putExtra("key_refreshVisibility", View.VISIBLE);
            intent.putExtra("webViewBackgroundColor", 0xFF000000);

            intent.putExtra("from", "F10");
            intent.putExtra("initDatas", initDatas); //传F10所需参数
            intent.putExtra("stockType", mStockInfo.stockType); //传股票ZQLB
            intent.putExtra("marketId", mStockInfo.marketId);
            intent.setClass(mContext, F10WebActivity.class);
            mContext.startActivity(intent);
        } else {
            // Selecting the already-loaded index again does nothing. F10 never updates oldIndex,
            // so the tab under it still counts as loaded.
            if (oldIndex != index) {
                oldIndex = index;
                // The web page is used only in type 0; in other types a "ZJ" code is requested as
                // an ordinary news list.
                if (funTypes[index].equals("ZJ") && type == 0) {

                    // Loading stays on until the posted runnable in onPageFinished calls
                    // showContent while currentIndex is 1.
                    uicenter.showLoading();
                    webView.loadUrl("file:///android_asset/QuanShang/zixun2_0/f10/views/f10/zjlx/zjlx.html");
                    switchContentView(ll_zixun, webView);
                } else {
                    switchContentView(webView, ll_zixun);
                    loadNewsList(index);
                }
            }
        }
    }

    private void sendStatEvent(int index) {
        // An index outside 0–4 sends the event with an empty id and name.
        String id = "";
        String name = "";
        switch (index) {
            case 0:
                id = Res.getString(R.string.hq_user_stock_news_id_bd);
                name = Res.getString(R.string.hq_user_stock_news_name_bd);
                break;
            case 1:
                id = Res.getString(R.string.hq_user_stock_zijin_id_bd);
                name = Res.getString(R.string.hq_user_stock_zijin_name_bd);
                break;
            case 2:
                id = Res.getString(R.string.hq_user_stock_gonggao_id_bd);
                name = Res.getString(R.string.hq_user_stock_gonggao_name_bd);
                break;
            case 3:
                id = Res.getString(R.string.hq_user_stock_yanbao_id_bd);
                name = Res.getString(R.string.hq_user_stock_yanbao_name_bd);
                break;
            case 4:
                id = Res.getString(R.string.hq_user_stock_f_ten_id_bd);
                name = Res.getString(R.string.hq_user_stock_f_ten_name_bd);
                break;
        }
        StatService.onEvent(mContext, id, name);
    }

    private void loadNewsList(int index) {

        // In types 1–3, tab 0 is served with index 1's code. In type 1, for example, the request
        // uses "H1" and hasCacheNetLoad[1], and the listener gets index 1, so item clicks also use
        // funTypes[1] and funNames[1].
        if (index == 0) {
            switch (type) {
                case 1:
                case 2:
                case 3:
                    index = 1;
                    break;
            }
        }

        // The protocol is created once and reused; onSuccess2 replaces it with the protocol
        // instance passed back.
        if (mNewsListProtocol == null) {
            mNewsListProtocol = new NewsListProtocol("zixun2_0_S");
        }
        uicenter.showLoading();

        // The protocol's memory and the adapter's list are cleared before the request, so items
        // from the previous tab or stock do not show while loading.
        mNewsListProtocol.clearMemory();

        newsXWGGYBAdapter.setDatas(null);
        newsXWGGYBAdapter.notifyDataSetChanged();

        mNewsListProtocol.isHasCacheNetLoadEnable = hasCacheNetLoad[index];
        hasCacheNetLoad[index] = false;

        String stockCodeMarket = getStockCodeMarket(mStockInfo, type);
        // The listener captures the requested index, not currentIndex, so the adapter records the
        // tab this response belongs to.
        mNewsListProtocol.req(funTypes[index], "", "", stockCodeMarket, 5, 0, true, new NewsListListener(index));
    }

    private class NewsListListener extends YTNetReceiveListener {
        int index;

        public NewsListListener(int index) {
            this.index = index;
        }

        @Override
        protected synchronized void onSuccess2(int ret, NetMsg msg,
                                               AProtocol protocol) {
            super.onSuccess2(ret, msg, protocol);
            mNewsListProtocol = (NewsListProtocol) protocol;
            // Only ret 1 fills the list. The copy is a shallow ArrayList clone, so the adapter
            // holds its own list object while sharing the item objects.
            if (ret == 1) {
                newsXWGGYBAdapter.setCurrentIndex(index);
                newsXWGGYBAdapter.setShowSource(isShowSource);
                newsXWGGYBAdapter.setDatas((ArrayList<Item_newsListItemData>) mNewsListProtocol.resp_newsDataList.clone());
                newsXWGGYBAdapter.notifyDataSetChanged();
                uicenter.showContent();
            }
        }

        @Override
        protected void onNetAndDataStatus(int netStatus, int dataStatus, NetMsg msg, AProtocol protocol) {
            super.onNetAndDataStatus(netStatus, dataStatus, msg, protocol);
            // Only dataStatus 0 changes the screen. With netStatus 1 it shows a tap-to-retry
            // error; with netStatus 0 it shows the empty state.
            switch (netStatus) {
                case 1:
                    if (dataStatus == 0) {
                        uicenter.showError("网络不给力", "点击屏幕重新加载", "", new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                uicenter.showContent();
                                // The retry reloads oldIndex, the last non-F10 tab selected,
                                // rather than this listener's index.
                                loadNewsList(oldIndex);
                            }
                        });
                    }
                    break;
                case 0:
                    if (dataStatus == 0) {
                        uicenter.showEmpty("暂无数据", "");
                    }
                    break;
            }
        }
    }

    @Keep
    class GeguInfo {
        public String code;
        public String name;
        public String market;
        public String url;
    }

    private String getStockCodeMarket(StockCacheInfo stockInfo, int type) {
        // Example: stockCode "600000" with marketId 1 gives "600000_1". It throws if stockInfo is
        // null.
        return stockInfo.stockCode + "_" + stockInfo.marketId;
    }

    @SuppressLint({"NewApi", "InlinedApi"})
    private void switchContentView(View oldView, View newView) {
        if (oldView != null) {
            uicenter.removeView(oldView);
        }

        try {
            uicenter.addView(newView);
        } catch (Exception e) {
        }
    }

    @SuppressLint("NewApi")
    protected void setupWebView(WebView webView) {
        //html回调
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the WebView never navigates to a link URL itself.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Theme '0' is sent only for NIGHT_MODE; any other or empty skin type gets '1'.
                // onSkinRefresh repeats this rule.
                if (webView != null) {
                    if (!TextUtils.isEmpty(SkinManager.getCurSkinType())) {
                        if (SkinManager.getCurSkinType().equals("NIGHT_MODE")) {
                            webView.loadUrl("javascript:setF10Theme('0')");
                        } else {
                            webView.loadUrl("javascript:setF10Theme('1')");
                        }
                    } else {
                        webView.loadUrl("javascript:setF10Theme('1')");
                    }
                }
                // Runs for every page that finishes, entry.html and zjlx.html alike. The post
                // defers the service-info push until this callback has returned, on the thread
                // that created the Handler.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        loadServiceInfo();
                        if (currentIndex == 1) {
                            uicenter.showContent();
                        }
                    }
                });
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.e("", "--------------------newProgress" + newProgress);
            }
        });
        ApiManager apiManager = new ApiManager("CommonApiProvider");
        ApiProvider apiProvider = apiManager.getApiProvider();
        apiProvider.getSettings().setEnableWebView(webView);
        if (apiProvider != null) {
            // Page scripts reach the provider's exposed methods through the global name
            // KDS_Native.
            webView.addJavascriptInterface(apiProvider, "KDS_Native");
        }

    }

    private void loadServiceInfo() {
        // The page receives the JSON through its setServiceInfo function; nothing is sent until a
        // stock is set.
        String url = getHangQingService();
        //initDatas
        GeguInfo serviceInfo = new GeguInfo();
        serviceInfo.url = url;
        if (mStockInfo != null) {
            serviceInfo.code = mStockInfo.stockCode;
            serviceInfo.name = mStockInfo.stockName;
            serviceInfo.market = mStockInfo.marketId + "";
            String json = GsonHelper.objectToJson(serviceInfo);
            if (!TextUtils.isEmpty(json))
                webView.loadUrl("javascript:setServiceInfo('" + json + "')");
        }
    }


    public void onDestroy() {
        // Pairs with the registration in onResume and in the item-click handler.
        EventBus.getDefault().unregister(this);
    }

    public void refresh() {
    }

    public void clickOrPullRefresh() {
        AppLogger.d("TAG", "-----------clickOrPullRefresh");
        // The money-flow web tab refreshes only the page's service info; other tabs reload the
        // news list.
        if (funTypes[currentIndex].equals("ZJ") && type == 0) {
            loadServiceInfo();
        } else {
            loadNewsList(currentIndex);
        }
    }

    public void setStockInfo(StockCacheInfo stockInfo) {
        // oldIndex is saved before a new stock resets it. After F10 (currentIndex 4), the tab
        // shown beneath is reselected: if tab 2 was loaded, setCurrIndex(2) runs.
        int lastIndex = oldIndex;
        // Only a new stock reloads the selected tab; each quote refresh sets the same stock again.
        if (mStockInfo == null || mStockInfo.marketId != stockInfo.marketId || !TextUtils.equals(mStockInfo.stockCode, stockInfo.stockCode)) {
            oldIndex = -1;
        }
        mStockInfo = stockInfo;
        applyStockType();
        // When currentIndex is 0, the first two branches both reselect tab 0; any other index is
        // reselected as it is, except 4.
        if (type == 0 && currentIndex == 0) {
            setCurrIndex(0);
        } else if (currentIndex == 0) {
            setCurrIndex(0);
        } else {
            if (currentIndex == 4) {
                setCurrIndex(lastIndex);
            } else {
                setCurrIndex(currentIndex);
            }
        }
    }

    /**
     * Each branch sets funTypes, the label and web-view visibility, isStitchingPDFURL and type.
     * Type 3 leaves indicatorView's visibility as an earlier branch set it, and the default branch
     * splits on marketId 5.
     */
    private void applyStockType() {
        isShowSource = false;
        if (mStockInfo != null) {
            switch (this.mStockInfo.stockType) {
                case 4:
                case 1028:
                case 1029:
                    isStitchingPDFURL = true;
                    funTypes = new String[]{"S1", "ZJ", "J2", "S3", "F10"};
                    txt_zijin.setVisibility(View.GONE);
                    txt_notice.setVisibility(View.VISIBLE);
                    txt_yanbao.setVisibility(View.GONE);
                    txt_news.setVisibility(View.VISIBLE);
                    txt_F10.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    indicatorView.setVisibility(View.GONE);
                    type = 2;
                    break;
                case 5:
                case 6:
                case 32:
                    isStitchingPDFURL = true;
                    funTypes = new String[]{"S1", "ZJ", "D2", "S3", "F10"};
                    txt_zijin.setVisibility(View.VISIBLE);
                    txt_notice.setVisibility(View.VISIBLE);
                    txt_yanbao.setVisibility(View.VISIBLE);
                    txt_news.setVisibility(View.VISIBLE);
                    txt_F10.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.VISIBLE);
                    indicatorView.setVisibility(View.VISIBLE);
                    type = 0;
                    break;
                case 257:
                case 517:
                case 529:
                    isStitchingPDFURL = false;
                    funTypes = new String[]{"ZJ", "H1", "S2", "S3", "F10"};
                    txt_zijin.setVisibility(View.GONE);
                    txt_notice.setVisibility(View.GONE);
                    txt_yanbao.setVisibility(View.GONE);
                    txt_news.setVisibility(View.VISIBLE);
                    txt_F10.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    indicatorView.setVisibility(View.GONE);
                    type = 1;
                    break;
                case 512:
                case 513:
                case 514:
                case 515:
                case 516:
                case 526:
                case 527:
                case 528:
                    isStitchingPDFURL = true;
                    funTypes = new String[]{"ZJ", "B1", "B2", "S3", "F10"};
                    txt_zijin.setVisibility(View.GONE);
                    txt_notice.setVisibility(View.VISIBLE);
                    txt_yanbao.setVisibility(View.GONE);
                    txt_news.setVisibility(View.VISIBLE);
                    txt_F10.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    indicatorView.setCursorCount(3);
                    type = 3;
                    break;
                default:
                    if (this.mStockInfo.marketId == 5) {
                        funTypes = new String[]{"ZJ", "H1", "S2", "S3", "F10"};
                        txt_zijin.setVisibility(View.GONE);
                        txt_notice.setVisibility(View.GONE);
                        txt_yanbao.setVisibility(View.GONE);
                        txt_news.setVisibility(View.VISIBLE);
                        txt_F10.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                        indicatorView.setVisibility(View.GONE);
                        type = 1;
                    } else {
                        funTypes = new String[]{"S1", "ZJ", "S2", "S3", "F10"};
                        txt_zijin.setVisibility(View.VISIBLE);
                        txt_notice.setVisibility(View.VISIBLE);
                        txt_yanbao.setVisibility(View.VISIBLE);
                        txt_news.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.VISIBLE);
                        txt_F10.setVisibility(View.VISIBLE);
                        indicatorView.setVisibility(View.VISIBLE);
                        type = 0;
                    }
                    break;
            }
        }
    }

    public void setCurrIndex(int currIndex) {
        // Selection goes through the switch widget, which reports tab changes to
        // onClickSwitchStock through its listener.
        mKdsItemSwitchWidget.setItemSelected(currIndex);
    }

    /**
     * Being sticky, the last posted event is also delivered on registration, so read marks apply
     * even if it was posted before registering.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    @Keep
    @SuppressLint("UseSparseArrays")
    public void onNewsReadFlagEventMainThread(CommonEvent.NewsReadFlagEvent event) {
        // Marks the event's newsId as read in the adapter and redraws the list.
        newsXWGGYBAdapter.setReadNewsId(event.newsId);
        newsXWGGYBAdapter.notifyDataSetChanged();
    }

    public void onPause() {
    }

    public void onStop() {
        // Detaches webView when tab 0 is current, or when F10 is open over tab 0.
        if ((webView != null && uicenter != null && currentIndex == 0) || (currentIndex == 4 && oldIndex == 0)) {
            uicenter.removeView(webView);
        }
    }

    public void onSkinRefresh() {
        // Re-applies every skin color and sends the WebView the same theme value as
        // onPageFinished, then redraws the list so its items pick up the new colors.
        String curSkinType = SkinManager.getCurSkinType();
        if (webView != null) {
            if (!TextUtils.isEmpty(curSkinType)) {
                if (curSkinType.equals("NIGHT_MODE")) {
                    webView.loadUrl("javascript:setF10Theme('0')");
                } else {
                    webView.loadUrl("javascript:setF10Theme('1')");
                }
            } else {
                webView.loadUrl("javascript:setF10Theme('1')");
            }
        }
        if (view != null) {
            view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
        }

        if (mKdsItemSwitchWidget != null) {
            mKdsItemSwitchWidget.initColor(SkinManager.getColor("SelectedLandTextColor"),
                    SkinManager.getColor("UnSelectedLandTextColor"),
                    SkinManager.getColor("hqKLineTitleColor"),
                    SkinManager.getColor("hqKLineTitleColor"));
            mKdsItemSwitchWidget.setBackgroundColor(SkinManager.getColor("bottomBarline"));
        }

        if (ll_zixun != null) {
            ll_zixun.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
        }

        if (uicenter != null) {
            uicenter.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
        }

        if (indicatorView != null) {
            indicatorView.setTabColor(SkinManager.getColor("topTabIndicatorColor"));
            indicatorView.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
        }
        if (newsXWGGYBAdapter != null) {
            newsXWGGYBAdapter.notifyDataSetChanged();
        }

        if (hq_top_line != null) {
            hq_top_line.setBackgroundColor(SkinManager.getColor("Hqline"));
        }
    }
}
