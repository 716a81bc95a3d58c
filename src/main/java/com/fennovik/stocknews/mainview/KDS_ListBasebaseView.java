/*
 * Provides a base pager page built around a pull-to-refresh list with a load-more footer, a
 * network bar at the top and a centre progress layout, for subclasses to fill with data.
 * onCreateView inflates the page and, separately, the footer; onViewCreated must run before
 * onResume, because it binds the footer's text and progress widgets and the list that onResume
 * uses. onResume reads funType and the page size from the intent, resets the footer and attaches
 * it with a scroll listener. Scrolling near the bottom calls loadMoreDatas and pulling down calls
 * pullRefreshLoadDatas; both are empty here. A skin change repaints the background.
 */
package com.fennovik.stocknews.mainview;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView1;
import com.garraren.ui.viewpager.KdsBaseBaseView;
import com.garraren.widget.UICenterProgressLayout;
import com.fennovik.stocknews.R;

import kds.szkingdom.commons.android.skin.SkinManager;

public class KDS_ListBasebaseView extends KdsBaseBaseView {
    /**
     * Default page size, used by onResume when the intent has no "pagerCount" extra.
     */
    public static final int PAGE_REQ_COUNT = 15;

    protected View lvComment_footer;
    protected TextView lvComment_foot_more;
    protected ProgressBar lvComment_foot_progress;
    protected PullToRefreshListView1 mLvComment;
    /**
     * Page size, read again from the intent on every onResume.
     */
    protected int pagerCount;
    protected UICenterProgressLayout uiCenter;
    /**
     * Kept so the top bar's click handler can start the Wi-Fi settings screen.
     */
    private Context context;

    /**
     * 当前下拉列表状态
     */
    public static final int LISTVIEW_DATA_MORE_INIT = 0;
    /**
     * loadStatus has no case for this value, so passing it leaves the footer as it was.
     */
    public static final int LISTVIEW_DATA_MORE = 1;
    public static final int LISTVIEW_DATA_LOADING = 2;
    public static final int LISTVIEW_DATA_FULL = 3;
    public static final int LISTVIEW_DATA_EMPTY = 4;
    public static final int LISTVIEW_DATA_LOAD_FINISH = 5;
    private View topWindow;
    /**
     * 当前网络状态
     */
    public static final int NET_STATUS_NET_OK = 0;
    public static final int NET_STATUS_NET_ERROR = 1;
    /**
     * Starts empty and changes only when setFunType receives a non-empty string.
     */
    private String funType = "";

    public KDS_ListBasebaseView(Context context, Intent intent) {
        super(context, intent);
        this.context = context;
    }

    @Override
    public View onCreateView(Context mContext, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(mContext, inflater, container, savedInstanceState);
        // Inflated with no parent and kept outside rootView, so onResume can add it to the list as
        // a footer.
        lvComment_footer = inflater.inflate(R.layout.kds_news_listview_footer, null);

        View rootView = inflater.inflate(R.layout.kds_news_fragment_news, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(Context mContext, View view, Bundle savedInstanceState) {
        super.onViewCreated(mContext, view, savedInstanceState);
        uiCenter = (UICenterProgressLayout) view.findViewById(R.id.uicenter);
        topWindow = view.findViewById(R.id.kds_news_topwindow);
        // Tapping the bar opens the system Wi-Fi settings. FLAG_ACTIVITY_NEW_TASK is needed
        // because the stored context may not be an Activity.
        topWindow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent wifiSettingsIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                wifiSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(wifiSettingsIntent);
            }
        });
        lvComment_foot_more = (TextView) lvComment_footer.findViewById(R.id.listview_foot_more);
        lvComment_foot_progress = (ProgressBar) lvComment_footer.findViewById(R.id.listview_foot_progress);
        mLvComment = (PullToRefreshListView1) view.findViewById(R.id.comment_list_listview);
        FrameLayout layout = (FrameLayout) view.findViewById(R.id.TitleFloatRoot);
        mLvComment.setFloatView(layout);
        mLvComment.setHeaderDividersEnabled(false);
        // A pull-down refresh calls pullRefreshLoadDatas, which subclasses override to reload
        // their data.
        mLvComment.setOnRefreshListener(new PullToRefreshListView1.a() {

            @Override
            public void onRefresh() {
                pullRefreshLoadDatas();
            }
        });
    }

    public View getTopView() {
        return topWindow;
    }

    /**
     * onResume attaches the footer only while it is visible, so calling this before onResume keeps
     * both the footer and its scroll listener off the list.
     */
    public void hideFooterView() {
        lvComment_footer.setVisibility(View.GONE);
    }

    /**
     * 初始化下拉列表状态
     *
     * @param status
     *            下拉列表状态
     */
    public void loadStatus(int status) {
        // Only the text and progress bar inside the footer are toggled; the footer itself stays.
        // LOADING shows both, FULL shows only the text, and INIT, EMPTY and LOAD_FINISH hide both.
        // Any other value does nothing.
        switch (status) {
        case LISTVIEW_DATA_MORE_INIT:
            lvComment_foot_more.setVisibility(View.GONE);
            lvComment_foot_progress.setVisibility(View.GONE);
            break;
        case LISTVIEW_DATA_LOADING:
            lvComment_foot_more.setVisibility(View.VISIBLE);
            lvComment_foot_more.setText(R.string.load_ing);
            lvComment_foot_progress.setVisibility(View.VISIBLE);
            break;
        case LISTVIEW_DATA_FULL:
            lvComment_foot_more.setVisibility(View.VISIBLE);
            lvComment_foot_more.setText(R.string.load_full);
            lvComment_foot_progress.setVisibility(View.GONE);
            break;
        case LISTVIEW_DATA_EMPTY:
            lvComment_foot_more.setVisibility(View.GONE);
            lvComment_foot_progress.setVisibility(View.GONE);
            break;
        case LISTVIEW_DATA_LOAD_FINISH:
            lvComment_foot_more.setVisibility(View.GONE);
            lvComment_foot_progress.setVisibility(View.GONE);
            break;
        default:
        }
    }

    public void setTopNetBarVisibility(int visibility) {
        // Any value other than VISIBLE, including INVISIBLE, becomes GONE. Before onViewCreated,
        // topWindow is null and the call is ignored.
        if (visibility == View.VISIBLE) {
            if (topWindow != null) {
                topWindow.setVisibility(View.VISIBLE);
            }
        } else {
            if (topWindow != null) {
                topWindow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 上拉加载更多刷新数据
     */
    public void loadMoreDatas() {

    }

    /**
     * 判断网络状态
     */
    public static boolean isNetConnected(Context mContext) {
        // Returns true while the active network is still connecting, and false when there is no
        // active network.
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * 下拉刷新列表数据，子类覆盖
     */
    public void pullRefreshLoadDatas() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The extras are read again on each resume. A missing or empty funType keeps the previous
        // value, because setFunType ignores it.
        if (getIntent() != null) {
            setFunType(getIntent().getStringExtra("funType"));
            pagerCount = getIntent().getIntExtra("pagerCount", PAGE_REQ_COUNT);
        }

        // 设置默认状态
        loadStatus(LISTVIEW_DATA_MORE_INIT);

        // 底部加载更多
        // 默认情况注册加载更多的监听
        if (lvComment_footer.getVisibility() == View.VISIBLE && mLvComment.getFooterViewsCount() == 0) {
            // The footer-count check means repeated resumes add neither a second footer nor a
            // second listener.
            mLvComment.addFooterView(lvComment_footer);
            mLvComment.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Loading more is triggered when scrolling stops, at most 5 items lie past the
                    // last visible one, and the last visible position is at least 10. getCount on
                    // a ListView includes header and footer views. Example: count 30 with last
                    // visible 26 gives 4 ≤ 5, so it loads; count 12 with last visible 8 does not,
                    // since 8 < 10.
                    boolean isLastItem = (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                            && (view.getCount() - view.getLastVisiblePosition() <= 5)
                            && ( view.getFirstVisiblePosition() >= 0) && ( view.getLastVisiblePosition() >= 10));
                    if (isLastItem) {
                        loadStatus(LISTVIEW_DATA_LOADING);
                        loadMoreDatas();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The skin listener is removed here as well as in onUnRegisterSkinListener.
        SkinManager.removeOnSkinChangeListener(this);
    }

    public void setFunType(String funType) {
        // Null or empty values are ignored, so funType keeps its last non-empty value.
        if (!TextUtils.isEmpty(funType)) {
            this.funType = funType;
        }
    }

    public String getFunType() {
        return this.funType;
    }

    public UICenterProgressLayout getUiCenter() {
        return uiCenter;
    }

    public PullToRefreshListView1 getListView() {
        return mLvComment;
    }

    @Override
    public void onRegisterSkinListener() {
        super.onRegisterSkinListener();
        SkinManager.setOnSkinChangeListener(this);
    }

    @Override
    public void onUnRegisterSkinListener() {
        super.onUnRegisterSkinListener();
        SkinManager.removeOnSkinChangeListener(this);
    }

    @Override
    public void onSkinChanged(String path) {
        super.onSkinChanged(path);
        // Repaints the page background from the skin's main-view background colour.
        setBackgroundColor(SkinManager.getColor("news_MainView_BackgroundColor", 0xfff5f5f5));
    }
}
