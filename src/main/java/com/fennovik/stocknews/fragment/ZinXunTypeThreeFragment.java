/*
 * Shows one news category in a pull-to-refresh RecyclerView through TypeThreeNewsAdapter, loads it
 * in pages with NewsListProtocol.req, and opens a tapped item's details. A refresh or the lazy
 * load sends the since id "0"; a load-more sends the newsId of the last item shown.
 * mTypeThreeRefresh decides whether the next reply replaces the list or extends it. The inner
 * ZinXunTypeThreeNetListener stops the indicator chosen by mIsRefresh, flattens the reply's groups
 * and updates mTypeThreeData. It then hands that list to the adapter, whose positions OnItemClick
 * reads back from the same list. setFunType must run before any request, and setAppBarLayout ties
 * pull-to-refresh to the app bar.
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
import com.fennovik.stocknews.adapter.TypeThreeNewsAdapter;
import com.fennovik.stocknews.listener.ItemClickListener;
import com.fennovik.stocknews.protocol.NewsListProtocol;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;
import com.fennovik.stocknews.protocol.info.NewsGroup;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.commons.android.skin.SkinManager;

public class ZinXunTypeThreeFragment extends LazyFragment<Item_newsListItemData> implements AppBarLayout.OnOffsetChangedListener,
        OnRefreshListener, OnLoadMoreListener, ItemClickListener, SkinManager.SkinChangeListener {
    private SwipeToLoadLayout mLoadLayout;

    private StatusViewHelper mTypeThreeDiffUtil;
    private TypeThreeNewsAdapter mTypeThreeAdapter;
    private NewsListProtocol mTypeThreeNewsListProtocol;
    private List<Item_newsListItemData> mTypeThreeData;

    private String mTypeThreeFunType;    // 资讯里各个分类的 资讯类型
    /**
     * Paging cursor: "0" for a refresh or an empty list, otherwise the newsId of the last item
     * shown.
     */
    private String mTypeThreeSinceID = "0";
    /**
     * True makes the next reply replace mTypeThreeData, false appends to it. It is set only by
     * onRefresh and onLoadMore.
     */
    private boolean mTypeThreeRefresh = true;

    private ZinXunTypeThreeNetListener mTypeThreeNetListener;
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
        mTypeThreeData = new ArrayList<>();
        // No progress layout is given to the base listener; the empty state is shown through
        // mTypeThreeDiffUtil's status view.
        mTypeThreeNetListener = new ZinXunTypeThreeNetListener(null);
        mTypeThreeNewsListProtocol = new NewsListProtocol("zixun2_0_type_one");
        mTypeThreeAdapter = new TypeThreeNewsAdapter(mContext);
        mTypeThreeDiffUtil = new StatusViewHelper(mContext);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.zi_xun_common_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Views and listeners are set up before the superclass call runs its part of this
        // callback.
        initViews(view);
        bindListeners();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void loadData() {
        // Only mIsRefresh is reset here; mTypeThreeSinceID and mTypeThreeRefresh keep what the
        // last swipe set, "0" and true before any swipe.
        mIsRefresh = true;
        reqData();
    }

    private void initViews(View view) {
        mLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.zixun_refresh_view);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The adapter keeps the helper's status view, so a later setStatus(EMPTY) changes what the
        // list shows.
        View statusView = mTypeThreeDiffUtil.getStatusView(recyclerView);
        mTypeThreeAdapter.setDiffView(statusView);
        recyclerView.setAdapter(mTypeThreeAdapter);
        notifyAdapter();
    }

    private void bindListeners() {
        SkinManager.setOnSkinChangeListener(this);

        mLoadLayout.setOnRefreshListener(this);
        mLoadLayout.setOnLoadMoreListener(this);
        mTypeThreeAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offset 0 means the app bar is fully expanded. Refresh is allowed only then, or while a
        // refresh is running so it is not cut off. For example, offset -50 with no refresh running
        // disables it.
        if (verticalOffset == 0 || mLoadLayout.isRefreshing()) {
            // 滑动到顶部或者正在刷新时，允许刷新
            mLoadLayout.setRefreshEnabled(true);
        } else {
            mLoadLayout.setRefreshEnabled(false);
        }
    }

    private void notifyAdapter() {
        mTypeThreeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        mIsRefresh = true;
        mTypeThreeSinceID = "0";
        mTypeThreeRefresh = true;
        reqData();
    }

    @Override
    public void onLoadMore() {
        mIsRefresh = false;
        // The last item's newsId becomes the cursor; with 45 items loaded that is index 44. An
        // empty list falls back to "0", as a refresh does.
        if (null != mTypeThreeData && mTypeThreeData.size() != 0) {
            Item_newsListItemData item = mTypeThreeData.get(mTypeThreeData.size() - 1);
            // 更新sinceId
            mTypeThreeSinceID = item.newsId;
        } else {
            mTypeThreeSinceID = "0";
        }
        mTypeThreeRefresh = false;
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
        // position indexes mTypeThreeData, the same list object the adapter was last given, so the
        // tapped row and the item match.
        Item_newsListItemData item = mTypeThreeData.get(position);
        Intent intent = new Intent(mContext, KDS_NewsDetailsActivity.class);
        // Adds the new-task flag, then passes the item's funType, newsId and readFlag to the
        // details screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("funType", item.funType);
        intent.putExtra("newsId", item.newsId);
        intent.putExtra("readFlag", item.readFlag);
        startActivity(intent);
    }

    public void reqData() {
        // Refresh and load-more differ only in mTypeThreeSinceID; both ask for 15 items and pass 0
        // for the direction. The fun type is null until setFunType is called.
        mTypeThreeNewsListProtocol.req(getFunType(), "", mTypeThreeSinceID, "", 15, 0, false, mTypeThreeNetListener);
    }


    public void setAppBarLayout(AppBarLayout appBarLayout) {
        // Without this call onOffsetChanged never runs, and the refresh-enabled state stays as the
        // layout set it.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    public void setFunType(String funType) {
        mTypeThreeFunType = funType;
    }

    public String getFunType() {
        return mTypeThreeFunType;
    }

    @Override
    public void onSkinChanged(String newAttr) {
        notifyAdapter();
    }

    private class ZinXunTypeThreeNetListener extends ProgressStateListener {

        private ZinXunTypeThreeNetListener(UICenterProgressLayout progressLayout) {
            super(progressLayout);
        }

        @Override
        protected synchronized void onSuccess2(int id, NetMsg netMsg, AProtocol protocol) {
            super.onSuccess2(id, netMsg, protocol);
            // Stops the indicator before the empty check, so it also stops when a reply carries no
            // groups.
            stopRefreshing();
            // The replying protocol replaces the stored one, and later requests go through it.
            mTypeThreeNewsListProtocol = (NewsListProtocol) protocol;
            switch (id) {
                case 1:
                    // recyclerView items
                    List<NewsGroup> newsGroupList = mTypeThreeNewsListProtocol.resp_NewsGroupList;
                    // A null or empty group list returns here and keeps the current rows, even
                    // after a refresh.
                    if (null == newsGroupList || newsGroupList.size() == 0) {
                        return;
                    }
                    // Groups are flattened into a new list first. For example, groups of 8 and 7
                    // items give 15 entries in arrival order.
                    List<Item_newsListItemData> tempData = new ArrayList<>();
                    for (NewsGroup newsGroup : newsGroupList) {
                        List<Item_newsListItemData> newsList = newsGroup.getGroupList();
                        tempData.addAll(newsList);
                    }
                    // After a refresh the new list replaces mTypeThreeData. After a load-more it
                    // is appended, so 30 rows plus 15 new ones give 45.
                    if (mTypeThreeRefresh) {
                        mTypeThreeData = tempData;
                    }else{
                        mTypeThreeData.addAll(tempData);
                    }
                    // After a replace the adapter gets the new list object, which keeps
                    // OnItemClick positions in step with the rows.
                    mTypeThreeAdapter.setTypeOneData(mTypeThreeData);
                    mTypeThreeAdapter.notifyDataSetChanged();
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
                    mTypeThreeDiffUtil.setStatus(RVDataStatus.Status.EMPTY);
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
