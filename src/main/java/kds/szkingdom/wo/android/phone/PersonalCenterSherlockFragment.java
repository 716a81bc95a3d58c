/*
 * Builds the personal-center screen: a header whose background and text follow the index change
 * and trade session, a login area, an embedded asset web page, a promotional product image, a grid
 * of business actions and a list of other entries. onViewCreated wires the views, requests the
 * index quote and the product info, fills the grid and the list, and registers a local receiver
 * for risk-assessment days. onResume repeats the quote request and rebuilds the grid, while
 * onResumeInit asks JYStatusUtil for the trade login state, and its callback switches the screen
 * between logged-out and logged-in. The static isLogin flag, set there and on logout, decides
 * where several taps lead: logged in, to the business page; a guest, to the user login screen;
 * otherwise, to the trade login page. Network replies arrive in three inner listener classes that
 * write fields and views directly.
 */
package kds.szkingdom.wo.android.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.torvora.app.sjkh.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.garraren.share.ShareBundler;
import com.garraren.share.ShareItem;
import com.garraren.utils.Logger;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.cache.MinuteCacheUtil;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.netreq.LoginReq;
import com.fennovik.android.phone.netreq.PersonalReq;
import com.fennovik.android.phone.utils.JYStatusUtil;
import com.fennovik.android.phone.widget.KdsDialog;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.dl.InitProtocol;
import com.fennovik.common.protocol.hq.HQFSZHProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.util.KFloat;
import com.fennovik.common.protocol.wo.PersonalProductInfoProtocol;
import com.fennovik.modeWO.android.phone.R;
import com.zhy.autolayout.utils.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kds.szkingdom.commons.android.config.UserSession;
import kds.szkingdom.commons.android.share.WeChatShare;
import kds.szkingdom.wo.android.adapter.GridViewAdapter;
import kds.szkingdom.wo.android.util.BusinessItem;
import kds.szkingdom.wo.android.widget.ExpandGridView;
import kds.fennovik.wo.android.widget.MyListView;
import kds.fennovik.wo.android.widget.ObserverWebView;
import kds.fennovik.wo.android.widget.RoundCornerImageView;

import org.json.JSONObject;

/*
 * 个人中心
 */
public class PersonalCenterSherlockFragment extends BaseSherlockFragment implements View.OnClickListener {

    /**
     * Receives "action.personal.risk.setDayTime" through LocalBroadcastManager, registered in
     * onViewCreated and unregistered in onDestroy, and turns the two day values into riskDay. It
     * changes only the field: the grid shows the new text the next time setBusinessHall builds an
     * adapter, which onResume does.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
		public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("action.personal.risk.setDayTime")) {
                String riskSysTime = intent.getStringExtra("riskSysTime");
                String riskValTime = intent.getStringExtra("riskValTime");
                Logger.d("风险测评时间", riskSysTime + " / " + riskValTime);
                // Both extras must be non-empty, or riskDay keeps its last value. Each value is
                // parsed as a whole number and the difference is taken as days left. For example,
                // riskValTime "20" and riskSysTime "12" give 8, so riskDay becomes "8天后过期".
                if (!TextUtils.isEmpty(riskSysTime) && !TextUtils.isEmpty(riskValTime)) {
                    int valTime = Integer.parseInt(riskValTime);
                    int sysTime = Integer.parseInt(riskSysTime);
                    int time = valTime - sysTime;
                    // More than 15 days left clears riskDay to null, so no countdown is shown. A
                    // negative difference marks it expired. Anything from 0 through 15 gives the
                    // countdown text, so a difference of 0 reads "0天后过期".
                    if (time > 15) {
                        riskDay = null;
                    } else if (time < 0) {
                    	riskDay = "已过期";
                    }else {
                        riskDay = time + "天后过期";
                    }
                    Logger.d("风险测评状态", riskDay);
                }
            }

        }

    };
    /**
     * Display name read from shared preferences once the login check reports a login. The page's
     * showOrHidePersonalMessage callback either shows it or masks it.
     */
    private String   username;
    /**
     * Trade-site URLs built in initView from trade_base_path plus a page path. ztUrl is opened by
     * the "more" link, zcfxUrl is the asset detail page opened from JavaScript, and zcUrl is the
     * page embedded in assetWebView.
     */
    private String   ztUrl;
    private String   zcfxUrl;
    private RelativeLayout relativeHeader;
    private TextView         usernameText;
    private TextView        blessText;
    private TextView         weatherText;
    /**
     * Product end date from the product reply, in the form compared against getNowTime to set
     * isShowProduct.
     */
    private String endTime; //结束时间
    private ObserverWebView  assetWebView;
    private Button           exitBtn;
    private String           zcUrl;
    /**
     * This is static, so the login state is shared by every instance and outlives this fragment.
     * It is set from the JYStatusUtil callback in checkLoginState and cleared on logout.
     */
    public static boolean    isLogin;
    private ShareBundler     shareBundler = null;
    private ExpandGridView  businessGridView;
    private GridViewAdapter mGridViewAdapter;
    private ArrayList<BusinessItem> mGridData;
    private MyListView listView;
    private NetListener         hqNetListener;
    /**
     * srcUrl, content, hasNativeTitle and functionCode come from the product reply and are read
     * when the product image is tapped. Until that reply arrives, the strings are null and
     * hasNativeTitle is 0.
     */
    private String   srcUrl; //URL
    private String   content; //描述
    private int   hasNativeTitle;
    private String                  functionCode;
    /**
     * Risk countdown text written by the receiver and handed to GridViewAdapter. null means there
     * is no countdown to show.
     */
    private String                  riskDay;
    private TextView                businessHallMore;
    /**
     * True only for index statuses 2, 3 and 4. It picks between weather text and the closed-market
     * header.
     */
    private boolean                 isTradeTime;
    private String                  loginUrl;
    /**
     * Evaluated once, when the class loads, from the server entry with id 204, so ServerInfoMgr
     * must already hold its server list before this class is first used. Product image paths from
     * the reply are appended to this address.
     */
    private static final String     SERVER_ADDRESS = ServerInfoMgr.getInstance().getDefaultServerInfo(204).getAddress(); // 服务器地址
    private RoundCornerImageView      imageProduct;
    private PullToRefreshScrollView mPullToRefreshScrollView;
    /**
     * Business-hall page with navbarHide=1 appended. jumpToBusinessHall opens it, together with a
     * URLPARA page parameter, when the user is logged in.
     */
    private String                  sdkUrl;
    private Context context;
    /**
     * Index change from the latest quote reply, compared against standard.
     */
    private KFloat  csi300;
    /**
     * Threshold for the weather header: a change at or above 0.20 is sunny, at or below -0.20 is
     * rainy, and anything between is cloudy.
     */
    protected static final float standard = Float.parseFloat("0.20");
    private JYStatusUtil jyStatusUtil;
	private String appUrl;
	/**
	 * Written by the product reply and read by the login callback. It stays false until the reply
	 * arrives, so if the login check runs first the product image stays hidden until the next
	 * check.
	 */
	private boolean isShowProduct;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is kept before inflating because Glide and JYStatusUtil use it later, from
        // callbacks that run after the view exists.
        context = getActivity();
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.personal_center_layout, container, false);
    }

    @SuppressLint("NewApi")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls clearLoginInfo only while JYStatusUtil.isClearLoginInfo is false. This runs before
        // the first login check in onResumeInit, so that check sees the result.
        if (JYStatusUtil.isClearLoginInfo == false) {
            JYStatusUtil.clearLoginInfo();
        }


        // initView must run before the calls that follow, because they use the view fields it
        // assigns. initPullRefresh needs only the root view.
        initPullRefresh(view);
        initView(view);
        setPersonalMessage();

        requestJiaoYiInfor(); //获取股票大盘接口
        setAssetHtml();
        setImageProduct();
        setBusinessHall();
        setOtherDetail(view);

        // 百度统计
        StatService.start(mActivity);

        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        // The receiver is registered after setBusinessHall, so a new instance builds its first
        // grid with riskDay still null. Later broadcasts reach the grid through onResume.
        intentFilter.addAction("action.personal.risk.setDayTime");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void initPullRefresh(View view) {
        mPullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.scv_personal_scrollView);
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The pull indicator is closed at once, not when the new data arrives. Asset
                // figures are refreshed by calling the page's refreshTradeAsset function, and only
                // when logged in, because the asset page is loaded only after login. The index
                // quote is requested in either case.
                if (mPullToRefreshScrollView != null) {
                    mPullToRefreshScrollView.onRefreshComplete();
                }
                if (isLogin) {
                    assetWebView.loadUrl("javascript:refreshTradeAsset()");
                }
                requestJiaoYiInfor();
            }
        });
    }

    public void initView(View view) {
        // 设置沉浸式状态栏
        View statusBarView = view.findViewById(R.id.v_personal_status_bar);
        // Sizes the spacer view to the system status bar height, so the header content starts
        // below the status bar on an immersive screen.
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusBarHeight(getContext());
        statusBarView.setLayoutParams(layoutParams);

        relativeHeader = (RelativeLayout) view.findViewById(R.id.relLay_header);
        usernameText = (TextView)view.findViewById(R.id.txt_username);
        blessText = (TextView)view.findViewById(R.id.txt_bless);
        weatherText = (TextView)view.findViewById(R.id.txt_weather);
        assetWebView = (ObserverWebView)view.findViewById(R.id.webVi_asset);
        exitBtn = (Button)view.findViewById(R.id.btn_exit);
        exitBtn.setOnClickListener(this);
        imageProduct = (RoundCornerImageView)view.findViewById(R.id.imgView_product);
        imageProduct.setOnClickListener(this);

        businessHallMore = (TextView)view.findViewById(R.id.txt_business_more);
        businessHallMore.setOnClickListener(this);
        businessGridView = (ExpandGridView)view.findViewById(R.id.gV_business);

        // The login, business-hall, asset and share URLs are built once each time the view is
        // created. Configs.getJiaoYiUrl turns the trade base path plus the page path into the URL
        // used.
        loginUrl = Configs.getJiaoYiUrl(mActivity, Res.getString(R.string.trade_base_path) + Res.getString(R.string.url_grzx_login));
        sdkUrl = Res.getString(R.string.grzx_zt_crh_sdk) + "?navbarHide=1";
        ztUrl = Configs.getJiaoYiUrl(mActivity, Res.getString(R.string.trade_base_path) + Res.getString(R.string.url_grzx_zt));
        zcUrl = Configs.getJiaoYiUrl(mActivity, Res.getString(R.string.trade_base_path) + Res.getString(R.string.url_grzx_zcfx));
        zcfxUrl = Configs.getJiaoYiUrl(mActivity, Res.getString(R.string.trade_base_path) + Res.getString(R.string.url_grzx_detail));
        appUrl = Res.getString(R.string.grzx_share_download_url);
    }

    /**
     * 获取沪深300信息
     */
    public void requestJiaoYiInfor() {
        // Index code whose quote drives the weather header.
        String stock = "000300";//股票代码
        // Each call makes a new NetListener and replaces hqNetListener. The reply lands in
        // NetListener.onSuccess, which updates the header.
        hqNetListener = new NetListener(mActivity, true);

        Logger.d("PersonalCenterSherlockFragment", "调用请求大盘数据函数");
        // dwTime comes from MinuteCacheUtil for the same code and the same type 2 that reqFs is
        // given below.
        int dwTime = MinuteCacheUtil.getInstance().selLastDwtime(stock, 2);
        HQReq.reqFs(hqNetListener, "000300", 0, 2, dwTime, true, hqNetListener.cacheKey);
    }

    /*
     *  设置个人信息
     */
    public void setPersonalMessage() {

        // Sets the logged-out defaults and makes the name tappable. The login callback overwrites
        // these, and the header keeps the closed-market background until a quote reply says
        // otherwise.
        usernameText.setText("登录");
        usernameText.setOnClickListener(this);
        blessText.setText("登录查看账户资产");
        relativeHeader.setBackgroundResource(R.mipmap.personal_center_weather_close);
        weatherText.setText("股市天气:");

    }

    public void setAssetHtml() {
        // Remote WebView debugging needs API 19, where the static method exists, and is switched
        // on only for builds flagged debuggable.
        if (Build.VERSION.SDK_INT >= 19 && (mActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // JavaScript is needed both by the page and by the KDS_Native bridge added below. DOM
        // storage and database support serve the page's own storage. LOAD_NO_CACHE fetches
        // resources from the network on each load, and a text zoom of 100 keeps the page size
        // independent of the system font scale.
        assetWebView.getSettings().setJavaScriptEnabled(true);
        assetWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        assetWebView.getSettings().setDatabaseEnabled(true);
        assetWebView.getSettings().setDomStorageEnabled(true);
        assetWebView.getSettings().setAllowFileAccess(true);
        assetWebView.getSettings().setAppCacheEnabled(true);
        assetWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        assetWebView.getSettings().setSavePassword(false);
        assetWebView.getSettings().setSaveFormData(true);
        assetWebView.getSettings().setTextZoom(100);

        // Removes interfaces that some older system WebViews add on their own, so the page can
        // reach only the interface added below.
        assetWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        assetWebView.removeJavascriptInterface("accessibilityTraversal");
        assetWebView.removeJavascriptInterface("accessibility");

        // 与js交互
        assetWebView.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void showOrHidePersonalMessage(final int flagNum) {

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A flag of 1 shows the stored name. Any other value logs a statistics
                        // event and masks the name with "******". checkLoginState later reads that
                        // exact text to keep the mask in place.
                        if (flagNum == 1) {
                            usernameText.setText(username);
                        } else {
                            StatService.onEvent(getActivity(), Res.getString(R.string.grzx_eye_id), Res.getString(R.string.grzx_eye_label));
                            usernameText.setText("******");
                        }
                    }
                });
            }

            @JavascriptInterface
            public void openUrl() {
                // Opens the asset detail page in the business activity, tagged FROM "zcfx", after
                // logging a statistics event.
                StatService.onEvent(getActivity(), Res.getString(R.string.grzx_asset_id), Res.getString(R.string.grzx_asset_label));
                Bundle bundle = new Bundle();
                bundle.putString("WEBURL", zcfxUrl);
                bundle.putString("FROM", "zcfx");
                KActivityMgr.switchWindow((ISubTabView)mActivity, "kds.szkingdom.wo.android.phone.PersonalCenterBusinessActivity", bundle, false);
            }


        }, "KDS_Native");

    }

    public void setImageProduct() {
        PersonalReq.req_productInfo(SysConfigs.APPID, new ProductNetListener(mActivity), "product_info");
    }

    public void setBusinessHall() {
        // The two arrays are parallel: index i gives grid position i, and the same position
        // selects a case in the click switch below. A new entry needs the same index in both
        // arrays and a matching case.
        int[] imageBusiness = { R.mipmap.personal_center_business_open_account, R.mipmap.personal_center_business_trans_account, R.mipmap.personal_center_business_depository,
                R.mipmap.personal_center_business_modify_phone, R.mipmap.personal_center_business_modify_password, R.mipmap.personal_center_business_risk_assess };

        int[] titleBusiness = { R.string.personal_business_open_account, R.string.personal_business_trans_account, R.string.personal_business_depository,
                R.string.personal_business_modify_phone, R.string.personal_business_modify_password, R.string.personal_business_risk_assess };

        mGridData = new ArrayList<BusinessItem>();
        for (int i = 0; i < imageBusiness.length; i++) {
            BusinessItem businessItem = new BusinessItem();
            businessItem.setImage(imageBusiness[i]);
            businessItem.setTitle(getResources().getString(titleBusiness[i]));
            mGridData.add(businessItem);

        }

        // riskDay is read when the adapter is built. Because a new adapter is made on every call,
        // from onViewCreated and from each onResume, the grid picks up the newest countdown.
        mGridViewAdapter = new GridViewAdapter(mActivity, R.layout.personal_center_grid_view_item, mGridData, riskDay);
        businessGridView.setAdapter(mGridViewAdapter);

        businessGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                switch (position) {
                // Positions 0 and 1 both start the account-opening flow, with open_type 1 and 3.
                // Positions 2 to 5 go through jumpToBusinessHall, passing a page parameter.
                case 0:
                    // 跳转账户开户界面
                    Logger.d("点击我要开户", mGridViewAdapter.getItem(position).getTitle());
                    selfAccount(1);
                    break;
                case 1:
                    // 跳转账户转户界面
                    Logger.d("点击我要转户", mGridViewAdapter.getItem(position).getTitle());
                    selfAccount(3);
                    break;
                case 2:
                    // 跳转三方存管界面
                    Logger.d("点击三方存管", mGridViewAdapter.getItem(position).getTitle());
                    jumpToBusinessHall("setbank");
                    break;
                case 3:
                    // 跳转修改手机号界面
                    Logger.d("点击修改手机号", mGridViewAdapter.getItem(position).getTitle());
                    jumpToBusinessHall("goPhone.do");
                    break;
                case 4:
                    // 跳转修改密码界面
                    Logger.d("点击修改密码", mGridViewAdapter.getItem(position).getTitle());
                    jumpToBusinessHall("goPassword.do");
                    break;
                case 5:
                    // 跳转到风险测评界面
                    Logger.d("点击风险测评", mGridViewAdapter.getItem(position).getTitle());
                    jumpToBusinessHall("risk");
                    break;
                default:
                    break;
                }

            }

        });

    }

    public void setOtherDetail(View view) {

        // The three arrays are parallel, with eight entries each, and the loop runs over
        // titleOther.length, so the other two arrays must be at least that long. Only index 4
        // carries a phone string; every other entry uses the blank string.
        int[] imageOther = { R.mipmap.personal_center_other_open_message, R.mipmap.personal_center_other_footer, R.mipmap.personal_center_other_collect,
                R.mipmap.personal_center_other_setting, R.mipmap.personal_center_other_hotline, R.mipmap.personal_center_other_share,
                R.mipmap.personal_center_other_feedback, R.mipmap.personal_center_other_message };

        int[] titleOther = { R.string.personal_other_open_message, R.string.personal_other_footer, R.string.personal_other_collect, R.string.personal_other_setting,
                R.string.personal_other_hotline, R.string.personal_other_share, R.string.kds_wo_personal_userfeedback, R.string.personal_other_message_center };

        int[] phoneOther = { R.string.personal_other_blank, R.string.personal_other_blank, R.string.personal_other_blank, R.string.personal_other_blank,
                R.string.personal_other_phone_numer, R.string.personal_other_blank, R.string.personal_other_blank, R.string.personal_other_blank };

        ArrayList<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < titleOther.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", imageOther[i]);
            map.put("title", getResources().getString(titleOther[i]));
            map.put("phone", getResources().getString(phoneOther[i]));
            listItem.add(map);
        }

        listView = (MyListView)view.findViewById(R.id.listView_other);
        // SimpleAdapter binds the map keys to view ids in order: image to the icon, title to the
        // title text, and phone to the hotline text.
        SimpleAdapter listViewAdapter = new SimpleAdapter(mActivity, listItem, R.layout.personal_center_other_item_layout, new String[] { "image", "title", "phone" },
                new int[] { R.id.img_personal_other_item, R.id.txt_personal_other_item, R.id.txt_personal_other_item_hotline });

        listView.setAdapter(listViewAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Bundle bundle = new Bundle();
                switch (position) {
                // Uses the same three-way login routing as jumpToBusinessHall, but tags the login
                // page with FROM "personalPoint" instead of a page parameter.
                case 0:
                    // 跳转我的网点界面
                    Logger.d("点击我的网点", "success!");
                    if (isLogin == true) {
                        KActivityMgr.switchWindow((ISubTabView)mActivity, "kds.szkingdom.wo.android.phone.PersonalCenterMyOpenPointActivity", bundle, false);
                    } else if ( KdsUserAccount.isGuest()) {
                    	KActivityMgr.switchWindow((ISubTabView)mActivity, "kds.szkingdom.modeinit.android.activity.login.UserLoginFragmentActivity", bundle, false);
                    } else {
                        // 跳转到登录页面
                    	Logger.d("跳转登录界面", "success!");
                        bundle.putString("WEBURL", loginUrl);
                        bundle.putString("FROM", "personalPoint");
                        KActivityMgr.switchWindow((ISubTabView)mActivity, "kds.szkingdom.wo.android.phone.PersonalCenterBusinessActivity", bundle, false);
                    }
                    break;
                case 1:
                    // 跳转我的足迹界面
                    Logger.d("点击我的足迹", "success!");
                    KActivityMgr.switchWindow((ISubTabView)mActivity, "kds.szkingdom.wo.android.phone.PersonalCenterMyFootprintActivity", bundle, false);
                    break;
                case 2:
                    // 跳转我的收藏界面
                    Logger.d("点击我的收藏", "success!");
                    KActivityMgr.switchWindow((ISubTabView)mActivity, "kds.szkingdom.wo.android.phone.PersonalCenterMyCollectActivity", bundle, false);
                    break;
                case 3:
                    // 跳转到设置界面
                    Logger.d("点击设置", "success!");
                    KActivityMgr.switchWindow((ISubTabView)mActivity, "kds.szkingdom.wo.android.phone.PersonalCenterSystemSettingActivity", bundle, false);
                    break;
                case 4:
                    // 跳转拨号界面
                    Logger.d("点击拨号", "success!");
                    // Confirms before dialing. The right button uses ACTION_DIAL, which fills in
                    // the number in the dialer without placing the call, so no call permission is
                    // needed. The left button's listener does nothing.
                    KdsDialog kdsDialog = new KdsDialog(getActivity(),"客服电话：02100000000", null, null, null);
                    TextView textView = (TextView) LayoutInflater.from(mActivity).inflate(com.fennovik.android.phone.R.layout.abs__text_view2, null);
                    textView.setGravity(Gravity.CENTER);
                    textView.setText("您确定要拨打电话？");
                    kdsDialog.setCenterView(textView);
                    kdsDialog.show();
                    kdsDialog.setOnClickLeftButtonListener("取消", new KdsDialog.OnClickButtonListener() {

                        @Override
                        public void onClickButton(View v) {
                        }
                    });
                    kdsDialog.setOnClickRightButtonListener("拨打", new KdsDialog.OnClickButtonListener() {

                        @Override
                        public void onClickButton(View v) {
                            Logger.d("点击拨打", "success!");
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:02100000000"));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                    break;
                case 5:
                    // 跳转到分享界面
                    Logger.d("点击分享", "success!");
                    shareFriend();
                    break;
                case 6:
                    // 跳转意见反馈(反馈记录和回复)
                    KActivityMgr.switchWindow((ISubTabView)mActivity, "kds.szkingdom.wo.android.phone.UserFeedBackSherlockActivity", bundle, false);
                    break;
                case 7:
                    // 消息中心(预警提醒等)，其未读预警点亮"我的"红点
                    ViewParams.bundle.putInt("warningFlag", 3);
                    KActivityMgr.switchWindow((ISubTabView)mActivity, "kds.szkingdom.android.phone.activity.hq.GPYJActivity", bundle, false);
                    break;
                default:
                    break;

                }

            }

        });

    }

    /**
     * 账户开户
     */
    public void selfAccount(int openType) {
        // Starts the account-opening SDK activity. openType ends up inside the EXT string, so
        // selfAccount(3) sends "&open_type=3".
        Intent intent = new Intent(mActivity, MainActivity.class);
        intent.putExtra(com.torvora.app.sjkh.sdk.CRHParam.TYPE.getName(), 0);
        intent.putExtra(com.torvora.app.sjkh.sdk.CRHParam.IS_ONLY_SUPPORT_TAKE_PICTURE.getName(), false);
        intent.putExtra(com.torvora.app.sjkh.sdk.CRHParam.IS_SHOW_CLOSE_TIP.getName(), true);
        intent.putExtra(com.torvora.app.sjkh.sdk.CRHParam.EXT.getName(), "&open_type="+openType);
        startActivity(intent);
    }

    /**
     * Logged in, it opens the business-hall page with urlPara. A guest goes to the user login
     * screen. Anyone else gets the trade login page, with the same URLPARA attached.
     */
    public void jumpToBusinessHall(String urlPara) {
        Bundle bundle = new Bundle();
        if (isLogin == true) {
            bundle.putString("WEBURL", sdkUrl);
            bundle.putString("URLPARA", urlPara);
            KActivityMgr.switchWindow((ISubTabView)mActivity, "kds.szkingdom.wo.android.phone.PersonalCenterBusinessActivity", bundle, false);
        } else if ( KdsUserAccount.isGuest()) {
        	KActivityMgr.switchWindow((ISubTabView)mActivity, "kds.szkingdom.modeinit.android.activity.login.UserLoginFragmentActivity", bundle, false);
        } else {
            bundle.putString("WEBURL", loginUrl);
            bundle.putString("URLPARA", urlPara);
            KActivityMgr.switchWindow((ISubTabView)mActivity, "kds.szkingdom.wo.android.phone.PersonalCenterBusinessActivity", bundle, false);
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // Dispatches on the four views that initView and setPersonalMessage registered with this
        // listener.
        int viewId = v.getId();
        if (viewId == R.id.txt_username) {
            // Once logged in, a tap on the name opens the profile (a guest logs in by phone first, then
            // goes on to it).
            if (isLogin == false) {
                // 跳转到登录交易登录界面
                Logger.d("点击登录界面", "success!");
                // 百度统计-登录
                StatService.onEvent(getActivity(), Res.getString(R.string.grzx_login_in_id), Res.getString(R.string.grzx_login_in_label));
                if (KdsUserAccount.isGuest()) {
                    KActivityMgr.switchWindow((ISubTabView)mActivity, "kds.szkingdom.modeinit.android.activity.login.UserLoginFragmentActivity", bundle, false);
                } else {
                    bundle.putString("WEBURL", loginUrl);
                    bundle.putString("FROM", "personalLogin");
                    KActivityMgr.switchWindow((ISubTabView)mActivity, "kds.szkingdom.wo.android.phone.PersonalCenterBusinessActivity", bundle, false);
                }

            } else {
                bundle.putString("GO", "KDS_TG_USERINFO_EDIT");
                bundle.putString("from", "wo_bind");
                KActivityMgr.switchWindow((ISubTabView)mActivity, KdsUserAccount.isGuest() ? "kds.szkingdom.modeinit.android.activity.login.UserLoginFragmentActivity"
                        : "kds.szkingdom.wo.android.phone.TouGuUserInfoEditActivity", bundle, false);
            }

        } else if (viewId == R.id.imgView_product) {
            // 跳转到财富锦囊
            Logger.d("点击财富锦囊", "success!");
            // 百度统计-财富锦囊
            StatService.onEvent(getActivity(), Res.getString(R.string.grzx_product_id), Res.getString(R.string.grzx_product_label));
            // functionCode comes from the product reply. "YT_WebView" opens the web detail page
            // with srcUrl. Any other non-empty code that KActivityMgr supports opens that
            // function. Otherwise, including the null code before the reply arrives, a toast is
            // shown.
            if ("YT_WebView".equals(functionCode)) {
                bundle.putString("url", srcUrl);
                bundle.putString("description", content);
                bundle.putInt("hasNativeTitle", hasNativeTitle);
                KActivityMgr.switchWindow((ISubTabView)mActivity, "com.evsanor.home.activity.ActivitiesDetailActivity", bundle, false);
            } else {
                if (!TextUtils.isEmpty(functionCode) && KActivityMgr.getIsSupportFunc(functionCode)) {
                    Intent intent = KActivityMgr.getIntentInstance(functionCode, "", "");
                    KActivityMgr.shortcutClickSwitch(mActivity, intent);
                } else {
                    Toast.makeText(mActivity, "暂不支持该功能，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (viewId == R.id.txt_business_more) {
            Logger.d("点击更多>>", "success!");
            // 百度统计-更多
            StatService.onEvent(getActivity(), Res.getString(R.string.grzx_zt_id), Res.getString(R.string.grzx_zt_label));

            // Only the guest case is checked here: a non-guest who is logged out is still sent to
            // ztUrl.
            if ( KdsUserAccount.isGuest()) {
            	KActivityMgr.switchWindow((ISubTabView)mActivity, "kds.szkingdom.modeinit.android.activity.login.UserLoginFragmentActivity", bundle, false);
            } else {
                bundle.putString("WEBURL", ztUrl);
                bundle.putString("FROM", "zt");
                KActivityMgr.switchWindow((ISubTabView)mActivity, "kds.szkingdom.wo.android.phone.PersonalCenterBusinessActivity", bundle, false);
            }

        } else if (viewId == R.id.btn_exit) {
            // 退出登录，发送广播
            // 百度统计-退出
            StatService.onEvent(getActivity(), Res.getString(R.string.grzx_login_out_id), Res.getString(R.string.grzx_login_out_label));

            // The left button only logs. The right button performs the logout: it broadcasts, then
            // resets the state and the views.
            KdsDialog kdsDialog = new KdsDialog(getActivity(),"提示", "确定退出交易？", new KdsDialog.OnClickButtonListener() {

                @Override
                public void onClickButton(View v) {
                    Logger.d("点击取消", "success!");
                }
            }, new KdsDialog.OnClickButtonListener() {

                @Override
                public void onClickButton(View v) {
                    Logger.d("点击确定", "success!");
                    Intent intentBroadcast = new Intent();
                    // Sent with Context.sendBroadcast, not through the local manager used for the
                    // risk receiver, so receivers registered anywhere for this action get it.
                    intentBroadcast.setAction("com.sgzq.jiaoyi.homepage.logout");
                    mActivity.sendBroadcast(intentBroadcast);

                    // Sets the same logged-out flag, texts and hidden views that the login
                    // callback sets for status 0, so both paths leave the screen in the same
                    // state.
                    isLogin = false;
                    usernameText.setText("登录");
                    blessText.setText("登录查看账户资产");
                    assetWebView.setVisibility(View.GONE);
                    imageProduct.setVisibility(View.GONE);
                    exitBtn.setVisibility(View.GONE);
                    
                    // 清除登录信息
                    UserSession.userAccount = null;
                    UserSession.userToken = null;
                    UserSession.userPoint = null;
                    // the trade login the status check reads, also when no trade page is open to log out
                    JYStatusUtil.clearLoginInfo();
                    // Also clears the margin-trading login account, which the status-0 callback
                    // does not touch.
                    KdsUserAccount.rzrqLoginAccount = null;

                }
            });
            kdsDialog.show();
        }

    }

    public void shareFriend() {
        // A new ShareBundler is made on every tap, and only the newest one is kept in
        // shareBundler.
        shareBundler = new ShareBundler(getContext());
        shareBundler.init(getContext());
        shareBundler.show();
        shareBundler.setItemOnClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShareItem shareItem = shareBundler.getItem(position);
                // 百度统计-分享
                StatService.onEvent(getActivity(), Res.getString(R.string.grzx_share_id), Res.getString(R.string.grzx_share_label));

                // The tag selects the share scene: 0 for "wechat" and 1 for "wechatFriend". Any
                // other tag shares nothing and just hides the sheet. When the app is not
                // installed, the method returns before hide, so the sheet stays open.
                if ("wechat".equals(shareItem.tag)) {
                    if (!WeChatShare.getInstance(mActivity).wxAPI.isWXAppInstalled()) {
                        return;
                    }
                    WeChatShare.getInstance(mActivity).shareImageAndUrl(Res.getString(R.string.app_name), Res.getString(R.string.personal_setting_about_us_content),
                            appUrl, BitmapFactory.decodeResource(getResources(), R.drawable.shgsec_app_icon), 0);
                } else if ("wechatFriend".equals(shareItem.tag)) {
                    if (!WeChatShare.getInstance(mActivity).wxAPI.isWXAppInstalled()) {
                        return;
                    }
                    WeChatShare.getInstance(mActivity).shareImageAndUrl(Res.getString(R.string.app_name), Res.getString(R.string.personal_setting_about_us_content),
                            appUrl, BitmapFactory.decodeResource(getResources(), R.drawable.shgsec_app_icon), 1);
                }
                shareBundler.hide();
            }

        });

    }

    @Override
    public void onResume() {
        // Re-requests the index quote and rebuilds the grid so a new riskDay shows. The login
        // check is not here; it runs in onResumeInit.
        super.onResume();
        requestJiaoYiInfor();
        setBusinessHall();
    }

    /**
     * The trade login state, asked each time the screen shows (onResumeInit): on resume and when its
     * tab is selected again, which only shows the fragment, so a login made on the trade tab is seen.
     */
    private void checkLoginState() {
        // A new JYStatusUtil and listener are made on every check. isLogin is set directly, and
        // view changes are posted with runOnUiThread, so the thread the callback runs on does not
        // matter.
        jyStatusUtil = new JYStatusUtil(context, true);
        jyStatusUtil.setOnLoginAccountListener(new JYStatusUtil.OnLoginAccountListener() {
            @Override
            public void onLoginAccount(int status, String tradeAccount) {
                Logger.d("是否登录", status + "");
                // Only statuses 0 and 1 are handled. Any other status leaves isLogin and the views
                // as they were.
                if (status == 0) // 不存在交易账号密码
                {
                    isLogin = false;
                	mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            usernameText.setText("登录");
                            blessText.setText("登录查看账户资产");
                            assetWebView.setVisibility(View.GONE);
                            imageProduct.setVisibility(View.GONE);
                            exitBtn.setVisibility(View.GONE);
                            
                            // 清除登录信息
                            UserSession.userAccount = null;
                            UserSession.userToken = null;
                            UserSession.userPoint = null;
                        }
                    });
                } else if (status == 1) {
                    isLogin = true;
                    // Reads the name from the "PersonalName" preference file and key, with an
                    // empty default.
                    username = SharedPreferenceUtils.getPreference("PersonalName", "PersonalName", "");
                    Logger.d("已登录", username);
                    // The mask stays only while the name shows "******" and UserSession.isReload
                    // is false. A requested reload shows the real name again.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 如果是隐藏用户名则不显示真实用户名

                            if (usernameText.getText().equals("******") && !UserSession.isReload) {                              
                                usernameText.setText("******");
                            } else {                               
                                usernameText.setText(username);
                            }

                            getTopPersonalInfo();
                            // 加载资产页面
                            Logger.d("已登录开始加载资产页面。。。。。。。。。。。。。。。", assetWebView.getUrl());
                            // The first login loads zcUrl. Later checks reload the page only when
                            // UserSession.isReload is set, and the flag is then cleared, so each
                            // request causes one reload.
                            if (assetWebView.getUrl() == null) {
                                assetWebView.loadUrl(zcUrl);

                            }else if(UserSession.isReload){
                                assetWebView.reload();
                            }
                            UserSession.isReload = false;
                            // The client is set in the same UI-thread task as loadUrl, so it is in
                            // place before any page callback arrives. The asset view becomes
                            // visible only once a page finishes loading.
                            assetWebView.setWebViewClient(new WebViewClient() {
                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    super.onPageFinished(view, url);
                                    assetWebView.setVisibility(View.VISIBLE);
                                }
                            });
                            // The product image is shown only when the product reply set
                            // isShowProduct, meaning its end date has not passed.
                            if(isShowProduct){
                                imageProduct.setVisibility(View.VISIBLE);
                            }else{
                                imageProduct.setVisibility(View.GONE);
                            }
                            exitBtn.setVisibility(View.VISIBLE);

                        }
                    });

                }

            }
        });
    }

    public void getTopPersonalInfo() {
        // Sends the init request. PersonalInfoListener puts the returned greeting into blessText.
        LoginReq.req_init("kds_init", mActivity, new PersonalInfoListener(mActivity));
    }

    private class PersonalInfoListener extends UINetReceiveListener {
        public PersonalInfoListener(Activity activity) {
            super(activity);
        }

        @Override
        protected void onSuccess(NetMsg netMsg, AProtocol rsp) {
            super.onSuccess(netMsg, rsp);
            InitProtocol protocol = (InitProtocol)rsp;
            // Finds the index of parameter id 182 in resp_paramsId and reads the value at the same
            // index in resp_paramsValue. If several entries match, the last one wins; if none
            // matches, index 0 is used.
            int[] paramsId = protocol.resp_paramsId;
            int blessInt = 0;
            for (int i = 0; i < paramsId.length; i++) {
                if (paramsId[i] == 182) {
                    blessInt = i;
                }

            }
            Logger.d("获取祝福语结果：", protocol.resp_paramsValue[blessInt]);
            blessText.setText(protocol.resp_paramsValue[blessInt]);
        }
    }

    private class ProductNetListener extends UINetReceiveListener {
        public ProductNetListener(Activity activity) {
            super(activity);
        }

        @Override
        protected void onSuccess(NetMsg netMsg, AProtocol rsp) {
            super.onSuccess(netMsg, rsp);
            PersonalProductInfoProtocol protocol = (PersonalProductInfoProtocol)rsp;
            Logger.d("获取财富锦囊信息结果：", protocol.resp_title);
            try {
                // Each item is a JSON string, and only items titled "财富锦囊" are used. If more than
                // one matches, the last match overwrites the earlier fields.
                String[] itemList = protocol.resp_itemList;
                for (int i = 0; i < itemList.length; i++) {
                    JSONObject jb = new JSONObject(itemList[i]);
                    if (jb.optString("title").equals("财富锦囊")) {
                        functionCode = jb.optString("functionCode");
                        srcUrl = jb.optString("srcUrl");
                        content = jb.optString("content");
                        hasNativeTitle = jb.optInt("hasNativeTitle");
                        
                        endTime = jb.optString("endTime");
                        // Both strings use the fixed-width yyyy-MM-dd form, so string order
                        // matches date order. A day after endTime hides the product, while the end
                        // day itself still shows it.
                        if(getNowTime().compareTo(endTime) > 0){
                           isShowProduct = false;
                        }else{
                           isShowProduct = true;
                        }
                        
                        // The image path is appended to SERVER_ADDRESS. RESULT caches the
                        // transformed image on disk. The signature is the constant simple class
                        // name, so the cache key changes only with the URL.
                        String imgUrl = SERVER_ADDRESS + jb.optString("imageUrl");
                        Logger.d("财富锦囊图片地址链接", imgUrl);
                        Glide.with(context).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .signature(new StringSignature(this.getClass().getSimpleName())).into(imageProduct);
                    }
                }

            } catch (Exception e) {
                // A failure in any item stops the loop and hides the product. Fields assigned
                // before the failure keep their values.
                e.printStackTrace();
                isShowProduct = false;
            }
        }

        @Override
        protected void onConnError(NetMsg netMsg) {
            super.onConnError(netMsg);
        }

        @Override
        protected void onServerError(NetMsg netMsg) {
            super.onServerError(netMsg);
        }

        @Override
        protected void onShowStatus(int type, NetMsg netMsg) {
            super.onShowStatus(type, netMsg);
        }
    }

    @Override
    public void onResumeInit() {
        super.onResumeInit();
        // Runs each time the screen is shown: it hides the top action bar, shows the bottom bar,
        // then checks the login.
        mActionBar.hide();
        mActionBar.showBottomBar();
        checkLoginState();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unregisters the receiver that onViewCreated registered. Any exception is only
            // printed.
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private class NetListener extends UINetReceiveListener {
        boolean isHideDialog;
        private String cacheKey;

        public NetListener(Activity activity, boolean isHideDialog) {
            super(activity);
            this.isHideDialog = isHideDialog;
        }

        private void setKey(String key) {
            cacheKey = key;
        }

        private String getCacheKey() {
            return cacheKey;
        }

        @Override
        protected void onSuccess(NetMsg netMsg, AProtocol rsp) {
            // Reads the change and the session status from the quote reply and sets the header
            // background and the weather text.
            HQFSZHProtocol hqfszhProtocol = (HQFSZHProtocol)rsp;
            Logger.d("股票代码：", hqfszhProtocol.resp_pszCode);
            Logger.d("股票名称：", hqfszhProtocol.resp_pszName);
            csi300 = new KFloat(hqfszhProtocol.resp_nZdf);
            Logger.d("股票涨跌幅：", "" + String.valueOf(csi300));

            int stockStatus = hqfszhProtocol.resp_wStockStatus; // 0-无状态 1-开盘前 2-集合竞价 3-交易中 4-午间休市 5-已收盘 6-已收市：非交易日

            // Statuses 2, 3 and 4 count as trading time, including the midday break, so the
            // weather is shown. Every other status shows the closed-market header.
            if (stockStatus == 2 || stockStatus == 3 || stockStatus == 4) {
                isTradeTime = true;
            } else {
                isTradeTime = false;
            }
            Logger.d("股票状态（0-无状态 1-开盘前 2-集合竞价 3-交易中 4-午间休市 5-已收盘 6-已收市：非交易日）：", "" + stockStatus);
            if (isTradeTime) {
                // For example, a change of 0.35 is sunny, exactly 0.20 is also sunny, -0.25 is
                // rainy and 0.1 is cloudy.
                if (csi300.toFloat() >= standard) {
                    relativeHeader.setBackgroundResource(R.mipmap.personal_center_weather_sunday);
                    weatherText.setText("股市天气:晴");
                } else if (csi300.toFloat() <= -standard) {
                    relativeHeader.setBackgroundResource(R.mipmap.personal_center_weather_rainday);
                    weatherText.setText("股市天气:雨");
                } else {
                    relativeHeader.setBackgroundResource(R.mipmap.personal_center_weather_clouday);
                    weatherText.setText("股市天气:阴");
                }
            } else {
                relativeHeader.setBackgroundResource(R.mipmap.personal_center_weather_close);
                weatherText.setText("股市天气:休市");
            }
        }

        @Override
        protected void onConnError(NetMsg netMsg) {
            super.onConnError(netMsg);
        }

        @Override
        protected void onServerError(NetMsg netMsg) {
            super.onServerError(netMsg);
        }

        @Override
        protected void onShowStatus(int type, NetMsg netMsg) {
            super.onShowStatus(type, netMsg);
        }
    }
    
      public String getNowTime(){
            Date date=new Date();
            // Formats today in the device's default time zone, in the same yyyy-MM-dd form that
            // ProductNetListener compares against endTime.
            SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
            return dateFormat.format(date);
            }

}
