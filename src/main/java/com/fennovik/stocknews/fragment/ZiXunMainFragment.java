/*
 * Hosts a news screen whose tabs and pages come from a stored channel list. When the view is made,
 * the channels are read from a database, or seeded from a JSON asset and saved there when none are
 * stored. Each selected channel adds a tab title and an indicator entry, plus a page fragment
 * chosen by its name. A picture indicator, a scrollable TabLayout and a ViewPager share these
 * lists, and loadChannels rebuilds all three when the view is made or when the channel editor
 * returns with its update flag set. Collapsing the app bar fades in the tab strip, page changes
 * send a statistics event, and EventBus String events jump to the page of a matching channel type.
 */
package com.fennovik.stocknews.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calbevex.IndicatorView;
import com.calbevex.config.CalbeVexConfig;
import com.google.gson.Gson;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.common.android.base.Res;
import com.fennovik.commons.util.file.AssetsUtils;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.activity.ChannelManagerActivity;
import com.fennovik.stocknews.adapter.ZiXunMainAdapter;
import com.fennovik.stocknews.channel.ChannelDbHelper;
import com.fennovik.stocknews.channel.ChannelItem;
import com.fennovik.stocknews.channel.ChannelManager;
import com.fennovik.stocknews.data.ChannelData;
import com.zhy.autolayout.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kds.szkingdom.commons.android.skin.SkinManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ZiXunMainFragment extends BaseSherlockFragment implements View.OnClickListener, SkinManager.SkinChangeListener {

    /**
     * Request code passed to startActivityForResult for the channel editor; onActivityResult
     * reloads channels only for this code.
     */
    public static final int ZI_XUN_REQUEST_CODE = 1;
    /**
     * Intent extra key the channel editor result is read with; a true value makes onActivityResult
     * rebuild the pages.
     */
    public static final String ZI_XUN_UPDATE_CHANNEL = "zixun_update_channel";

    private TextView mZiXunMainTitleTv;
    private View mZiXunMainTitleDivideLine;
    private AppBarLayout mZinXunABL;

    private Context mContext;
    private List<Fragment> mZiXunContentData;
    /**
     * Every stored channel, selected or not, in stored order; pages, titles and indicator entries
     * exist only for items whose selected flag is non-zero.
     */
    private List<ChannelItem> mChannelItems;

    private IndicatorView mZiXunPicIndicator;
    private ViewPager mZiXunContentVP;
    private List<CalbeVexConfig> mIndicatorData;
    private ImageView mZiXunManagerIMG;
    private ZiXunMainAdapter mZiXunContentAdapter;
    private TabLayout mZiXunTabLayout;

    /**
     * Tab titles in page order, one per selected channel, rebuilt by loadChannels and handed to
     * the adapter.
     */
    private List<String> mTitles = new ArrayList<>();

    /**
     * Each of these holds the page fragment most recently built by loadChannels for the channel
     * name it matches, replaced on every rebuild.
     */
    private ZinXunTypeOneFragment mZiXunYaoWenFg;
    private ZinXunTypeTwoFragment mZiXunZiXuanFg;
    private ZinXunTypeThreeFragment mZiXunGongSiXinWenFg;
    private ZinXunTypeThreeFragment mZiXunHuGangTongFg;
    private ZinXunTypeThreeFragment mZinXunCaiJingPinLunFg;
    private ZinXunTypeThreeFragment mZinXunZaoPanNeiCanFg;
    private ZinXunTypeThreeFragment mZinXunJingJiShuJuFg;

    private ZinXunTypeThreeFragment mZinXunChanJingXinWen;
    private ZinXunTypeThreeFragment mZinXunGangGuYaoWenFg;
    private ZinXunTypeThreeFragment mZinXunMeiGuYaoWenFg;
    private ZinXunTypeThreeFragment mZinXunShangShiLiHaoFg;
    private ZinXunTypeThreeFragment mZinXunBaoKanTouTiaoFg;
    private ZinXunTypeFourFragment mZinXunGuShiZhiBoFg;
    private ZinXunTypeThreeFragment mZinXunJiJinFg;
    private ZinXunTypeThreeFragment mZinXunShangPinFg;
    private ZinXunTypeThreeFragment mZinXunWaiHuiFg;
    private ZinXunTypeThreeFragment mZinXunZhaiQuanFg;
    private ZinXunTypeThreeFragment mZinXunQuanQiuGuShiFg;

    private FrameLayout mZinXunTotalTopFL;
    /**
     * Distance the app bar can scroll before the tab strip is fully shown, recomputed on every
     * offset change by updateTabLayoutHeight.
     */
    private int mTabLayoutHeight;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists are created here, before onViewCreated, because initViews hands them to the
        // adapter and indicator and loadChannels fills them.
        initData();
    }

    private void initData() {
        // The fragment is attached by onCreate, so this context is used later for the database,
        // assets and statistics calls.
        mContext = getContext();
        mIndicatorData = new ArrayList<>();
        mZiXunContentData = new ArrayList<>();
        mTitles = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zixun_main_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setListeners();
        // onViewCreated can run again on the same fragment when its view is recreated, so the
        // check keeps the EventBus subscription from being registered twice; it is removed in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initViews(View view) {
        // StatusBar
        View placeHolderStatusBar = view.findViewById(R.id.zx_statusbar_placehoder);
        // Sizes the placeholder view to the system status bar height, so the title area starts
        // just below the status bar.
        ViewGroup.LayoutParams layoutParams = placeHolderStatusBar.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusBarHeight(getContext());
        placeHolderStatusBar.setLayoutParams(layoutParams);

        mZiXunMainTitleTv = (TextView) view.findViewById(R.id.zi_zun_main_title_tv);
        mZiXunMainTitleDivideLine = view.findViewById(R.id.zi_xun_main_title_divider_line);
        mZiXunManagerIMG = (ImageView) view.findViewById(R.id.zx_manager_img);
        mZinXunABL = (AppBarLayout) view.findViewById(R.id.zi_xun_abl);
        mZinXunTotalTopFL = (FrameLayout) view.findViewById(R.id.zi_xin_total_title_fl);

        mZiXunPicIndicator = (IndicatorView) view.findViewById(R.id.zixun_indicator);

        mZiXunTabLayout = (TabLayout) view.findViewById(R.id.zixun_indicator_tab);

        mZiXunContentVP = (ViewPager) view.findViewById(R.id.zixun_content_viewpager);

        // The adapter is given the same list objects that loadChannels clears and refills, and
        // loadChannels also passes them again through setTitle and setPageData after each rebuild.
        mZiXunContentAdapter = new ZiXunMainAdapter(getChildFragmentManager(), mZiXunContentData, mTitles);
        mZiXunContentVP.setAdapter(mZiXunContentAdapter);
        // loadChannels builds new pages each time the view is made, so the pager does not restore the pages of the last one
        mZiXunContentVP.setSaveEnabled(false);
        // The page chain in loadChannels has 18 named branches, so a limit of 18 on each side
        // keeps every page built once it has been created, instead of dropping distant pages as
        // the user swipes.
        mZiXunContentVP.setOffscreenPageLimit(18);

        // The picture indicator and the tab strip both follow the same pager, so a swipe or tap in
        // either one moves all three together.
        mZiXunPicIndicator.setUpWithViewPager(mZiXunContentVP, mIndicatorData);
        mZiXunTabLayout.setupWithViewPager(mZiXunContentVP);
        // 设置可滚动tab
        mZiXunTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Load Channels
        loadChannels();

        // Theme colors are applied after loadChannels, so the tab text colors are set on the
        // TabLayout as it stands once its tabs exist.
        applyTheme();
    }

    /**
     * Runs both at view creation and on every skin change, so any new skin-dependent view must be
     * handled in one of these two methods.
     */
    private void applyTheme() {
        applyThemeColors();
        updateTabBackground();
    }

    private void applyThemeColors() {
        // setSkinTextColor
        mZiXunMainTitleTv.setTextColor(SkinManager.getColor("zxMainTitleColor"));
        mZiXunMainTitleDivideLine.setBackgroundColor(SkinManager.getColor("commonDivideLineColor"));
        mZinXunABL.setBackgroundColor(SkinManager.getColor("zxMainTopColor"));
        // The first color is for unselected tabs and the second for the selected tab.
        mZiXunTabLayout.setTabTextColors(SkinManager.getColor("zxTabIndicatorNormalColor"), SkinManager.getColor("commonBaseColor"));
    }

    private void updateTabBackground() {
        // Only the exact skin type "NIGHT_MODE" picks the dark tab background; an empty, null or
        // any other type falls back to the light one.
        String curSkinType = SkinManager.getInstance(mActivity).getCurSkinType();
        if (!TextUtils.isEmpty(curSkinType) && curSkinType.equals("NIGHT_MODE")) {
            mZiXunTabLayout.setBackgroundResource(R.drawable.only_bottom_gray_black_bg);
        } else {
            mZiXunTabLayout.setBackgroundResource(R.drawable.only_bottom_gray_white_bg);
        }
    }

    private void setListeners() {
        // Registers this fragment with the static SkinManager hook, so onSkinChanged calls
        // applyTheme when the skin changes.
        SkinManager.setOnSkinChangeListener(this);
        mZiXunManagerIMG.setOnClickListener(this);
        mZinXunABL.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The height is recomputed on every callback because the views may not be measured
                // yet the first time, and their sizes can change later.
                updateTabLayoutHeight();
                // verticalOffset is zero when the app bar is fully expanded and negative as it
                // collapses, so negating it gives a fade from 0 upward; for example, with a 200px
                // top frame and a 50px tab strip, mTabLayoutHeight is 150 and an offset of -75
                // gives alpha 0.5, while -150 gives 1.
                float alphaFactor = -(float) verticalOffset / mTabLayoutHeight;
                mZiXunTabLayout.setAlpha(alphaFactor);
                // When fully expanded the strip is also made INVISIBLE rather than just
                // transparent, so it does not take touches while hidden; it keeps its layout space
                // either way.
                if (verticalOffset == 0) {
                    mZiXunTabLayout.setVisibility(View.INVISIBLE);
                } else {
                    mZiXunTabLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        mZiXunContentVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only page selection is reported; the scroll callbacks are left empty.
                reportChannelStat(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sends one statistics event under the default tab id and label each time a page is selected,
     * reading the channel at the given index of mChannelItems.
     */
    private void reportChannelStat(int position) {
        String funType = mChannelItems.get(position).getFunType();
        String channelID = Res.getString(R.string.zixun_default_tab_id_bd);
        String channelLabel = Res.getString(R.string.zixun_default_name_bd);
        Map<String, String> value = new HashMap<>();
        // Only the five listed function types add a funType-to-name pair to the event map; for any
        // other type the event is still sent, with an empty map.
        switch (funType) {
            case "N1":
            case "N3":
            case "N12":
            case "N18":
            case "S4":
                value.put(funType, mChannelItems.get(position).getFunName());
                break;
            default:
                break;
        }
        // The 1 is the count of this event occurrence passed to the statistics service.
        StatService.onEvent(mContext, channelID, channelLabel, 1, value);
    }

    /**
     * Rebuilds all page-related state from scratch, so it can be called again after the channel
     * editor returns; the three lists are cleared first so that old pages, titles and indicator
     * entries do not pile up.
     */
    private void loadChannels() {
        mZiXunContentData.clear();
        mIndicatorData.clear();
        mTitles.clear();

        // User channels come from the local database; the same manager and helper are used below
        // to save the seed list.
        mChannelItems = ChannelManager.getManage(ChannelDbHelper.getSQLHelper(mContext)).getUserChannel();
        if (mChannelItems == null || mChannelItems.size() == 0) {
            // With no stored channels, the JSON asset is parsed into ChannelData and its full list
            // is saved, so the next load reads it from the database instead of the asset.
            mChannelItems = new Gson().fromJson(AssetsUtils.getFromAssets(mContext, "QuanShang/zixun2_0/config/zixun_channel_config"),
                    ChannelData.class).getAllChannel();
            ChannelManager.getManage(ChannelDbHelper.getSQLHelper(mContext)).saveChannelData(mChannelItems);
        }
        for (ChannelItem item : mChannelItems) {
            // A selected value of 0 means the channel is hidden, so it gets no title, page or
            // indicator entry; any other value counts as shown.
            if (item.getSelected() != 0) {
                String funType = item.getFunType();
                String key = item.getFunName();
                // Titles and indicator configs are added for every selected item, while a page
                // fragment is added only when the name matches one of the branches below; the
                // chain checks names in order and takes the first match.
                mTitles.add(key);
                // The indicator entry starts with the channel name and 0, and a branch below then
                // sets its background drawable.
                CalbeVexConfig ziXunConfig = new CalbeVexConfig(key, 0);

                // Channel names are compared with localized string resources, so a stored name
                // only finds its page when it equals the resource text exactly.
                if (getString(R.string.zi_xin_channel_yaowen).equals(key)) {
                    ziXunConfig.setIndicatorBg(R.drawable.zx_yaowen_bg);
                    mZiXunYaoWenFg = new ZinXunTypeOneFragment();
                    mZiXunYaoWenFg.setFunType(funType);
                    // Every page is given the shared app bar and its channel's function type,
                    // which are the only settings passed to it here.
                    mZiXunYaoWenFg.setAppBarLayout(mZinXunABL);
                    mZiXunContentData.add(mZiXunYaoWenFg);
                } else if (getString(R.string.zi_xin_channel_zixuan).equals(key)) {
                    ziXunConfig.setIndicatorBg(R.drawable.zx_zixuan_bg);
                    mZiXunZiXuanFg = new ZinXunTypeTwoFragment();
                    mZiXunZiXuanFg.setFunType(funType);
                    mZiXunZiXuanFg.setAppBarLayout(mZinXunABL);
                    mZiXunContentData.add(mZiXunZiXuanFg);
                } else if (getString(R.string.zi_xin_channel_gongsi_xinwen).equals(key)) {
                    ziXunConfig.setIndicatorBg(R.drawable.zx_gongsi_xinwen_bg);
                    mZiXunGongSiXinWenFg = new ZinXunTypeThreeFragment();
                    mZiXunGongSiXinWenFg.setFunType(funType);
                    mZiXunGongSiXinWenFg.setAppBarLayout(mZinXunABL);
                    mZiXunContentData.add(mZiXunGongSiXinWenFg);
                } else if (getString(R.string.zi_xin_channel_hugangtong).equals(key)) {
                    ziXunConfig.setIndicatorBg(R.drawable.zx_hugangtong_bg);
                    mZiXunHuGangTongFg = new ZinXunTypeThreeFragment();
                    mZiXunHuGangTongFg.setFunType(funType);
                    mZiXunHuGangTongFg.setAppBarLayout(mZinXunABL);
                    mZiXunContentData.add(mZiXunHuGangTongFg);
                } else if (getString(R.string.zi_xin_channel_caijing_pinlun).equals(key)) {
                    ziXunConfig.setIndicatorBg(R.drawable.zx_caijin_pinglun_bg);
                    mZinXunCaiJingPinLunFg = new ZinXunTypeThreeFragment();
                    mZinXunCaiJingPinLunFg.setFunType(funType);
                    mZinXunCaiJingPinLunFg.setAppBarLayout(mZinXunABL);
                    mZiXunContentData.add(mZinXunCaiJingPinLunFg);
                } else if (getString(R.string.zi_xin_channel_zaopan_neican).equals(key)) {
                    ziXunConfig.setIndicatorBg(R.drawable.zx_zaopan_neican_bg);
                    mZinXunZaoPanNeiCanFg = new ZinXunTypeThreeFragment();
                    mZinXunZaoPanNeiCanFg.setFunType(funType);
                    mZinXunZaoPanNeiCanFg.setAppBarLayout(mZinXunABL);
                    mZiXunContentData.add(mZinXunZaoPanNeiCanFg);
                } else if (getString(R.string.zi_xin_channel_jingji_shuju).equals(key)) {
                    ziXunConfig.setIndicatorBg(R.drawable.zx_jingji_shuju_bg);
                    mZinXunJingJiShuJuFg = new ZinXunTypeThreeFragment();
                    mZinXunJingJiShuJuFg.setFunType(funType);
                    mZinXunJingJiShuJuFg.setAppBarLayout(mZinXunABL);
                    mZiXunContentData.add(mZinXunJingJiShuJuFg);
                } else if (getString(R.string.zi_xin_channel_chanjing_xinwen).equals(key)) {
                    ziXunConfig.setIndicatorBg(R.drawable.zx_canjing_xinwen_bg);
                    mZinXunChanJingXinWen = new ZinXunTypeThreeFragment();
                    mZinXunChanJingXinWen.setFunType(funType);
                    mZinXunChanJingXinWen.setAppBarLayout(mZinXunABL);
                    mZiXunContentData.add(mZinXunChanJingXinWen);
                } else if (getString(R.string.zi_xin_channel_ganggu_xinwen).equals(key)) {
                    ziXunConfig.setIndicatorBg(R.drawable.zx_ganggu_yaowen_bg);
                    mZinXunGangGuYaoWenFg = new ZinXunTypeThreeFragment();
                    mZinXunGangGuYaoWenFg.setFunType(funType);
                    mZinXunGangGuYaoWenFg.setAppBarLayout(mZinXunABL);
                    mZiXunContentData.add(mZinXunGangGuYaoWenFg);
                } else if (getString(R.string.zi_xin_channel_meigu_xinwen).equals(key)) {
                    ziXunConfig.setIndicatorBg(R.drawable.zx_meigu_yaowen_bg);
                    mZinXunMeiGuYaoWenFg = new ZinXunTypeThreeFragment();
                    mZinXunMeiGuYaoWenFg.setFunType(funType);
                    mZinXunMeiGuYaoWenFg.setAppBarLayout(mZinXunABL);
                    mZiXunContentData.add(mZinXunMeiGuYaoWenFg);
                } else if (getString(R.string.zi_xin_channel_shangshi_lihao).equals(key)) {
                    ziXunConfig.setIndicatorBg(R.drawable.zx_shangshi_lihao_bg);
                    mZinXunShangShiLiHaoFg = new ZinXunTypeThreeFragment();
                    mZinXunShangShiLiHaoFg.setFunType(funType);
                    mZinXunShangShiLiHaoFg.setAppBarLayout(mZinXunABL);
                    mZiXunContentData.add(mZinXunShangShiLiHaoFg);
                } else if (getString(R.string.zi_xin_channel_baokan_toutiao).equals(key)) {
                    ziXunConfig.setIndicatorBg(R.drawable.zx_baokan_toutiao_bg);
                    mZinXunBaoKanTouTiaoFg = new ZinXunTypeThreeFragment();
                    mZinXunBaoKanTouTiaoFg.setFunType(funType);
                    mZinXunBaoKanTouTiaoFg.setAppBarLayout(mZinXunABL);
                    mZiXunContentData.add(mZinXunBaoKanTouTiaoFg);
                } else if (getString(R.string.zi_xin_channel_gushi_zhibo).equals(key)) {
                    ziXunConfig.setIndicatorBg(R.drawable.zx_gushi_zhibo_bg);
                    // The live-broadcast channel is the one branch that builds the type-four page;
                    // the headline and self-selected channels use types one and two, and every
                    // other channel uses type three.
                    mZinXunGuShiZhiBoFg = new ZinXunTypeFourFragment();
                    mZinXunGuShiZhiBoFg.setFunType(funType);
                    mZinXunGuShiZhiBoFg.setAppBarLayout(mZinXunABL);
                    mZiXunContentData.add(mZinXunGuShiZhiBoFg);
                } else if (getString(R.string.zi_xin_channel_jijin).equals(key)) {
                    ziXunConfig.setIndicatorBg(R.drawable.zx_jijin_bg);
                    mZinXunJiJinFg = new ZinXunTypeThreeFragment();
                    mZinXunJiJinFg.setFunType(funType);
                    mZinXunJiJinFg.setAppBarLayout(mZinXunABL);
                    mZiXunContentData.add(mZinXunJiJinFg);
                } else if (getString(R.string.zi_xin_channel_shangping).equals(key)) {
                    ziXunConfig.setIndicatorBg(R.drawable.zx_shangpin_bg);
                    mZinXunShangPinFg = new ZinXunTypeThreeFragment();
                    mZinXunShangPinFg.setFunType(funType);
                    mZinXunShangPinFg.setAppBarLayout(mZinXunABL);
                    mZiXunContentData.add(mZinXunShangPinFg);
                } else if (getString(R.string.zi_xin_channel_waihui).equals(key)) {
                    ziXunConfig.setIndicatorBg(R.drawable.zx_waihui_bg);
                    mZinXunWaiHuiFg = new ZinXunTypeThreeFragment();
                    mZinXunWaiHuiFg.setFunType(funType);
                    mZinXunWaiHuiFg.setAppBarLayout(mZinXunABL);
                    mZiXunContentData.add(mZinXunWaiHuiFg);
                } else if (getString(R.string.zi_xin_channel_zhiquan).equals(key)) {
                    ziXunConfig.setIndicatorBg(R.drawable.zx_zhaiquan_bg);
                    mZinXunZhaiQuanFg = new ZinXunTypeThreeFragment();
                    mZinXunZhaiQuanFg.setFunType(funType);
                    mZinXunZhaiQuanFg.setAppBarLayout(mZinXunABL);
                    mZiXunContentData.add(mZinXunZhaiQuanFg);
                } else if (getString(R.string.zi_xin_channel_quanqiu_gushi).equals(key)) {
                    ziXunConfig.setIndicatorBg(R.drawable.zx_quanqiu_gushi_bg);
                    mZinXunQuanQiuGuShiFg = new ZinXunTypeThreeFragment();
                    mZinXunQuanQiuGuShiFg.setFunType(funType);
                    mZinXunQuanQiuGuShiFg.setAppBarLayout(mZinXunABL);
                    mZiXunContentData.add(mZinXunQuanQiuGuShiFg);
                }
                mIndicatorData.add(ziXunConfig);
            }
        }
        // 刷新Indicator
        mZiXunPicIndicator.updateIndicatorView(mIndicatorData);
        mZiXunContentAdapter.setTitle(mTitles);
        mZiXunContentAdapter.setPageData(mZiXunContentData);
        // Setting the adapter again makes the pager drop its old pages and build the new list, and
        // the TabLayout is then set up again so that its tabs match the new titles.
        mZiXunContentVP.setAdapter(mZiXunContentAdapter);
        mZiXunTabLayout.setupWithViewPager(mZiXunContentVP);
        // Always selects the page at index 2, the third selected channel, without animation, each
        // time the channels are loaded; the pager clamps the index when there are fewer pages.
        mZiXunContentVP.setCurrentItem(2, false);
    }


    private void updateTabLayoutHeight() {
        // Gives the scroll range that fades the tab strip in; for example, a 200px frame and a
        // 50px strip give 150.
        mTabLayoutHeight = mZinXunTotalTopFL.getHeight() - mZiXunTabLayout.getHeight();
    }


    @Override
    public void onResumeInit() {
        super.onResumeInit();
        // This screen draws its own title area inside the app bar, so the base class's action bar
        // is hidden on every resume.
        mActionBar.hide();
    }

    @Subscribe
    public void onEvent(String moduleTitle) {
        if (TextUtils.isEmpty(moduleTitle)) {
            return;
        }
        if (mChannelItems.size() <= 0) {
            return;
        }
        // Only selected channels have pages, so the pager index counts selected channels only.
        // Only the first match is used.
        int page = 0;
        // For example, with channels A selected, B unselected and C selected, a title equal to C's
        // type gives page 1, because the unselected B is skipped without counting. No match leaves
        // the current page as it is.
        for (int i = 0; i < mChannelItems.size(); i++) {
            if (mChannelItems.get(i).getSelected() == 0) {
                continue;
            }
            if (moduleTitle.equals(mChannelItems.get(i).getFunType())) {
                // Uses the animated pager switch, unlike the fixed start page set in loadChannels.
                mZiXunContentVP.setCurrentItem(page);
                break;
            }
            page++;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.zx_manager_img) { // 编辑
            // The button click is reported to the statistics service before the channel editor
            // opens.
            StatService.onEvent(mContext, Res.getString(R.string.zixun_edit_bt_id_bd), Res.getString(R.string.zixun_edit_bt_name_bd));
            openManagerActivity();
        }
    }

    private void openManagerActivity() {
        Intent intent = new Intent(mContext, ChannelManagerActivity.class);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult
        // with ZI_XUN_REQUEST_CODE.
        startActivityForResult(intent, ZI_XUN_REQUEST_CODE);
    }

    @Override
    public void onSkinChanged(String skinType) {
        applyTheme();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no intent, such as a plain back press, is ignored, since the update flag
        // can only be read from the intent.
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && requestCode == ZI_XUN_REQUEST_CODE) { // 编辑完成
            boolean notifyStatus = data.getBooleanExtra(ZI_XUN_UPDATE_CHANNEL, false);
            // Pages are rebuilt only when the editor reports a change, which keeps the current
            // pages and their position when nothing changed.
            if (notifyStatus) {
                loadChannels();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the subscription started in onViewCreated, so posted events no longer reach this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
