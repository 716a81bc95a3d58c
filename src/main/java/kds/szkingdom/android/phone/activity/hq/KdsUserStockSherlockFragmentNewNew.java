/*
 * Shows the user's watch list as a pinned, horizontally scrollable quote table, with index and
 * market bars above it and a bar for syncing the list with an account. Stock rows from
 * UserStockSQLMgr seed hqData with placeholder cells plus one trailing blank row. refresh and
 * refreshData then request quotes through UserStockListener, whose reply is merged into hqData and
 * filtered by buildDisplayLists before it reaches the adapter. Sorting, pull-to-refresh, scrolling
 * and broadcasts all end in refreshData or refresh. Edits from UserStockEditFragment are uploaded
 * for signed-in users, or written straight to the database for guests, and then reloaded.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.inqbarna.tablefixheaders.CHScrollManager;
import com.garraren.utils.DisplayUtils;
import com.fennovik.activity.basephone.ActionBarTabSwitchMangger;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsAgentMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.UserStockReq;
import com.fennovik.android.phone.userstock.UserStockTBServer;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.android.phone.viewcontrol.UserStockViewControl;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQZXGTBBindProtocol;
import com.fennovik.common.protocol.hq.HQZXGTBSelectBindProtocol;
import com.fennovik.common.protocol.hq.HQZXGTBUploadProtocol;
import com.fennovik.common.protocol.hq.HQZXProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.util.ULongUtils;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.commons.utils.CommonUtils;
import com.fennovik.framework.app.KingDomFragmentActivity;
import com.fennovik.framework.view.DialogUtils;
import com.trevorpage.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import org.greenrobot.eventbus.EventBus;

import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kds.szkingdom.android.phone.adapter.CHScrollAdapter;
import kds.szkingdom.android.phone.adapter.ListTitleView;
import kds.szkingdom.android.phone.adapter.UserStockInfo;
import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.android.phone.view.DaPanHorizontalScrollView;
import kds.szkingdom.android.phone.view.KdsDaPanView;
import kds.szkingdom.android.phone.view.KdsMarketBarNewView;
import kds.szkingdom.commons.android.config.MainBottomConfig;
import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 功能：自选股
 */
@SuppressLint("ValidFragment")
public class KdsUserStockSherlockFragmentNewNew extends BaseHangQingFragment implements
        View.OnClickListener,
        View.OnCreateContextMenuListener,
        AdapterView.OnItemClickListener,
        LanguageUtils.LanguageChangeListener,
        SkinManager.SkinChangeListener {


    /**
     * Number of cells in each hqData and colors row. Cells 0, 1, 15 and 16 hold fields copied from
     * the database; the other cells hold quote values or placeholders.
     */
    protected int dataLen = 19;
    /**
     * Row width of the color arrays built from server replies.
     */
    protected int showDataLen = 19;
    /**
     * First visible list row, updated when scrolling stops. It is used as the request offset when
     * paged loading is active.
     */
    protected int beginIndex = 0;
    protected int lastBeginIndex = 0;
    /**
     * Sort column and direction reported by the table header. pxType -1 means no sort has been
     * chosen, and requestStockList then forces pxField back to 0.
     */
    protected int pxField = 0;
    protected int pxType = -1;

    /**
     * Comma-joined codes and market ids read in refresh. They keep their previous values if the
     * query returns fewer than two strings.
     */
    private String userStockCodes;
    private String userStockMarketids;
    /**
     * Page size for quote requests, used only when paged loading is on and the list is longer than
     * this.
     */
    private static final int REQUEST_STOCK_NUM = 100;
    /**
     * Half of a column width. Every snap rewrites it to match the column width that snap uses.
     */
    private int half_itemWidth;
    private int itemWidth;// 刷新状态页面 每一个单元的宽度
    private SVGView svg_right_arrows;
    private View mADView;
    private TextView mADTV;
    private ImageView mCloseADIMG;
    private RelativeLayout rl_dapan_viewgroup;
    /**
     * Resource flag read in onViewCreated that decides whether the market bar is built.
     * kdsMarketBarNewView stays null when it is false.
     */
    private boolean isOther;
    private PullToRefreshPinnedHeaderListView mPullRefreshListView;
    private CHScrollManager mCHScrollManager;

    /**
     * Resource flag that decides whether the extra index scroller and its arrow are built. Every
     * later use checks this flag first.
     */
    private boolean isShowZiXuanGuDaPan;
    private KdsDaPanView kdsDaPanView;
    private ImageView iv_zixuan_dapan_right_arrow;
    private DaPanHorizontalScrollView daPanHorizontalScrollView;
    private int titleWidth;
    private int zfItemWidth;
    private LinearLayout ll_parent_add_mystock;
    private TextView tv_add_like_stock;
    private View view;
    private TextView tv_syn_my_stock;
    private RelativeLayout rl_syn_mystock;
    private UserStockListener mUserStockHQListener;
    /**
     * Cleared while a sync-bar animation runs and set again when the animation ends.
     */
    private boolean animationEndFlag = true;
    /**
     * Message 0 slides the sync bar in and message 1 slides it out, but only for guests or for the
     * USER_STOCK_ZJZH sync type; for any other user the bar is hidden at once. setAnimationDisplay
     * posts message 0 after its hide animation, so a hidden bar returns 1.5 seconds later.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    if (KdsUserAccount.isGuest() || KdsSysConfig.getUserStockSyncType() == KdsSysConfig.USER_STOCK_ZJZH)
                        setAnimationShow(rl_syn_mystock);
                    else {
                        rl_syn_mystock.setVisibility(View.GONE);
                    }
                }
                break;
                case 1: {
                    if (KdsUserAccount.isGuest() || KdsSysConfig.getUserStockSyncType() == KdsSysConfig.USER_STOCK_ZJZH)
                        setAnimationDisplay(rl_syn_mystock);
                    else
                        rl_syn_mystock.setVisibility(View.GONE);
                }
                break;
                default:
                    break;
            }
        }
    };

    private ListTitleView headerAdapter;

    private CHScrollAdapter chScrollAdapter;
    private LanguageUtils languageUtils;
    private int oldFirstVisiblePosition = 0;
    /**
     * Column titles for the header and the adapter's column count. onLanguageChange reloads them.
     */
    private String[] titles = Res.getStringArray(R.array.hq_zx_titles);
    private UserStockEditFragment mUserStockEditFragment;
    private KdsMarketBarNewView kdsMarketBarNewView;

    /**
     * Per-cell colors, parallel to hqData with the same row count.
     */
    private int[][] colors;
    private int newDatasCount;
    private boolean[] isSameStock = {false, false, false};
    /**
     * Occurrence counts for the three name groups handled by buildDisplayLists. They are reset to
     * 0 on every build.
     */
    private int[] sameStock = {-1, -1, -1};
    /**
     * Position in the display list where each group's first occurrence was placed.
     */
    private int[] sameStockFirstPosition = {-1, -1, -1};
    /**
     * Source rows of the first and second occurrence of each group, or -1 until that occurrence is
     * seen.
     */
    private int[][] samStockPosition = {{-1, -1}, {-1, -1}, {-1, -1}};
    /**
     * Reused buffers. buildDisplayLists clears and refills them, then copies them into newDatas
     * and newColors.
     */
    private ArrayList<String[]> list = new ArrayList<String[]>();
    private ArrayList<int[]> colorList = new ArrayList<int[]>();
    /**
     * Handles two broadcasts. The bind action sends the account in its "zjzh" extra, together with
     * the device id, to the server for binding; the reply goes to UserStockListener. The refresh
     * action simply calls refresh.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.hq.zxg.zjzhbind")) {
                String zjzh = intent.getStringExtra("zjzh");
                AppLogger.d("点此同步账号自选股", "[刷新页面]开始资金账号同步自选股绑定 DEVICE_ID:" + SysConfigs.DEVICE_ID);

                UserStockReq.reqZXGTBBind(SysConfigs.DEVICE_ID,
                        zjzh, mUserStockHQListener, "bindAccount", true);
            } else if (intent.getAction().equals("action.hq.zxg.refresh")) {
                AppLogger.d("自选股", "广播刷新自选股");
                refresh();
            }
        }
    };

    public KdsUserStockSherlockFragmentNewNew() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Before the first reply arrives, the index scroller and market bar show their cached values.
     * The action-bar tab is set up only when this fragment is the current one.
     */
    @Override
    public void onResumeInit() {
        super.onResumeInit();
        if (isShowZiXuanGuDaPan) {
            daPanHorizontalScrollView.showCacheForFirstRequest();
        }

        if (isOther) {
            kdsMarketBarNewView.showCacheForFirstRequest();
        }

        if (((KingDomFragmentActivity) getSherlockActivity())
                .getCurrentFragmentClassName() instanceof KdsUserStockSherlockFragmentNewNew) {
            initZiXuanTab(false);
        }
    }

    /**
     * Sets up the watch-list tab and restyles the action bar. The tab is chosen by the intent's
     * InputContentKey extra when present, otherwise by the current tab index. When isColorChange
     * is true (the skin-change path), the bottom bar is left alone and only the styling is
     * reapplied.
     */
    private void initZiXuanTab(boolean isColorChange) {
        @SuppressWarnings("deprecation")
        ActionBarTabSwitchMangger mActionBarTabSwitchMangger = ((BaseSherlockFragmentActivity) mActivity)
                .getActionBarTabSwitchMangger("KDS_ZiXuan");

        if (mActionBarTabSwitchMangger != null) {
            String inputContentKey = null;
            if (getIntent() != null
                    && !StringUtils.isEmpty(inputContentKey = getIntent().getStringExtra("InputContentKey"))) {
                mActionBarTabSwitchMangger.initTab(inputContentKey);
            } else {
                mActionBarTabSwitchMangger.initTab(mActionBarTabSwitchMangger.getCurrentActionBarTabConInfo().index);
            }

            if (mActionBarTabSwitchMangger.getZXClick()) {
                KdsAgentMgr.onEvent(mActivity, "mode_hangqing_KDS_ZiXuan");
            }
            if (!isColorChange) {
                onUpdateActivityUi(MainBottomConfig.getMainBottomConfigIndex(mActionBarTabSwitchMangger
                        .getCurrentActionBarTabConInfo().groupFunKey));
            }
        }

        mActionBar.setActionBarParentBackground(SkinManager.getColor("commonStatusBarColor"));
        mActionBar.setBackgroundColor(SkinManager.getColor("HQActionbarColor"));

        mActionBar.hideIcon();
        String editTag = Res.getString(R.string.kds_hq_zixuan_edit);
        mActionBar.setLeftText(editTag);
        mActionBar.setLeftTextColor(SkinManager.getColor("HQActionbarLeftTextColor"));
        mActionBar.setLeftTextSize(15);
        LinearLayout rightLay = (LinearLayout) mActionBar.getActionBarView().findViewById(R.id.right_menu_linear);
        rightLay.setPadding(0, 0, DisplayUtils.dp2Px(12), 0);
        mActionBar.hideRefreshButton();
    }

    /**
     * Runs only when this fragment is the current one, so a hidden instance sends no requests. The
     * sync bar is rebuilt from the view stored in onViewCreated on every resume, which also
     * re-queries the bound account.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (((KingDomFragmentActivity) getSherlockActivity())
                .getCurrentFragmentClassName() instanceof KdsUserStockSherlockFragmentNewNew) {
            KdsAgentMgr.onPageStart("自选股页面");
            initSyncStock(view);
            postAutoRefresh(getView());

            refresh();
        }
    }

    /**
     * false shows the add-stock prompt and hides the action-bar icon; true does the reverse.
     * Callers therefore pass false when the list has nothing to show.
     */
    private void setAddStockVisible(boolean isShow) {
        if (!isShow) {
            mActionBar.hideIcon();
            ll_parent_add_mystock.setVisibility(View.VISIBLE);
        } else {
            mActionBar.showIcon();
            ll_parent_add_mystock.setVisibility(View.GONE);
        }
    }

    /**
     * Table rows before filtering: one per stock plus a trailing blank row, or zero rows when the
     * list is empty.
     */
    private String[][] hqData;
    /**
     * Filtered rows and colors handed to the adapter. The rows are shared with hqData, not copied.
     */
    private int[][] newColors;
    private String[][] newDatas;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.kds_user_stock_new_new_layout, container, false);
    }


    @SuppressLint("ServiceCast")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Wires up the whole page, and the order of steps matters. The two flags are read before
        // setupAdAndDaPan uses them. CHScrollManager is created before the header and adapter that
        // take it. chScrollAdapter and ll_parent_add_mystock must exist before loadUserStockTable
        // and updateListData touch them.
        super.onViewCreated(view, savedInstanceState);

        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("action.hq.zxg.zjzhbind");
        mIntentFilter.addAction("action.hq.zxg.refresh");
        // Paired with the unregister call in onDestroy.
        mActivity.registerReceiver(mBroadcastReceiver, mIntentFilter);

        this.view = view;
        isOther = Res.getBoolean(R.bool.hq_zixuan_is_show_other_dapan);
        isShowZiXuanGuDaPan = Res.getBoolean(R.bool.hq_zixuan_is_show_dapan);

        setupAdAndDaPan(view);

        languageUtils = new LanguageUtils(mActivity);
        languageUtils.addLanguageChangeListener(this);
        SkinManager.setOnSkinChangeListener(this);
        svg_right_arrows = (SVGView) view.findViewById(R.id.simg_right_arrows);
        svg_right_arrows.setSVGRenderer(
                com.trevorpage.tpsvg.d.getSVGParserRenderer(mActivity, R.raw.kds_hq_svg_right_arrows), null);
        svg_right_arrows.setVisibility(View.VISIBLE);

        mCHScrollManager = new CHScrollManager(mActivity);
        if (isOther) {
            mCHScrollManager.setScrollFlag(false);
        }

        WindowManager manager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);

        // Column width is a quarter of the screen minus 10 px. The title column is 15 px wider and
        // the change column 45 px wider. Example: a 1080 px screen gives itemWidth 260, titleWidth
        // 275, zfItemWidth 305 and half_itemWidth 130.
        itemWidth = manager.getDefaultDisplay().getWidth() / 4 - 10;
        titleWidth = itemWidth + 15;
        zfItemWidth = itemWidth + 45;
        half_itemWidth = itemWidth / 2;

        mCHScrollManager.setOnScrollChangedListener(new CHScrollManager.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t) {
                // The right-arrow hint shows only while the table is scrolled less than 50 px
                // horizontally.
                if (l < 50) {
                    if (svg_right_arrows.getVisibility() != View.VISIBLE)
                        svg_right_arrows.setVisibility(View.VISIBLE);
                } else {
                    if (svg_right_arrows.getVisibility() != View.GONE)
                        svg_right_arrows.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStopScrollChanged(int l, int t) {
                // When horizontal scrolling stops, l is rounded within one of three bands: below
                // itemWidth, from itemWidth to itemWidth + zfItemWidth, and beyond that. f is the
                // remainder inside the band. A remainder above half the band's column width rounds
                // up, otherwise it rounds down.
                Log.e("tag", "---------scrollX=" + l);
                Log.e("tag", "---------titleWidth=" + titleWidth);
                Log.e("tag", "---------itemWidth=" + itemWidth);
                Log.e("tag", "---------zfItemWidth=" + zfItemWidth);
                // 滚动停止后对齐到最近的列边界
                if (l >= itemWidth && l <= itemWidth + zfItemWidth) {
                    // With itemWidth 260 and zfItemWidth 305, l = 400 gives f = 140 against a half
                    // of 152, so the table settles at 260.
                    int f = (l - itemWidth) % zfItemWidth;
                    half_itemWidth = zfItemWidth / 2;
                    if (f > half_itemWidth) {
                        mCHScrollManager.onStopScrollChanged(l - f + zfItemWidth, t, 0, 0);
                    } else {
                        mCHScrollManager.onStopScrollChanged(l - f, t, 0, 0);
                    }

                } else if (l < itemWidth) {
                    // With itemWidth 260, l = 200 gives f = 200, which is above 130, so the table
                    // moves to 260. l = 100 goes back to 0.
                    int f = l % itemWidth;
                    half_itemWidth = itemWidth / 2;
                    if (f > half_itemWidth) {
                        mCHScrollManager.onStopScrollChanged(l - f + itemWidth, t, 0, 0);
                    } else {
                        mCHScrollManager.onStopScrollChanged(l - f, t, 0, 0);
                    }

                } else {
                    // With itemWidth 260 and zfItemWidth 305, l = 700 gives f = 395 % 260 = 135,
                    // which is above 130, so the table moves to 700 - 135 + 260 = 825.
                    int f = (l - zfItemWidth) % itemWidth;
                    half_itemWidth = itemWidth / 2;
                    if (f > half_itemWidth) {
                        mCHScrollManager.onStopScrollChanged(l - f + itemWidth, t, 0, 0);
                    } else {
                        mCHScrollManager.onStopScrollChanged(l - f, t, 0, 0);
                    }
                }

            }
        });

        FrameLayout titleParent = (FrameLayout) view.findViewById(R.id.fl_titleParent);
        headerAdapter = new ListTitleView(mActivity);
        // The header starts with sort field 0, and its title indexes come from HQViewControl for
        // that field.
        headerAdapter.setSectionSortType(pxField);
        headerAdapter.setZXPager(true);
        headerAdapter.setTitles(mCHScrollManager, titles,
                HQViewControl.getHQTitlesIndex(0, pxField));
        titleParent.addView(headerAdapter.getView());

        headerAdapter.setOnPxChangedListener(new ListTitleView.PxChangedListener() {
            @Override
            public void onPxChanged(int pxField, int pxType) {
                // A header tap stores the new sort and sends it as an automatic refresh, so
                // messages gated on getCurrentRefreshIsAuto are not shown.
                KdsUserStockSherlockFragmentNewNew.this.pxField = pxField;

                KdsUserStockSherlockFragmentNewNew.this.pxType = pxType;

                refreshData(true);
            }
        });

        chScrollAdapter = new CHScrollAdapter(mActivity);
        chScrollAdapter.setSectionSortType(pxField);

        // hqData and colors are still null here. Real rows reach the adapter through
        // updateListData at the end of this method.
        chScrollAdapter.setDatas(mCHScrollManager, hqData);
        chScrollAdapter.setDataColors(colors);
        chScrollAdapter.setColumnCount(titles.length);
        mPullRefreshListView = (PullToRefreshPinnedHeaderListView) view
                .findViewById(R.id.pinned_pull_refresh_list);
        mPullRefreshListView.getHeaderLoadLayout().setTextColorNew(SkinManager.getColor("pullToRefreshTextColor"));
        mPullRefreshListView.getRefreshableView().setDividerHeight(0);
        mPullRefreshListView.getRefreshableView().setDivider(null);

        mPullRefreshListView.getRefreshableView().setVerticalScrollBarEnabled(false);
        mPullRefreshListView.setAdapter(chScrollAdapter);
        mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // When a fling or drag ends, the first visible row becomes beginIndex. A
                        // request goes out only if that row moved more than 10 rows since the last
                        // request. Example: from 0 to 15 triggers a request from row 15; from 0 to
                        // 8 does not.
                        beginIndex = mPullRefreshListView.getRefreshableView().getFirstVisiblePosition();

                        if (Math.abs(oldFirstVisiblePosition - beginIndex) > 10) {// 相差10 即刷新数据
                            oldFirstVisiblePosition = beginIndex;
                            refreshData(true);
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
                        // Pull-to-refresh counts as automatic. The pull header is closed later by
                        // hideNetReqProgress.
                        refreshData(true);
                    }
                });

        // One listener is shared by the list, upload, bind-lookup and bind requests; its onSuccess
        // dispatches on the protocol type.
        mUserStockHQListener = new UserStockListener(mActivity);

        ll_parent_add_mystock = (LinearLayout) view
                .findViewById(R.id.ll_parent_add_mystock);
        tv_add_like_stock = (TextView) view
                .findViewById(R.id.tv_add_like_stock);
        tv_add_like_stock.setTextColor(SkinManager.getColor("normalTextColor"));
        if (Res.getBoolean(R.bool.hq_ZX_is_show_text)) {
            tv_add_like_stock.setTextColor(SkinManager.getColor("normalTextColor"));
        }
        tv_add_like_stock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showAddUserStockDialog();
            }
        });


        // Fills the table at once from the database with placeholders, before any quote reply
        // arrives.
        loadUserStockTable();
        updateListData(hqData, colors, beginIndex);
    }

    /**
     * Builds the top ad and the index area. The ad shows only when a source url is set, the show
     * flag is on, and today falls within the configured start and end days, both inclusive. A date
     * that fails to parse counts as in range. The index view, the optional scroller and the
     * optional market bar are then stacked into rl_dapan_viewgroup.
     */
    private void setupAdAndDaPan(View view) {

        mADView = (View) view.findViewById(R.id.zx_ad_ll);
        mADTV = (TextView) view.findViewById(R.id.zx_ad_tv);
        mADTV.setOnClickListener(this);
        mCloseADIMG = (ImageView) view.findViewById(R.id.zx_close_ad_img);
        mCloseADIMG.setOnClickListener(this);
        if (!TextUtils.isEmpty(KdsSysConfig.zi_xuan_top_ad_srcUrl)) {
            mADView.setVisibility(View.VISIBLE);
            mADTV.setText(KdsSysConfig.zi_xuan_top_ad_content);
        }

        // Formatting and then re-parsing today drops the time of day, so the comparison works on
        // whole days. A start day equal to today gives i1 = 0, which still counts as in range.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String currDate = sdf.format(new Date());
        Date currParseDate;
        boolean inRange = true;
        try {
            currParseDate = sdf.parse(currDate);
            Date startTime = sdf.parse(KdsSysConfig.zi_xuan_top_ad_startTime);
            Date endTime = sdf.parse(KdsSysConfig.zi_xuan_top_ad_endTime);

            int i1 = currParseDate.compareTo(startTime);
            int i2 = currParseDate.compareTo(endTime);
            if (i1 >= 0 && i2 <= 0) {
                inRange = true;
            } else {
                inRange = false;
            }

        } catch (ParseException e) {
            inRange = true;
            e.printStackTrace();
        }

        if (!KdsSysConfig.isShowZiXunAd || !inRange) {
            mADView.setVisibility(View.GONE);
        }

        rl_dapan_viewgroup = (RelativeLayout) view.findViewById(R.id.rl_dapan_viewgroup);

        kdsDaPanView = new KdsDaPanView(mActivity);
        kdsDaPanView.setmOnClicklistener(new KdsDaPanView.OnDaPanClickListener() {
            @Override
            public void onClick(int position) {
                switch (position) {
                    case 3:
                        KdsAgentMgr.onEvent(mActivity, "mode_hangqing_KDS_Optional_News");
                        Intent intent = new Intent();
                        intent.setAction("com.fennovik.stocknews.fragment.ZiXunMainFragment");
                        intent.putExtra("isHQfrom", true);
                        switchFragmentForStack(intent);
                        EventBus.getDefault().post("S4");
                        onUpdateActivityUi(MainBottomConfig.getMainBottomConfigIndex("KDS_News"));
                        break;
                    case 4:
                        KdsAgentMgr.onEvent(mActivity, "mode_hangqing_KDS_My_Assets");
                        if (KdsUserAccount.isGuest()) {
                            SharedPreferenceUtils.setPreference("viewkey", "viewkey",
                                    "YT_ChiCang_CX");
                            Bundle extras = new Bundle();
                            extras.putString("from", "selfservice");
                            KActivityMgr.switchWindowForResult((ISubTabView) getActivity(),
                                    "kds.szkingdom.modeinit.android.activity.login.UserLoginFragmentActivity", extras, 4,
                                    false);
                        } else {
                            KActivityMgr.shortcutClickSwitch(mActivity,
                                    KActivityMgr.getIntentInstance("YT_ChiCang_CX", "", ""));
                        }

                        break;
                }
            }
        });
        rl_dapan_viewgroup.addView(kdsDaPanView);


        // 自选股大盘指数
        if (isShowZiXuanGuDaPan) {
            iv_zixuan_dapan_right_arrow = (ImageView) view.findViewById(
                    R.id.iv_zixuan_dapan_right_arrows);
            daPanHorizontalScrollView = new DaPanHorizontalScrollView(mActivity);
            daPanHorizontalScrollView.setHorizontalScrollBarEnabled(false);

            rl_dapan_viewgroup.addView(daPanHorizontalScrollView);
            daPanHorizontalScrollView.initNewDapan();

            setupDaPanScroll();
        }
        // 添加市场
        if (isOther) {
            kdsMarketBarNewView = new KdsMarketBarNewView(mActivity);
            rl_dapan_viewgroup.addView(kdsMarketBarNewView);
            kdsMarketBarNewView.initLine();
        }
    }

    /**
     * Sets up the account-sync bar. Guests always see it with the sync prompt. Signed-in users see
     * it only for the USER_STOCK_ZJZH type, which also asks the server for the bound account;
     * UserStockListener handles that reply. A tap opens the KDS_Bind_ZJZH page for guests and for
     * that type; the other types only log.
     */
    private void initSyncStock(View view) {
        // 自选股同步账号
        rl_syn_mystock = (RelativeLayout) view.findViewById(R.id.rl_syn_mystock);
        rl_syn_mystock.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View arg0) {
                if (!KdsUserAccount.isGuest()) {
                    AppLogger.d("点此同步账号自选股", "非游客用户");
                    if (KdsSysConfig.getUserStockSyncType() == KdsSysConfig.USER_STOCK_ZJZH) {
                        AppLogger.d("点此同步账号自选股", "资金账号同步！");
                        try {
                            KActivityMgr.shortcutClickSwitch(mActivity,
                                    Intent.parseUri(KActivityMgr.getIntentString("KDS_Bind_ZJZH", null, ""), 0));
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    } else if (KdsSysConfig.getUserStockSyncType() == KdsSysConfig.USER_STOCK_SYN_PHONENUM) {
                        AppLogger.d("点此同步账号自选股", "手机号码同步！(暂无同步处理)");
                    } else {
                        AppLogger.d("点此同步账号自选股", "非资金账号、非手机号同步！(暂无同步处理) 同步类型：" +
                                KdsSysConfig.getUserStockSyncType());
                    }
                } else {
                    AppLogger.d("点此同步账号自选股", "游客用户");
                    try {
                        KActivityMgr.shortcutClickSwitch(mActivity,
                                Intent.parseUri(KActivityMgr.getIntentString("KDS_Bind_ZJZH", null, ""), 0));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        rl_syn_mystock.setBackgroundColor(SkinManager.getColor("synStockBgColor"));
        // Alpha 200 out of 255 leaves the bar partly see-through.
        rl_syn_mystock.getBackground().setAlpha(200);// 设置透明度
        tv_syn_my_stock = (TextView) view.findViewById(R.id.tv_syn_my_stock);
        tv_syn_my_stock.setTextColor(SkinManager.getColor("HqZxSAync"));
        if (!KdsUserAccount.isGuest()) {
            AppLogger.d("点此同步账号自选股", "[刷新页面]非游客用户");
            if (KdsSysConfig.getUserStockSyncType() == KdsSysConfig.USER_STOCK_SYN_PHONENUM) {
                AppLogger.d("点此同步账号自选股", "[刷新页面]手机号码同步自选股类型");
                rl_syn_mystock.setVisibility(View.GONE);
            } else if (KdsSysConfig.getUserStockSyncType() == KdsSysConfig.USER_STOCK_ZJZH) {
                AppLogger.d("点此同步账号自选股", "[刷新页面]资金账号同步自选股类型 DEVICE_ID:" + SysConfigs.DEVICE_ID);
                rl_syn_mystock.setVisibility(View.VISIBLE);
                // 查询当前自选股绑定的资金账号
                UserStockReq.reqZXGTBSelectBind(SysConfigs.DEVICE_ID, mUserStockHQListener,
                        "selectBindAccount", true);
            } else {
                AppLogger.d("点此同步账号自选股", "[刷新页面][警告]没有同步自选股类型");
                rl_syn_mystock.setVisibility(View.GONE);
            }
        } else {
            AppLogger.d("点此同步账号自选股", "游客用户");
            tv_syn_my_stock.setText(Res.getString(R.string.click_syn_my_stock));
            rl_syn_mystock.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!(((KingDomFragmentActivity) getSherlockActivity())
                .getCurrentFragmentClassName() instanceof KdsUserStockSherlockFragmentNewNew)) {
        }
    }

    private void reloadIfCountChanged() {
        // Reloads the table from the database unless the row count already matches. hqData has one
        // row per stock plus the blank row, so 30 stocks match 31 rows. A negative count keeps the
        // current table, and when there is no table yet it always loads.
        int dbCount = UserStockSQLMgr.getUserStockCount(mActivity);
        if (hqData != null) {
            if (dbCount < 0) {
                return;
            }
            int dataCount = dbCount + 1;
            if (dataCount == hqData.length) {
                return;
            }
        }
        loadUserStockTable();
    }

    private void loadUserStockTable() {
        // Rebuilds hqData and colors from the database. Each stock row copies database columns 1
        // to 4 into cells 0, 1, 15 and 16, sets the other cells to "--", and sets all its colors
        // to hq_p. One extra row of empty strings with zero colors is appended.
        String[][] datas = UserStockSQLMgr.queryAllInvert(mActivity);
        if (datas != null && datas.length > 0) {
            hqData = new String[datas.length + 1][dataLen];
            colors = new int[datas.length + 1][dataLen];
            for (int i = 0; i < hqData.length; i++) {
                if (i == hqData.length - 1) {
                    hqData[i][0] = "";
                    hqData[i][1] = "";
                } else {
                    hqData[i][0] = datas[i][1];
                    hqData[i][1] = datas[i][2];

                    hqData[i][15] = datas[i][3];
                    hqData[i][16] = datas[i][4];
                    colors[i][0] = Res.getColor(R.color.hq_p);
                    colors[i][1] = Res.getColor(R.color.hq_p);
                }
                for (int j = 0; j < dataLen; j++) {
                    if (j >= 2) {
                        if (i == hqData.length - 1) {
                            hqData[i][j] = "";
                        } else {
                            if (j != 15 && j != 16) {
                                hqData[i][j] = "--";
                            }

                            colors[i][j] = Res.getColor(R.color.hq_p);
                        }

                    } else {
                        if (i == hqData.length - 1) {
                            hqData[i][j] = "";
                        } else {
                            continue;
                        }
                    }
                }
            }

            // 当本地自选股有值但刷新不出数据的情况
            int unknown_code_num = 0;
            // Rows whose name cell reads "unknow code" are counted. If every row is unknown, the
            // add prompt shows. Example: 3 rows, all unknown, gives 3 == 3.
            for (String[] data : datas) {
                if ("unknow code".equals(data[1])) {
                    unknown_code_num++;
                }
            }
            if (unknown_code_num == datas.length) {
                setAddStockVisible(false);
            } else {
                setAddStockVisible(true);
            }
        } else {
            // With an empty list there are zero rows and no blank row, and the index bar still
            // gets data through requestIndexData.
            hqData = new String[0][dataLen];
            setAddStockVisible(false);
            requestIndexData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        KdsAgentMgr.onPageEnd("自选股页面");
        // Undoes onResume's postAutoRefresh(getView()) by passing null.
        postAutoRefresh(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mActionBar.resetTitleToDefault();
        // Wrapped because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        try {
            mActivity.unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            // ignored
        }
        languageUtils.removeLanguageChangeListener(this);
        SkinManager.removeOnSkinChangeListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b = false;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            gotoEditStockFragment();
            return b;
        } else if (id == R.id.search) {
            hideNetReqDialog();
            showAddUserStockDialog();
        } else if (id == R.id.refresh) {
            refresh();
            return b;
        } else if (id == R.id.sb_skin_switch) {
            switchDayOrNightMode();
        }
        return super.onOptionsItemSelected(item);
    }

    public void hideNetReqDialog() {
        super.hideNetReqDialog();
    }


    @Override
    public void refresh() {
        // Reads the stock count and codes from the database. When either is empty, it clears the
        // table, shows the add prompt and sends nothing. Otherwise it reconciles hqData with the
        // database and sends a manual quote request.
        super.refresh();

        int count = UserStockSQLMgr.getUserStockCount(mActivity);
        String[] stocks = UserStockSQLMgr.queryStockCodesInvert(mActivity);
        if (stocks != null && stocks.length >= 2) {
            userStockCodes = stocks[0];
            userStockMarketids = stocks[1];
        }
        AppLogger.i("UserStockTBServer", "refresh 自选股[刷新]:" + "userStockCodes:" + userStockCodes);
        AppLogger.i("UserStockTBServer", "refresh 自选股[刷新]:" + "userStockMarketids:" + userStockMarketids);

        if (count == 0 || StringUtils.isEmpty(userStockCodes) || StringUtils.isEmpty(userStockMarketids)) {
            hqData = new String[0][dataLen];
            colors = new int[0][showDataLen];
            updateListData(hqData, colors, beginIndex);
            setAddStockVisible(false);
            return;
        }

        reloadIfCountChanged();
        refreshData(false);
    }


    @Override
    public void autoRefresh() {
        // Periodic refresh, sent as automatic so that manual-only messages stay quiet.
        super.autoRefresh();
        AppLogger.i("TAG", "ViewLoader:自选数据：autoRefresh()");

        refreshData(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void gotoEditStockFragment() {
        // Opens the editor, reusing one instance but replacing its listener on each call. For
        // signed-in users the edited list is uploaded, and the database is rewritten only once the
        // upload reply succeeds. Guests write straight to the database.
        if (mUserStockEditFragment == null) {
            mUserStockEditFragment = new UserStockEditFragment();
        }
        mUserStockEditFragment.setOnStartUpdateUserStockListener(new UserStockEditFragment.OnStartUpdateUserStockListener() {
            @Override
            public void onStartUpdateUserStock(List<UserStockInfo> userlist) {
                if (!KdsUserAccount.isGuest()) {
                    // 按 市场:代码 逆序拼接后上传
                    StringBuffer sb = new StringBuffer();
                    // Walks the list backwards, joining market:code pairs with commas. Example:
                    // entries (1, A) then (2, B) become "2:B,1:A".
                    for (int i = userlist.size() - 1; i >= 0; i--) {
                        String marketId = userlist.get(i).marketId;
                        String stockCode = userlist.get(i).stockCode;
                        sb.append(marketId);
                        sb.append(":");
                        sb.append(stockCode);
                        if (i != 0) {
                            sb.append(",");
                        }
                    }
                    String stocks = sb.toString();
                    AppLogger.i("UserStockTBServer", "自选股[同步上传]:" + stocks);
                    // Kept on the listener so that a successful upload can write this same list to
                    // the database.
                    mUserStockHQListener.setUserStockList(userlist);
                    UserStockReq.reqZXGTBUpload(stocks, "自选", mUserStockHQListener, "zxgtbUpload", false);
                } else {
                    updateDBAndRefresh(userlist);
                }
            }
        });
        switchFragmentForStack(mUserStockEditFragment);
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        openStockDetail(position);
    }

    private void openStockDetail(int position) {
        // Opens the detail screen for a row, passing its index as HQ_POSITION. position must be
        // below hqData.length - 1, which rules out the trailing blank row, and nothing opens when
        // ViewParams.bundle is null. A background thread caches every row except the blank one
        // through StockCacheInfo, keeping cells 0, 1, 15 and 16.
        Bundle bundle = new Bundle();
        bundle.putInt("HQ_POSITION", position);

        if (hqData.length - 2 >= position) {
            if (hqData[position] != null && ViewParams.bundle != null) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        StockCacheInfo.clearCacheList();
                        String[][] newHqData = new String[hqData.length - 1][dataLen];
                        System.arraycopy(hqData, 0, newHqData, 0, hqData.length - 1);
                        StockCacheInfo.saveListToCache(newHqData, new int[]{0, 1, 15, 16});
                    }
                }).start();

                Intent intent = new Intent(mActivity, HQStockDataInfoFragmentActivity.class);

                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * @param fromZero 是否为自动刷新
     */
    protected void refreshData(boolean fromZero) {
        // Stored so that reply handlers can tell a manual refresh from an automatic one.
        setCurrentRefreshIsAuto(fromZero);

        requestStockList();
    }

    private void requestStockList() {
        // Sends the quote request, and does nothing unless CommonUtils.isRepeat returns true for
        // the page view. When paged loading is on and there are more than 100 stocks, 100 are
        // requested from beginIndex; otherwise all of them from 0. Example: 250 stocks with
        // beginIndex 120 give from 120, count 100; 40 stocks give from 0, count 40.
        if (CommonUtils.isRepeat(view)) {
            if (pxType == -1) {
                pxField = 0;
            }
            int userStockCount = UserStockSQLMgr.getUserStockCount(mActivity);
            AppLogger.i("UserStockTBServer", "refresh 自选股[刷新]:" + "自选股个数:" + userStockCount);
            int reqFrom = 0;
            int reqNum = REQUEST_STOCK_NUM;
            if (Res.getBoolean(R.bool.kconfigs_isScrollLoadStockData) && userStockCount > REQUEST_STOCK_NUM) {
                reqFrom = beginIndex;
            } else {
                // 一页能加载整个自选股的数量
                reqNum = userStockCount;
            }

            AppLogger.i("自选股-列表刷新", "自选股总个数：" + userStockCount + ",请求的起始索引："
                    + reqFrom + "," + "请求的数量：" + reqNum);

            final int finalReqNum = reqNum;
            final int finalReqFrom = reqFrom;
            // Sent after 100 ms. Offset and count are fixed now, while the codes and sort fields
            // are read when the runnable runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UserStockReq.req(userStockCodes, finalReqNum,
                            (byte) pxField, pxType, finalReqFrom,
                            userStockMarketids, ULongUtils.getWholeBitMap(Res.getIngegerArray(R.array.hq_stocklist_protocol_bitmap)), mUserStockHQListener);
                }
            }, 100);
        }
    }

    @Override
    public void onClick(View v) {
        // An ad tap opens the configured function when it is supported, otherwise it shows a
        // toast. The close button hides the ad and clears the static isShowZiXunAd flag, so
        // setupAdAndDaPan keeps it hidden on later page builds.
        int id = v.getId();
        if (id == R.id.zx_ad_tv) {
            if (!TextUtils.isEmpty(KdsSysConfig.zi_xuan_top_ad_functionCode)
                    && KActivityMgr.getIsSupportFunc(KdsSysConfig.zi_xuan_top_ad_functionCode)) {
                // trace埋点
                StatService.onEvent(mActivity, Res.getString(R.string.hq_zixuan_ad_id_bd), Res.getString(R.string.hq_zixuan_ad_name_bd));
                Intent intent = KActivityMgr.getIntentInstance(KdsSysConfig.zi_xuan_top_ad_functionCode, "", "");
                KActivityMgr.shortcutClickSwitch(mActivity, intent);
            } else {
                Toast.makeText(mActivity, "暂不支持该功能，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.zx_close_ad_img) {
            mADView.setVisibility(View.GONE);
            KdsSysConfig.isShowZiXunAd = false;
        }
    }


    @Override
    public void hideNetReqProgress() {
        // Also ends the pull-to-refresh animation, so every path that hides progress also releases
        // the pull header.
        super.hideNetReqProgress();
        if (mPullRefreshListView != null) {
            mPullRefreshListView.onRefreshComplete();
        }
    }

    public void updateDBAndRefresh(List<UserStockInfo> userlist) {
        // Replaces the whole database table with userlist and then refreshes. The list is reversed
        // in place before the insert, so the caller's list, including the one held by
        // UserStockListener, ends up in reverse order.
        UserStockSQLMgr.deleteAll(mActivity);
        int tableSize = userlist.size();
        String[] stockNames = new String[tableSize];
        String[] stockCodes = new String[tableSize];
        String[] stockMarketID = new String[tableSize];
        String[] stockType = new String[tableSize];
        String[] stockGroup = new String[tableSize];
        String[] stockWarning = new String[tableSize];
        String[] stockMark = new String[tableSize];

        Collections.reverse(userlist);

        for (int i = 0; i < tableSize; i++) {
            stockNames[i] = userlist.get(i).stockName;
            stockCodes[i] = userlist.get(i).stockCode;
            stockMarketID[i] = userlist.get(i).marketId;
            stockType[i] = userlist.get(i).stockType;
            stockGroup[i] = userlist.get(i).groupName;
            stockWarning[i] = userlist.get(i).stockWarning;
            stockMark[i] = userlist.get(i).stockMark;
        }

        UserStockSQLMgr.insertData(mActivity, stockNames, stockCodes,
                stockMarketID, stockType, stockGroup, stockWarning, stockMark);

        refresh();
    }

    protected void updateListData(String[][] data, int[][] colors, int beginIndex) {
        // Filters data through buildDisplayLists and hands the result to the adapter. When data or
        // colors is null, buildDisplayLists returns early and newDatas and newColors stay null.
        newDatas = null;
        newColors = null;

        // 合并数据
        buildDisplayLists(data, colors);

        chScrollAdapter.isZXPage = true;
        chScrollAdapter.setDatas(newDatas);

        chScrollAdapter.setDataColors(newColors);
        chScrollAdapter.notifyDataSetChanged();
    }


    /**
     * 自选股适配器的新数据源构建
     */
    @SuppressWarnings("AlibabaSwitchStatement")
    private void buildDisplayLists(String[][] data, int[][] colors) {
        // Builds the display rows. Rows named "unknow code" are dropped and counted, and the count
        // is saved to preferences at the end. When is_show_same_name_zhi_shu is on, each of the
        // three name groups in the cases, including their full-width and BOM-prefixed spellings,
        // keeps only its first row. All other rows, including the trailing blank row, keep their
        // order.
        if (data == null || colors == null) {
            return;
        }
        list.clear();
        colorList.clear();
        newDatasCount = 0;
        int unknow_code_num = 0;
        if (Res.getBoolean(R.bool.is_show_same_name_zhi_shu)) {
            for (int i = 0; i < 3; i++) {
                isSameStock[i] = false;
                sameStock[i] = 0;
                samStockPosition[i][0] = -1;
                samStockPosition[i][1] = -1;
            }

            for (int i = 0; i < data.length; i++) {
                String stockName = data[i][0];
                // A null name is matched as an empty string, so it falls into default and is kept.
                switch (stockName == null ? "" : stockName) {
                    case "\ufeffＢ股指数":
                    case "Ｂ股指数":
                    case "B股指数": {
                        sameStock[0]++;
                        if (sameStock[0] == 1) {
                            samStockPosition[0][0] = i;
                            list.add(data[i]);
                            colorList.add(colors[i]);
                            sameStockFirstPosition[0] = newDatasCount;
                            newDatasCount++;
                        }

                        // On the second hit, the first row is written back into its own slot, so
                        // the group still has one entry; a third hit changes nothing. Example:
                        // rows 2 and 7 both named "上证指数" leave a single entry taken from row 2.
                        if (sameStock[0] == 2) {
                            samStockPosition[0][1] = i;
                            list.set(sameStockFirstPosition[0], data[samStockPosition[0][0]]);
                        }


                        break;
                    }
                    case "\ufeffＡ股指数":
                    case "Ａ股指数":
                    case "A股指数": {
                        sameStock[1]++;
                        if (sameStock[1] == 1) {
                            samStockPosition[1][0] = i;

                            list.add(data[i]);
                            colorList.add(colors[i]);
                            sameStockFirstPosition[1] = newDatasCount;
                            newDatasCount++;
                        }

                        if (sameStock[1] == 2) {
                            samStockPosition[1][1] = i;
                            list.set(sameStockFirstPosition[1], data[samStockPosition[1][0]]);
                        }

                        break;
                    }
                    case "\ufeff上证指数":
                    case "上证指数": {
                        sameStock[2]++;
                        if (sameStock[2] == 1) {
                            samStockPosition[2][0] = i;

                            list.add(data[i]);
                            colorList.add(colors[i]);
                            sameStockFirstPosition[2] = newDatasCount;
                            newDatasCount++;
                        }

                        if (sameStock[2] == 2) {
                            samStockPosition[2][1] = i;
                            list.set(sameStockFirstPosition[2], data[samStockPosition[2][0]]);
                        }

                        break;
                    }
                    default: {
                        if ("unknow code".equals(stockName)) {
                            unknow_code_num++;

                        } else {
                            list.add(data[i]);
                            colorList.add(colors[i]);
                            newDatasCount++;
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < data.length; i++) {
                String stockName = data[i][0];
                if ("unknow code".equals(stockName)) {
                    unknow_code_num++;
                } else {
                    list.add(data[i]);
                    colorList.add(colors[i]);
                    newDatasCount++;
                }
            }
        }


        // Each preallocated row is replaced by the list's row reference, so newDatas shares its
        // arrays with data.
        newDatas = new String[newDatasCount][19];
        newColors = new int[newDatasCount][19];
        for (int i = 0; i < newDatasCount; i++) {
            newDatas[i] = list.get(i);
            newColors[i] = colorList.get(i);
        }
        Log.d("111", "-----unknow_code_num" + unknow_code_num);
        SharedPreferenceUtils.setPreference("userStockNum", "unknow_code_num", unknow_code_num);
    }

    /**
     * 设置从下到上显示动画
     */
    public void setAnimationShow(final RelativeLayout layout) {
        // Makes the bar visible as the slide-in starts; animationEndFlag stays false until the
        // animation ends.
        Animation showAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.zxgtb_show_bottom);
        layout.startAnimation(showAnimation);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                animationEndFlag = false;
                layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationEndFlag = true;
            }
        });
    }

    /**
     * 设置从上到下消失动画
     */
    public void setAnimationDisplay(final RelativeLayout layout) {
        // Hides the bar when the slide-out ends, then posts message 0 after 1500 ms, which slides
        // it back in for guests and USER_STOCK_ZJZH users.
        Animation showAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.zxgtb_display_bottom);
        layout.startAnimation(showAnimation);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animationEndFlag = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationEndFlag = true;
                layout.setVisibility(View.GONE);
                mHandler.sendEmptyMessageDelayed(0, 1500);
            }
        });

    }


    /**
     * Replaces the database table with the stocks in a quote reply, all in group "自选" with warning
     * "0". resp_wCount entries are read from each reply array.
     */
    public void addUserStockToDB(HQZXProtocol zxg) {

        // 先删除表数据,再重新添加
        UserStockSQLMgr.deleteAll(mActivity);

        for (int i = 0; i < zxg.resp_wCount; i++) {
            String code = zxg.resp_pszCode_s[i];
            String stockname = zxg.resp_pszName_s[i];
            String marketid = Integer.toString(zxg.resp_wMarketID_s[i]);
            String stockType = Integer.toString(zxg.resp_wType_s[i]);
            String stockMark = zxg.resp_pszMark_s[i];
            String group = "自选";
            String stockwarning = "0";
            UserStockSQLMgr.insertData(mActivity, stockname, code, marketid, stockType, group,
                    stockwarning, stockMark);
        }
    }

    private void updateBindAccountText(String zjzh) {
        // An empty account resets the bar to the sync prompt. Otherwise the account is stored
        // through KdsUserAccount and shown between the head and foot strings, followed by the
        // change-binding text.
        if (StringUtils.isEmpty(zjzh)) {
            tv_syn_my_stock.setText(Res.getString(R.string.click_syn_my_stock));
        } else {
            KdsUserAccount.setBindAccount(zjzh);
            tv_syn_my_stock.setText(new StringBuffer()
                    .append(Res.getString(R.string.kds_hq_zixuan_has_bind_head))
                    .append(zjzh)
                    .append(Res.getString(R.string.kds_hq_zixuan_has_bind_foot))
                    .append(Res.getString(R.string.kds_hq_zixuan_change_bind))
                    .toString());
        }
    }

    private void requestIndexData() {
        // Shows cached index values first, then asks for two fixed codes with market ids "2,1",
        // unsorted, from offset 0. The reply goes to IndexDataListener, not the list listener.
        kdsDaPanView.showCacheForFirstRequest();
        UserStockReq.req("000001,399001", 2, (byte) 0, -1, 0, "2,1",
                ULongUtils.getWholeBitMap(Res.getIngegerArray(R.array.hq_hsdp_protocol_bitmap)), new IndexDataListener(mActivity));
    }

    private void setupDaPanScroll() {
        // With three items or fewer, touches are consumed so the scroller stays still. With more,
        // touches pass through and the scroller task starts on finger-up. The arrow hint shows
        // only at the left edge with more than three items and hides on every other scroll event;
        // tapping it scrolls by one screen width.
        daPanHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (daPanHorizontalScrollView.da_pan_item_length > 3) {
                    if (arg1.getAction() == MotionEvent.ACTION_UP) {
                        daPanHorizontalScrollView.startScrollerTask();
                    }
                    return false;
                } else {
                    return true;
                }

            }
        });

        daPanHorizontalScrollView
                .setOnScrollStopListner(new DaPanHorizontalScrollView.ScrollStopListener() {

                    @Override
                    public void onScrollToRightEdge() {
                        iv_zixuan_dapan_right_arrow
                                .setVisibility(View.GONE);
                    }

                    @Override
                    public void onScrollToMiddle() {
                        iv_zixuan_dapan_right_arrow
                                .setVisibility(View.GONE);
                    }

                    @Override
                    public void onScrollToLeftEdge() {
                        // 判断长度>3,
                        if (daPanHorizontalScrollView.da_pan_item_length > 3) {
                            iv_zixuan_dapan_right_arrow
                                    .setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onScrollStoped() {
                        iv_zixuan_dapan_right_arrow
                                .setVisibility(View.GONE);
                    }

                    @Override
                    public void onScrollToMove() {
                        iv_zixuan_dapan_right_arrow
                                .setVisibility(View.GONE);
                    }
                });

        iv_zixuan_dapan_right_arrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                iv_zixuan_dapan_right_arrow
                        .setVisibility(View.GONE);
                daPanHorizontalScrollView.smoothScrollTo(mActivity.getWindowManager()
                        .getDefaultDisplay().getWidth(), 0);
            }
        });
    }

    /**
     * Receives index quotes. A nonempty reply is converted by UserStockViewControl, cached, and
     * shown in the index view and, where enabled, in the scroller and the market bar. Connection
     * errors are ignored.
     */
    private class IndexDataListener extends UINetReceiveListener {

        public IndexDataListener(Activity activity) {
            super(activity);
        }

        @Override
        protected void onConnError(NetMsg msg) {
        }

        @Override
        protected void onNetError(NetMsg msg) {
            super.onNetError(msg);
        }

        @Override
        protected void onParseError(NetMsg msg) {
            super.onParseError(msg);
        }

        @Override
        protected void onSentTimeout(NetMsg msg) {
            super.onSentTimeout(msg);
        }

        @Override
        protected void onServerError(NetMsg msg) {
            super.onServerError(msg);
        }

        @Override
        protected void onSuccess(NetMsg msg, AProtocol protocol) {
            super.onSuccess(msg, protocol);

            HQZXProtocol hqZXProtocol = (HQZXProtocol) protocol;
            hideNetReqProgress();
            AppLogger.d("ZQTHomePageSherlockFragment", "大盘指数返回个数:" + hqZXProtocol.resp_wCount);
            // A reply with zero entries leaves the views and caches untouched.
            if (hqZXProtocol.resp_wCount != 0) {
                String[][] indexDatas = new String[hqZXProtocol.resp_wCount][dataLen];
                int[][] indexColors = new int[hqZXProtocol.resp_wCount][showDataLen];
                UserStockViewControl.userStockData(hqZXProtocol, indexDatas, indexColors);

                // 缓存大盘
                kdsDaPanView.saveCache(indexDatas, indexColors);
                kdsDaPanView.setDapanData(indexDatas, indexColors);
                if (isShowZiXuanGuDaPan) {
                    daPanHorizontalScrollView.saveCache(indexDatas, indexColors);
                    daPanHorizontalScrollView.updata(indexDatas, indexColors);
                }
                // 缓存市场
                if (isOther) {
                    kdsMarketBarNewView.saveCache(indexDatas, indexColors);
                    kdsMarketBarNewView.setMarketDatas(indexDatas, indexColors);
                }
            }
        }

        @Override
        protected void onShowStatus(int messageNO, NetMsg msg) {
            super.onShowStatus(messageNO, msg);
        }
    }

    /**
     * Receives replies for list quotes, uploads, bind lookups and binds; onSuccess branches on the
     * protocol class. mUserStockList holds the list from the last edit for use when the upload
     * succeeds.
     */
    private class UserStockListener extends UINetReceiveListener {
        private List<UserStockInfo> mUserStockList;

        public UserStockListener(Activity activity) {
            super(activity);
        }

        public void setUserStockList(List<UserStockInfo> userlist) {
            mUserStockList = userlist;
        }

        @Override
        protected void onSuccess(NetMsg msg, AProtocol protocol) {
            if (protocol instanceof HQZXProtocol) {
                String[][] stockDatas;
                int[][] stockColors;
                HQZXProtocol hqZXProtocol = (HQZXProtocol) protocol;
                AppLogger.i("UserStockTBServer", "refresh 自选股[刷新]:" + "自选股个数(返回):" + hqZXProtocol.resp_wCount);
                stockDatas = new String[hqZXProtocol.resp_wCount][dataLen];
                stockColors = new int[hqZXProtocol.resp_wCount][showDataLen];
                UserStockViewControl.userStockData(hqZXProtocol, stockDatas, stockColors);

                try {
                    // In paged mode the reply is copied into hqData at resp_wFrom only when it
                    // ends before the trailing blank row. Example: 250 stocks give 251 rows, so
                    // from 200 with 50 rows ends at 250 < 251 and fills rows 200 to 249. Other
                    // rows keep their earlier values or placeholders.
                    if (Res.getBoolean(R.bool.kconfigs_isScrollLoadStockData)) {
                        // 本地自选股个数变化时重新加载表格，再把返回的分段数据拷贝到对应位置
                        reloadIfCountChanged();
                        int from = hqZXProtocol.resp_wFrom;
                        if (from >= 0 && hqZXProtocol.resp_wFrom + hqZXProtocol.resp_wCount < hqData.length) {
                            int srcPos = 0;
                            int destPos = hqZXProtocol.resp_wFrom;
                            int length = hqZXProtocol.resp_wCount;
                            System.arraycopy(stockDatas, srcPos, hqData, destPos, length);
                            System.arraycopy(stockColors, srcPos, colors, destPos, length);
                        }
                    } else {
                        // In full mode the table is rebuilt from the reply, with a row of empty
                        // strings and transparent colors appended.
                        hqData = new String[hqZXProtocol.resp_wCount + 1][dataLen];
                        colors = new int[hqZXProtocol.resp_wCount + 1][dataLen];
                        System.arraycopy(stockDatas, 0, hqData, 0, hqZXProtocol.resp_wCount);
                        System.arraycopy(stockColors, 0, colors, 0, hqZXProtocol.resp_wCount);
                        for (int i = 0; i < dataLen; i++) {
                            hqData[hqZXProtocol.resp_wCount][i] = "";
                            colors[hqZXProtocol.resp_wCount][i] = 0x00000000;
                        }
                    }

                    updateListData(hqData, colors, beginIndex);
                } catch (Exception e) {
                    AppLogger.e("UserStockHQListener", "userStockData请求出错" + e.getMessage());
                    e.printStackTrace();
                } finally {
                    // Runs even when copying throws, so the progress indicator and pull header
                    // always close.
                    hideNetReqProgress();
                }
            } else if (protocol instanceof HQZXGTBUploadProtocol) {
                final HQZXGTBUploadProtocol zxgt = (HQZXGTBUploadProtocol) protocol;
                // A non-negative code counts as success, and the edited list replaces the
                // database. Otherwise refresh reloads the unchanged database, so the table no
                // longer shows the edits.
                if (zxgt.serverErrCode >= 0) {
                    updateDBAndRefresh(mUserStockList);
                    DialogUtils.showMessage(mActivity, "自选编辑上传成功");
                } else {
                    refresh();

                    DialogUtils.showMessage(mActivity, "自选编辑上传失败");
                }
            } else if (protocol instanceof HQZXGTBSelectBindProtocol) {
                HQZXGTBSelectBindProtocol zxgt = (HQZXGTBSelectBindProtocol) protocol;
                String zijinAcc = zxgt.resp_bacc;
                AppLogger.d("点此同步账号自选股", "[刷新页面]HQZXGTBSelectBindProtocol "
                        + "资金账号：" + zijinAcc
                        + ",zxgtb.serverErrCode:" + zxgt.serverErrCode
                        + ",zxgtb.serverMsg:" + zxgt.serverMsg);

                updateBindAccountText(zijinAcc);
            } else if (protocol instanceof HQZXGTBBindProtocol) {
                HQZXGTBBindProtocol zxgt = (HQZXGTBBindProtocol) protocol;
                // Only code 0 counts as a successful bind. The account is then stored, server-side
                // stocks are downloaded, and the page refreshes when their quote request
                // completes. Any other code shows the server message.
                if (zxgt.serverErrCode == 0) {
                    AppLogger.d("点此同步账号自选股", "[刷新页面]HQZXGTBBindProtocol " + zxgt.serverMsg + "," + "资金账号：" + zxgt.req_bacc);
                    KdsUserAccount.setBindAccount(zxgt.req_bacc);
                    updateBindAccountText(zxgt.req_bacc);

                    // 绑定成功后同步服务端自选股
                    new UserStockTBServer(mActivity).startTBDownload(true, new UserStockTBServer.OnTBUpdateListener() {
                        @Override
                        public void onTBReqHqComplete() {
                            refresh();
                        }

                        @Override
                        public void onTBComplete() {

                        }
                    });
                } else {
                    AppLogger.d("点此同步账号自选股", "[刷新页面]HQZXGTBBindProtocol");
                    DialogUtils.showMessage(mActivity, zxgt.serverMsg);
                }
            }
        }

        @Override
        protected void onConnError(NetMsg msg) {
            // Only list-quote failures show a toast; other protocols fail without a message.
            if (msg.getProtocol() instanceof HQZXProtocol) {
                KdsToast.showMessage(mActivity, Res.getString(R.string.kds_hq_zx_req_failure));
            }
        }

        @Override
        protected void onNetError(NetMsg msg) {
            super.onNetError(msg);
        }

        @Override
        protected void onShowStatus(int messageNO, NetMsg msg) {
            // Every status message also re-requests the index quotes. A nonzero message hides
            // progress, and during a manual upload it also shows a server-error dialog.
            super.onShowStatus(messageNO, msg);

            requestIndexData();

            AProtocol protocol = msg.getProtocol();
            switch (messageNO) {
                case 0:
                    break;
                default:
                    hideNetReqProgress();

                    if (!getCurrentRefreshIsAuto()
                            && protocol instanceof HQZXGTBUploadProtocol) {
                        DialogUtils.showMessage(activity, "服务器错误，自选编辑上传失败");
                    }
            }
        }
    }

    @Override
    public void onLanguageChange() {
        // Reapplies the text color and reloads the column titles in the new language into the
        // header.
        if (Res.getBoolean(R.bool.hq_ZX_is_show_text)) {
            tv_add_like_stock.setTextColor(SkinManager.getColor("normalTextColor"));
        } else {
            tv_add_like_stock.setTextColor(SkinManager.getColor("normalTextColor"));
        }

        if (headerAdapter != null) {

            titles = Res.getStringArray(R.array.hq_zx_titles);
            headerAdapter.setTitles(titles);
            headerAdapter.onChangedLanguage();
        }

    }

    @Override
    public void onSkinChanged(String skinName) {
        // Reapplies skin colors to the action bar, header, list, pull header and sync bar. The
        // edit icon shows only when userStockCodes is nonempty. initZiXuanTab(true) restyles the
        // action bar without touching the bottom bar.
        if (mActionBar != null) {
            mActionBar.setBackgroundColor(SkinManager.getColor("HQActionbarColor"));

            initZiXuanTab(true);
            if (!TextUtils.isEmpty(userStockCodes)) {
                mActionBar.setLeftSvgIcon(com.trevorpage.tpsvg.d.getSVGParserRenderer(mActivity, R.raw.kds_hq_edit));
                mActionBar.showIcon();
            } else {
                //无自选股，隐藏
                mActionBar.hideIcon();
            }
        }

        if (kdsDaPanView != null) {
            kdsDaPanView.refreshSkin();
            kdsDaPanView.setDaPanGuZhiSkin();
        }

        if (headerAdapter != null) {
            headerAdapter.onChangedSkin();
        }

        if (chScrollAdapter != null) {
            chScrollAdapter.notifyDataSetChanged();
        }

        if (mPullRefreshListView != null) {
            mPullRefreshListView
                    .setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
            mPullRefreshListView.getHeaderLoadLayout().setTextColorNew(SkinManager.getColor("pullToRefreshTextColor"));
        }

        if (rl_syn_mystock != null) {
            rl_syn_mystock.setBackgroundColor(SkinManager.getColor("synStockBgColor"));
        }

    }
}
