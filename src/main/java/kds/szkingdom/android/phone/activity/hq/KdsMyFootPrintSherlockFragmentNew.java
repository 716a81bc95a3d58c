/*
 * Shows the stocks saved in the local footprint table as a sortable quote list that scrolls
 * sideways. Each load reads all footprint rows from KdsMyfootprintSQLMgr and joins their codes and
 * names into one UserStockReq. UserStockHQListener turns the HQZXProtocol reply into the hqData
 * and colors arrays that feed CHScrollAdapter. Loads are started by onResume, refresh,
 * pull-to-refresh, a header sort change and a large vertical scroll. The header and every row
 * share one CHScrollManager, so sideways scrolling moves them together and snaps to column edges
 * when it stops.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.inqbarna.tablefixheaders.CHScrollManager;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.UserStockReq;
import com.fennovik.android.phone.sql.KdsMyfootprintSQLMgr;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.android.phone.viewcontrol.UserStockViewControl;
import com.fennovik.android.phone.widget.KdsDialog;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQZXProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.util.ULongUtils;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.framework.view.DialogUtils;
import com.trevorpage.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.adapter.CHScrollAdapter;
import kds.szkingdom.android.phone.adapter.ListTitleView;
import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.android.phone.util.StockListUtil;
import kds.szkingdom.android.phone.widget.LoadingLayout;
import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 类描述:我的足迹自选股列表界面
 */
public class KdsMyFootPrintSherlockFragmentNew extends BaseHangQingFragment
        implements View.OnCreateContextMenuListener, AdapterView.OnItemClickListener,
        LanguageUtils.LanguageChangeListener, SkinManager.SkinChangeListener {

    private RelativeLayout root;
    /**
     * Half a column width, used as the snapping threshold; each stop overwrites it with half of
     * whichever column is being snapped.
     */
    private int half_itemWidth;
    /**
     * Width of a regular column in pixels: a quarter of the screen width minus 10.
     */
    private int itemWidth;

    /**
     * Not assigned in this class, so it stays 0 when passed to HQViewControl to choose the title
     * set.
     */
    private int dataType;
    private LoadingLayout mLoadingLayout;
    private UserStockHQListener mUserStockHQListener;
    private ListTitleView headerAdapter;

    /**
     * @Fields mCHScrollManager : 两行数据的滚动管理
     */
    private CHScrollManager mCHScrollManager;
    private CHScrollAdapter chScrollAdapter;
    /**
     * Latest quote rows from a reply; onItemClick also caches these rows for the detail screen.
     */
    private String[][] hqData;

    // 上次滚动时，第一行显示的索引
    private int oldFirstVisiblePosition = 0;

    // ******************************************************************
    // Begin: 变量
    // ******************************************************************
    private String[][] result;// 自选股数据
    /**
     * Cells allocated per row of hqData when a reply arrives.
     */
    protected int dataLen = 19;// 长度
    // 显示的数据字段列个数
    protected int showDataLen = 19;
    /**
     * First visible list position after the last idle scroll, minus 15 and clamped to 0.
     */
    protected int beginIndex = 0;
    protected boolean forceScrollFirst = false;
    protected int lastBeginIndex = 0;
    /**
     * Width of the second column, 45 px wider than itemWidth; the snapping code treats it as the
     * column that follows the first.
     */
    private int zfItemWidth;
    /**
     * Sort field chosen in the header; it is sent to the server as a byte.
     */
    protected int pxField = 0;
    /**
     * Per-cell colours, built in step with hqData.
     */
    private int[][] colors;
    private SVGView svg_right_arrows;
    private int titleWidth;
    private PullToRefreshPinnedHeaderListView mPullRefreshListView;
    protected int currentHeaderClickIndex;
    protected int oldHeaderClickIndex;
    /**
     * Header click status, -1 until the header reports a sort; it is sent along with pxField.
     */
    protected int mTitleCurrentClickIndexStatus = -1;// 标题的点击状态

    // ******************************************************************
    // Begin: 方法
    // ******************************************************************

    public KdsMyFootPrintSherlockFragmentNew() {
        super();
        this.mActivity = (SherlockFragmentActivity) this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kds_hq_new_my_foot_print_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews(View view) {
        // This snapshot of the footprint rows only chooses the pull-to-refresh mode below;
        // loadUserStock queries the table again on every load.
        result = KdsMyfootprintSQLMgr.queryAll(mActivity);
        // One listener is created here and reused for every request.
        mUserStockHQListener = new UserStockHQListener(mActivity);
        root = (RelativeLayout) view.findViewById(R.id.root);
        mLoadingLayout = (LoadingLayout) view
                .findViewById(R.id.ll_progress_loading);
        mLoadingLayout.setVisibility(View.GONE);
        svg_right_arrows = (SVGView) view
                .findViewById(R.id.simg_right_arrows);
        svg_right_arrows.setSVGRenderer(
                com.trevorpage.tpsvg.d.getSVGParserRenderer(mActivity,
                        R.raw.kds_hq_svg_right_arrows), null);
        svg_right_arrows.setVisibility(View.VISIBLE);
        mCHScrollManager = new CHScrollManager(mActivity);
        // "window" is the window service. Example for a 1080 px wide screen: itemWidth 260,
        // titleWidth 275, zfItemWidth 305, half_itemWidth 130.
        itemWidth = ((WindowManager) mActivity.getSystemService("window"))
                .getDefaultDisplay().getWidth() / 4 - 10;
        titleWidth = itemWidth + 15;

        zfItemWidth = itemWidth + 45;
        half_itemWidth = itemWidth / 2;
        mCHScrollManager.setOnScrollChangedListener(new CHScrollManager.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY) {
                // The right arrow is shown only while the content is scrolled less than 50 px from
                // its left edge.
                if (scrollX < 50) {
                    if (svg_right_arrows.getVisibility() != View.VISIBLE) {
                        svg_right_arrows.setVisibility(View.VISIBLE);
                    }
                } else if (svg_right_arrows.getVisibility() != View.GONE) {
                    svg_right_arrows.setVisibility(View.GONE);
                }
            }

            // 停止滚动后，对齐到最近的列边界
            @Override
            public void onStopScrollChanged(int scrollX, int scrollY) {
                Log.e("tag", "---------scrollX=" + scrollX);
                Log.e("tag", "---------titleWidth=" + titleWidth);
                Log.e("tag", "---------itemWidth=" + itemWidth);
                Log.e("tag", "---------zfItemWidth=" + zfItemWidth);
                // Column edges lie at 0, itemWidth, itemWidth+zfItemWidth, and then every
                // itemWidth after that. Each branch finds the offset into the current column: past
                // half that column it snaps forward, otherwise back. With 260 and 305, scrollX 420
                // leaves 160, which is above 152, so it snaps to 565; scrollX 400 leaves 140 and
                // snaps back to 260.
                if (itemWidth <= scrollX && scrollX <= itemWidth + zfItemWidth) {
                    int redundant = (scrollX - itemWidth) % zfItemWidth;
                    half_itemWidth = zfItemWidth / 2;
                    if (redundant > half_itemWidth) {
                        mCHScrollManager.onStopScrollChanged(zfItemWidth
                                        + (scrollX - redundant),
                                scrollY, 0, 0);
                    } else {
                        mCHScrollManager.onStopScrollChanged(scrollX
                                - redundant, scrollY, 0, 0);
                    }
                } else if (scrollX < itemWidth) {
                    // Inside the first column, scrollX 200 leaves 200, which is above 130, so it
                    // snaps to 260; scrollX 100 snaps to 0.
                    int redundant = scrollX % itemWidth;
                    half_itemWidth = itemWidth / 2;
                    if (redundant > half_itemWidth) {
                        mCHScrollManager.onStopScrollChanged(itemWidth
                                + (scrollX - redundant), scrollY, 0, 0);
                    } else {
                        mCHScrollManager.onStopScrollChanged(scrollX
                                - redundant, scrollY, 0, 0);
                    }
                } else {
                    // Subtracting only zfItemWidth still lands on edges here, because the modulo
                    // removes the first itemWidth. Example: scrollX 700 gives (700-305)%260 = 135,
                    // which is above 130, so it snaps to 825, that is 565+260.
                    int redundant = (scrollX - zfItemWidth) % itemWidth;
                    half_itemWidth = itemWidth / 2;
                    if (redundant > half_itemWidth) {
                        mCHScrollManager.onStopScrollChanged(itemWidth
                                        + (scrollX - redundant),
                                scrollY, 0, 0);
                    } else {
                        mCHScrollManager.onStopScrollChanged(scrollX
                                - redundant, scrollY, 0, 0);
                    }
                }
            }
        });

        FrameLayout fl_titleParent = (FrameLayout) view.findViewById(R.id.fl_titleParent);
        headerAdapter = new ListTitleView(mActivity);
        headerAdapter.setMyFooter(true);
        // Titles and their index mapping depend on the current sort field. The header shares
        // mCHScrollManager with the rows so both scroll together.
        headerAdapter.setTitles(mCHScrollManager, HQViewControl.getHQTitles(dataType, pxField), HQViewControl.getHQTitlesIndex(0, pxField));
        fl_titleParent.addView(headerAdapter.getView());
        headerAdapter.setOnPxChangedListener(new ListTitleView.PxChangedListener() {
            @Override
            public void onPxChanged(int pxField, int mTitleCurrentClickIndexStatus) {
                // The new sort settings are stored before reloading because loadUserStock reads
                // pxField and mTitleCurrentClickIndexStatus into the request.
                KdsMyFootPrintSherlockFragmentNew.this.pxField = pxField;
                KdsMyFootPrintSherlockFragmentNew.this.mTitleCurrentClickIndexStatus = mTitleCurrentClickIndexStatus;
                loadUserStock();
            }
        });

        chScrollAdapter = new CHScrollAdapter(mActivity);
        chScrollAdapter.isMyFootPage = true;
        chScrollAdapter.setSectionSortType(pxField);
        // hqData is null here until a reply arrives; showStockData fills the adapter later.
        chScrollAdapter.setDatas(mCHScrollManager, hqData);
        chScrollAdapter.setDataColors(colors);
        // The column count comes from the same title set the header uses, so rows and header line
        // up.
        chScrollAdapter.setColumnCount(HQViewControl.getHQTitles(dataType, pxField).length);
        //创建下拉刷新对象
        mPullRefreshListView = (PullToRefreshPinnedHeaderListView) view.findViewById(R.id.pinned_pull_refresh_list);

        ((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setDividerHeight(0);
        ((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setDivider(null);
        ((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setVerticalScrollBarEnabled(false);
        //listview的adapter
        mPullRefreshListView.setAdapter(chScrollAdapter);
        mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // When scrolling stops, the load position is recorded. Example: first
                        // visible 40 gives beginIndex 25.
                        beginIndex = ((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).getFirstVisiblePosition() - 15;
                        if (beginIndex <= 0) {
                            beginIndex = 0;
                        }
                        // Reloads only when the list has moved more than 10 rows from the last
                        // scroll-triggered load. With the old value 0, beginIndex 25 differs by 25
                        // and triggers a reload.
                        if (Math.abs(oldFirstVisiblePosition - beginIndex) > 10) {
                            oldFirstVisiblePosition = beginIndex;
                            loadUserStock();
                        }
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }

        });
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
                loadUserStock();
            }

        });

        // The mode is chosen once, from the snapshot taken at view creation; with no footprints,
        // pull-to-refresh is turned off.
        if (result != null && result.length != 0) {
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    /**
     * Builds one quote request covering every stored footprint, using the current sort settings;
     * the reply is handled by mUserStockHQListener.
     */
    private void loadUserStock() {
        String stockCodes = "";
        String stockNames = "";
        String[][] result = KdsMyfootprintSQLMgr.queryAll(mActivity);
        // With no footprints, it shows a message, empties the list with null arrays and returns
        // without sending a request.
        if (result == null || result.length == 0) {
            DialogUtils.showMessage(mActivity, "没有足迹");
            showStockData((String[][]) null, (int[][]) null, 0);
            return;
        }
        // Codes come from column 0 and names from column 2 of each row, comma-joined in table
        // order. Example: rows with codes 600000 and 000001 give "600000,000001".
        for (int i = 0; i < result.length; i++) {
            if (StringUtils.isEmpty(stockCodes)) {
                stockCodes = result[i][0];
                stockNames = result[i][2];
            } else {
                stockCodes = stockCodes + "," + result[i][0];
                stockNames = stockNames + "," + result[i][2];
            }
        }
        // Progress is shown before sending; the listener hides it on success or on a non-zero
        // status.
        showNetReqProgress();
        // The arguments are: joined codes, row count, sort field, click status, 0, joined names,
        // and a field bitmap built from the hq_stocklist_protocol_bitmap resource array.
        UserStockReq.req(stockCodes, result.length, (byte) pxField, mTitleCurrentClickIndexStatus, 0,
                stockNames, ULongUtils.getWholeBitMap(Res.getIngegerArray(R.array.hq_stocklist_protocol_bitmap)),
                mUserStockHQListener
        );
    }

    /**
     * Replaces the adapter's rows and colours and redraws the list; null arrays empty it.
     */
    protected void showStockData(String[][] data, int colorsArr[][],
                                 int beginIndex) {
        chScrollAdapter.setDatas(data);
        chScrollAdapter.setDataColors(colorsArr);
        chScrollAdapter.notifyDataSetChanged();
    }

    /**
     * Receives quote replies for loadUserStock and moves the parsed rows into the fragment's
     * fields.
     */
    private class UserStockHQListener extends UINetReceiveListener {
        private StockListUtil mStockListUtil;

        public UserStockHQListener(Activity activity) {
            super(activity);
        }

        @Override
        protected void onSuccess(NetMsg netMsg, AProtocol resp) {
            // Only HQZXProtocol replies are handled here.
            if (resp instanceof HQZXProtocol) {
                int respCount;
                HQZXProtocol msg = (HQZXProtocol) resp;
                respCount = msg.resp_wCount;

                // New arrays sized by the reply's row count replace the fields, so onItemClick
                // caches the latest reply; each row holds dataLen cells.
                hqData = new String[respCount][dataLen];
                colors = new int[respCount][showDataLen];

                UserStockViewControl.userStockData(msg, hqData, colors);

                showStockData(hqData, colors, beginIndex);
                hideNetReqProgress();
                // A successful reply allows automatic refresh again.
                setCanAutoRefresh(true);
            }
        }

        @Override
        protected void onShowStatus(int status, NetMsg netMsg) {
            super.onShowStatus(status, netMsg);
            // Any non-zero status ends the progress and blocks automatic refresh until a later
            // success.
            if (status != 0) {
                hideNetReqProgress();
                // 设置为不能进行自动数据刷新
                setCanAutoRefresh(false);
            }
        }
    }

    @Override
    public void refresh() {
        // The base refresh hook simply reloads the full footprint list.
        loadUserStock();
    }

    @Override
    public void onResume() {
        super.onResume();
        mActionBar.setTitle(Res.getString(R.string.kds_hq_my_footprint));
        root.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
        // Reloads every time the fragment resumes, including the explicit onResume call after
        // deleting all footprints.
        loadUserStock();
    }

    @Override
    public void onSkinChanged(String skinName) {
        // Only the header is re-skinned. The null check covers a skin change that arrives before
        // the views are built.
        if (headerAdapter != null) {
            headerAdapter.onChangedSkin();
        }
    }

    @Override
    public void onLanguageChange() {
    }

    /**
     * 单击股票列表跳转到详情界面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Bundle bundle = new Bundle();
        // The clicked position goes to the detail screen so it can pick the matching row from the
        // cache.
        bundle.putInt("HQ_POSITION", position);

        // The switch happens only when ViewParams.bundle is non-null.
        if (ViewParams.bundle != null) {
            StockCacheInfo.clearCacheList();
            // Caches columns 0, 1, 15 and 16 of every row of the latest reply.
            StockCacheInfo.saveListToCache(hqData, new int[]{0, 1, 15, 16});
            KActivityMgr.switchWindow((ISubTabView) mActivity,
                    Res.getString(R.string.hq_stock_data_info_fragment_activity),
                    bundle, false);
        }
    }

    @Override
    public void hideNetReqProgress() {
        // Besides the base progress, this ends the pull-to-refresh animation. The null check
        // covers calls made before initViews.
        super.hideNetReqProgress();
        // 下拉刷新的自选股listview停止刷新
        if (mPullRefreshListView != null)
            mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == R.id.search) {
            // Search hides any request dialog, then asks the host activity, which must be a
            // BaseSherlockFragmentActivity, to show its add-stock dialog.
            hideNetReqDialog();
            ((BaseSherlockFragmentActivity) mActivity)
                    .showAddUserStockDialog();
        } else if (itemId == R.id.delete) {
            // Delete asks for confirmation first; the first button's listener does nothing.
            new KdsDialog(getActivity(),
                    Res.getString(R.string.kds_hq_tips),
                    Res.getString(R.string.kds_hq_is_clear_all_history),
                    new KdsDialog.OnClickButtonListener() {

                        @Override
                        public void onClickButton(View v) {

                        }
                    }, new KdsDialog.OnClickButtonListener() {

                @Override
                public void onClickButton(View v) {
                    // Clears every footprint row, then onResume reloads. The reload finds the
                    // table empty, shows the message and clears the list.
                    KdsMyfootprintSQLMgr.deleteAll(mActivity);
                    onResume();
                }
            }).show();
        }
        // The base handler runs for every item, including search and delete.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        // Inflates the footprint menu, which holds the search and delete items.
        mActivity.getSupportMenuInflater()
                .inflate(R.menu.kds_myfootprint_menu, menu);
    }

}
