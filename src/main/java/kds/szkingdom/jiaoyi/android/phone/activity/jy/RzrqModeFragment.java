/*
 * Hosts a trading web page in a WebView, restyles and hides the action bar, and gives the page a
 * JavaScript bridge for navigation. onViewCreated registers the bridge before the first load,
 * loads the URL, sets a shared preference flag, builds the top bar from intent extras and wires
 * the click handlers; onDestroyView clears that flag and cancels any countdown. The top bar tabs
 * drive the page through its setTabIndex function. Bridge calls to switchWebView resolve relative
 * paths to full URLs and then reload, close, push a new instance of this fragment, or send a reset
 * broadcast, depending on a direction code.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.keyboardelf.KeyboardElfDBUtil;
import com.fennovik.android.phone.timer.RZRQ_JYTimer;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.modejy.android.phone.R;

import kds.szkingdom.commons.android.skin.SkinManager;
import kds.szkingdom.commons.android.webkit.JavascriptInterface;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

public class RzrqModeFragment extends WebkitSherlockFragment implements
		View.OnClickListener {
	public String[][] datas = new String[1][6];
	private KeyboardElfDBUtil dbutil;
	/**
	 * Set false on each resume and true on each pause, so it tells whether the fragment is
	 * currently paused.
	 */
	boolean isOnPause;
	private String funKey;

	public void setFunKey(String funKey) {
		this.funKey = funKey;
	}

	private CountDownTimer mCount;

	@Override
	public void onResumeInit() {
		isOnPause = false;
		super.onResumeInit();
		// Each resume overwrites this static reference, so it always points at the most recently
		// resumed instance.
		RZRQ_JYTimer.currentRzrqFragment = this;

		mActionBar.setBackgroundColor(SkinManager
				.getColor("jyActionBar"));
		mActionBar.setTitleColor(SkinManager
				.getColor("jyActionBarText"));
		mActionBar.setActionBarParentBackground(SkinManager
				.getColor("commonStatusBarColor"));
		// The colours are applied before hiding, so they take effect if the bar is shown again.
		mActionBar.hide();
	}

	/**
	 * A topbarTitle such as "A|B" gives two tabs, with selectedTable defaulting to 0. An empty
	 * title gives a single title. A null intent gives single status only, and an intent without
	 * extras leaves the top bar untouched.
	 */
	private void setTopBar() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				String topbarTitle = bundle.getString("topbarTitle");
				if (!TextUtils.isEmpty(topbarTitle)) {
					String[] topbarTitles = topbarTitle.split("\\|");
					setTopBarToTabStatus(topbarTitles,
							bundle.getInt("selectedTable", 0));
				} else {
					setTopBarToSingleStatus();
				}
				setTopBarRightStatus(getHasRefresh(), Res.getString(R.string.jy_help));
			}
		} else {
			setTopBarToSingleStatus();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.topbar_left_title_tv) {// 默认选中
			// The left tab maps to page index 0 and the right tab to 1. The native highlight is
			// set separately, so the page and the bar stay in step.
			getKdsWebView().loadUrl("javascript:setTabIndex('0')");
			setTopBarSelectedTab(true);

		} else if (id == R.id.topbar_right_title_tv) {
			getKdsWebView().loadUrl("javascript:setTabIndex('1')");
			setTopBarSelectedTab(false);

		} else if (id == R.id.common_topbar_back_img) {

			backHomeCallBack();

		} else if (id == R.id.common_topbar_refresh_img) {

			refreshView();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		isOnPause = true;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The bridge is added before resetLoadUrl, so the page can call it from its first load.
		addJavascriptInterface(new RzrqNextJavascriptInterface(this));
		resetLoadUrl(getUrl());
		// This flag stays "1" while the view exists and is reset to "" in onDestroyView.
		SharedPreferenceUtils.setPreference("isRzrqmodefragment",
				"isRzrqmodefragment", "1");
		getKdsWebView().setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Loads that hit a certificate error are cancelled rather than continued.
				handler.cancel();
			}

		});
		setTopBar();
		setListener();
	}

	private void setListener() {
		mLeftTitleTV.setOnClickListener(this);
		mRightTitleTV.setOnClickListener(this);
		mBackIMG.setOnClickListener(this);
		mRefreshIMG.setOnClickListener(this);
	}

	@Override
	public void backHomeCallBack() {
		finishWebView();
	}

	@Override
	public void onDestroyView() {
		SharedPreferenceUtils.setPreference("isRzrqmodefragment",
				"isRzrqmodefragment", "");
		super.onDestroyView();
		// Cancelling and nulling the timer stops it from firing after the view is gone.
		if (mCount != null) {
			mCount.cancel();
			mCount = null;
		}
	}

	private class RzrqNextJavascriptInterface extends JavascriptInterface {
		private WebkitSherlockFragment mBaseFragment;
		private RzrqSherlockFragment mainRzrqFragment;
		private RzrqModeFragment newFragment;
		String stockCode;

		public RzrqNextJavascriptInterface(WebkitSherlockFragment baseFragment) {
			super(baseFragment);
			this.mBaseFragment = baseFragment;
			// The constructor also fills the outer dbutil field with the shared KeyboardElfDBUtil
			// instance.
			dbutil = KeyboardElfDBUtil.getInstance();
		}

		@Override
		public void switchWebView(String url, int hasRefresh, int direction,
				int selectedTable, String topbarTitle) {
			AppLogger.i("RzrqNextJavascriptInterface", "switchWebView url = "
					+ url + ",hasRefresh=" + hasRefresh + ",direction="
					+ direction);

			// For example, "a.html,b.html" becomes two URLs, each prefixed with trade_base_path
			// and resolved by Configs.getJiaoYiUrl. Only urlstr[0] is used below. Because split
			// drops trailing empty strings, the length is 0 only for input made of commas alone.
			String[] urls = url.split(",");
			if (urls != null && urls.length > 0) {
				String[] urlstr = new String[urls.length];
				for (int i = 0; i < urlstr.length; i++) {
					urlstr[i] = Configs
							.getJiaoYiUrl(
									mBaseFragment.mActivity,
									Res.getString(R.string.trade_base_path)
											+ urls[i]);
				}

				mBaseFragment.hideKdsKeyboard();

				// The broadcast carries the first URL to the home page receiver. Finishing the
				// activity is posted 500 ms later.
				if (direction == -100) {
					Intent intent = new Intent("action.rzrq.homepage.resetLoadUrl");
					intent.putExtra("resultUrl", urlstr[0]);
					intent.putExtra("resetLoadFlag", true);
					mBaseFragment.mActivity.sendBroadcast(intent);
					getKdsWebView().postDelayed((new Runnable() {
						@Override
						public void run() {
							mBaseFragment.finishActivity();
						}
					}), 500);
				} else if (direction == -1) {
					// Codes -1 and -2 both close through finishWebView.
					backHomeCallBack();

				} else if (direction == -2) {
					backHomeCallBack();

				} else if (direction == 0) {
					// Code 0 replaces this fragment's URL and reloads it in place.
					mBaseFragment.setUrl(urlstr[0]);
					mBaseFragment.resetLoadUrl(mBaseFragment.getUrl(), true);

				} else if (direction == 1) {
					// Code 1 pushes a new instance. These extras are what the new instance's
					// setTopBar reads, and its tag is its URL.
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("hasRefresh", hasRefresh);
					bundle.putInt("selectedTable", selectedTable);
					bundle.putString("topbarTitle", topbarTitle);
					intent.putExtras(bundle);

					newFragment = new RzrqModeFragment();
					newFragment.setUrl(urlstr[0]);
					newFragment
							.setHasRefresh(hasRefresh);
					newFragment.setKdsTag(urlstr[0]);
					newFragment.setIsResumeLoad(false);
					newFragment.setIntent(intent);
					mBaseFragment.switchWebViewForStack(newFragment);

				}
				
			} else {
				if (AppLogger.getDebugMode()) {
					// Only in debug mode is the missing URL shown to the user.
					Toast.makeText(RzrqModeFragment.this.mActivity,
							"【交易bug】交易页面跳转没有可用的url", Toast.LENGTH_LONG).show();
				}
			}
		}

		/**
		 * 跳转到注册页面
		 */
		public void ShowRegisterView() {
			AppLogger.d("NextJavascriptInterface", "ShowRegisterView ShowRegisterView");
			Bundle bundle = new Bundle();
			// The "from" marker tells the login screen which module opened it.
			bundle.putString("from", "jymode_rzrq");
			KActivityMgr.switchWindow((ISubTabView) mBaseFragment.getActivity(),
					"kds.szkingdom.modeinit.android.activity.login.UserLoginFragmentActivity",
					bundle, true);
		}

		public void setTradeUrl(String tradeUrl) {
			AppLogger.d("RzrqModeFragment", "setTradeUrl = " + tradeUrl);
			// Server type 201 uses tradeUrl for all three address arguments and keeps the HTTPS
			// port of the current default 201 server.
			ServerInfo tradeServer = new ServerInfo(tradeUrl, 201,
					tradeUrl, tradeUrl, false, ServerInfoMgr.getInstance()
							.getDefaultServerInfo(201).getHttpsPort());
			ServerInfoMgr.getInstance().setDefaultServerInfo(tradeServer);
		}

		private String getZiXunService() {
			ServerInfo ZiXunServer = ServerInfoMgr.getInstance()
					.getDefaultServerInfo(203);
			// Returns the address of the default server of type 203.
			return ZiXunServer.getAddress();
		}

		public void shutCurrentPage() {
			// Finishes the hosting activity directly instead of going through finishWebView.
			RzrqModeFragment.this.getActivity().finish();

		}

	}

}
