/*
 * Shows one security full screen in landscape, as either its intraday minute chart or one of
 * several K-line periods, chosen through a tab widget. A title bar shows prices, and a side panel
 * holds adjustment and indicator buttons. Each refresh goes through reqData: it first replays
 * cached data through a pooled NetListener so the chart draws at once, then asks the server only
 * for data newer than the last cached timestamp. NetListener.onSuccess draws the minute or K-line
 * view, updates the title unless a cross line is held, and saves network replies to the cache.
 * Shared flags such as isReqHistory, isAuToRefresh and FQType shape each request, so they must be
 * set before reqData runs.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.baidu.mobstat.StatService;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.cache.CacheUtils;
import com.fennovik.android.phone.cache.KlineCacheUtil;
import com.fennovik.android.phone.cache.MinuteCacheUtil;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.utils.ClearCache;
import com.fennovik.android.phone.utils.KlineUtils;
import com.fennovik.common.android.base.OriginalContext;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.net.ANetMsg;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQFSZHProtocol;
import com.fennovik.common.protocol.hq.HQKXProtocol;
import com.fennovik.common.protocol.hq.cache.HQCacheSaveExecutor;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.commons.util.NetworkUtils;
import com.fennovik.commons.util.RepeatClickUtils;
import com.fennovik.framework.view.IndicatorView;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;

import kds.szkingdom.abs.graphics.drawable.RoundRectDrawable;
import kds.szkingdom.android.phone.view.FenshiInfo;
import kds.szkingdom.android.phone.view.KLineInfo;
import kds.szkingdom.android.phone.view.KLineView;
import kds.szkingdom.android.phone.view.MinuteView;
import kds.szkingdom.android.phone.view.ShanDongView;
import kds.szkingdom.android.phone.view.crossline.CrossLineView;
import kds.szkingdom.android.phone.view.listener.FenshiListener;
import kds.szkingdom.android.phone.view.listener.KLineListener;
import kds.szkingdom.android.phone.widget.KdsItemSwitchWidget;
import kds.szkingdom.android.phone.widget.KdsLandDataInfoTitle;
import kds.szkingdom.android.phone.widget.LoadingLayout;
import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 横屏个股详情
 *
 */
public class HQStockDataInfoActivityLandscape extends BaseSherlockFragmentActivity implements KdsItemSwitchWidget.OnSwitchStockListener{

    short KlineType;
    /**
     * Handle of the last K-line request. An adjustment tap calls removeOnReceiveListener on it so
     * a reply for the old mode is not delivered.
     */
    private ANetMsg aNetMsg;
    /**
     * True while a timer-driven refresh runs. autoRefresh sets it; manual refresh, tab switches
     * and history loads clear it. In the history branch of reqData it keeps the cached timestamps
     * instead of the history server time and date.
     */
    private boolean isAuToRefresh;
    protected int[] moreItem_icons;

    private int kLineViewIndex = 0;// kLineView的下标
    /**
     * 大图K线
     */
    protected KLineView kLineViewArray[];
    /**
     * The single minute chart. onDestroy destroys it and sets it to null, and later code checks it
     * for null.
     */
    protected MinuteView minuteView;
    /**
     * Cross-line overlays are built lazily on the first touch report: one for the minute chart and
     * one shared by every K-line view.
     */
    private CrossLineView fsCrossLineView;
    private CrossLineView klCrossLineView;
    /**
     * Listener handed to each request. reqData swaps in one from netListeners whenever it reads
     * the cache, so the listener's cacheKey matches the current request.
     */
    private NetListener listener;

    /**
     * Tab 0 is the minute chart and tab n (n ≥ 1) is the K-line of KLineView.klTypes[n - 1]. Taps
     * are reported to onClickSwitchStock.
     */
    protected KdsItemSwitchWidget fvf_stockdatainfo;

    /**
     * 当前正在显示的控件
     */
    private int mDisplayedChildType;
    /**
     * Identity of the shown security, read from the intent in initStockData. mainType is derived
     * from marketId and stockType and picks request variants in reqData and onCreate.
     */
    protected String stockCode;
    protected int mainType;
    protected String stockName;
    private int marketId, stockType;
    private LinearLayout hq_land_ll_view;

    protected int modeID = 0;
    /**
     * Filled from the HQ_FROM extra in onCreate, while getFromID and getModeID return 0
     * regardless.
     */
    protected int from = 0;

    /**
     * Preference keys for the three adjustment modes, in the same order as kds_fuquan and the
     * three adjustment buttons. All are stored under the kName group.
     */
    private String Key_fuquan[] = {"FQ_1", "FQ_2", "FQ_3"};
    /**
     * Selected adjustment mode, one flag per button, defaulting to the first. initFuquanButtons
     * turns the set flag into FQType and writes all three flags back to preferences.
     */
    private boolean kds_fuquan[] = {true, false, false};
    private String kName = "KNAME_KLINE_MGR";
    /**
     * Last resp_needFQ from a K-line reply. reqData passes it to KdsSysConfig.getNeedFq when
     * deciding whether a non-zero FQType applies.
     */
    private boolean resp_needFQ = false;// 是否需要复权

    /**
     * Set by loadHistory and cleared by refresh and autoRefresh. While it is set, reqData skips
     * the cache read and onSuccess does not save the reply.
     */
    private boolean isReqHistory = false; // 判断是否发送的是历史请求
    private boolean isFirstLoadHistory = true; // 判断是否第一次加载的是历史数据
    /**
     * Passed to HQReq.reqKLine. The first successful minute or K-line reply clears it, and a tab
     * change to a different chart type sets it again.
     */
    private boolean isFirstReq = true; // 判断是否是第一次发送请求
    /**
     * Lets reqData skip the repeat check once after an adjustment tap. onShowStatus clears it when
     * the request ends.
     */
    private boolean fqClick = false;

    /**
     * True while a finger holds a cross line. During that time updateMinuteView and
     * updateKLineView leave the title showing the touched point instead of live data.
     */
    private boolean isShowTenLine = false;

    private ShanDongView mShanDongView;

    /**
     * Receives messages from every K-line view. Code 2 carries an indicator index in arg1: it
     * selects that indicator button, then shows the indicator strip and the title. Code 1 and all
     * other codes are ignored.
     */
    private Handler mKLineHandler = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    mRightBtnLayout.setTechStatus(msg.arg1);
                    mRightBtnLayout.initTechButtons();

                    indicatorView.setVisibility(View.VISIBLE);
                    mKdsLandDataInfoTitle.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * Adjustment mode sent with K-line requests and included in every cache key: 0, 1 or 2 for the
     * three adjustment buttons. reqData forces it to 0 when adjustment does not apply.
     */
    private int FQType = 0;
    private boolean isshowFQ = false; // 判断当前股票的复权button 是否显示
    /**
     * 横屏的按钮组
     */
    private int[] FSLandGroup = {R.id.tv_fenshi_landscape, R.id.tv_rik_landscape, R.id.tv_zhouk_landscape, R.id.tv_yuek_landscape, R.id.tv_five_landscape,
            R.id.tv_fifteen_landscape, R.id.tv_thirty_landscape, R.id.tv_hour_landscape};
    /**
     * Created in onCreate after initViews, because its constructor looks up buttons in the
     * inflated layout. updateContentView uses it, so it must exist before the first content
     * switch.
     */
    private RightBtnLayout mRightBtnLayout;
    private TextView[] FSLandBtn = new TextView[FSLandGroup.length];
    private Intent mIntent;
    private ProgressBar mLoadingProgressBar;

    /**
     * Holds the chart of the current tab plus any cross-line overlay. updateContentView empties it
     * on every switch, and it is the view RepeatClickUtils.isRepeat checks in reqData.
     */
    private FrameLayout mStockdatainfo_content; // 个股详情的content
    /**
     * Last scroll offset that triggered a history load.
     */
    int off = 0;
    /**
     * Never reassigned, so it stays true. It gates the cache read before requests, the saving of
     * replies and the return of listeners to the pool.
     */
    private boolean hasCache = true;
    /**
     * Set just before finish(). onSuccess checks it so replies that arrive after the screen closes
     * do not touch the views.
     */
    private boolean isFinish;

    private KdsLandDataInfoTitle mKdsLandDataInfoTitle;
    private IndicatorView indicatorView;
    private LoadingLayout mLoadingLayout;
    private ImageView yt_iv_loading;
    private RotateAnimation rotateAnimation;

    /**
     * Copies the touched minute point's latest price, change, change percent, volume and turnover,
     * with their colours, into the title so the title follows the cross line.
     */
    private void setTitleFromFenshi(FenshiInfo info) {
        mKdsLandDataInfoTitle.setZjcj(info.zuijinJg);
        mKdsLandDataInfoTitle.setZjcjColor(info.zuijinJgColor);
        mKdsLandDataInfoTitle.setZdfText(info.zhangDiefu);
        mKdsLandDataInfoTitle.setZdfTextColor(info.zhangDiefuColor);
        mKdsLandDataInfoTitle.setZdText(info.zhangDie);
        mKdsLandDataInfoTitle.setZDTextColor(info.zhangDieColor);
        mKdsLandDataInfoTitle.setChengJL(info.chengjiaoLiang);
        mKdsLandDataInfoTitle.setChengJE(info.chengJiaoE);
    }


    /**
     * Fills the title from a touched K-line bar. Besides the change fields it sets the high, open,
     * low and previous close, and the bar's close takes the latest-price slot.
     */
    public void setLandTitleData(KLineInfo info) {
        mKdsLandDataInfoTitle.setZuiGaoText(info.zuigaoJg);
        mKdsLandDataInfoTitle.setZuiGaoTextColor(info.zuigaoJgColor);
        mKdsLandDataInfoTitle.setKaipanJgText(info.kaipanJg);
        mKdsLandDataInfoTitle.setKaipanJgTextColor(info.kaipanJgColor);
        mKdsLandDataInfoTitle.setZuiDiJgText(info.zuidiJg);
        mKdsLandDataInfoTitle.setZuiDiJgTextColor(info.zuidiJgColor);

        mKdsLandDataInfoTitle.setZjcj(info.shoupanJg); // 收盘价
        mKdsLandDataInfoTitle.setZjcjColor(info.shoupanJgColor);
        mKdsLandDataInfoTitle.setZShouPanJgText(info.zshoupanJg);
        mKdsLandDataInfoTitle.setZShouPanJgTextColor(info.zshoupanJgColor);
        mKdsLandDataInfoTitle.setZdfText(info.zhangDiefu);
        mKdsLandDataInfoTitle.setZdfTextColor(info.zhangDiefuColor);

        mKdsLandDataInfoTitle.setZdText(info.zhangDie);
        mKdsLandDataInfoTitle.setZDTextColor(info.zhangDieColor);
        mKdsLandDataInfoTitle.setChengJL(info.chengJiaoLiang);
        mKdsLandDataInfoTitle.setChengJE(info.chengJiaoE);


    }


    /**
     * Order matters here. The intent is read before initStockData, the layout is inflated before
     * initViews and RightBtnLayout, and all of this finishes before updateContentView adds a
     * chart. The DISPVIEW extra picks the first tab: "kLineView" opens the K-line of the globally
     * stored type at tab kTypeToIndex(type) + 1, and any other value, or none, opens the minute
     * chart. refresh then sends the first request, and postAutoRefresh schedules later ones,
     * passing extra market arguments when mainType is 4.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatService.onEvent(this,Res.getString(R.string.hq_horizontal_screen_id_bd), Res.getString(R.string.hq_horizontal_screen_name_bd));

        mIntent = getIntent();
        initStockData();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.kds_hqstockdatainfo_new_new_landscape);
        initViews();
        mRightBtnLayout = new RightBtnLayout();

        // Recomputed even when initStockData found no code, so the default zero marketId and
        // stockType still yield a mainType.
        mainType = com.fennovik.common.protocol.ProtocolUtils.getTypeAsMarketIdWType(marketId, stockType);
        if (StringUtils.isEmpty(mIntent.getStringExtra("DISPVIEW"))) {
            mDisplayedChildType = 0;
            fvf_stockdatainfo.setItemSelected(0);
        } else if (mIntent.getStringExtra("DISPVIEW").equals("minuteView")) {
            mDisplayedChildType = 0;
            fvf_stockdatainfo.setItemSelected(0);
        } else if (mIntent.getStringExtra("DISPVIEW").equals("kLineView")) {
            mDisplayedChildType = 1;
            kLineViewIndex = KLineView.kTypeToIndex(KlineUtils.getKlineType());
            fvf_stockdatainfo.setItemSelected(kLineViewIndex + 1);
            kLineViewArray[kLineViewIndex].showTypeKLine(KlineUtils.getKlineType());
        } else {
            mDisplayedChildType = 0;
            fvf_stockdatainfo.setItemSelected(0);
        }

        updateContentView();


        from = mIntent.getIntExtra("HQ_FROM", 0);
        refresh();
        if (mainType == 4) {
            postAutoRefresh(fvf_stockdatainfo, mainType, marketId, stockType);
        } else {
            postAutoRefresh(fvf_stockdatainfo);
        }
        setCurrentRefreshIsAuto(true);
    }

    /**
     * Frees the chart bitmaps, clears cached data through ClearCache and destroys the minute
     * chart. minuteView is set to null so later null checks skip it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIntent.getExtras().putString("STOCKTYPE", null);
        recycleBitmaps();
        ClearCache.clearCache(this);
        if(minuteView != null){
            minuteView.onDestroy();
            minuteView = null;
        }

    }

    /**
     * Finds and skins the layout's views and builds the charts, and a touch on the title bar
     * closes the screen. The loading layout starts visible. It is hidden only when onSuccess draws
     * cached data or onShowStatus reports a zero status.
     */
    protected void initViews() {
        LinearLayout hq_landscape_linearlayout = (LinearLayout) findViewById(R.id.ll_content_portrait);
        LinearLayout kds_land_content = (LinearLayout) findViewById(R.id.kds_land_content);
        hq_land_ll_view = (LinearLayout) findViewById(R.id.ll_content_portrait);
        hq_landscape_linearlayout.setBackgroundColor(SkinManager.getColor("hqLandTopTitleBg"));
        // The night skin gets the dark content background, and every other skin type gets the
        // light one.
        if ("NIGHT_MODE".equals(SkinManager.getCurSkinType())) {
            kds_land_content.setBackgroundDrawable(Res.getDrawable(R.drawable.kds_land_content_black));
        } else {
            kds_land_content.setBackgroundDrawable(Res.getDrawable(R.drawable.kds_land_content));
        }
        yt_iv_loading = (ImageView) findViewById(R.id.yt_iv_loading);
        initRotateAnimation();
        mStockdatainfo_content = (FrameLayout) findViewById(R.id.stockdatainfo_content);
        initSwitchWidget();
        mKdsLandDataInfoTitle = (KdsLandDataInfoTitle) findViewById(R.id.kksl_land_top_title);
        indicatorView = (IndicatorView) findViewById(R.id.kds_hq_land_indicator_view);
        // One indicator cursor per entry of FSLandGroup, eight in all.
        indicatorView.setCursorCount(FSLandGroup.length);
        indicatorView.setTabColor(SkinManager.getColor("topTabIndicatorColor"));
        indicatorView.setSpace(1);

        mKdsLandDataInfoTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                isFinish = true;
                HQStockDataInfoActivityLandscape.this.finish();
                return false;
            }
        });

        // Initial listener, used when a request skips the cache. Otherwise reqData swaps in pooled
        // listeners.
        listener = new NetListener(this);
        initMinuteView();
        initKLineViews();

        mLoadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.LoadingLayout);
        mLoadingLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Colours the tab widget from the skin and makes this activity its tap listener.
     */
    private void initSwitchWidget() {
        fvf_stockdatainfo = (KdsItemSwitchWidget) findViewById(R.id.kksl_land_switch_root);
        fvf_stockdatainfo.initColor(
                SkinManager.getColor("SelectedLandTextColor"),
                SkinManager.getColor("UnSelectedLandTextColor"),
                SkinManager.getColor("hqKLineTitleColor"),
                SkinManager.getColor("hqKLineTitleColor")
        );
        fvf_stockdatainfo.setBackgroundColor(SkinManager.getColor("bottomBarline"));
        fvf_stockdatainfo.setOnSwitchStockListener(this);
    }

    /**
     * Builds the minute chart and the ShanDongView passed to it, which updateContentView stacks
     * above the chart. Taps on the chart do nothing; touch reports drive the cross line.
     */
    private void initMinuteView() {
        mShanDongView = new ShanDongView(this);
        minuteView = new MinuteView(this);
        minuteView.setShanDongView(mShanDongView);
        minuteView.setOrientation(LinearLayout.VERTICAL);
        minuteView.setBackgroundColor(SkinManager.getColor("fenshiLandBg"));
        minuteView.setFangkuangColor(SkinManager.getColor("HqFsKuang"));
        minuteView.setAreaBackgroundColor(SkinManager.getColor("minuteLandArea"));
        minuteView.setTextColor(SkinManager.getColor("landTitleCJColor"));
        minuteView.setOnEventClickListener(new MinuteView.MinuteEventClickListener() {
            @Override
            public void onRepeatClick(View view) {
            }

            @Override
            public void onClick(View view) {
            }
        });
        minuteView.setFsCrossLineCallBack(new FenshiListener() {
            @Override
            public void backFenshiInfo(float x, float y, boolean isCrossing, FenshiInfo info) {
                // Built on the first touch from the chart's two drawing rectangles, so the overlay
                // lines up with them.
                if (fsCrossLineView == null){
                    fsCrossLineView = new CrossLineView(HQStockDataInfoActivityLandscape.this, minuteView.getAvRect(), minuteView.getAmRect());
                }
                // updateContentView removes all children on each switch, which also detaches the
                // overlay. It is therefore re-added whenever it has no parent.
                if (fsCrossLineView.getParent() == null) {
                    mStockdatainfo_content.addView(fsCrossLineView);
                }
                fsCrossLineView.showCrossLine(x, y, info.zxj, info.zdfS, info.time, isCrossing);
                mKdsLandDataInfoTitle.setVisibility(View.VISIBLE);
                fvf_stockdatainfo.setVisibility(View.VISIBLE);
                indicatorView.setVisibility(View.VISIBLE);
                // Marks the title as showing touched data, so live replies do not overwrite it
                // until the finger lifts.
                isShowTenLine = true;
                setTitleFromFenshi(info);

            }

            @Override
            public void fingerUp(boolean isUp, int index) {
                // Acts only while the overlay is visible. It passes the release to the overlay,
                // refreshes so live data returns, and clears isShowTenLine so the next reply
                // restores the title.
                if (fsCrossLineView != null && fsCrossLineView.getCrossLineVisibility()) {
                    fsCrossLineView.fingerUp(isUp, index);
                    refresh();

                    isShowTenLine = false;
                    mKdsLandDataInfoTitle.setVisibility(View.VISIBLE);
                    fvf_stockdatainfo.setVisibility(View.VISIBLE);
                    indicatorView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Creates one KLineView per entry of KLineView.klTypes, each fixed to its period. All views
     * share the message handler, the stored indicator index, the skin colours and the same kinds
     * of callbacks, and kLineViewIndex picks the one shown. A period change inside a view triggers
     * a manual refresh.
     */
    private void initKLineViews() {
        kLineViewArray = new KLineView[KLineView.klTypes.length];
        for (int i = 0; i < kLineViewArray.length; i++) {
            kLineViewArray[i] = new KLineView(this);
            kLineViewArray[i].setInfoHandler(mKLineHandler);
            kLineViewArray[i].setOrientation(LinearLayout.VERTICAL);
            kLineViewArray[i].setTechChangeIndex(KlineUtils.getKlineTechIndex());
            kLineViewArray[i].setCurrentKltype(KLineView.klTypes[i]);
            kLineViewArray[i].setBackgroundColor(SkinManager.getColor("fenshiLandBg"));
            kLineViewArray[i].setFangkuangColor(SkinManager.getColor("HqFsKuang"));
            kLineViewArray[i].setMA5Color(SkinManager.getColor("MA5Color"));
            kLineViewArray[i].setMA10Color(SkinManager.getColor("MA10Color"));
            kLineViewArray[i].setMA30Color(SkinManager.getColor("MA30Color"));
            kLineViewArray[i].setMA40Color(SkinManager.getColor("MA40Color"));
            kLineViewArray[i].setMA60Color(SkinManager.getColor("MA60Color"));
            kLineViewArray[i].setOnKlineTypeChangeListener(new KLineView.KlineTypeChangeListener() {
                @Override
                public void onKlineTypeChangeListener(short kltype) {
                    isAuToRefresh = false;
                    refresh();

                }
            });
            kLineViewArray[i].setOnEventClickListener(new KLineView.RepeatClickListener() {
                @Override
                public void onRepeatClick(View view) {
                }

                @Override
                public void onClick(View view) {
                }
            });

            // Copy of i for the callback. The shared overlay is built with the rectangles of
            // whichever view reports a touch first.
            final int finalI = i;
            kLineViewArray[i].setKLCrossLineCallback(new KLineListener() {
                @Override
                public void backFenshiInfo(float x, float y, KLineInfo info) {
                    if (klCrossLineView == null) {
                        klCrossLineView = new CrossLineView(HQStockDataInfoActivityLandscape.this, kLineViewArray[finalI].getAvRect(), kLineViewArray[finalI].getAmRect());
                    }
                    if (klCrossLineView.getParent() == null) {
                        mStockdatainfo_content.addView(klCrossLineView);
                    }
                    klCrossLineView.showKCrossLine(x, y, info.cjValue, info.zdfS, info.date);
                    fvf_stockdatainfo.setVisibility(View.VISIBLE);
                    indicatorView.setVisibility(View.VISIBLE);
                    mKdsLandDataInfoTitle.setVisibility(View.VISIBLE);
                    isShowTenLine = true;
                    setLandTitleData(info);
                    // The side buttons are hidden while a K-line cross line is up and shown again
                    // on finger up.
                    mRightBtnLayout.setVisibility(View.GONE);
                }

                @Override
                public void fingerUp(boolean isUp, int index) {
                    if (klCrossLineView != null && klCrossLineView.getCrossLineVisibility()) {
                        klCrossLineView.fingerUp(isUp, index);
                        refresh();

                        isShowTenLine = false;
                        indicatorView.setVisibility(View.VISIBLE);
                        mKdsLandDataInfoTitle.setVisibility(View.VISIBLE);
                        fvf_stockdatainfo.setVisibility(View.VISIBLE);
                        mRightBtnLayout.setVisibility(View.VISIBLE);
                    }
                }

            });


            kLineViewArray[i].setOnOffsetChangeListener(new KLineView.OffsetChangeListener() {

                @Override
                public void onOffsetChanged(int offset) {
                    // History paging runs only when the resource flag allows it and the offset
                    // exceeds 30. For example, an offset of 31 loads a page and 30 does not.
                    if (Res.getBoolean(R.bool.kds_hq_kline_Landscape_is_support_history)) {
                        if (offset > 30) {
                            loadHistory(offset);
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(int state) {
                    // State values other than 1 and 0 leave auto refresh as it is.
                    if (state == 1) {
                        //滑动时暂停自动刷新
                        setCanAutoRefresh(false);
                    } else if (state == 0) {
                        //停止滑动时恢复自动刷新
                        setCanAutoRefresh(true);
                        hideNetReqProgress();
                    }
                }
            });
        }
    }

    /**
     * Marks the next request as a history page. With isFrist false, reqData sends the history
     * server time and date. With isAuToRefresh false, it does not fall back to the cached
     * timestamp instead. With isReqHistory true, both the cache read and the later cache save are
     * skipped.
     */
    private void loadHistory(int off) {
        this.off = off;
        isFrist = false;
        isAuToRefresh = false;
        isReqHistory = true;
        reqData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.search_refresh_menu, menu);
        return true;
    }

    /**
     * Home closes the screen the same way a title tap does, refresh sends a manual request, and
     * search does nothing. The item is still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            isFinish = true;
            HQStockDataInfoActivityLandscape.this.finish();
        } else if (itemId == R.id.refresh) {
            isAuToRefresh = false;
            refresh();
        } else if (itemId == R.id.search) {
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the request for the current tab. Nothing is sent without a stock code. When the cache
     * is used, cached data is drawn first and its last timestamp becomes the start of the network
     * request, so only newer points are fetched. Without a network connection the method stops
     * after that cached draw.
     */
    private void reqData() {

        int dwtime = 0;
        int dwdate = 0;
        if (StringUtils.isEmpty(stockCode)) {
            return;
        }
        // The request goes ahead only when RepeatClickUtils.isRepeat returns true for the content
        // frame or fqClick is set.
        if (!RepeatClickUtils.isRepeat(mStockdatainfo_content)
                && !fqClick) {
            return;
        }
        AppLogger.d("个股详情刷新", "10- 横屏 reqData 股票代码 = " + stockCode);
        setCanAutoRefresh(true);
        AProtocol cacheProtocol;
        switch (mDisplayedChildType) {
            case 0:
                // The last cached minute time becomes the condition part of the cache key, so the
                // key changes as the cache grows.
                dwtime = MinuteCacheUtil.getInstance().selLastDwtime(stockCode, marketId);
                AppLogger.i("", "---------dwtime--------" + dwtime + "," + "stockCode = " + stockCode + ",mainType = " + mainType + ",marketId = " + marketId);
                cacheProtocol = null;
                if (hasCache && !isReqHistory) {
                    AppLogger.d("K线调试", "========= 先使用分时缓存数据");
                    // A pooled listener takes this request's key. loadCachedProtocol reads that
                    // key and draws the result before the network request is sent.
                    listener = obtainNetListener();
                    listener.setCacheKey(buildCacheKey(stockCode, (short) 0, marketId, dwtime, FQType));
                    cacheProtocol = loadCachedProtocol(listener, 0);
                }
                int reqTime = 0;
                // If the cache held points, the last entry of resp_dwTime_s becomes the request
                // start time. Any exception, such as a cached object that is not an
                // HQFSZHProtocol, leaves the start time at 0.
                if (cacheProtocol != null) {
                    try {
                        int length = ((HQFSZHProtocol) cacheProtocol).resp_dwTime_s.length;
                        if (length != 0) {
                            reqTime = ((HQFSZHProtocol) cacheProtocol).resp_dwTime_s[length
                                    - 1];
                        }
                    } catch (Exception e) {
                    }

                }
                if (!NetworkUtils.isNetworkConnected(this)) {
                    AppLogger.d("K线调试", "========= 开始请求分时数据,网络不通，停止请求");
                    break;
                }
                AppLogger.d("K线调试", "========= 开始请求分时数据");
                // Records type 0 on the listener, which onShowStatus passes back to
                // loadCachedProtocol when a request fails.
                listener.setNetkLineType(0);
                HQReq.reqFs(listener, stockCode, mainType, marketId, reqTime, false, listener.cacheKey);
                break;

            case 1:
                cacheProtocol = null;
                dwdate = 0;
                dwtime = 0;
                // KlineCacheUtil sorts the period into two groups. Both groups look up the last
                // cached time, but the second also forces FQType to 0. A zero time means no cached
                // bars, so the date is 0 too; otherwise the server date from CacheUtils is paired
                // with it.
                switch (KlineCacheUtil.getInstance().getKlineType(kLineViewArray[kLineViewIndex].getCurrentKltype())) {
                    case 0:
                        dwtime = KlineCacheUtil.getInstance().selLastDwtime(stockCode, marketId, kLineViewArray[kLineViewIndex].getCurrentKltype());
                        if (dwtime == 0) {
                            dwdate = 0;
                        } else {
                            dwdate = CacheUtils.getServerDate();
                        }
                        break;
                    case 1:
                        FQType = 0;
                        dwtime = KlineCacheUtil.getInstance().selLastDwtime(stockCode, marketId, kLineViewArray[kLineViewIndex].getCurrentKltype());
                        if (dwtime == 0) {
                            dwdate = 0;
                        } else {
                            dwdate = CacheUtils.getServerDate();
                        }
                        break;
                }
                if (hasCache && !isReqHistory) {
                    AppLogger.d("K线调试", "========= 先使用K线缓存数据");
                    listener = obtainNetListener();
                    // The K-line condition joins date and time. With no cached bars it is "0_0",
                    // so the key ends in _0_0_ followed by FQType.
                    listener.setCacheKey(buildCacheKey(stockCode, KlineUtils.getKlineType(), marketId, dwdate + "_" + dwtime, FQType));
                    cacheProtocol = loadCachedProtocol(listener, KlineUtils.getKlineType());
                }
                reqTime = 0;
                int reqdate = 0;
                // Start date and time come from the last cached bar.
                if (cacheProtocol != null) {
                    try {
                        int length = ((HQKXProtocol) cacheProtocol).resp_dwDate_s.length;
                        if (length != 0) {
                            reqTime = ((HQKXProtocol) cacheProtocol).resp_dwTime_s[length
                                    - 1];
                            reqdate = ((HQKXProtocol) cacheProtocol).resp_dwDate_s[length - 1];
                        }
                    } catch (Exception e) {
                    }
                }
                // Outside history paging the cached values stand. On a history page, the first
                // request uses 0 and 0, and later ones use the history server time and date unless
                // an auto refresh is running.
                if (!isReqHistory) {

                } else {
                    if (isFrist) {
                        reqTime = 0;
                        reqdate = 0;

                    } else {
                        if (isAuToRefresh) {
                        } else {
                            reqTime = CacheUtils.getHistoryServerTime();
                            reqdate = CacheUtils.getHistoryServerDate();

                        }

                    }
                }
                AppLogger.i("K线调试", "isReqHistory: " + isReqHistory + " dwdate"
                        + reqdate + "--dwtime---" + reqTime + "," + "marketId = " + marketId + ",stockCode = " + stockCode + ",mainType = " + mainType);

                if (!NetworkUtils.isNetworkConnected(this)) {
                    AppLogger.d("K线调试", "========= 开始请求K线数据,网络不通，停止请求");
                    break;
                }
                AppLogger.d("K线调试", "========= 开始请求K线数据");

                listener.setNetkLineType(KlineUtils.getKlineType());

                //动态指定K线请求版本
                int klVersion = 2;
                // Protocol version for reqKLine: 2 by default and 3 when mainType is 8. For
                // mainType 0 or stockType 10 it is 4 or 2, depending on the resource that enables
                // adjustment support.
                if (mainType == 8) {
                    klVersion = 3;
                    AppLogger.d("K线协议数据请求", "K线版本为 3，个股期权数据请求");
                } else if (mainType == 0 || stockType == 10) {
                    if (Res.getBoolean(R.bool.hq_stockinfo_is_support_fuquan)) {
                        klVersion = 4;
                        AppLogger.d("K线协议数据请求", "K线版本为 4，个股复权协议数据请求");
                    } else {
                        klVersion = 2;
                        AppLogger.d("K线协议数据请求", "K线版本为 " + klVersion + "该版本【不支持复权】协议数据请求！");
                    }
                }
                // The spinner turns until an error callback or the three-argument onShowStatus
                // stops it.
                startLoadingAnim();
                //首次请求时，按该股是否需要复权显示复权按钮
                boolean show = KdsSysConfig.getNeedFq((short) marketId,
                        (short) stockType, false, resp_needFQ);
                // Button visibility follows getNeedFq only on the first K-line request. Later
                // replies adjust it through resp_needFQ in onSuccess.
                if (isShowFQBtnFrist) {
                    isShowFQBtnFrist = false;
                    setFuquanVisible(show);
                }
                // When adjustment does not apply, the request goes out unadjusted whatever button
                // is selected.
                if (!show) {
                    FQType = 0;
                }
                // The handle is kept so an adjustment tap can detach its listener.
                aNetMsg = HQReq.reqKLine(stockCode, (short) marketId, KlineUtils.getKlineType(), reqTime,
                        reqdate, FQType, listener, klVersion, true, listener.cacheKey, stockType, isFirstReq, isReqHistory, isAuToRefresh);
                break;

            default:
                break;
        }

    }

    /**
     * Shows or hides all three adjustment buttons together.
     */
    private void setFuquanVisible(boolean show) {
        if (show) {
            for (int i = 0; i < mRightBtnLayout.fuquanBtn.length; i++) {
                mRightBtnLayout.fuquanBtn[i].setVisibility(View.VISIBLE);
            }
        } else {
            for (int i = 0; i < mRightBtnLayout.fuquanBtn.length; i++) {
                mRightBtnLayout.fuquanBtn[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives both cached and network replies for one request. Listeners are pooled in
     * netListeners: obtainNetListener hands one out and onShowStatus puts it back. Each listener
     * carries the cache key and chart type of the request it last served.
     */
    private class NetListener extends UINetReceiveListener {
        private int netkLineType = 0;
        private int netKLineViewIndex = 0;
        String cacheKey;

        public NetListener(Activity act) {
            super(act);
        }

        private void setCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            AppLogger.d("tag", "land:cacheKeycacheKey：" + this.cacheKey);
        }

        /**
         * Stores the type and its view index. onSuccess draws K-line data into the view at that
         * index, which may not be the one shown now.
         */
        public void setNetkLineType(int klineType) {
            this.netkLineType = klineType;
            this.netKLineViewIndex = KLineView.kTypeToIndex(klineType);
        }

        /**
         * Called with a null netMsg when the cache is replayed and with the message for network
         * replies. A reply for another stock code is neither drawn nor saved, because the early
         * return also skips the cache step. A K-line reply with no bars shows the empty state
         * instead.
         */
        @Override
        protected void onSuccess(NetMsg netMsg, AProtocol protocol) {

            if (isFinish) return;
            hideNetReqProgress();
            AppLogger.d("K线调试", "========= K线类型 = " + netkLineType);
            if (kLineViewArray[kLineViewIndex] == null) {
                return;
            }
            boolean hasPerseredProtocol = false;
            try {
                if (protocol instanceof HQFSZHProtocol) {
                    HQFSZHProtocol hqFSZH = (HQFSZHProtocol) protocol;
                    isFirstReq = false;
                    //如果要请求的个股和当前的个股代码不一致，就不更新界面数据
                    if (!hqFSZH.req_sPszCode.equals(stockCode)) {
                        return;
                    }
                    // The market mark sets the global SysConfigs.isHkStock flag: true for either
                    // of the two marks tested, false for any other.
                    if (hqFSZH.resp_pszMark.equals("SGT") || hqFSZH.resp_pszMark.equals("HGT")) {
                        SysConfigs.isHkStock = true;
                    } else {
                        SysConfigs.isHkStock = false;
                    }
                    stockName = hqFSZH.resp_pszName;

                    AppLogger.d("Hangqing", String.format("代码:%s,名称:%s,开盘:%s，昨收:%s，最高:%s，最低:%s，现价:%s，涨停:%s，跌停:%s,证券类型:%s",
                            hqFSZH.resp_pszCode, stockName, hqFSZH.resp_nJrkp, hqFSZH.resp_nZrsp,
                            hqFSZH.resp_nZgcj, hqFSZH.resp_nZdcj,
                            hqFSZH.resp_nZjcj, hqFSZH.resp_nLimUp, hqFSZH.resp_nLimDown,
                            hqFSZH.resp_wType));
                    AppLogger.d("K线调试", "========= 开始画分时界面");
                    updateMinuteView(hqFSZH);
                    AppLogger.d("K线调试", "========= 画分时界面完成");
                    hasPerseredProtocol = true;

                } else if (protocol instanceof HQKXProtocol) {
                    HQKXProtocol kxProtocol = (HQKXProtocol) protocol;
                    isFirstReq = false;
                    if (kxProtocol != null) {
                        // Adjustment button visibility follows each reply's resp_needFQ, and the
                        // value is kept for reqData.
                        resp_needFQ = kxProtocol.resp_needFQ;
                        setFuquanVisible(resp_needFQ);
                    }
                    // Unlike in the minute branch, the mark is applied before the stock-code
                    // check, so a reply for another stock still sets SysConfigs.isHkStock.
                    if (kxProtocol.resp_pszMark.equals("SGT") || kxProtocol.resp_pszMark.equals("HGT")) {
                        SysConfigs.isHkStock = true;
                    } else {
                        SysConfigs.isHkStock = false;
                    }
                    //如果要请求的个股和当前的个股代码不一致，就不更新界面数据
                    if (!kxProtocol.resp_pszCode.equals(stockCode)) {
                        return;
                    }
                    if (kxProtocol.resp_wKXDataCount <= 0) {
                        mLoadingLayout.loadNone();
                        return;
                    }
                    AppLogger.d("K线调试", "========= 开始画K线界面");
                    updateKLineView(kxProtocol, kLineViewArray[netKLineViewIndex]);
                    AppLogger.d("K线调试", "========= 画K线界面完成");
                    hasPerseredProtocol = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // For normal requests, a network reply (non-null netMsg) is written to the cache under
            // this listener's key. A cache replay that drew something hides the loading views
            // instead.
            if (hasCache) {
                if (!isReqHistory) {

                    if (netMsg != null) {
                        if (hasCache) {
                            //将从网络请求返回的最新数据保存到缓存
                            saveCache(cacheKey, protocol);
                        }

                    } else if (hasPerseredProtocol) {
                        mLoadingProgressBar.setVisibility(View.GONE);
                        mLoadingLayout.setVisibility(View.GONE);

                    }
                }
            }
            return;
        }

        /**
         * Runs when a request ends and clears the pending-adjustment flag. A nonzero status
         * redraws from this listener's cache key and type, a zero status hides the loading views,
         * and in both cases the listener returns to the pool.
         */
        @Override
        protected void onShowStatus(int status, NetMsg netMsg) {
            super.onShowStatus(status, netMsg);
            fqClick = false;
            if (hasCache) {
                if (status != 0) {
                    mLoadingProgressBar.setVisibility(View.GONE);
                    loadCachedProtocol(this, netkLineType);

                } else {
                    mLoadingProgressBar.setVisibility(View.GONE);
                    mLoadingLayout.setVisibility(View.GONE);
                }
                // 回收监听器以便复用
                netListeners.add(this);
            }

        }

        /**
         * Each failure callback only stops the spinner.
         */
        @Override
        protected void onNetError(NetMsg netMsg) {
            stopLoadingAnim();
        }

        @Override
        protected void onServerError(NetMsg netMsg) {
            stopLoadingAnim();
        }

        @Override
        protected void onShowStatus(int status, NetMsg netMsg, AProtocol protocol) {
            super.onShowStatus(status, netMsg, protocol);
            stopLoadingAnim();
        }

        @Override
        protected void onConnError(NetMsg netMsg) {
            stopLoadingAnim();
        }

        @Override
        protected void onSentTimeout(NetMsg netMsg) {
            stopLoadingAnim();
        }
    }

    /**
     * A null protocol only redraws the current chart. Otherwise the data is set even when it has
     * no points, and in that case the empty state is shown as well. The title takes live data only
     * when no cross line is held.
     */
    private void updateMinuteView(HQFSZHProtocol hqfszh) {

        if (hqfszh == null) {
            minuteView.invalidate();
        } else {
            if (hqfszh.resp_wFSDataCount <= 0) {
                mLoadingLayout.loadNone();
            }
            Log.d("---","---===minuteView:"+minuteView+" hqfszh:"+hqfszh+" mainType"+mainType+"mKdsLandDataInfoTitle "+mKdsLandDataInfoTitle);
            if (minuteView != null) {
                minuteView.setData(hqfszh, mainType);
                if(!isShowTenLine){
                    mKdsLandDataInfoTitle.setData(hqfszh, mainType);
                }
                minuteView.invalidate();

            }
        }
    }

    /**
     * Passes the reply, mainType and the current history flag to the view and redraws it. The
     * title is updated under the same cross-line rule as the minute chart.
     */
    private void updateKLineView(HQKXProtocol kx, KLineView kLineView) {
        kLineView.getResData(kx, (short) mainType, isReqHistory);
        kLineView.invalidate();
        if(!isShowTenLine){
            mKdsLandDataInfoTitle.setData(kx,mainType);
        }

    }

    /**
     * Reads the stock from the intent extras, with type and market defaulting to 1 when absent.
     * With no code the identity fields keep their current values, and reqData then sends nothing.
     */
    private void initStockData() {
        String tmpStockCode = mIntent.getStringExtra("HQ_STOCKCODE");
        AppLogger.d("TAG", "initStockData 股票代码：tmpStockCode = " + tmpStockCode);
        if (!StringUtils.isEmpty(tmpStockCode)) {
            stockCode = tmpStockCode;
            stockType = mIntent.getShortExtra("HQ_STOCKTYPE", (short) 1);
            marketId = mIntent.getShortExtra("HQ_MARKETID", (short) 1);
            stockName = mIntent.getStringExtra("HQ_STOCKNAME");
            mainType = com.fennovik.common.protocol.ProtocolUtils.getTypeAsMarketIdWType(marketId, stockType);
            mIntent.getExtras().putString("HQ_STOCKCODE", "");
            mIntent.getExtras().putString("HQ_STOCKNAME", "");
        }

    }


    /**
     * Requests fresh data and resumes auto refresh on the content frame. It then reloads the
     * adjustment flags from preferences before rebuilding the buttons, so they show the stored
     * mode.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refresh();
        setCanAutoRefresh(true);
        if (mainType == 4) {
            postAutoRefresh(mStockdatainfo_content, mainType, marketId, stockType);
        } else {
            postAutoRefresh(mStockdatainfo_content);
        }
        //设置从偏好中获取复权设置
        for (int i = 0; i < kds_fuquan.length; i++) {
            kds_fuquan[i] = SharedPreferenceUtils.getPreference(kName,
                    Key_fuquan[i], kds_fuquan[i]);
        }
        mRightBtnLayout.initFuquanButtons();
    }

    /**
     * Timer entry point. It marks the request as automatic and never as history before refreshing.
     */
    @Override
    public void autoRefresh() {
        super.autoRefresh();
        isAuToRefresh = true;
        isReqHistory = false;
        refresh();
    }

    /**
     * Cleared by loadHistory. While it is true, a history request starts from time 0 and date 0.
     */
    boolean isFrist = true;
    /**
     * Makes reqData set adjustment button visibility from getNeedFq only once.
     */
    boolean isShowFQBtnFrist = true;
    int showKlTypesIndex = 0;

    /**
     * 更新试图，分时或者某个K线
     */
    private void updateContentView() {
        // Clearing the frame also detaches any cross-line overlay, and the touch callbacks re-add
        // it when needed.
        mStockdatainfo_content.removeAllViews();
        switch (mDisplayedChildType) {
            case 0:
                //横屏的分时没有复权和技术指标
                mRightBtnLayout.setVisibility(View.GONE);
                // The ShanDongView is added after the chart, so it is drawn above it.
                mStockdatainfo_content.addView(minuteView);
                mStockdatainfo_content.addView(mShanDongView);
                break;
            // Adjustment buttons are allowed only for the three K-line types tested below.
            // initFuquanButtons applies that and restores FQType from the saved flags, and the
            // view gets the stored indicator index before it is added.
            case 1:
                mRightBtnLayout.setVisibility(View.VISIBLE);
                //日K、周K、月K下才显示复权
                if (KlineUtils.getKlineType() == 513
                        || KlineUtils.getKlineType() == 769
                        || KlineUtils.getKlineType() == 1025) {
                    mRightBtnLayout.setIsfuquan(true);
                } else {
                    mRightBtnLayout.setIsfuquan(false);
                }

                mRightBtnLayout.initFuquanButtons();
                kLineViewArray[kLineViewIndex].setTechChangeIndex(KlineUtils.getKlineTechIndex());
                mStockdatainfo_content.addView(kLineViewArray[kLineViewIndex]);
                break;
            // Only 0 and 1 are ever assigned to mDisplayedChildType, so the remaining cases leave
            // the frame empty.
            case 2:
            case 3:
            case 4:
            case 5:
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Frees the minute chart's bitmaps if the chart still exists, and the K-line bitmaps held by
     * KlineUtils.
     */
    protected void recycleBitmaps() {
        // 释放分时Bitmap
        if (minuteView != null) {
            minuteView.BitmapRecycle();
        }
        // 释放K线Bitmap
        KlineUtils.bitmapRecycle();
    }

    /**
     * Manual, timer and callback refreshes all come here. Clearing isReqHistory first means a
     * refresh never continues a history page.
     */
    @Override
    public void refresh() {
        isReqHistory = false;
        reqData();

    }


    /**
     * The watchlist, trade and navigation hooks required by the base class are inert on this
     * screen: they return false, 0 or null, or do nothing.
     */
    @Override
    public boolean AddZixuan() {
        return false;
    }

    @Override
    public boolean delZiXuan() {
        return false;
    }

    @Override
    public void showOrHideAddStock(boolean canAdd, boolean canDelete) {

    }

    @Override
    public void setCurrentSubView() {

    }

    @Override
    public void fastTrade() {

    }

    @Override
    public int getFromID() {
        return 0;
    }

    @Override
    public int getModeID() {
        return 0;
    }

    @Override
    public boolean isEnableFastTrade() {
        return false;
    }

    @Override
    public Activity getCurrentAct() {
        return null;
    }

    /**
     * Handles one indicator button. The index is saved globally through KlineUtils and applied to
     * the shown K-line view, then the buttons are re-selected and recoloured.
     */
    private class TechClickListener implements View.OnClickListener {

        private int clickIndex;

        public TechClickListener(int clickIndex) {
            this.clickIndex = clickIndex;
        }

        @Override
        public void onClick(View v) {
            KlineUtils.setKlineTechIndex(clickIndex);
            kLineViewArray[kLineViewIndex].setTechChangeIndex(clickIndex);
            kLineViewArray[kLineViewIndex].invalidate();
            mRightBtnLayout.setTechStatus(clickIndex);
            mRightBtnLayout.initTechButtons();
        }
    }

    /**
     * Tab index 0 selects the minute chart and index n selects KLineView.klTypes[n - 1]. For
     * example, index 3 uses klTypes[2] and the view at kTypeToIndex of that type. When the chart
     * type changes, or delayLoad is set, the stored history server date and time are reset to 0
     * and isFirstReq is set, so the next request starts fresh. The K-line view is swapped in only
     * in that case, the minute chart is re-added on every tap, and a refresh is always sent.
     */
    @Override
    public void onClickSwitchStock(int index, View llBaseViewContainer, View kds_layout_flexible_rl, boolean invokeRefresh, boolean delayLoad) {
        currentIndex = index;
        mRightBtnLayout.initFuquanButtons();
        mRightBtnLayout.initTechButtons();
        if (indicatorView.getVisibility() == View.VISIBLE) {
            indicatorView.setTagCursorIndex(index);
        }

        if (index == 0) {
            mDisplayedChildType = 0;
            if (KLineView.klTypes[index] != KlineUtils.getKlineType()) {
                isFirstReq = true;
                if (CacheUtils.getHistoryServerDate() != 0) {
                    CacheUtils.saveHistoryServerDate(0);
                    Log.e("tag_dwtime", "分钟线dwdate:   date为0");
                }
                if (CacheUtils.getHistoryServerTime() != 0) {
                    CacheUtils.saveHistoryServerTime(0);
                    Log.e("tag_dwtime", "分钟线dwtime:   time为0");
                }

            }
        } else {
            mDisplayedChildType = 1;
            if (KLineView.klTypes[index - 1] != KlineUtils.getKlineType() || delayLoad) {
                isFirstReq = true;
                isFirstLoadHistory = true;
                if (CacheUtils.getHistoryServerDate() != 0) {
                    CacheUtils.saveHistoryServerDate(0);
                    AppLogger.d("tag_dwtime", "分钟线dwdate:   date为0");
                }
                if (CacheUtils.getHistoryServerTime() != 0) {
                    CacheUtils.saveHistoryServerTime(0);
                    AppLogger.d("tag_dwtime", "分钟线dwtime:   time为0");
                }
            }

        }
        if (mDisplayedChildType == 1) {
            if (KLineView.klTypes[index - 1] != KlineUtils.getKlineType() || delayLoad) {
                KlineUtils.setKlineType(KLineView.klTypes[index - 1]);
                kLineViewIndex = KLineView.kTypeToIndex(KlineUtils.getKlineType());
                // A newly selected period starts at the default zoom.
                kLineViewArray[kLineViewIndex].resetZoom();
                updateContentView();
                showKlineFlag = true;
                kLineViewArray[kLineViewIndex].showTypeKLine(KlineUtils.getKlineType());
            }
        } else {
            KlineUtils.setKlineType((short) 0);
            updateContentView();
            minuteViewFlag = true;
            isAuToRefresh = false;
        }
        refresh();
    }

    /**
     * Switches the adjustment mode. The chart is cleared, HQCacheSaveExecutor.cleanCache runs, the
     * old K-line request is detached, and a new request is sent that passes the repeat check
     * through fqClick. The chosen mode is then recorded in kds_fuquan, the button states,
     * KlineUtils and the shown view, and initFuquanButtons writes it to preferences.
     */
    private class FuquanClickListener implements View.OnClickListener {
        private int clickIndex;

        public FuquanClickListener(int clickIndex) {
            this.clickIndex = clickIndex;
        }

        @Override
        public void onClick(View v) {

            fqClick = true;
            FQType = clickIndex;
            kLineViewArray[kLineViewIndex].clearScreen();
            HQCacheSaveExecutor.getInstance().cleanCache();
            kLineViewArray[kLineViewIndex].invalidate();

            //清除之前个股的请求
            if (aNetMsg != null) {
                aNetMsg.removeOnReceiveListener();
            }

            // FQType is already set, so this request carries the new mode even though the flags
            // below are updated afterwards.
            refresh();
            switch (clickIndex) {
                case 0:
                    kds_fuquan[0] = true;
                    kds_fuquan[1] = false;
                    kds_fuquan[2] = false;
                    break;
                case 1:
                    kds_fuquan[0] = false;
                    kds_fuquan[1] = true;
                    kds_fuquan[2] = false;
                    break;
                case 2:
                    kds_fuquan[0] = false;
                    kds_fuquan[1] = false;
                    kds_fuquan[2] = true;
                    break;

                default:
                    break;
            }
            mRightBtnLayout.setFuquanStatus(clickIndex);
            mRightBtnLayout.initFuquanButtons();
            KlineUtils.setKlineFuQuanIndex(clickIndex);
            kLineViewArray[kLineViewIndex].setFuquanChangeIndex(clickIndex);
            kLineViewArray[kLineViewIndex].invalidate();
        }
    }

    /**
     * 横屏的指标和复权按钮
     */
    class RightBtnLayout {
        /**
         * Three adjustment buttons, in the order of Key_fuquan and kds_fuquan, and eight indicator
         * buttons. A button's position is the index handed to its click listener.
         */
        private int[] fuquanR = {R.id.hq_tv_bufuquan, R.id.hq_tv_qianfuquan, R.id.hq_tv_houfuquan};
        private int[] techR = {R.id.hq_tv_chengjiaoliang, R.id.hq_tv_kdj, R.id.hq_tv_macd, R.id.hq_tv_dma
                , R.id.hq_tv_vr, R.id.hq_tv_obv, R.id.hq_tv_wr, R.id.hq_tv_cr};
        private TextView[] fuquanBtn = new TextView[fuquanR.length];
        private TextView[] techBtn = new TextView[techR.length];
        private LinearLayout mRoot;
        private int color = SkinManager.getColor("fenshiFK");
        /**
         * Whether the current chart type allows adjustment. updateContentView sets it and
         * initFuquanButtons reads it.
         */
        private boolean isfuquan = true;

        public boolean isIsfuquan() {
            return isfuquan;
        }

        public void setIsfuquan(boolean isfuquan) {
            this.isfuquan = isfuquan;
        }


        /**
         * Gives the panel a rounded background, loads the adjustment flags from preferences, binds
         * both button groups, and selects the stored adjustment and indicator indexes.
         */
        public RightBtnLayout() {
            mRoot = (LinearLayout) findViewById(R.id.ll_root);
            RoundRectDrawable roundRect = new RoundRectDrawable(new RectShape(), color, 4);
            roundRect.getPaint().setColor(SkinManager.getColor("KLine_Right_FuQuan_BG"));
            mRoot.setBackgroundDrawable(roundRect);


            for (int i = 0; i < kds_fuquan.length; i++) {
                kds_fuquan[i] = SharedPreferenceUtils.getPreference(kName,
                        Key_fuquan[i], kds_fuquan[i]);
            }

            initFuquanButtons();
            initTechButtons();
            setFuquanStatus(KlineUtils.getKlineFuQuanIndex());
            setTechStatus(KlineUtils.getKlineTechIndex());
        }

        /**
         * Colours each indicator button by its selected state and rebinds its listener. Callers
         * run it after setTechStatus so the colours match the new selection.
         */
        private void initTechButtons() {
            for (int i = 0; i < techBtn.length; i++) {
                techBtn[i] = (TextView) findViewById(techR[i]);
                if (techBtn[i].isSelected()) {
                    techBtn[i].setTextColor(SkinManager.getColor("SelectedTechRTextColor"));
                } else {
                    techBtn[i].setTextColor(SkinManager.getColor("UnSelectedTechRTextColor"));
                }
                techBtn[i].setOnClickListener(new TechClickListener(i));
            }
        }

        /**
         * The buttons are hidden when adjustment support is off, the chart type does not allow it,
         * or mainType is 1. In the else branch isIsfuquan() is already true, so they are shown.
         * Each button's selection comes from kds_fuquan, the last selected one sets FQType, and
         * every flag is written back to preferences.
         */
        private void initFuquanButtons() {
            for (int i = 0; i < fuquanBtn.length; i++) {
                fuquanBtn[i] = (TextView) findViewById(fuquanR[i]);
                if (!Res.getBoolean(R.bool.hq_stockinfo_is_support_fuquan) || !isIsfuquan() || mainType == 1) {
                    fuquanBtn[i].setVisibility(View.GONE);
                } else {
                    if (mainType == 0 || isIsfuquan()||stockType== 10) {
                        isshowFQ = true;
                        fuquanBtn[i].setVisibility(View.VISIBLE);
                    }
                }

                fuquanBtn[i].setSelected(kds_fuquan[i]);
                if (fuquanBtn[i].isSelected()) {
                    FQType = i;
                    fuquanBtn[i].setTextColor(SkinManager.getColor("SelectedTechRTextColor"));
                } else {
                    fuquanBtn[i].setTextColor(SkinManager.getColor("UnSelectedTechRTextColor"));
                }
                fuquanBtn[i].setOnClickListener(new FuquanClickListener(i));
                SharedPreferenceUtils.setPreference(kName,
                        Key_fuquan[i], kds_fuquan[i]);
            }
        }


        public void setVisibility(int visibility) {
            mRoot.setVisibility(visibility);
        }

        /**
         * Selects only button i, and any i outside 0 to 2 clears them all. Colours are not changed
         * here.
         */
        public void setFuquanStatus(int i) {
            for (int j = 0; j < fuquanBtn.length; j++) {
                if (j == i) {
                    fuquanBtn[j].setSelected(true);
                } else {
                    fuquanBtn[j].setSelected(false);
                }
            }
        }

        /**
         * Selects only indicator button i, and an i outside the eight positions clears them all.
         * Colours are not changed here.
         */
        public void setTechStatus(int i) {
            for (int j = 0; j < techBtn.length; j++) {
                if (j == i) {
                    techBtn[j].setSelected(true);
                } else {
                    techBtn[j].setSelected(false);
                }
            }
        }
    }


    boolean showKlineFlag = false;
    boolean minuteViewFlag = false;
    private int currentIndex;

    /**
     * The key has the form stockInfo_<type>_<market>_<code>_<condition>_<fqtype>. For example,
     * type 0, market 1, code 600000, condition 93000 and fqtype 0 give
     * stockInfo_0_1_600000_93000_0.
     */
    private String buildCacheKey(String stockCode, short mainType, int marketId, Object reqAssCondition, int fqtype) {
        StringBuilder sb = new StringBuilder("stockInfo_");
        sb.append(mainType).append("_").append(marketId).append("_")
                .append(stockCode).append("_").append(reqAssCondition)
                .append("_").append(fqtype);
        return sb.toString();
    }

    /**
     * Idle listeners. onShowStatus adds to the pool and obtainNetListener takes from its end.
     */
    private ArrayList<HQStockDataInfoActivityLandscape.NetListener> netListeners = new ArrayList<NetListener>();

    /**
     * Reuses the most recently returned listener, or creates a new one when the pool is empty.
     */
    private HQStockDataInfoActivityLandscape.NetListener obtainNetListener() {
        int size = netListeners.size();
        HQStockDataInfoActivityLandscape.NetListener listener = null;
        if (size > 0) {
            listener = netListeners.remove(size - 1);
        } else {
            listener = new HQStockDataInfoActivityLandscape.NetListener(this);
        }
        return listener;
    }

    private void saveCache(String cacheKey, AProtocol protocol) {
        HQCacheSaveExecutor.saveCache(this, cacheKey, protocol);
    }

    private AProtocol loadCachedProtocol(HQStockDataInfoActivityLandscape.NetListener listener, int type) {
        // The read uses the listener's current cacheKey, so setCacheKey must run before this call.
        // onShowStatus passes the listener's own type, so a fallback redraw goes to the view of
        // the requested type.
        AProtocol cacheProtocol = HQCacheSaveExecutor.readCache(OriginalContext.getContext(), listener.cacheKey);
        // The progress bar is hidden before drawing, so cached data shows without it. A null read
        // still goes through onSuccess, which then draws nothing and leaves the loading layout up.
        mLoadingProgressBar.setVisibility(View.GONE);
        listener.setNetkLineType(type);
        listener.onSuccess(null, cacheProtocol);
        // Returned so reqData can take the last cached timestamp as the request start.
        return cacheProtocol;
    }


    /**
     * One linear full turn about the image centre every 500 ms, repeating until stopLoadingAnim
     * clears it.
     */
    private void initRotateAnimation() {
        rotateAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(10);
        LinearInterpolator lir = new LinearInterpolator();
        rotateAnimation.setInterpolator(lir);
    }

    private void startLoadingAnim() {
        yt_iv_loading.setVisibility(View.VISIBLE);
        yt_iv_loading.setAnimation(rotateAnimation);
        rotateAnimation.start();
    }

    private void stopLoadingAnim() {
        yt_iv_loading.setVisibility(View.GONE);
        yt_iv_loading.clearAnimation();
    }

}
