/*
 * Shows a paged list of news items for the user's stock list in a RecyclerView inside a
 * swipe-to-refresh layout. Every load, whether the lazy first load, a pull refresh or a load more,
 * starts in requestUserStockList. That method first asks the common API provider for the stock
 * list. With a non-empty list it sends a NewsGroupProtocol request built from the fun type,
 * mTypeTwoSinceID and mTypeTwoDirect; with an empty list it shows the empty status on the main
 * thread. Replies land in TypeTwoNetListener, which stops the indicator chosen by mIsRefresh and
 * rebuilds the list from the returned news groups. setFunType should be called before the first
 * load, because getFunType feeds every request.
 */
package com.fennovik.stocknews.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.garraren.common.ApiManager;
import com.garraren.common.ApiProvider;
import com.garraren.widget.UICenterProgressLayout;
import com.multistaterecyclerhelper.RVDataStatus;
import com.fennovik.activity.basephone.LazyFragment;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.activity.KDS_NewsDetailsActivity;
import com.fennovik.stocknews.adapter.ProgressStateListener;
import com.fennovik.stocknews.adapter.TypeTwoNewsAdapter;
import com.fennovik.stocknews.listener.ItemClickListener;
import com.fennovik.stocknews.protocol.NewsGroupProtocol;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;
import com.fennovik.stocknews.protocol.info.NewsGroup;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * Implements its listener interfaces itself, so bindListeners registers this one instance with the
 * skin manager, the swipe layout and the adapter.
 */
public class ZinXunTypeTwoFragment extends LazyFragment<Item_newsListItemData> implements
        AppBarLayout.OnOffsetChangedListener, OnRefreshListener, OnLoadMoreListener,
        ItemClickListener, SkinManager.SkinChangeListener {

    private Context mContext;
    private List<Item_newsListItemData> mTypeTwoData;
    private TypeTwoNewsAdapter mTypeTwoAdapter;
    private com.multistaterecyclerhelper.StatusViewHelper mTypeTwoDiffUtil;
    private NewsGroupProtocol mTypeTwoUserStockProtocol;
    private TypeTwoNetListener mTypeTwoNetListener;
    private SwipeToLoadLayout mLoadLayout;

    /**
     * Paging cursor sent with each request: reset to "0" on refresh, and on load more set to the
     * newsId of the last shown item, or "0" when nothing is shown.
     */
    private String mTypeTwoSinceID = "0";
    /**
     * Direction sent with each request: 0 for the first load and refresh, 1 for load more.
     */
    private int mTypeTwoDirect = 0;
    /**
     * Stays null until setFunType is called, and that null would then be passed to req.
     */
    private String mTypeTwoFunType;
    /**
     * Read by finishRefreshing to pick which indicator to stop; set before each request.
     */
    private boolean mIsRefresh = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data objects are built here, before onViewCreated, so the adapter and status helper
        // exist when initViews binds them.
        initData();
    }

    private void initData() {
        mContext = getContext();
        mTypeTwoData = new ArrayList<>();
        // The listener gets no progress layout, so ProgressStateListener receives null.
        mTypeTwoNetListener = new TypeTwoNetListener(null);
        mTypeTwoUserStockProtocol = new NewsGroupProtocol("zixun2_0_type_two");
        mTypeTwoAdapter = new TypeTwoNewsAdapter(mContext);
        mTypeTwoDiffUtil = new com.multistaterecyclerhelper.StatusViewHelper(mContext);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zi_xun_common_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
        bindListeners();
        // Views and listeners are ready before the base class handles the created view.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void loadData() {
        // Unlike onRefresh, the cursor and direction are not reset here, so the request uses their
        // current values ("0" and 0 on first use).
        mIsRefresh = true;
        requestUserStockList();
    }

    private void initViews(View view) {
        mLoadLayout = ((SwipeToLoadLayout) view.findViewById(R.id.zixun_refresh_view));

        RecyclerView recyclerView = ((RecyclerView) view.findViewById(R.id.swipe_target));
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The same status helper later receives setStatus(EMPTY), followed by notifyDataSetChanged
        // on the adapter that holds this view.
        View statusView = mTypeTwoDiffUtil.getStatusView(recyclerView);
        mTypeTwoAdapter.setDiffView(statusView);
        recyclerView.setAdapter(mTypeTwoAdapter);

        refreshAdapter();
    }

    private void bindListeners() {
        SkinManager.setOnSkinChangeListener(this);
        mLoadLayout.setOnRefreshListener(this);
        mLoadLayout.setOnLoadMoreListener(this);
        mTypeTwoAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Pull refresh stays enabled only at offset 0 (app bar fully expanded) or while a refresh
        // is already running; for example, offset -120 while idle disables it.
        if (i != 0 && !mLoadLayout.isRefreshing()) {
            mLoadLayout.setRefreshEnabled(false);
        } else {
            mLoadLayout.setRefreshEnabled(true);
        }
    }

    private void refreshAdapter() {
        mTypeTwoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        mIsRefresh = true;
        mTypeTwoSinceID = "0";
        mTypeTwoDirect = 0;
        requestUserStockList();
    }

    @Override
    public void onLoadMore() {
        mIsRefresh = false;
        // For example, if the last item's newsId is "N9", the next page is requested from "N9" in
        // direction 1.
        if (mTypeTwoData == null || mTypeTwoData.size() == 0)
            mTypeTwoSinceID = "0";
        else
            mTypeTwoSinceID = mTypeTwoData.get(mTypeTwoData.size() - 1).newsId;
        mTypeTwoDirect = 1;
        requestUserStockList();
    }

    private void finishRefreshing() {
        if (mIsRefresh)
            mLoadLayout.setRefreshing(false);
        else
            mLoadLayout.setLoadingMore(false);
    }

    @Override
    public void OnItemClick(View view, int position) {
        // The position indexes mTypeTwoData directly, the same list the adapter gets in
        // onSuccess2.
        Item_newsListItemData data = mTypeTwoData.get(position);
        Intent intent_newsDetail = new Intent(mContext, KDS_NewsDetailsActivity.class);
        intent_newsDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The clicked item's own funType is sent, not the fragment's mTypeTwoFunType.
        intent_newsDetail.putExtra("funType", data.funType);
        intent_newsDetail.putExtra("newsId", data.newsId);
        intent_newsDetail.putExtra("readFlag", data.readFlag);
        startActivity(intent_newsDetail);
    }

    private void requestUserStockList() {
        // A new ApiManager is created on every request; the reply comes back through the callback
        // below.
        final ApiProvider provider = new ApiManager("CommonApiProvider").getApiProvider();
        provider.getUserStockList(new ApiProvider.Callback() {
            @Override
            public void callback(Object o) {
                String stockList = (String) o;
                if (TextUtils.isEmpty(stockList)) {
                    // UI work for the empty case is posted to the main looper, so it runs on the
                    // UI thread whatever thread calls back.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            finishRefreshing();
                            mTypeTwoDiffUtil.setStatus(RVDataStatus.Status.EMPTY);
                            mTypeTwoAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    // Asks for 15 items starting at the current cursor in the current direction;
                    // the reply goes to mTypeTwoNetListener.
                    mTypeTwoUserStockProtocol.req(getFunType(), "", mTypeTwoSinceID, stockList, 15, mTypeTwoDirect, false, mTypeTwoNetListener);
                }
            }
        });
    }

    public void setAppBarLayout(AppBarLayout appBarLayout) {
        // The caller must wire the app bar here for onOffsetChanged to control pull refresh.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    public void setFunType(String funType) {
        mTypeTwoFunType = funType;
    }

    public String getFunType() {
        return mTypeTwoFunType;
    }

    @Override
    public void onSkinChanged(String skinName) {
        refreshAdapter();
    }

    /**
     * Handles protocol replies: every callback calls the base class first and then stops the
     * active indicator.
     */
    private class TypeTwoNetListener extends ProgressStateListener {

        @Override
        protected synchronized void onSuccess2(int respDataCount, NetMsg respNetMsg, AProtocol respProtocolObj) {
            super.onSuccess2(respDataCount, respNetMsg, respProtocolObj);
            finishRefreshing();
            NewsGroupProtocol protocol = (NewsGroupProtocol) respProtocolObj;
            // Only a count of 1 is handled. A null or empty group list leaves the shown items
            // unchanged; otherwise the list is cleared and all groups are flattened, so groups of
            // 3 and 4 items give 7 rows.
            switch (respDataCount) {
                case 1:
                    List<NewsGroup> newsGroupList = protocol.resp_NewsGroupList;
                    if (newsGroupList == null || newsGroupList.size() == 0)
                        return;
                    mTypeTwoData.clear();
                    for (NewsGroup group : newsGroupList)
                        mTypeTwoData.addAll(group.getGroupList());

                    mTypeTwoAdapter.setTypeTwoData(mTypeTwoData);
                    mTypeTwoAdapter.notifyDataSetChanged();
                    break;
            }
        }

        @Override
        protected void onNetAndDataStatus(int type, int dataCount, NetMsg netMsg, AProtocol protocolObj) {
            super.onNetAndDataStatus(type, dataCount, netMsg, protocolObj);
            finishRefreshing();
            // A zero count sets the EMPTY status without notifying the adapter; the type cases
            // take no action.
            if (dataCount == 0)
                mTypeTwoDiffUtil.setStatus(RVDataStatus.Status.EMPTY);
            switch (type) {
                case 1:
                    break;
                case 2:
                    break;
            }
        }

        @Override
        protected void onShowStatus(int dataCount, NetMsg netMsg) {
            super.onShowStatus(dataCount, netMsg);
        }

        @Override
        public void onNetErrorClick(View v) {
            super.onNetErrorClick(v);
        }

        private TypeTwoNetListener(UICenterProgressLayout progressLayout) {
            super(progressLayout);
        }
    }
}
