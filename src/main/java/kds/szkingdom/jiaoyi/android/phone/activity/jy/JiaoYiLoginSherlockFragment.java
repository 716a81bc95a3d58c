/*
 * Hosts the trading login web page in a WebView and routes navigation requests coming from that
 * page's JavaScript. On the first resume it reads the launch extras (function key, stock code,
 * market), and every later page load then calls the page's jumpToView with them. It also registers
 * a receiver for two reset-URL broadcasts, which either opens the mode activity for two known
 * local pages or reloads this web view. The nested JavaScript bridge turns switchWebView calls
 * into such broadcasts, a back-home call or a new fragment pushed on the stack, and the receiver
 * is unregistered in onDestroy.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.timer.JYTimer;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.modejy.android.phone.R;

import kds.szkingdom.commons.android.webkit.JavascriptInterface;
import kds.szkingdom.commons.android.webkit.KdsWebViewClient;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;
import kds.szkingdom.jiaoyi.android.javascriptinterface.NextJavascriptInterface;

public class JiaoYiLoginSherlockFragment extends	WebkitSherlockFragment implements View.OnClickListener {
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both actions registered in onResume are handled identically; the bridge below sends
			// one or the other depending on the launch function type.
			if (intent.getAction().equals("action.jiaoyi.homepage.resetLoadUrl") || intent.getAction().equals("action.jiaoyi.shortcut.resetLoadUrl")) {
				String url = intent.getStringExtra("resultUrl");
				Bundle params = new Bundle();
				// The incoming URL is compared by exact string with these asset paths, so any
				// other form of the same page (query string, different base) falls through to a
				// plain reload.
				String localSgzqUrl = "file:///android_asset"+ 
						Res.getString(R.string.trade_base_path)
						+Res.getString(R.string.url_trade_cccx);
				String localXgsgUrl = "file:///android_asset"+ 
						Res.getString(R.string.trade_base_path)
						+Res.getString(R.string.url_ptjy_xgsg);
				if(url.equals(localSgzqUrl)){
					params.putString("url", Res.getString(R.string.url_trade_cccx));
					params.putInt("hasRefresh", 0);
					params.putString("InputContentKey", "SGZQ_GP");
					KActivityMgr.switchWindow((ISubTabView)getActivity(), "kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiModeActivity",params,true);
				} else if(url.equals(localXgsgUrl)){
					params.putString("url", Res.getString(R.string.url_ptjy_xgsg));
					params.putInt("hasRefresh", 0);
					params.putString("InputContentKey", "YT_JY_XGSG");
					KActivityMgr.switchWindow((ISubTabView)getActivity(), "kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiModeActivity",params,true);
				}else{
					// The new URL is stored first because resetLoadUrl is handed getUrl();
					// removeResumeRunnable is called before loading, in the same order as in
					// onResume.
					setUrl(url);
					removeResumeRunnable();
					AppLogger.d("TAG" , "===================mBroadcastReceiver=" + getUrl());
					resetLoadUrl(getUrl());
				}
			}

		}

	};
	private String mKeyFunType;
	/**
	 * True until the first resume that has an intent, so launch extras are applied only once.
	 */
	boolean flag = true;
	/**
	 * Read by onPageFinished; while funKey is null no jumpToView call is made.
	 */
	private String funKey = null;
	private String stockCode = "";
	private String nTradeMarket;
	private CountDownTimer mCount;
	/**
	 * Guards against registering the receiver on every resume; it is never reset, so the receiver
	 * is registered at most once per fragment.
	 */
	private boolean mReceiverRegistered = false;
	@Override	
	public void onResume() {
		super.onResume();
		AppLogger.d("JiaoYiLoginSherlockFragment", "onResumeInit");
		if(flag && getIntent() != null){
			Bundle  mBundle = getIntent().getExtras();
			if(mBundle != null){
				mKeyFunType =mBundle.getString("KeyFunType");
						
				// These locals shadow the fields and reach them only through setInputContentKey,
				// so extras with a stockCode but no InputContentKey leave the fields unchanged.
				String stockCode = "";
				String nTradeMarket = "";
				stockCode = mBundle.getString("stockCode") == null ? "" : mBundle.getString("stockCode");
				nTradeMarket = mBundle.getString("nTradeMarket") == null ? "" : mBundle.getString("nTradeMarket");
				String funKey = mBundle.getString("InputContentKey");
				AppLogger.d("JiaoYiLoginSherlockFragment", "onResumeInit InputContentKey:"+funKey+",stockCode:"+stockCode);
				if(funKey != null && !funKey.equals("")){
					setInputContentKey(funKey,stockCode,nTradeMarket);
				}
				// onViewCreated runs before onResume and installed an interface while mKeyFunType
				// was still unset; this one carries the value just read.
				addJavascriptInterface(new LoginJavascriptInterface(this,mKeyFunType));
				AppLogger.d("TAG" , "===================onResumeInit" + getUrl());
				removeResumeRunnable();
				getKdsWebView().loadUrl(getUrl());
			}
			// Cleared even when there are no extras, so later resumes skip this block.
			flag=false;
		}
		if(!mReceiverRegistered){
			IntentFilter filter = new IntentFilter();
			filter.addAction("action.jiaoyi.homepage.resetLoadUrl");
			filter.addAction("action.jiaoyi.shortcut.resetLoadUrl");
			mActivity.registerReceiver(mBroadcastReceiver, filter);
			mReceiverRegistered = true;
		}
		mActionBar.hide();
	}

	private void setTopBar() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				String title = extras.getString("topbarTitle");
				if(!TextUtils.isEmpty(title)){
					// The title is split on "|", so "A|B" yields two tabs, with selectedTable
					// choosing the active one (default 0).
					setTopBarToTabStatus(title.split("\\|"), extras.getInt("selectedTable", 0));
				}else{
					setTopBarToSingleStatus();
				}
				// That one home page forces right-button mode 2; every other URL uses
				// getHasRefresh().
				int hasRefresh = "gznhg/home/home.html".equals(extras.getString("url", "")) ? 2 : getHasRefresh();
				setTopBarRightStatus(hasRefresh, Res.getString(R.string.jy_help));
			}
		} else {
			setTopBarToSingleStatus();
		}
	}
	public void setInputContentKey(String funKey, String stockCode, String nTradeMarket) {
		this.funKey = funKey;
		this.stockCode = stockCode;
		this.nTradeMarket = nTradeMarket;
	}
	public String getInputContentKey() {
		return funKey;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setUrl(getUrl());
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		AppLogger.d("JiaoYiLoginSherlockFragment", "onViewCreated");
		getKdsWebView().setWebViewClient(new KdsWebViewClient(){

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				AppLogger.d("JiaoYiLoginSherlockFragment", "switchWebView onPageFinished url:"+url+",funKey:"+funKey);
				// funKey is never cleared, so every finished page load repeats the jump while
				// getToJavascriptEnable() holds. Example: funKey "SGZQ_GP" with empty code and
				// market gives javascript:jumpToView('SGZQ_GP','','').
				if(getToJavascriptEnable() && funKey != null){
					// The nTradeMarket field starts as null, and string concatenation turns that
					// into the text null inside the call.
					view.loadUrl("javascript:"+"jumpToView('"+funKey+"','"+stockCode+"','"+JiaoYiLoginSherlockFragment.this.nTradeMarket+"')");
				}
			}
			
		});
		addJavascriptInterface(new LoginJavascriptInterface(this,mKeyFunType));
		AppLogger.d("TAG" , "===================onViewCreated=" + getUrl());
		// Loading only after the client is installed lets onPageFinished see this first load.
		getKdsWebView().loadUrl(getUrl());
		setTopBar();
		setListener();
	}
	
	/**
	 * Every top-bar control is routed to onClick below.
	 */
	private void setListener() {
		mLeftTitleTV.setOnClickListener(this);
		mRightTitleTV.setOnClickListener(this);
		mBackIMG.setOnClickListener(this);
		mRefreshIMG.setOnClickListener(this);
		mRightTV.setOnClickListener(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Failures are ignored; because the timer cancel sits in the same try, it runs only
			// when unregistering succeeds.
			mActivity.unregisterReceiver(mBroadcastReceiver);
			if(mCount != null){
				mCount.cancel();
				mCount = null;
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.topbar_left_title_tv) {
			// Tab clicks tell the page which tab to show and keep the native top-bar highlight in
			// step.
			getKdsWebView().loadUrl("javascript:setTabIndex('0')");
			setTopBarSelectedTab(true);
		} else if (id == R.id.topbar_right_title_tv) {
			getKdsWebView().loadUrl("javascript:setTabIndex('1')");
			setTopBarSelectedTab(false);
		} else if (id == R.id.common_topbar_back_img) {
			backHomeCallBack();
		} else if (id == R.id.common_topbar_refresh_img) {
			refreshView();
		} else if(id == R.id.common_topbar_right_tv){
			Bundle params = new Bundle();
			// Opens the help page in the mode activity with right-button mode 1.
			params.putString("url", "gznhg/jybz/jybz.html");
			params.putInt("hasRefresh", 1);
			KActivityMgr.switchWindow((ISubTabView)mActivity, JiaoYiModeActivity.class, params, 0, false);
		}
	}

	/**
	 * Records itself in JYTimer.currentJyFragment on each resume, then installs
	 * NextJavascriptInterface and loads its URL once its view exists.
	 */
	@SuppressLint("ValidFragment")
	public static class JYBaseWebkitSherlockFragment extends WebkitSherlockFragment{
		
		@Override
		public void onResumeInit() {
			super.onResumeInit();
			JYTimer.currentJyFragment = this;
		}

		@Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
	        super.onViewCreated(view, savedInstanceState);
	        addJavascriptInterface(new NextJavascriptInterface(this));
    		AppLogger.d("TAG" , "==================JYBaseWebkitSherlockFragment=onViewCreated" + getUrl());
	        getKdsWebView().loadUrl(getUrl());
        }
	}
	
	/**
	 * Inner, not static, so it can reset the outer fragment directly; mBaseFragment is the
	 * fragment passed in, which in this file is always the outer one.
	 */
	private class LoginJavascriptInterface extends JavascriptInterface {
		private JiaoYiModeFragment newFragment;
		private String mKeyFunType;
		private WebkitSherlockFragment mBaseFragment;
		public LoginJavascriptInterface(WebkitSherlockFragment jiaoYiModeFragment,String mKeyFunType) {
			super(jiaoYiModeFragment);
			this.mKeyFunType = mKeyFunType;
			this.mBaseFragment = jiaoYiModeFragment;
		}

		@Override
		public void switchWebView(String url, int hasRefresh, int direction, int NeedukeyTip, String InputContentKey) {
			AppLogger.i("LoginJavascriptInterface", "switchWebView url = " + url+",hasRefresh="
					+hasRefresh+",direction="+direction);
			// The page passes a relative path; it is prefixed with the trade base path and
			// resolved through Configs.getJiaoYiUrl.
			url = Configs.getJiaoYiUrl(mBaseFragment.mActivity, Res.getString(R.string.trade_base_path) + url);
			mBaseFragment.hideKdsKeyboard();
			// -100 returns a result URL to a home page, -2 goes back home, and any other value
			// pushes a new page onto the stack.
			if (direction == -100) {
				String resultAction = "action.jiaoyi.homepage.resetLoadUrl";
				// For the shortcut launch type the result goes out on the shortcut action, and the
				// top tab host is also told to reset to the trade index page.
				if(mKeyFunType != null && mKeyFunType.equals("KDS_EX_SHORTCUT")){
					resultAction = "action.jiaoyi.shortcut.resetLoadUrl";
					//给顶部tabhost界面发广播，刷新首页url
					String shortcutUrl =  Configs.getJiaoYiUrl(mBaseFragment.mActivity,"/trade/views/"+Res.getString(R.string.url_trade_index));
					Intent homeIntent = new Intent("action.shortcutTo." + "jiaoyi.homepage.resetLoadUrl");
					homeIntent.putExtra("resultUrl", shortcutUrl);
					homeIntent.putExtra("resetLoadFlag", true);
					mBaseFragment.mActivity.sendBroadcast(homeIntent);
				}
				// The RZRQ shortcut resets the RZRQ home page and reloads this fragment directly
				// instead of broadcasting the result URL.
				if(mKeyFunType !=null && mKeyFunType.equals("KDS_EX_SHORTCUT_RZRQ")){
					String rzrqUrl =  Configs.getJiaoYiUrl(mBaseFragment.mActivity,Res.getString(R.string.trade_base_path) + 
							Res.getString(R.string.url_rzrq_index));
					Intent rzrqIntent = new Intent("action.rzrq.homepage.resetLoadUrl");
					rzrqIntent.putExtra("resultUrl", rzrqUrl);
					rzrqIntent.putExtra("resetLoadFlag", true);
					mBaseFragment.mActivity.sendBroadcast(rzrqIntent);
					JiaoYiLoginSherlockFragment.this.setUrl(url);
					JiaoYiLoginSherlockFragment.this.removeResumeRunnable();
					JiaoYiLoginSherlockFragment.this.resetLoadUrl(JiaoYiLoginSherlockFragment.this.getUrl());
				} else {
					// This fragment's own receiver picks this up when registered and matches the
					// URL against the two local pages.
					Intent intent = new Intent(resultAction);
					intent.putExtra("resultUrl", url);
					mBaseFragment.mActivity.sendBroadcast(intent);
				}
			} else if(direction == -2){
				JiaoYiLoginSherlockFragment.this.backHomeCallBack();
			} else {
				// Each call replaces newFragment, so the field only ever holds the most recently
				// pushed page; the URL also serves as its tag.
				newFragment = new JiaoYiModeFragment();
				newFragment.setUrl(url);
				newFragment.setHasRefresh(hasRefresh);
				newFragment.addJavascriptInterface(new NextJavascriptInterface(newFragment));
				newFragment.setKdsTag(url);
				mBaseFragment.switchWebViewForStack(newFragment);
			}
		}

		/**
		 * 绑定资金账号
		 */
		public void backZjzhBinde(String zjzh) {
			AppLogger.d("LoginJavascriptInterface" , "backZjzhBinde 开始资金账号绑定！");
			// Sends the account to the listener of this action, then closes this web view.
			Intent intent = new Intent("action.hq.zxg.zjzhbind");
			intent.putExtra("zjzh", zjzh);
			mBaseFragment.mActivity.sendBroadcast(intent);
			mBaseFragment.finishWebView();
		}

		/**
		 * 设置交易地址
		 */
		public void setTradeUrl(String tradeUrl){
			AppLogger.d("LoginJavascriptInterface" , "setTradeUrl = " + tradeUrl);
			// The new entry for type 201 uses tradeUrl for all three address values and keeps the
			// HTTPS port of the current default 201 entry, so that entry must already exist.
			ServerInfo serverInfo = new ServerInfo(tradeUrl , 201, tradeUrl , tradeUrl, false, ServerInfoMgr.getInstance().getDefaultServerInfo(201).getHttpsPort());
			ServerInfoMgr.getInstance().setDefaultServerInfo(serverInfo);
		}

		/**
		 * Returns the address of the current default server entry for type 203.
		 */
		private String getZiXunService() {
			return ServerInfoMgr.getInstance().getDefaultServerInfo(203).getAddress();
		}
	}
}
