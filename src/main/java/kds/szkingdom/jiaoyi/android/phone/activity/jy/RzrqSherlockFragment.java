/*
 * Hosts the margin-trading home page in a WebView and links it to the native app. onCreateView
 * sets the start address, and onViewCreated loads it, adds a JavaScript bridge and a page-finished
 * hook, and registers a receiver for a reload action and a logout action. When this fragment is
 * the activity's current one, onResumeInit pushes the user name, optionally the server lists, and
 * a pending jump target into the page. The page-finished hook passes that target to jumpToView
 * once and then clears it. Through the bridge the page can reload itself by broadcast, open a new
 * native window or close the activity.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fennovik.activity.basephone.ActionBarTabSwitchMangger;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsAgentMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.timer.RZRQ_JYTimer;
import com.fennovik.android.phone.utils.JYStatusUtil;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.framework.app.KingDomFragmentActivity;
import com.fennovik.modejy.android.phone.R;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.commons.android.config.MainBottomConfig;
import kds.szkingdom.commons.android.skin.SkinManager;
import kds.szkingdom.commons.android.webkit.JavascriptInterface;
import kds.szkingdom.commons.android.webkit.KdsWebViewClient;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

/**
 * 融资融券首页Fragment
 *
 * @ClassName: RzrqSherlockFragment
 */
public class RzrqSherlockFragment extends WebkitSherlockFragment {
    /**
     * True from onPause until the next onResume.
     */
    boolean isOnPause;
    /**
     * Third argument of the page's jumpToView call; it is set only together with funKey in
     * setInputContentKey.
     */
    private String nTradeMarket; // 交易市场
    /**
     * Becomes true after the first onResume while this fragment is current, so later resumes pass
     * true to setIsResumeLoad. The reset-and-reload broadcast sets it back to false, so the next
     * resume passes false again.
     */
    private boolean isGoOnResume = false;
    /**
     * 接收重新加载首页地址及退出登录的广播
     */
    private BroadcastReceiver mBroadcastReceiver = new  BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            // The reset action always stores resultUrl as the page address but reloads only when
            // resetLoadFlag is true. The logout action only calls the page's logout() function.
            String action = intent.getAction();
            if (intent.getAction().equals("action.rzrq.homepage.resetLoadUrl")) {
                String resultUrl = intent.getStringExtra("resultUrl"); // 要进行的页面地址
                boolean resetLoadFlag = intent.getBooleanExtra("resetLoadFlag", false); //是否要重新加载该url
                // Stored even without a reload, so the next load of getUrl() uses the new address.
                setUrl(resultUrl);
                if (resetLoadFlag) {
                    AppLogger.d("TAG", "==============================mBroadcastReceiver"+getUrl());
                    isGoOnResume = false;
                    getKdsWebView().loadUrl(getUrl());
                }
            }else if(!StringUtils.isEmpty(action)&&action.equals("com.sgzq.jiaoyi.homepage.logout")){
                Log.d("收到退出登录广播","收到广播");
                getKdsWebView().loadUrl("javascript:logout()");
            }
        }
    };

    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay.
     */
    public RzrqSherlockFragment() {

    }

    @Override
    @SuppressLint("NewApi")
    public void onResumeInit() {
        super.onResumeInit();
        refreshView();
        // Everything below runs only when the activity's current fragment is this class; otherwise
        // only refreshView runs.
        Fragment visibleFragment = ((KingDomFragmentActivity) getSherlockActivity()).getCurrentFragmentClassName();
        if (visibleFragment instanceof RzrqSherlockFragment) {

            // One-shot flag: the server lists are pushed once and the flag is cleared until
            // something sets it again.
            if (JYStatusUtil.isChangeRZRQUrl) {
                setTradeUrl();
                JYStatusUtil.isChangeRZRQUrl = false;
            }

            String jiaoyiPhone = KdsUserAccount.getUsername();
            AppLogger.i(RzrqSherlockFragment.class.getSimpleName(),
                    "[初始化交易模块]设置手机号码:[" + jiaoyiPhone + "]");
            // The user name goes into the script string inside single quotes.
            getKdsWebView().loadUrl("javascript:setIsRegister('" + jiaoyiPhone + "')");

            // With a tab manager for KDS_RZRQ_HOME, the tab is chosen by the intent's
            // InputContentKey or else by the current tab index. Without one, a plain fixed title
            // is shown.
            ActionBarTabSwitchMangger actionBarTabSwitchMangger = ((BaseSherlockFragmentActivity) mActivity).getActionBarTabSwitchMangger("KDS_RZRQ_HOME");

            if (actionBarTabSwitchMangger != null) {
                String strInputContentKey;
                // strInputContentKey is assigned inside the condition, and only when an intent
                // exists.
                if (getIntent() != null && !StringUtils.isEmpty(strInputContentKey = getIntent().getStringExtra("InputContentKey"))) {
                    actionBarTabSwitchMangger.initTab(strInputContentKey);
                } else {
                    actionBarTabSwitchMangger.initTab(actionBarTabSwitchMangger.getCurrentActionBarTabConInfo().index);
                }
                // 行为上报
                KdsAgentMgr.onEvent(mActivity, "mode_trade_KDS_RZRQ_HOME");
                // The bottom-bar index comes from the current tab's groupFunKey.
                onUpdateActivityUi(MainBottomConfig.getMainBottomConfigIndex(actionBarTabSwitchMangger.getCurrentActionBarTabConInfo().groupFunKey));
            } else {
                mActionBar.resetTitleToDefault();
                mActionBar.setTitle("融资融券");
                mActionBar.setTitleColor(SkinManager.getColor("jyActionBarText"));
            }

            mActionBar.setBackgroundColor(SkinManager.getColor("jyActionBar"));
            mActionBar.setActionBarParentBackground(SkinManager.getColor("commonStatusBarColor"));


            AppLogger.d(RzrqSherlockFragment.class.getSimpleName(), "onResumeInit");
            if (getIntent() != null) {
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    // Missing stockCode and nTradeMarket extras become "". A non-empty
                    // InputContentKey stores a pending jump that onPageFinished consumes.
                    String strStockCode = bundle.getString("stockCode") == null ? "" : bundle.getString("stockCode");
                    String inputContentKey = bundle.getString("InputContentKey");
                    String strTradeMarket = bundle.getString("nTradeMarket") == null ? "" : bundle.getString("nTradeMarket");
                    AppLogger.d(RzrqSherlockFragment.class.getSimpleName(), "onResumeInit InputContentKey:" + inputContentKey + ",stockCode:" + strStockCode);
                    if (inputContentKey != null && !inputContentKey.equals("")) {
                        setInputContentKey(inputContentKey, strStockCode, strTradeMarket);
                    }
                }
            }

            mActionBar.setLeftText("");
            mTopBar.setVisibility(View.GONE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The address is the trade base path plus the home-page resource. It is set here so
        // getUrl() already holds it when onViewCreated loads the page.
        setUrl(Configs.getJiaoYiUrl(mActivity, Res.getString(R.string.trade_base_path) + Res.getString(R.string.url_rzrq_home)));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppLogger.d(RzrqSherlockFragment.class.getSimpleName(), "onViewCreated");

        // Registered before the first loadUrl so the page can reach the bridge.
        addJavascriptInterface(new RZRQHomeJavascriptInterface(this));
        getKdsWebView().loadUrl(getUrl());
        getKdsWebView().setWebViewClient(new KdsWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                AppLogger.d(RzrqSherlockFragment.class.getSimpleName(), "switchWebView onPageFinished url:" + url);
                // funKey is cleared after one jump, so later page loads do not jump again.
                // Example: key "K", stock "600000", market "M" give
                // javascript:jumpToView('K','600000','M').
                if (getToJavascriptEnable() && null != funKey) {
                    view.loadUrl("javascript:jumpToView('" + funKey + "','" + stockCode + "','" + nTradeMarket + "')");
                    funKey = null;
                }
            }
        });
        // The receiver is registered on the activity and is removed in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.rzrq.homepage.resetLoadUrl");
        intentFilter.addAction("com.sgzq.jiaoyi.homepage.logout");
        // Not exported: only the app's own broadcasts may reload the page or log out.
        if (Build.VERSION.SDK_INT >= 33) {
            mActivity.registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(mBroadcastReceiver, intentFilter);
        }
    }

    /**
     * 设置交易地址和行情地址
     */
    private void setTradeUrl() {

        // Builds two JSON strings, one for the trade list and one for the market-data list. Each
        // "index" is the position of the default server's URL in its list, written as a quoted
        // string. It stays 0 if no entry matches, and the last match wins. Each URL is rewritten
        // by changeUrl or changeHQUrl, quoted and comma-joined. Example: two trade servers with
        // the second as default give {"index":"1","urllist":["a","b"],"testurl":"…"}.
        List<ServerInfo> objectlist = new ArrayList<ServerInfo>();
        String urlList = "";
        ServerInfo serverInfo = null;
        int index = 0;
        // Type 201 is read for the trade servers and, below, 202 for the market-data servers.
        objectlist = ServerInfoMgr.getInstance().getServerInfos(201);
        serverInfo = ServerInfoMgr.getInstance().getDefaultServerInfo(201);
        for (int i = 0; i < objectlist.size(); i++) {
            if (objectlist.get(i).getUrl().equals(serverInfo.getUrl())) {
                index = i;
            }
            urlList += "\"" + changeUrl(objectlist.get(i)).getUrl() + "\",";
        }
        // Drops the trailing comma: "\"a\",\"b\"," becomes "\"a\",\"b\"".
        urlList = urlList.substring(0, urlList.length() - 1);
        String TestUrl = Configs.getTradeTestUrl();
        // "/api/trade/" is appended only to a non-empty test URL that lacks it.
        if (!StringUtils.isEmpty(TestUrl) && !TestUrl.contains("/api/trade/")) {
            TestUrl += "/api/trade/";
        }

        //行情处理
        objectlist = ServerInfoMgr.getInstance().getServerInfos(202);
        serverInfo = ServerInfoMgr.getInstance().getDefaultServerInfo(202);
        int hqindex = 0;
        String hqurllist = "";
        for (int i = 0; i < objectlist.size(); i++) {
            if (objectlist.get(i).getUrl().equals(serverInfo.getUrl())) {
                hqindex = i;
            }
            hqurllist += "\"" + changeHQUrl(objectlist.get(i)).getUrl() + "\",";
        }
        hqurllist = hqurllist.substring(0, hqurllist.length() - 1);
        String hqTestUrl = Configs.getHQTestUrl();
        if (TextUtils.isEmpty(hqTestUrl)) {
        } else {
            // A non-empty market-data test URL gets a trailing "/".
            hqTestUrl += "/";
        }

        //最终行情配置
        String hqconfig = "{\"index\":\"" + hqindex + "\",\"urllist\":[" + hqurllist + "],\"testurl\":\"" + hqTestUrl + "\"}";

        //最终交易配置
        String urlConfig = "{\"index\":\"" + index + "\",\"urllist\":[" + urlList + "],\"testurl\":\"" + TestUrl + "\"}";
        AppLogger.i("JiaoYiSherlockFragment",
                "[初始化交易模块]设置交易服务器地址:[" + urlConfig + "]");

        // 更新交易地址
        getKdsWebView().loadUrl("javascript:setApiUrl('" + urlConfig + "')");
        // 更新行情地址
        getKdsWebView().loadUrl("javascript:setHQUrl('" + hqconfig + "')");

    }


    private ServerInfo changeUrl(ServerInfo sInfo) {
        ServerInfo serverInfo = null;
        if (sInfo != null) {
            serverInfo = new ServerInfo(sInfo.getServerFlag(),
                    201, sInfo.getServerName(),
                    sInfo.getUrl(), true, sInfo.getHttpsPort());
            if (serverInfo != null) {
                String url = serverInfo.getUrl();
                if (!url.contains("https")) {
                    url = url.replace("http", "https");
                    int t = url.lastIndexOf(":");
                    if (t > 5) {
                        url = url.substring(0, t) + ":" + sInfo.getHttpsPort();
                        serverInfo.setUrl(url);
                    } else {
                        serverInfo.setUrl(url);
                    }
                }
                // Every copy, including ones already on https, gets "/api/trade/" as its sub path.
                serverInfo.setSubFunUrl("/api/trade/");
            }
        }

        return serverInfo;
    }

    private ServerInfo changeHQUrl(ServerInfo sInfo) {
        ServerInfo serverInfo = null;
        serverInfo = new ServerInfo(sInfo.getServerFlag(),
                202, sInfo.getServerName(),
                sInfo.getUrl(), true, sInfo.getHttpsPort());
        String url = serverInfo.getUrl().concat("/");
        serverInfo.setUrl(url);
        return serverInfo;
    }

    private String funKey = null;
    private String stockCode = "";

    /**
     * Stores a pending jump for onPageFinished. It is called from onResumeInit with intent extras
     * and can be called from outside.
     */
    public void setInputContentKey(String inputContentKey, String stockCode, String nTradeMarket) {
        this.funKey = inputContentKey;
        this.stockCode = stockCode;
        this.nTradeMarket = nTradeMarket;
    }

    /**
     * Returns null once the jump has been sent to the page.
     */
    public String getInputContentKey() {
        return funKey;
    }

    @Override
    public boolean onShowMode() {
        return true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        isOnPause = false;
        // Static references let other code reach the currently resumed instance.
        JYStatusUtil.currentRzrqFragment = this;
        RZRQ_JYTimer.currentRzrqFragment = this;
        // In both branches super.onResume runs after setIsResumeLoad. isGoOnResume flips only
        // while this fragment is current, so the first resume as current loads with false and
        // later ones with true.
        Fragment visibleFragment = ((KingDomFragmentActivity) getSherlockActivity()).getCurrentFragmentClassName();
        if (visibleFragment instanceof RzrqSherlockFragment) {
            if (isGoOnResume) {
                setIsResumeLoad(true);
            } else {
                setIsResumeLoad(false);
            }
            super.onResume();
            isGoOnResume = true;
            KdsAgentMgr.onPageStart("融资融券交易页面");
            KActivityMgr.isActionJiaoYiMode = true;
            AppLogger.d("tag", "融资融券首页 onResume isActionJiaoYiMode = ?" + KActivityMgr.isActionJiaoYiMode);
        } else {
            setIsResumeLoad(false);
            super.onResume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        isOnPause = true;
        // Closes the page-time span opened by onPageStart in onResume.
        KdsAgentMgr.onPageEnd("融资融券交易页面");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so that case is caught.
        try {
            mActivity.unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onSwitchWebView(String templetId, int param) {
        super.onSwitchWebView(templetId, param);
    }

    /**
     * Bridge exposed to the page. The base class gets the fragment, and it is also kept here to
     * reach its activity and keyboard.
     */
    private class RZRQHomeJavascriptInterface extends JavascriptInterface {
        WebkitSherlockFragment baseFragment;

        public RZRQHomeJavascriptInterface(WebkitSherlockFragment baseFragment) {
            super(baseFragment);
            this.baseFragment = baseFragment;
        }

        @Override
        @android.webkit.JavascriptInterface
        public void onLoginAccount(String info) {
            // The base behaviour runs first; a non-empty info string is only logged.
            super.onLoginAccount(info);
            if (info == null || info.equals("")) {

            } else {
                AppLogger.d(JavascriptInterface.class.getSimpleName(), "[交易状态]:当前已登录");
            }
        }

        @Override
        public void switchWebView(String url, int hasRefresh, int hasTitle,
                                  int topbarStyle, String newtitle) {
            // 远程连接地址
            Log.e("交易链接", url);
            // Expands the page's relative path into a full trade address, used only by the
            // broadcast branch.
            String jiaoYiUrl = Configs.getJiaoYiUrl(baseFragment.mActivity, Res.getString(R.string.trade_base_path) + url);
            AppLogger.i("RZRQHomeJavascriptInterface", "switchWebView url = " + url + ",hasRefresh=" + hasRefresh + ",direction=" + hasTitle);
            // hasTitle acts as a mode code. A value of -100 reloads this page through the
            // fragment's own receiver with the reload flag on, and -2 calls backHomeCallBack. Any
            // other value opens RzrqModeActivity with the raw relative url and the other
            // arguments.
            if (hasTitle == -100) {
                Intent intent = new Intent("action.rzrq.homepage.resetLoadUrl");
                intent.putExtra("resultUrl", jiaoYiUrl);
                intent.putExtra("resetLoadFlag", true);
                baseFragment.mActivity.sendBroadcast(intent);
            } else if(hasTitle == -2){
                RzrqSherlockFragment.this.backHomeCallBack();
            }else {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putInt("hasRefresh", hasRefresh);
                bundle.putInt("selectedTable", topbarStyle);
                bundle.putString("topbarTitle", newtitle);
                baseFragment.hideKdsKeyboard();
                KActivityMgr.switchWindow((ISubTabView) baseFragment.mActivity, RzrqModeActivity.class, bundle, 0, false);
            }
        }

        /**
         * Opens the login activity by class name and tags the request with from=jymode_rzrq.
         */
        public void ShowRegisterView() {
            Bundle bundle = new Bundle();
            bundle.putString("from", "jymode_rzrq");
            KActivityMgr.switchWindow((ISubTabView) baseFragment.getActivity(), "kds.szkingdom.modeinit.android.activity.login.UserLoginFragmentActivity", bundle, false);
        }

        public void setTradeUrl(String url) {
            AppLogger.d(RZRQHomeJavascriptInterface.class.getSimpleName(), "setTradeUrl = " + url);
            // The page's url serves as flag, name and address, with type 201 and the secure flag
            // off. It reuses the current default's HTTPS port, so a default type-201 server must
            // already exist. The fragment's setTradeUrl later matches its list entries against
            // this address to choose index.
            ServerInfo server = new ServerInfo(url, 201, url, url, false, ServerInfoMgr.getInstance().getDefaultServerInfo(201).getHttpsPort());
            ServerInfoMgr.getInstance().setDefaultServerInfo(server);
        }

        /**
         * 清除交易授权缓存并关闭当前页面
         */
        public void shutCurrentPage() {
            // The cached trade authorization is cleared before the activity finishes.
            KdsSysConfig.cacheTradeAuth = "";
            RzrqSherlockFragment.this.getActivity().finish();
        }
    }
}
