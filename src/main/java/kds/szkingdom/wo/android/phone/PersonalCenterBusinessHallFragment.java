/*
 * Hosts an H5 business-hall page in the inherited web view and connects it to native screens.
 * onViewCreated reads the WEBURL, URLPARA and FROM extras, installs a WebViewClient, registers
 * BusinessJavascriptInterface as KDS_Native, loads a start URL built from those extras and the
 * UserSession state, then swaps the top bar for a custom action bar. When login.html loads, the
 * client either steps away if UserSession already holds an account and token, or calls the page's
 * jumpToZhangTing function to forward to the requested target. The back arrow, the hardware back
 * key and the login check all go through webViewCallBack, which walks web history before finishing
 * the activity. The JavaScript bridge writes login data into UserSession and broadcasts reload
 * requests to the trade home page.
 */
package kds.szkingdom.wo.android.phone;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.LayoutParams;
import com.torvora.app.sjkh.MainActivity;
import com.torvora.app.sjkh.sdk.CRHParam;
import com.garraren.utils.Logger;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.modeWO.android.phone.R;

import kds.szkingdom.commons.android.config.UserSession;
import kds.szkingdom.commons.android.webkit.JavascriptInterface;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;
import kds.szkingdom.wo.android.util.BackPressHelper;
import kds.szkingdom.wo.android.util.BackPressListener;
import kds.szkingdom.wo.android.util.RsaEncryptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 掌厅功能 Description: 掌厅功能Fragment
 */
public class PersonalCenterBusinessHallFragment extends WebkitSherlockFragment implements BackPressListener {

	private String webUrl;		//掌厅H5页面地址
	private String encryptUserToken;		//加密后的登录密码
	private String urlPara;		//掌厅H5页面子地址
	private TextView businessTitle;		//掌厅H5页面标题
	private ImageView backImgView;		//返回图标
	private ImageView refreshImgView;		//刷新图标
	private String from;		//来源地址
	/**
	 * Chooses between web-history back handling and BackPressHelper in onBackPressed; it is false
	 * until onViewCreated runs.
	 */
	private boolean handleBackPressed = false;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    // Only delegates; the web view, top bar and action bar used later come from the
	    // superclass.
	    return super.onCreateView(inflater, container, savedInstanceState);
    }
	
    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    	
    	handleBackPressed = true;
    	//获取中转页面地址
    	Intent intent = getIntent();
    	// The extras are read before the client and the first load so that onPageFinished and
    	// setCustomActionBar see urlPara and from; any of them may be null, and a null urlPara
    	// selects the plain-URL load and the from-based branch in onPageFinished.
    	webUrl = intent.getStringExtra("WEBURL");
    	urlPara = intent.getStringExtra("URLPARA");
    	from = intent.getStringExtra("FROM");
		
		mKdsWebView.setVerticalScrollBarEnabled(false);
		mKdsWebView.setFadingEdgeLength(0);
		mKdsWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				
				Logger.d("当前页面地址：", url+"    "+PersonalCenterSherlockFragment.isLogin);
				
				// Checked at page start, so a logged-in user is moved back, or the activity
				// finished, before the login form finishes; both account and token must be
				// non-null.
				if((url.contains("login.html")) && (UserSession.userAccount !=null) &&(UserSession.userToken !=null)){
					
					Logger.d("返回掌厅登录界面：", "success");
					
					//已登录时不停留在掌厅登录界面
					webViewCallBack();
					
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				//监测登陆界面H5页面加载完成，则自动跳转到相应的交易功能页面
				if((url.contains("login.html"))){
					
					Logger.d("进入登录界面：", "success");
					
					// For example, urlPara "abc" runs
					// javascript:jumpToZhangTing('toSpecifiedPage', 'toUrl=abc&'), while a null
					// urlPara with from "personalPoint" passes 'personalPoint'; any other from
					// only logs and leaves the login page showing.
					if(urlPara == null){
						
						if("personalLogin".equals(from)){
							
							Logger.d("个人中心点击登录进入登录界面：", "success");
							
							view.loadUrl("javascript:jumpToZhangTing('toSpecifiedPage', 'personalLogin')");
							
						}else if("personalPoint".equals(from)){
							
							Logger.d("个人中心点击开户网点进入登录界面：", "success");
							
							view.loadUrl("javascript:jumpToZhangTing('toSpecifiedPage', 'personalPoint')");
							
						}else{
							
							Logger.d("掌厅H5页面进入登录界面：", "success");
							
						}
						
					}else{
						
						Logger.d("个人中心点击掌厅功能模块进入登录界面：", "success");
						
						view.loadUrl("javascript:jumpToZhangTing('toSpecifiedPage', 'toUrl="+urlPara+"&')");
					}
				}
				
				// The action-bar title follows each finished page's document title, and an empty
				// title keeps the previous text; businessTitle is already assigned here because
				// load callbacks arrive after onViewCreated has run setCustomActionBar.
				String title = view.getTitle();
				if(!TextUtils.isEmpty(title)){
					businessTitle.setText(title);
				}
			}
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				Logger.d("KdsWebViewClient", "onReceivedSslError " + error);
				// Any certificate error aborts that load instead of proceeding.
				handler.cancel();
			}

		});
		
		// Registered before the first loadUrl so the page's scripts can reach the KDS_Native
		// methods from the start.
		mKdsWebView.addJavascriptInterface(new BusinessJavascriptInterface(this), "KDS_Native");
    	// There are three start URLs: with urlPara and isLogin, the account and encrypted token
    	// are appended after "&toUrl="; with urlPara but no login only "?toUrl=" is appended;
    	// otherwise webUrl loads unchanged. Example: webUrl "W", urlPara "p", not logged in gives
    	// "W?toUrl=p".
    	if (urlPara != null){
    		if (PersonalCenterSherlockFragment.isLogin){
    			try {
    				// If encryption throws, the exception is only printed and encryptUserToken
    				// keeps its earlier value, null on a first load, which is then concatenated
    				// into the URL.
    				encryptUserToken = RsaEncryptor.encrypt(UserSession.userToken);
				} catch (Exception e) {
					e.printStackTrace();
				}
    			Logger.d("用户名密码是：", "username="+UserSession.userAccount);
    			mKdsWebView.loadUrl(webUrl + "&toUrl="+urlPara+"&username="+UserSession.userAccount+"&token="+encryptUserToken);
    		}else{
    			mKdsWebView.loadUrl(webUrl + "?toUrl="+urlPara);
    		}
    	}else{
    		mKdsWebView.loadUrl(webUrl);
    	}
    	
    	// The superclass top bar is hidden because setCustomActionBar supplies the title and back
    	// control in the action bar instead.
    	mTopBar.setVisibility(View.GONE);
    	setCustomActionBar();
	}
    
    @Override
    public void onResume() {
        super.onResume();
        //点击返回按钮或自动返回个人中心界面，再登录时点击掌厅入口进入掌厅继续登录后跳转到个人中心界面
        if((webUrl.contains("login.html")) && (UserSession.userAccount !=null) &&(UserSession.userToken !=null)){
        	Logger.d("已登录，返回个人中心界面：", "success");
        	mActivity.finish();
        }
    }
    
    /**
	 * resume时调用  
	 */
	@Override
	public void onResumeInit(){
		super.onResumeInit();
		// Clears the default icon and buttons so only the custom view set in setCustomActionBar
		// shows.
		mActionBar.hideIcon();
		mActionBar.hideRefreshButton();
		mActionBar.hideSearchButton();
	}
    
    /**
     * 跳转到自助开户或办理转账界面
     * @param openType
     * 自助开户：1
     * 转户：3
     */
    public void selfAccount(int openType){
    	// 这里需要与其他程序交互
		Intent intent = new Intent(mActivity, MainActivity.class);
		// TYPE is always 0 here, and openType reaches MainActivity only through the EXT string;
		// for example openType 3 yields "&open_type=3".
		intent.putExtra(CRHParam.TYPE.getName(), 0);
		intent.putExtra(CRHParam.IS_ONLY_SUPPORT_TAKE_PICTURE.getName(), false);
		intent.putExtra(CRHParam.IS_SHOW_CLOSE_TIP.getName(), true);
		intent.putExtra(CRHParam.EXT.getName(), "&open_type=" + openType);
		startActivity(intent);
    }
    
    /**
	 * 自定义ActionBar
	 */
	private void setCustomActionBar() {
		// The custom view fills the bar and is shifted right by the
		// personal_business_actionbar_margin dimension; DISPLAY_SHOW_CUSTOM with home and title
		// hidden leaves only this view visible.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, Gravity.CENTER);
		layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.personal_business_actionbar_margin), 0, 0, 0);
		
		View customActionBarView = LayoutInflater.from(mActivity).inflate(
				R.layout.personal_center_business_bar, null);
		
		mActionBar.setCustomView(customActionBarView, layoutParams);
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);// 自定义布局居左
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);// 标题
		
		businessTitle = (TextView) customActionBarView.findViewById(R.id.txt_personal_center_title);
		
		// 返回按钮设置
		backImgView = (ImageView) customActionBarView.findViewById(R.id.imgView_personal_left_back);
		backImgView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				webViewCallBack();
			}
		});
		
		//从资产分析过来的掌厅页面添加右侧刷新键
		if(from != null && from.equals("zcfx")){
			// 刷新按钮设置
			refreshImgView = (ImageView) customActionBarView.findViewById(R.id.imgView_personal_right_trash);
			refreshImgView.setImageResource(R.drawable.common_refresh_icon);
			refreshImgView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mKdsWebView.reload();
				}
			});
		}
	}

	/**
	 * A shared exit path that goes back one history step per call and finishes the hosting
	 * activity once there is no history left.
	 */
	public void webViewCallBack(){
		// 网页可后退则后退，否则直接退回到个人中心页面
		if( mKdsWebView.canGoBack() ){
			mKdsWebView.goBack();
		}else{
			mActivity.finish();
		}
	}
	
	@Override
	public boolean onBackPressed() {
		boolean ret = false;
		if(handleBackPressed){
    		Logger.d("点击手机返回按钮", "=========");
			webViewCallBack();
			ret = true;
		}else{
			// This branch runs only before onViewCreated sets the flag.
			ret = BackPressHelper.handleBackPress(this);
		}
		return ret;
	}
	
    /**
     * 与H5交互
     */
	private class BusinessJavascriptInterface  extends JavascriptInterface{
		
		/**
		 * Holds the fragment passed in by onViewCreated, so the bridge can use its activity, web
		 * view and URL helpers.
		 */
		private WebkitSherlockFragment mBaseFragment;
		
		public BusinessJavascriptInterface(WebkitSherlockFragment fragment) {
			super(fragment);
			mBaseFragment = fragment;
		}
		
		/**
		 * 个人中心点击功能模块跳转
		 * @param url
		 */
		@android.webkit.JavascriptInterface
		public void jumpTo(String url) {

			try {
				Logger.d(
						"==================获取到的H5传递的参数是",
						url);
				
				// Expects JSON such as {"functionCode":"X"} or {"productCode":"P"}; a non-empty
				// productCode wins and opens JiaoYiModeActivity on otc/rg/rg.html with that code,
				// otherwise functionCode must be one KActivityMgr reports as supported or a toast
				// is shown. Malformed JSON is only printed.
				JSONObject jsonobject = new JSONObject(url);
				String dstUrl = jsonobject.optString("functionCode");
				String productCode = jsonobject.optString("productCode");
				
				if(TextUtils.isEmpty(productCode)){
					if (!TextUtils.isEmpty(dstUrl) && KActivityMgr.getIsSupportFunc(dstUrl)) {
						Intent intent = KActivityMgr.getIntentInstance(dstUrl,
								"", "");
						KActivityMgr.shortcutClickSwitch(mActivity,
								intent);
						} else {
							Toast.makeText(mActivity, "暂不支持该功能，请稍后再试！", Toast.LENGTH_SHORT).show();
						}
				}else{
					Intent intent = new Intent();
					intent.setComponent(new ComponentName(mActivity.getPackageName(),
							"kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiModeActivity"));
					Bundle bundle = new Bundle();
					bundle.putInt("hasRefresh", 0);
					bundle.putString("url", "otc/rg/rg.html");
					bundle.putString("productCode", productCode);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		
		/**
		 * 跳转到自助开户界面
		 */
		@Override
		@android.webkit.JavascriptInterface
		public void selfserviceAccount(){
			selfAccount(1);
		}
		
		/**
		 * 跳转到办理转账界面
		 */
		@android.webkit.JavascriptInterface
		public void selfTransferAccount(){
			selfAccount(3);
		}
		
		/**
		 * 登录交易并缓存用户账号、登录密码、营业部点
		 * @param params
		 */
		@Override
		@android.webkit.JavascriptInterface
		public void onLoginTrade(String params) {
			if (params != null && !"".equals(params)) {
				
				try {
					// getString throws on a missing key, so fields after it are not written and
					// isReload is not set, while fields already assigned keep their new values;
					// the broadcast below is still sent either way.
					JSONObject jsonObject = new JSONObject(params);
					SharedPreferenceUtils.setPreference("PersonalName", "PersonalName", jsonObject.getString("name"));
					UserSession.userAccount = jsonObject.getString("khbz");
					UserSession.userToken = jsonObject.getString("jymm");
					UserSession.userPoint = jsonObject.getString("yybdm");
					UserSession.isReload = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				//通知交易首页重新加载
				Intent intent = new Intent();
				// The trade home URL is trade_base_path plus url_trade_index resolved through
				// Configs.getJiaoYiUrl, and this app-wide broadcast asks the trade home page to
				// reload with it.
				String resultUrl = Configs.getJiaoYiUrl(mBaseFragment.mActivity,
						Res.getString(R.string.trade_base_path) + getResources().getString(R.string.url_trade_index));
				intent.setAction("action.jiaoyi.homepage.resetLoadUrl");
				intent.putExtra("resultUrl", resultUrl);
				intent.putExtra("resetLoadFlag", true);
				mBaseFragment.mActivity.sendBroadcast(intent);
			}
		}
		
		/**
		 * 跳转到个人中心登录界面
		 */
		@android.webkit.JavascriptInterface
		public void personalLogin(){
			// Closing the activity returns to the screen below it rather than opening a login page
			// here.
			mActivity.finish();
		}
		
		/**
		 * 跳转到个人中心开户网点界面
		 */
		@android.webkit.JavascriptInterface
		public void personalPoint(){
			Bundle args = new Bundle();
	        // Opens PersonalCenterMyOpenPointActivity by class name through KActivityMgr with an
	        // empty argument bundle.
	        KActivityMgr.switchWindow((ISubTabView)mActivity,
	        		"kds.szkingdom.wo.android.phone.PersonalCenterMyOpenPointActivity", args, false);
		}
		
		/**
		 * 广播风险评测日期
		 * @param params
		 */
		@Override
		@android.webkit.JavascriptInterface
		public void setRiskInfo(String params) {
			String serviceTime = null;
			String endTime = null;
			// If parsing fails or a key is missing, one or both values stay null and the broadcast
			// still goes out; unlike onLoginTrade it uses LocalBroadcastManager, so only receivers
			// in this process get it.
			if (params != null && !"".equals(params)) {
				try {
					JSONObject jsonObject = new JSONObject(params);
					serviceTime = jsonObject.getString("xtsj");
					endTime = jsonObject.getString("yxrq");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				Intent intent = new Intent();
				intent.setAction("action.personal.risk.setDayTime");
				intent.putExtra("riskSysTime", serviceTime);
				intent.putExtra("riskValTime", endTime);
				LocalBroadcastManager.getInstance(mBaseFragment.mActivity).sendBroadcast(intent);
			}
		}
		
		
	    
		@android.webkit.JavascriptInterface
	    @SuppressLint("NewApi")
		@Override
		public void switchWebView(String url, int hasRefresh, int direction, int reserved, String reservedText) {
			AppLogger.i("NextJavascriptInterface", "switchWebView url = " + url + ",hasRefresh=" + hasRefresh + ",direction=" + direction);

			// The direction codes work like this: -2 and -1 call backHomeCallBack, 0 reloads this
			// web view with urls[0], 1 opens urls[0] in JiaoYiModeActivity, 2 reloads here and
			// also broadcasts the trade index URL, and -100 or any other value broadcasts urls[0]
			// as the new trade home URL and then closes.
			if (direction == -2) {
				backHomeCallBack();
				return;
			}
			
			final String[] urls;
			// Only the first comma-separated entry is used below; for example "a.html,b.html"
			// gives urls[0] = "a.html".
			String[] ret = url.split(",");
			if (ret == null || ret.length <= 0) {
				if (AppLogger.getDebugMode()) {
					return;
				}
			}
			urls = new String[ret.length];

			for (int i = 0; i < urls.length; i++)
				urls[i] = ret[i];
			
			mBaseFragment.hideKdsKeyboard();
			
			if (direction == -100) {
				// When the hosting intent has extras only the web view is finished, and without
				// them the whole activity is; both wait 500 ms after the broadcast, posted on the
				// web view.
				Intent intent = mBaseFragment.getIntent();
				if (intent != null && intent.getExtras() != null) {
					Intent msgIntent = new Intent("action.jiaoyi.homepage.resetLoadUrl");
					msgIntent.putExtra("resultUrl", urls[0]);
					msgIntent.putExtra("resetLoadFlag", true);
					mBaseFragment.mActivity.sendBroadcast(msgIntent);
					getKdsWebView().postDelayed(new Runnable() {
						@Override
						public void run() {
							mBaseFragment.finishWebView();
						}
					}, 500);
					
				} else {
					Intent msgIntent = new Intent("action.jiaoyi.homepage.resetLoadUrl");
					msgIntent.putExtra("resultUrl", urls[0]);
					msgIntent.putExtra("resetLoadFlag", true);
					mBaseFragment.mActivity.sendBroadcast(msgIntent);
					getKdsWebView().postDelayed(new Runnable() {
						@Override
						public void run() {
							mBaseFragment.finishActivity();
						}
					}, 500);
				}
			} else if (direction == -1) {
				PersonalCenterBusinessHallFragment.this.backHomeCallBack();
			} else if (direction == 0) {
				// resetLoadUrl receives the stored value read back through getUrl, so setUrl must
				// come first.
				mBaseFragment.setUrl(urls[0]);
				mBaseFragment.resetLoadUrl(mBaseFragment.getUrl(), true);
			}  else if (direction == 1) {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(mActivity.getPackageName(),
						"kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiModeActivity"));
				Bundle bundle = new Bundle();
				bundle.putInt("hasRefresh", hasRefresh);
				bundle.putString("url", urls[0]);
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (direction == 2) {
				mBaseFragment.setUrl(urls[0]);
				mBaseFragment.resetLoadUrl(mBaseFragment.getUrl(), true);
				Intent intent = new Intent("action.jiaoyi.homepage.resetLoadUrl");
				// This builds the same trade index URL as onLoginTrade, so the home page resets to
				// its index while this view shows urls[0].
				String resultUrl = Configs.getJiaoYiUrl(mBaseFragment.mActivity, Res.getString(R.string.trade_base_path) + Res.getString(R.string.url_trade_index));
				intent.putExtra("resultUrl", resultUrl);
				intent.putExtra("resetLoadFlag", true);
				mBaseFragment.mActivity.sendBroadcast(intent);
			}else{
				// Any unlisted direction behaves like -100 without the intent check, finishing
				// only the web view after 500 ms.
				Intent msgIntent = new Intent("action.jiaoyi.homepage.resetLoadUrl");
				msgIntent.putExtra("resultUrl", urls[0]);
				msgIntent.putExtra("resetLoadFlag", true);
				mBaseFragment.mActivity.sendBroadcast(msgIntent);
				getKdsWebView().postDelayed(new Runnable() {
					@Override
					public void run() {
						mBaseFragment.finishWebView();
					}
				}, 500);
			}
		}

	}
}
