/*
 * Shows one news category in a pull-to-refresh RecyclerView, loads it in pages through
 * NewsListProtocol.req, and opens an item's details on tap. onRefresh and the lazy load send the
 * since id "0"; onLoadMore sends the newsId of the last shown item. mTypeOneRefresh records which
 * of the two swipes came last. The inner ZinXunTypeOneNetListener receives each reply and stops
 * the indicator that mIsRefresh names. It then either replaces mTypeOneData with the flattened
 * groups or appends them, and passes the result to the adapter. OnItemClick reads the same list by
 * position, so the adapter and the fragment must share one list object.
 */
package com.fennovik.stocknews.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.garraren.widget.UICenterProgressLayout;
import com.multistaterecyclerhelper.RVDataStatus;
import com.multistaterecyclerhelper.StatusViewHelper;
import com.fennovik.activity.basephone.LazyFragment;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.activity.KDS_NewsDetailsActivity;
import com.fennovik.stocknews.adapter.ProgressStateListener;
import com.fennovik.stocknews.adapter.TypeOneNewsAdapter;
import com.fennovik.stocknews.listener.ItemClickListener;
import com.fennovik.stocknews.protocol.NewsListProtocol;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;
import com.fennovik.stocknews.protocol.info.NewsGroup;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.commons.android.skin.SkinManager;

public class ZinXunTypeOneFragment extends LazyFragment<Item_newsListItemData> implements AppBarLayout.OnOffsetChangedListener,
        OnRefreshListener, OnLoadMoreListener, ItemClickListener, SkinManager.SkinChangeListener {
    private SwipeToLoadLayout mLoadLayout;

    private StatusViewHelper mTypeOneDiffUtil;
    private TypeOneNewsAdapter mTypeOneAdapter;
    private NewsListProtocol mTypeOneNewsListProtocol;
    private List<Item_newsListItemData> mTypeOneData;

    private String mTypeOneFunType;    // 资讯里各个分类的 资讯类型
    /**
     * Paging cursor: "0" for a refresh or an empty list, else the newsId of the last item shown.
     */
    private String mTypeOneSinceID = "0";
    /**
     * True makes the next reply replace mTypeOneData, false appends to it. Only onRefresh and
     * onLoadMore change it.
     */
    private boolean mTypeOneRefresh = true;

    private ZinXunTypeOneNetListener mTypeOneNetListener;
    /**
     * Picks the indicator that stopRefreshing turns off: true stops the pull-down refresh, false
     * stops load-more.
     */
    private boolean mIsRefresh = true;
    private Context mContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        // The fragment is attached by onCreate, so getContext returns the context that the
        // adapter, the status helper and the detail intents use.
        mContext = getContext();
        mTypeOneData = new ArrayList<>();
        // No progress layout is given to the base listener; the empty state goes through
        // mTypeOneDiffUtil's status view.
        mTypeOneNetListener = new ZinXunTypeOneNetListener(null);
        mTypeOneNewsListProtocol = new NewsListProtocol("zixun2_0_type_one");
        mTypeOneAdapter = new TypeOneNewsAdapter(mContext);
        mTypeOneDiffUtil = new StatusViewHelper(mContext);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.zi_xun_common_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Views and listeners exist before the superclass call runs its part of this callback.
        initViews(view);
        bindListeners();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void loadData() {
        // Only mIsRefresh is reset here; mTypeOneSinceID and mTypeOneRefresh keep what the last
        // swipe set, which is "0" and true before any swipe.
        mIsRefresh = true;
        reqData();
    }

    private void initViews(View view) {
        mLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.zixun_refresh_view);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The adapter keeps the helper's status view, so a later setStatus(EMPTY) changes what the
        // list shows.
        View statusView = mTypeOneDiffUtil.getStatusView(recyclerView);
        mTypeOneAdapter.setDiffView(statusView);
        recyclerView.setAdapter(mTypeOneAdapter);
        notifyAdapter();
    }

    private void bindListeners() {
        SkinManager.setOnSkinChangeListener(this);

        mLoadLayout.setOnRefreshListener(this);
        mLoadLayout.setOnLoadMoreListener(this);
        mTypeOneAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offset 0 means the app bar is fully expanded. Refresh is allowed only then, or while a
        // refresh is running so it is not cut off. For example, offset -80 with no refresh running
        // disables it.
        if (verticalOffset == 0 || mLoadLayout.isRefreshing()) {
            // 滑动到顶部或者正在刷新时，允许刷新
            mLoadLayout.setRefreshEnabled(true);
        } else {
            mLoadLayout.setRefreshEnabled(false);
        }
    }

    private void notifyAdapter() {
        mTypeOneAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        mIsRefresh = true;
        mTypeOneSinceID = "0";
        mTypeOneRefresh = true;
        reqData();
    }

    @Override
    public void onLoadMore() {
        mIsRefresh = false;
        // The last item's newsId becomes the cursor; with 15 items shown that is index 14. An
        // empty list falls back to "0", as a refresh does.
        if (null != mTypeOneData && mTypeOneData.size() != 0) {
            Item_newsListItemData item = mTypeOneData.get(mTypeOneData.size() - 1);
            // 更新sinceId
            mTypeOneSinceID = item.newsId;
        } else {
            mTypeOneSinceID = "0";
        }
        mTypeOneRefresh = false;
        reqData();
    }

    private void stopRefreshing() {
        if (mIsRefresh)
            mLoadLayout.setRefreshing(false);
        else
            mLoadLayout.setLoadingMore(false);
    }

    @Override
    public void OnItemClick(View view, int position) {
        // position indexes mTypeOneData, the same list object last handed to the adapter by
        // setTypeOneData, so a row and its item match.
        Item_newsListItemData item = mTypeOneData.get(position);
        Intent intent = new Intent(mContext, KDS_NewsDetailsActivity.class);
        // The new-task flag is added before the item's funType, newsId and readFlag are passed to
        // the details screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("funType", item.funType);
        intent.putExtra("newsId", item.newsId);
        intent.putExtra("readFlag", item.readFlag);
        startActivity(intent);
    }

    public void reqData() {
        // Refresh and load-more differ only in mTypeOneSinceID; both ask for 15 items and pass 0
        // for the direction. The fun type is null until setFunType is called.
        mTypeOneNewsListProtocol.req(getFunType(), "", mTypeOneSinceID, "", 15, 0, false, mTypeOneNetListener);
    }


    public void setAppBarLayout(AppBarLayout appBarLayout) {
        // Without this call onOffsetChanged never runs, and the refresh-enabled state stays as the
        // layout set it.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    public void setFunType(String funType) {
        mTypeOneFunType = funType;
    }

    public String getFunType() {
        return mTypeOneFunType;
    }

    @Override
    public void onSkinChanged(String newAttr) {
        notifyAdapter();
    }

    private class ZinXunTypeOneNetListener extends ProgressStateListener {

        private ZinXunTypeOneNetListener(UICenterProgressLayout progressLayout) {
            super(progressLayout);
        }

        @Override
        protected synchronized void onSuccess2(int id, NetMsg netMsg, AProtocol protocol) {
            super.onSuccess2(id, netMsg, protocol);
            // Stops the indicator before the empty check, so it also stops when no groups arrive.
            stopRefreshing();
            // The replying protocol replaces the stored one, and later requests go through it.
            mTypeOneNewsListProtocol = (NewsListProtocol) protocol;
            switch (id) {
                case 1:
                    // recyclerView items
                    List<NewsGroup> newsGroupList = mTypeOneNewsListProtocol.resp_NewsGroupList;
                    // A null or empty group list returns here and leaves the current rows
                    // untouched, even after a refresh.
                    if (null == newsGroupList || newsGroupList.size() == 0) {
                        return;
                    }
                    // Groups are flattened into a new list first. For example, groups of 10 and 5
                    // items give 15 entries in arrival order.
                    List<Item_newsListItemData> tempData = new ArrayList<>();
                    for (NewsGroup newsGroup : newsGroupList) {
                        List<Item_newsListItemData> newsList = newsGroup.getGroupList();
                        tempData.addAll(newsList);
                    }
                    // After a refresh the new list replaces mTypeOneData. After a load-more it is
                    // appended, so 15 rows plus 15 new ones give 30.
                    if (mTypeOneRefresh) {
                        mTypeOneData = tempData;
                    }else{
                        mTypeOneData.addAll(tempData);
                    }
                    // After a replace the adapter gets the new list object, which keeps
                    // OnItemClick positions in step with the rows.
                    mTypeOneAdapter.setTypeOneData(mTypeOneData);
                    mTypeOneAdapter.notifyDataSetChanged();
                    break;
            }
        }

        @Override
        protected void onNetAndDataStatus(int id, int dataStatus, NetMsg netMsg, AProtocol ptl) {
            super.onNetAndDataStatus(id, dataStatus, netMsg, ptl);
            stopRefreshing();
            switch (dataStatus) {
                // Data status 0 switches the status view to EMPTY; other values are left to the
                // base listener.
                case 0:
                    // 无数据
                    mTypeOneDiffUtil.setStatus(RVDataStatus.Status.EMPTY);
                    break;
            }

            switch (id) {
                case 1:
                    break;
            }
        }

        @Override
        public void onNetErrorClick(View v) {
            super.onNetErrorClick(v);
        }

        @Override
        protected void onShowStatus(int status, NetMsg netMsg) {
            super.onShowStatus(status, netMsg);
        }
    }
}
