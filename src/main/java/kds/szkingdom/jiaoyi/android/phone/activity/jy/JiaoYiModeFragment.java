/*
 * Hosts a trade-module web page inside a fragment. When its view is created, the fragment
 * registers a JavaScript bridge, loads its URL, installs a WebViewClient, and then sets up and
 * wires the top bar from the launching Intent's extras. Taps on the bar's tabs call the page's
 * setTabIndex function. The inner bridge receives switchWebView calls from the page and, keyed on
 * a numeric direction, reloads in place, pushes a new instance of this fragment, opens another
 * activity, or broadcasts a home-page reset and closes after a delay. Back handling depends on
 * whether the loaded URL is the trade index page.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.keyboardelf.KeyboardElfDBUtil;
import com.fennovik.android.phone.timer.JYTimer;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.modejy.android.phone.R;

import kds.szkingdom.commons.android.webkit.JavascriptInterface;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

public class JiaoYiModeFragment extends WebkitSherlockFragment implements View.OnClickListener {
    /**
     * Cancelled and cleared only in onDestroyView; nothing here starts it.
     */
    private CountDownTimer mCount;
    /**
     * Sent to the page through setProduct after every finished load; a null or empty value skips
     * that call, so set it before the page loads.
     */
    private String productCode;
    /**
     * True between onPause and the next onResumeInit.
     */
    boolean isOnPause;

    @Override
	public void onResumeInit() {

		super.onResumeInit();

		isOnPause = false;
		
        // Stores this instance in a static field of JYTimer, so the most recently resumed trade
        // fragment replaces any earlier one.
        JYTimer.currentJyFragment = this;
    	// 全屏显示，隐藏actionbar
            mActionBar.hide();      
	}
    
    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * 交易页面跳转时调用，设置topbar对应的各种显示
     */
    private void setTopBar() {
        // Without an Intent the bar falls back to a single title; with an Intent but no extras,
        // the bar is left unchanged.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String refstr = bundle.getString("topbarTitle");
                if (!TextUtils.isEmpty(refstr)) {
                    // The title is split on a literal pipe, so "A|B" gives two tabs; selectedTable
                    // picks the highlighted tab and defaults to 0, the first.
                    String[] args = refstr.split("\\|");
                    int position = bundle.getInt("selectedTable", 0);
                    setTopBarToTabStatus(args, position);
                } else {
                    setTopBarToSingleStatus();
                }
                String url = bundle.getString("url", "");
                // The right-side mode is forced to 2 only for the path gznhg/home/home.html; any
                // other URL uses the fragment's own hasRefresh value.
                int hasrefresh = "gznhg/home/home.html".equals(url) ? 2 : getHasRefresh();
                setTopBarRightStatus(hasrefresh, Res.getString(R.string.jy_help));
            }
        } else {
            setTopBarToSingleStatus();
        }
    }

    @Override
    public void onClick(View v) {
    	int viewId = v.getId();
        if(viewId == R.id.topbar_left_title_tv) {
            // The page is told which tab to show, then the bar's highlight is updated locally; the
            // left tab is index 0 and passes true.
            getKdsWebView().loadUrl("javascript:setTabIndex('0')");
            setTopBarSelectedTab(true);
        } else if(viewId == R.id.topbar_right_title_tv) {
            getKdsWebView().loadUrl("javascript:setTabIndex('1')");
            setTopBarSelectedTab(false);
        } else if(viewId == R.id.common_topbar_back_img) {
            backHomeCallBack();
        } else if(viewId == R.id.common_topbar_refresh_img) {
            refreshView();
        } else if(viewId == R.id.common_topbar_right_tv) {
        	// Opens the help page in a new JiaoYiModeActivity with hasRefresh 1; mActivity must
        	// implement ISubTabView, or the cast throws ClassCastException.
        	Bundle bundle = new Bundle();
        	bundle.putString("url", "gznhg/jybz/jybz.html");
        	bundle.putInt("hasRefresh", 1);
        	KActivityMgr.switchWindow((ISubTabView) mActivity, JiaoYiModeActivity.class, bundle, 0, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops the timer from ticking once the view is gone; any exception is
        // swallowed so teardown still completes.
        try {
			if(mCount != null){
			    mCount.cancel();
			    mCount=null;
			}
		} catch (Exception e) {
		}
    }

    /**
     * Set to the KeyboardElfDBUtil singleton each time a bridge is constructed.
     */
    private KeyboardElfDBUtil dbutil;
    public String datas[][] = new String[1][6] ;

    /**
     * 交易模块的js接口
     */
    private class NextJavascriptInterface extends JavascriptInterface {
        /**
         * The fragment this bridge acts on; the next field keeps the last child fragment created
         * for direction 1.
         */
        private WebkitSherlockFragment mBaseFragment;
        private JiaoYiModeFragment mLocalSherlockFragment;

        public NextJavascriptInterface(WebkitSherlockFragment context) {
            super(context);
            mBaseFragment = context;
            dbutil = KeyboardElfDBUtil.getInstance();
        }

        @SuppressLint("NewApi")
        @Override
        public void switchWebView(String url, int hasRefresh, int direction, int selectedTable, String topbarTitle) {
            AppLogger.i("NextJavascriptInterface", "switchWebView url = " + url + ",hasRefresh=" + hasRefresh
                    + ",direction=" + direction);

            if (direction == -2) {       //-2表示直接返回到手机的首页面
                backHomeCallBack();
                return;
            }

			/*因为传递的url可能是几个的叠加，所以还是设为url的数组，根据第一个url作为key*/
            String[] urls = url.split(",");
            if (null != urls && urls.length > 0) {
            	String[] urlsdeal = new String[urls.length];
            	for (int i = 0; i < urlsdeal.length; i++) {
            		// Each path gets the trade base path prefixed and is resolved through
            		// Configs.getJiaoYiUrl; the branches below use only the first element.
            		urlsdeal[i] = Configs.getJiaoYiUrl(mBaseFragment.mActivity, Res.getString(R.string.trade_base_path)+urls[i]);
				}
                /*如果跳转的是行情新闻等界面，需要先隐藏掉自己的输入法*/
                mBaseFragment.hideKdsKeyboard();
                
                if (direction == -100) {   //-100表示callInterface.finishActivity()关闭界面
                	Intent intent = mBaseFragment.getIntent();
                	// Extras on the hosting Intent decide the close: only the web view is finished
                	// when present, the whole activity when absent.
                	if (null != intent && null != intent.getExtras()) {
                		/*交易页面从行情新闻等页面过来的，finishwebview，直接显示行情的首页即可*/
						//刷新首页逻辑
						Intent stockintent = new Intent("action.jiaoyi.homepage.resetLoadUrl");
						//重置下home页面的url
						stockintent.putExtra("resultUrl", urlsdeal[0]);
						// The close is posted 500 ms later on the web view's queue, after the
						// home-page reset broadcast has been sent.
						stockintent.putExtra("resetLoadFlag", true);
                        mBaseFragment.mActivity.sendBroadcast(stockintent);
                		getKdsWebView().postDelayed(new Runnable() {
        					
        					@Override
        					public void run() {
        						mBaseFragment.finishWebView();
        					}
        				}, 500);
                	} else {
                		/*直接从mainfragment过来的，finishActivity*/
						//刷新首页逻辑
						Intent stockintent = new Intent("action.jiaoyi.homepage.resetLoadUrl");
						//重置下home页面的url
						stockintent.putExtra("resultUrl", urlsdeal[0]);
						stockintent.putExtra("resetLoadFlag", true);
                        mBaseFragment.mActivity.sendBroadcast(stockintent);
                		getKdsWebView().postDelayed(new Runnable() {
        					
        					@Override
        					public void run() {
        						mBaseFragment.finishActivity();
        					}
        				}, 500);
                		
                	}
                } else if (direction == -1) {     //-1表示callInterface.back()返回上一个界面

                         backHomeCallBack();

                } else if (direction == 0) {  //0表示在当前页面切换
                    // The URL is stored first, then reloaded from the stored value with the flag
                    // true.
                    mBaseFragment.setUrl(urlsdeal[0]);
                    mBaseFragment.resetLoadUrl(mBaseFragment.getUrl(), true);
                } else if (direction == 1) {    //1表示是一个子界面示例
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("hasRefresh", hasRefresh);
                    bundle.putInt("selectedTable", selectedTable);
                    bundle.putString("topbarTitle", topbarTitle);
                    intent.putExtras(bundle);
                    // The child receives hasRefresh, selectedTable and topbarTitle in its Intent
                    // extras, which its own setTopBar reads once its view is created.
                    mLocalSherlockFragment = new JiaoYiModeFragment();
                    mLocalSherlockFragment.setUrl(urlsdeal[0]);
                    mLocalSherlockFragment.setHasRefresh(hasRefresh);
                    mLocalSherlockFragment.setKdsTag(urlsdeal[0]);
                    mLocalSherlockFragment.setIsResumeLoad(true);
                    mLocalSherlockFragment.setIntent(intent);
                    mBaseFragment.switchWebViewForStack(mLocalSherlockFragment);
                } else if (direction == 2) { //2表示在登录切换到首页时，业务需要当前首页刷新

					// Reloads the current page, then resets the home page to the trade index URL
					// rather than to the URL passed in.
					mBaseFragment.setUrl(urlsdeal[0]);
					mBaseFragment.resetLoadUrl(mBaseFragment.getUrl(), true);
					
                	Intent intent = new Intent("action.jiaoyi.homepage.resetLoadUrl");
                    intent.putExtra("resultUrl", Configs.getJiaoYiUrl(mBaseFragment.mActivity, Res.getString(R.string.trade_base_path)+Res.getString(R.string.url_trade_index)));
                    intent.putExtra("resetLoadFlag", true);
                    mBaseFragment.mActivity.sendBroadcast(intent);
                } else if (direction == 33) {    //33表示跳转到交易登录界面
                	// The passed URL is ignored; the login page always opens in a new
                	// JiaoYiModeActivity with hasRefresh 1.
                	Bundle bundle = new Bundle();
                	bundle.putString("url", Res.getString(R.string.url_trade_login));
                	bundle.putInt("hasRefresh", 1);
                	KActivityMgr.switchWindow((ISubTabView) JiaoYiModeFragment.this.mActivity, JiaoYiModeActivity.class, bundle, 0, false);
                } else {
                	//刷新首页逻辑
                	Intent intent = new Intent("action.jiaoyi.homepage.resetLoadUrl");
                	//重置下home页面的url
                	intent.putExtra("resultUrl", urlsdeal[0]);
                	intent.putExtra("resetLoadFlag", true);
                    mBaseFragment.mActivity.sendBroadcast(intent);
                	getKdsWebView().postDelayed(new Runnable() {
    					
    					@Override
    					public void run() {
                        	mBaseFragment.finishWebView();
    					}
    				}, 500);
                }
            } else {
                // Outside debug mode an unusable URL list is dropped without feedback.
                if (AppLogger.getDebugMode()) {
                    Toast.makeText(JiaoYiModeFragment.this.mActivity, "【交易bug】交易页面跳转没有可用的url", Toast.LENGTH_LONG)
                            .show();
                }
            }

        }

        /**
         * 显示注册界面
         */
        public void ShowRegisterView() {
            AppLogger.d("NextJavascriptInterface","ShowRegisterView ShowRegisterView");
            // The login activity is opened by class name, with a from marker identifying this
            // caller.
            Bundle bundle = new Bundle();
            bundle.putString("from", "jymode_rzrq");
            KActivityMgr.switchWindow((ISubTabView) this.mBaseFragment.getActivity(), "kds.szkingdom.modeinit.android.activity.login.UserLoginFragmentActivity", bundle, true);
        }

        /**
         * 关闭当前页面
         */
        public void shutCurrentPage() {
            getActivity().finish();
        }

        public void setTradeUrl(String url) {
            /*url地址 例子：http://203.0.113.10:12008/*/
            AppLogger.d("NextJavascriptInterface","setTradeUrl = " + url);
            // The same URL fills every address field of a type-201 server, and the HTTPS port is
            // carried over from the current default 201 entry, which must exist or this throws
            // NullPointerException.
            ServerInfo tradeServerInfoToEdit = new ServerInfo(url, 201, url, url, false, ServerInfoMgr.getInstance().getDefaultServerInfo(201).getHttpsPort());
            ServerInfoMgr.getInstance().setDefaultServerInfo(tradeServerInfoToEdit);
        }

        private String getZiXunService() {
        	// Reads the address of the default type-203 server.
        	return ServerInfoMgr.getInstance().getDefaultServerInfo(203).getAddress();
        }

    }

    public JiaoYiModeFragment() {
    	super();
        // instanceNo takes the current instanceCount before it is incremented; the number tags
        // this instance's lifecycle log lines.
        instanceNo = instanceCount ++;
        AppLogger.d("TAG","=======================构造函数,flag="+instanceNo);
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	AppLogger.d("TAG","=======================onDestroy,flag="+instanceNo);
    }
    
    @Override
    public void onPause() {
    	AppLogger.d("TAG","===========================onPause,flag="+instanceNo);
		// The flag is set before super.onPause runs.
		isOnPause = true;
		super.onPause();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bridge is added before the first load, so page scripts can reach it from the start.
        addJavascriptInterface(new NextJavascriptInterface(this));
        resetLoadUrl(getUrl());
        // Installed after loading begins and replaces any client the superclass set;
        // onPageFinished pushes productCode into each loaded page.
        getKdsWebView().setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if(!TextUtils.isEmpty(productCode)){
                    AppLogger.d("传递的productCode", productCode);
                    getKdsWebView().loadUrl("javascript:setProduct('" + productCode + "')");
                }


            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the request, so such a page never loads.
                handler.cancel();
            }
        });
        // Top-bar setup runs after super.onViewCreated, since it uses the bar views the superclass
        // provides.
        setTopBar();
        setListener();
    }

    /**
     * 绑定各类事件
     */
    private void setListener() {
        mLeftTitleTV.setOnClickListener(this);
        mRightTitleTV.setOnClickListener(this);
        mBackIMG.setOnClickListener(this);
        mRefreshIMG.setOnClickListener(this);
        mRightTV.setOnClickListener(this);
    }
    
    @Override
    public void backHomeCallBack() {
        AppLogger.d("JiaoYiModeFragment","backHomeCallBack url = " + getKdsWebView().getUrl());
        // On the trade index page the superclass back behavior runs; on any other page only the
        // web view is finished.
        if (isBackHome()) {
            super.backHomeCallBack();
        } else {
            finishWebView();
        }
    }


    /**
     * 当前页面是否为交易首页
     */
    private boolean isBackHome() {
        String url = getKdsWebView().getUrl();
        // Matched by substring; a null URL, as before any page has loaded, counts as not the home
        // page.
        if (url != null && url.contains("index.html#!/index.html")) {
            return true;
        } else {
            return false;
        }
    }
}
