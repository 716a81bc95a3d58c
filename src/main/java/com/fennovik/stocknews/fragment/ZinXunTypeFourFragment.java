/*
 * Shows one news category in a pull-to-refresh RecyclerView and loads it in pages through
 * NewsListProtocol.reqMultiGroup. A swipe down or the lazy load sends the request with the since
 * id at "0" and direction 0. A swipe up sends it with the last shown item's newsId and direction
 * 1. Replies reach the inner ZinXunTypeFourNetListener. It stops whichever indicator mIsRefresh
 * names, flattens the returned groups into mTypeFourData and gives that list to the adapter. The
 * host must call setFunType before any request, and setAppBarLayout to tie pull-to-refresh to the
 * app bar.
 */
package com.fennovik.stocknews.fragment;

import android.content.Context;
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
import com.fennovik.stocknews.adapter.ProgressStateListener;
import com.fennovik.stocknews.adapter.TypeFourNewsAdapter;
import com.fennovik.stocknews.protocol.NewsListProtocol;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;
import com.fennovik.stocknews.protocol.info.NewsGroup;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.commons.android.skin.SkinManager;

public class ZinXunTypeFourFragment extends LazyFragment<Item_newsListItemData> implements AppBarLayout.OnOffsetChangedListener,
        OnRefreshListener, OnLoadMoreListener, SkinManager.SkinChangeListener {
    private SwipeToLoadLayout mLoadLayout;

    private StatusViewHelper mTypeFourDiffUtil;
    private TypeFourNewsAdapter mTypeFourAdapter;
    private NewsListProtocol mTypeFourNewsListProtocol;
    private List<Item_newsListItemData> mTypeFourData;

    private String mTypeFourFunType;    // 资讯里各个分类的 资讯类型
    /**
     * Paging cursor sent with every request: "0" on refresh or when nothing is loaded, otherwise
     * the newsId of the last item shown.
     */
    private String mTypeFourSinceID = "0";

    private ZinXunTypeFourNetListener mTypeFourNetListener;
    /**
     * Picks the indicator that stopRefreshing turns off: true stops the pull-down refresh, false
     * stops load-more.
     */
    private boolean mIsRefresh = true;
    private int mDirect = 0;    // 刷新时传0, 加载更多时传1
    private Context mContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        // The fragment is attached by onCreate, so getContext returns the context that the adapter
        // and the status helper are built with.
        mContext = getContext();
        mTypeFourData = new ArrayList<>();
        // No progress layout is given to the base listener; the empty state is shown through
        // mTypeFourDiffUtil's status view instead.
        mTypeFourNetListener = new ZinXunTypeFourNetListener(null);
        mTypeFourNewsListProtocol = new NewsListProtocol("zixun2_0_type_four");
        mTypeFourAdapter = new TypeFourNewsAdapter(mContext);
        mTypeFourDiffUtil = new StatusViewHelper(mContext);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.zi_xun_common_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Views and listeners are set up before the superclass call, so mLoadLayout and the
        // adapter already exist when the base class's part of this callback runs.
        initViews(view);
        bindListeners();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void loadData() {
        // Only mIsRefresh is reset here; mTypeFourSinceID and mDirect keep their last values,
        // which are "0" and 0 until a load-more has run.
        mIsRefresh = true;
        reqData();
    }

    private void initViews(View view) {
        mLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.zixun_refresh_view);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The helper builds a status view for this RecyclerView and the adapter keeps it, so a
        // later setStatus(EMPTY) changes what the list shows.
        View statusView = mTypeFourDiffUtil.getStatusView(recyclerView);
        mTypeFourAdapter.setDiffView(statusView);
        recyclerView.setAdapter(mTypeFourAdapter);
        notifyAdapter();
    }

    private void bindListeners() {
        // Registering with SkinManager makes a skin change redraw the rows through onSkinChanged.
        SkinManager.setOnSkinChangeListener(this);

        mLoadLayout.setOnRefreshListener(this);
        mLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means the app bar is fully expanded. Refresh is allowed only then, or
        // while a refresh is already running so it is not cut off. For example, offset -120 with
        // no refresh running disables it.
        if (verticalOffset == 0 || mLoadLayout.isRefreshing()) {
            // 滑动到顶部或者正在刷新时，允许刷新
            mLoadLayout.setRefreshEnabled(true);
        } else {
            mLoadLayout.setRefreshEnabled(false);
        }
    }

    private void notifyAdapter() {
        mTypeFourAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        mIsRefresh = true;
        mTypeFourSinceID = "0";
        mDirect = 0;
        reqData();
    }

    @Override
    public void onLoadMore() {
        mIsRefresh = false;
        // The last loaded item's newsId becomes the cursor; with 30 items that is index 29. An
        // empty list falls back to "0", as a refresh does.
        if (null != mTypeFourData && mTypeFourData.size() != 0) {
            Item_newsListItemData item = mTypeFourData.get(mTypeFourData.size() - 1);
            // 更新sinceId
            mTypeFourSinceID = item.newsId;
        } else {
            mTypeFourSinceID = "0";
        }
        mDirect = 1;
        reqData();
    }

    private void stopRefreshing() {
        if (mIsRefresh)
            mLoadLayout.setRefreshing(false);
        else
            mLoadLayout.setLoadingMore(false);
    }

    public void reqData() {
        // Asks for 15 items of the current category. The fun type is null until setFunType has
        // been called.
        mTypeFourNewsListProtocol.reqMultiGroup(getFunType(), "", mTypeFourSinceID, "", 15, mDirect, false, mTypeFourNetListener);
    }


    public void setAppBarLayout(AppBarLayout appBarLayout) {
        // Until this is called onOffsetChanged never runs, and the refresh-enabled state stays as
        // the layout set it.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    public void setFunType(String funType) {
        mTypeFourFunType = funType;
    }

    public String getFunType() {
        return mTypeFourFunType;
    }

    @Override
    public void onSkinChanged(String newAttr) {
        notifyAdapter();
    }

    private class ZinXunTypeFourNetListener extends ProgressStateListener {

        private ZinXunTypeFourNetListener(UICenterProgressLayout progressLayout) {
            super(progressLayout);
        }

        @Override
        protected synchronized void onSuccess2(int id, NetMsg netMsg, AProtocol protocol) {
            super.onSuccess2(id, netMsg, protocol);
            // Stops the indicator before the empty check, so it also stops when no groups come
            // back.
            stopRefreshing();
            // The protocol that answered replaces the stored one, and the next reqData goes
            // through it.
            mTypeFourNewsListProtocol = (NewsListProtocol) protocol;
            switch (id) {
                case 1:
                    // recyclerView items
                    List<NewsGroup> newsGroupList = mTypeFourNewsListProtocol.resp_NewsGroupList;
                    // A null or empty group list returns here and leaves the rows already shown as
                    // they are.
                    if (null == newsGroupList || newsGroupList.size() == 0) {
                        return;
                    }
                    // The list is cleared and rebuilt on every non-empty reply, after a refresh
                    // and after a load-more alike, so it holds only the latest reply. Groups are
                    // flattened in the order they arrive.
                    mTypeFourData.clear();
                    for (NewsGroup newsGroup : newsGroupList) {
                        List<Item_newsListItemData> newsList = newsGroup.getGroupList();
                        mTypeFourData.addAll(newsList);
                    }
                    mTypeFourAdapter.setTypeOneData(mTypeFourData);
                    mTypeFourAdapter.notifyDataSetChanged();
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
                    mTypeFourDiffUtil.setStatus(RVDataStatus.Status.EMPTY);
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
