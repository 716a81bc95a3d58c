/*
 * Shows the news list of one channel, chosen by the fun type. On resume it builds two protocols
 * keyed by that fun type and, if they hold nothing in memory, starts loading. Channel "S4" first
 * fetches the user's stock list from the API provider and then queries NewsGroupProtocol. Fun
 * types containing "Z" use multi-group requests, and every other channel uses a plain list request
 * filtered by stockCodeMarket. One NewsListCallback takes the replies from both protocols, fills
 * the adapter and sets the list's loading state. The EventBus registration and the icon-mode
 * preference listener are added in onResume and removed in onPause, so each resume/pause pair
 * balances.
 */
package com.fennovik.stocknews.mainview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.iflytek.cloud.SpeechSynthesizer;
import com.garraren.common.ApiManager;
import com.garraren.common.ApiProvider;
import com.garraren.common.CommonEvent;
import com.garraren.widget.UICenterProgressLayout;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.stocknews.activity.KDS_NewsDetailsActivity;
import com.fennovik.stocknews.activity.YT_NewsCommonActivity;
import com.fennovik.stocknews.adapter.KDS_FragmentNewsAdapter;
import com.fennovik.stocknews.adapter.ProgressStateListener;
import com.fennovik.stocknews.dao.NewsCacheDao;
import com.fennovik.stocknews.protocol.NewsGroupProtocol;
import com.fennovik.stocknews.protocol.NewsListProtocol;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class KDS_BasebaseNewsView extends KDS_ListBasebaseView {
    private KDS_FragmentNewsAdapter lvCommentAdapter;

    private NewsListProtocol mNewsListProtocol;
    private NewsGroupProtocol mNewsUserStockProtocol;
    /**
     * A single callback instance serves both protocols, and onSuccess2 tells the replies apart by
     * protocol class; it is built in onViewCreated, so requests made before then pass null.
     */
    private NewsListCallback zXListListener;
    /**
     * Starts empty and is only overwritten in onResume when the intent carries a non-empty code;
     * only the plain (non-S4, non-"Z") list requests use it.
     */
    private String stockCodeMarket = "";
    private SharedPreferences sp;
    private boolean isShow = true;

    /**
     * Seeded from the intent, but every successful NewsListProtocol reply overwrites it: true only
     * for fun type "QS1". Group (S4) replies leave it unchanged.
     */
    private boolean mIsShowSource = false;

    private Context context;

    public KDS_BasebaseNewsView(Context context, Intent intent) {
        super(context, intent);
        this.context = context;
        // The cache helper is created here, not in onViewCreated, so the read-flag handler can use
        // it even before the view exists; it writes to the "news2_0" cache.
        newsCacheDao = new NewsCacheDao(context, "news2_0");
    }

    @Override
    public void onViewCreated(Context context, View view, Bundle bundle) {
        super.onViewCreated(context, view, bundle);

        lvCommentAdapter = new KDS_FragmentNewsAdapter(context);

        // Both extras default to true when absent, while "flag" below defaults to false.
        boolean isVisibility = getIntent().getBooleanExtra("isVisibility", true);
        mIsShowSource = getIntent().getBooleanExtra("isShowSource", true);

        Log.d("mIsShowSource", "===========mIsShowSource:" + mIsShowSource);

        lvCommentAdapter.setVisibility(isVisibility);
        lvCommentAdapter.setFlag(getIntent().getBooleanExtra("flag", false));
        getListView().setAdapter(lvCommentAdapter);

        // Built after super.onViewCreated because it needs the progress layout that getUiCenter
        // returns.
        zXListListener = new NewsListCallback(getUiCenter());

        mLvComment.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onSectionClick(AdapterView<?> l, View v, int position, long id) {
            }

            @Override
            public void onItemClick(AdapterView<?> l, View v, int section, int position, long id) {
                try {
                    // A wrong item type or null data throws, and the catch below swallows it, so
                    // such a click does nothing.
                    Item_newsListItemData data = (Item_newsListItemData) lvCommentAdapter.getItem(
                            section, position);
                    // stringToInt parses newsType; value 2 opens the topic screen and passes the
                    // item's topic as its fun type.
                    if (StringUtils.stringToInt(data.newsType) == 2) {
                        Intent i = new Intent(context, YT_NewsCommonActivity.class);
                        i.putExtra("activityType", 0);
                        i.putExtra("funType", data.topic);
                        i.putExtra("newsId", data.newsId);
                        i.putExtra("readFlag", data.readFlag);
                        i.putExtra("topic", data.topic); // 专题
                        context.startActivity(i);
                    } else{
                        // view type 6 items are not opened in the details page
                        if (lvCommentAdapter.getItemViewType(section, position) == 6) {
                            return;
                        }
                        Intent i = new Intent(context, KDS_NewsDetailsActivity.class);
                        // Unlike the topic branch, the details page receives this view's own fun
                        // type, not the item's.
                        i.putExtra("funType", getFunType());
                        i.putExtra("newsId", data.newsId);
                        i.putExtra("readFlag", data.readFlag);
                        context.startActivity(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // onResume registers the listener on sp, so this method must run before the first
        // onResume.
        sp = context.getSharedPreferences("NOR_ICON_MODE", Context.MODE_PRIVATE);
    }


    @Override
    public void onResume() {
        super.onResume();

        sp.registerOnSharedPreferenceChangeListener(listener);

        // Read again on every resume; a missing or empty extra keeps the code stored earlier.
        String stockCodeMarket = getIntent().getStringExtra("stockCodeMarket");
        if (!TextUtils.isEmpty(stockCodeMarket)) {
            this.stockCodeMarket = stockCodeMarket;
        }
        // Created once and keyed by channel, e.g. fun type "S4" gives key "zixun2_0_S4"; later the
        // callback replaces them with the protocol objects that come back in replies.
        if (null == mNewsListProtocol) {
            mNewsListProtocol = new NewsListProtocol("zixun2_0_" + getFunType());
        }

        if (null == mNewsUserStockProtocol) {
            mNewsUserStockProtocol = new NewsGroupProtocol("zixun2_0_" + getFunType());
        }

        // Loading starts only when the protocol has no data in memory: S4 requests from since id
        // "0" with direction 0 and cache allowed, and other channels trigger a refresh through the
        // list.
        if (!mNewsUserStockProtocol.isHasMemory && getFunType().equals("S4")) {
            reqUserStockNews("0", 0, true);
        }

        if (!mNewsListProtocol.isHasMemory && !getFunType().equals("S4")) {
            mLvComment.clickRefresh();
        }

        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void req() {
        super.req();

        // When offline the error page with retry is shown, but the method does not return, so the
        // request below is still made.
        if (!isNetConnected(context)) {
            setTopNetBarVisibility(View.VISIBLE);
            getUiCenter().showError("网络不给力", "点击屏幕重新加载", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLvComment.clickRefresh();
                }
            });
        }

        // S4 is tested first, then any fun type containing "Z" anywhere; the page size is
        // pagerCount when it is non-zero, otherwise PAGE_REQ_COUNT (pagerCount 0 gives
        // PAGE_REQ_COUNT).
        if (getFunType().equals("S4")) {
            reqUserStockNews("0", 0, true);
        } else if (getFunType().contains("Z")) {
            mNewsListProtocol.reqMultiGroup(getFunType(), "", "", "", PAGE_REQ_COUNT,
                    0, true, zXListListener);
        } else {
            mNewsListProtocol.req(getFunType(), "", "", stockCodeMarket,
                    pagerCount == 0 ? PAGE_REQ_COUNT : pagerCount,
                    0, true, zXListListener);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        sp.unregisterOnSharedPreferenceChangeListener(listener);
        // Any speech playback is stopped when the view leaves the screen.
        SpeechSynthesizer.createSynthesizer(context, null).stopSpeaking();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //----------------------------------刷新和分页--------------------------------------------

    @Override
    public void pullRefreshLoadDatas() {
        super.pullRefreshLoadDatas();
        req();

    }

    @Override
    public void loadMoreDatas() {
        // Offline paging only shows the top bar, with no error page. Each branch pages from the
        // adapter's sinceId with direction 1, no cache and a fixed PAGE_REQ_COUNT.
        if (!isNetConnected(context)) {
            setTopNetBarVisibility(View.VISIBLE);
        }
        if (getFunType().equals("S4")) {
            reqUserStockNews(lvCommentAdapter.sinceId,
                    1, false);
        } else if (getFunType().contains("Z")) {
            mNewsListProtocol.reqMultiGroup(getFunType(), "",
                    lvCommentAdapter.sinceId, "", PAGE_REQ_COUNT, 1,
                    false, zXListListener);
        } else {
            mNewsListProtocol.req(getFunType(), "", lvCommentAdapter.sinceId,
                    stockCodeMarket,
                    PAGE_REQ_COUNT, 1, false, zXListListener);
        }

    }

    /**
     * Fetches the stock list asynchronously and only then queries group news, passing the list
     * string where the plain request passes stockCodeMarket.
     */
    private void reqUserStockNews(final String sinceId, final int direction, final boolean isReqCache) {
        final ApiProvider provider = new ApiManager("CommonApiProvider").getApiProvider();
        provider.getUserStockList(new ApiProvider.Callback() {
            @Override
            public void callback(Object result) {
                // A result that is not a String throws here; an empty or null list shows the empty
                // state. That state is posted through the list view so it runs on the UI thread.
                final String stockList = (String) result;
                if (TextUtils.isEmpty(stockList)) {
                    mLvComment.post(new Runnable() {
                        @Override
                        public void run() {
                            getUiCenter().showEmpty("您还没有添加自选股", "暂无自选资讯");
                        }
                    });
                } else {
                    mNewsUserStockProtocol.req(getFunType(), "", sinceId, stockList,
                            PAGE_REQ_COUNT, direction, isReqCache, zXListListener);
                }
            }
        });
    }

    private class NewsListCallback extends ProgressStateListener {
        private UICenterProgressLayout UICenter;

        public NewsListCallback(UICenterProgressLayout uiCenter) {
            super(uiCenter);
            this.UICenter = uiCenter;
        }

        /**
         * Status 1 means there is data to show. The reply protocol replaces the field, so
         * isHasMemory and later requests see the latest state.
         */
        @Override
        synchronized protected void onSuccess2(int status, NetMsg netMsg,
                                               AProtocol aProtocol) {
            super.onSuccess2(status, netMsg, aProtocol);
            if (aProtocol instanceof NewsListProtocol) {

                mNewsListProtocol = (NewsListProtocol) aProtocol;

                if (status == 1) {
                    lvCommentAdapter.setFunType(mNewsListProtocol.req_funType);
                    // The source label is shown only for the "QS1" channel.
                    if (mNewsListProtocol.req_funType.equals("QS1")) {
                        mIsShowSource = true;
                    } else {
                        mIsShowSource = false;
                    }
                    lvCommentAdapter.SetIsShowSource(mIsShowSource);

                    lvCommentAdapter.setDatas(mNewsListProtocol.resp_NewsGroupList);
                    lvCommentAdapter.notifyDataSetChanged();
                    // The "update succeeded" toast only appears for a top refresh (direction 0)
                    // that came from the network, not from cache or paging.
                    if (mNewsListProtocol.direction == 0 && mNewsListProtocol.isNetLoad) {
                        Toast.makeText(context, "更新成功", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (aProtocol instanceof NewsGroupProtocol) {
                mNewsUserStockProtocol = (NewsGroupProtocol) aProtocol;
                if (status == 1) {
                    lvCommentAdapter.setFunType(mNewsUserStockProtocol.req_funType);
                    lvCommentAdapter.setDatas(mNewsUserStockProtocol.resp_NewsGroupList);
                    lvCommentAdapter.notifyDataSetChanged();
                    if (mNewsUserStockProtocol.direction == 0 && mNewsUserStockProtocol.isNetLoad) {
                        Toast.makeText(context, "更新成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        protected void onNetAndDataStatus(int netErrType, int dataErrType,
                                          NetMsg netMsg, AProtocol aProtocol) {
            super.onNetAndDataStatus(netErrType, dataErrType, netMsg, aProtocol);
            // netErrType 0 means no network error: the bar is hidden and dataErrType picks the
            // list state. Types 1 and 2 both mark the list full, and other values leave it as is.
            switch (netErrType) {
                case 0://无网络错误
                    setTopNetBarVisibility(View.GONE);
                    switch (dataErrType) {
                        // Data error 0 ends loading with LISTVIEW_DATA_EMPTY; for S4 it also shows the "no
                        // stock news" empty state.
                        case 0:

                            loadStatus(LISTVIEW_DATA_EMPTY);
                            if (getFunType() != null && getFunType().equals("S4")) {
                                UICenter.showEmpty("您暂无自选资讯", "");
                            }
                            break;
                        case 2:
                            loadStatus(LISTVIEW_DATA_FULL);
                            break;
                        case 1:
                            loadStatus(LISTVIEW_DATA_FULL);
                            break;
                        default:
                            break;
                    }
                    break;
                case 1:
                    // For netErrType 1 the bar is shown only if the device really has no
                    // connection.
                    if (!isNetConnected(context)) {
                        setTopNetBarVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onNetErrorClick(View v) {
            super.onNetErrorClick(v);
            // Content is restored before the refresh so the error page does not cover the reloaded
            // list.
            UICenter.showContent();
            mLvComment.clickRefresh();
        }

        @Override
        protected void onShowStatus(int dataErrType, NetMsg netMsg) {
            super.onShowStatus(dataErrType, netMsg);
            // The no-argument Handler binds to the calling thread's Looper; completion of the
            // refresh header is delayed 100 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getListView().onRefreshCompleteForDefText();
                }
            }, 100);

        }
    }


    /**
     * Kept in a field so that register and unregister get the same instance; SharedPreferences
     * holds listeners only weakly.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Reads isNorIcon whatever key changed: true selects view type 0 and false selects -1.
            boolean isCheck = sharedPreferences.getBoolean("isNorIcon", false);
            lvCommentAdapter.setViewType(isCheck ? 0 : -1);
            lvCommentAdapter.notifyDataSetChanged();
        }
    };

    private NewsCacheDao newsCacheDao;

    /**
     * Sticky delivery means the last read event posted while this view was paused arrives as soon
     * as onResume registers, marking that item read on return.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    @SuppressLint("UseSparseArrays")
    @Keep
    public void onNewsReadFlagEventMainThread(CommonEvent.NewsReadFlagEvent messageEvent) {
        lvCommentAdapter.setReadNewsId(messageEvent.newsId);
        lvCommentAdapter.notifyDataSetChanged();

        // The cache write runs on a new thread so the database update stays off the main thread;
        // the adapter is already updated above.
        new Thread(new Runnable() {
            @Override
            public void run() {
                newsCacheDao.updateReadFlag(messageEvent.newsId, "true");
            }
        }).start();
    }

    @Override
    public void onSkinChanged(String skinName) {
        super.onSkinChanged(skinName);
        this.lvCommentAdapter.onSkinChanged(skinName);
    }
}
