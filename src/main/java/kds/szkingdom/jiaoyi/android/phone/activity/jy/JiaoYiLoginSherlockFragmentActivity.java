/*
 * Opens a trade login web page inside a fragment and pushes it onto this activity's fragment
 * stack. onCreate reads the page URL, refresh flag and redirect hints from the launching intent's
 * extras, resolves the address and hands everything to a new JiaoYiLoginSherlockFragment before
 * switchWebViewForStack shows it. onResume reapplies the skin's action bar colours and raises the
 * shared KActivityMgr trade mode flag, and onDestroy asks the page's script to clear stored data.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.fennovik.common.android.base.Res;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.modejy.android.phone.R;

import kds.szkingdom.commons.android.skin.SkinManager;

public class JiaoYiLoginSherlockFragmentActivity extends
		BaseSherlockFragmentActivity {
	private ActionBar mActionBar;
	private JiaoYiLoginSherlockFragment mJiaoYiLoginSherlockFragment;
	private String nextDirect;
	private String mKeyFunType;
	private String InputContentKey;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		mActionBar = getSupportActionBar();
		String jyUrl = bundle.getString("JYUrl");
		int hasRefresh = bundle.getInt("hasRefresh");
		nextDirect = bundle.getString("nextDirect");
		mKeyFunType = bundle.getString("KeyFunType");
		AppLogger.d("JiaoYiLoginSherlockFragmentActivity", "switchWebView onResume url:"+jyUrl);
		String jiaoYiUrl = Configs.getJiaoYiUrl(this, Res.getString(R.string.trade_base_path) + jyUrl);
		mJiaoYiLoginSherlockFragment = new JiaoYiLoginSherlockFragment();
		// A value containing "http" is loaded as given; anything else, e.g. "login.html", is
		// loaded from Configs.getJiaoYiUrl(this, basePath + "login.html"). The kds tag below
		// always receives that resolved form, even when an absolute URL is loaded.
		if(jyUrl != null && jyUrl.contains("http")){
			mJiaoYiLoginSherlockFragment.setUrl(jyUrl); 
		} else {
			mJiaoYiLoginSherlockFragment.setUrl(jiaoYiUrl); 
		}
		mJiaoYiLoginSherlockFragment.setIntent(getIntent());
		mJiaoYiLoginSherlockFragment.setHasRefresh(hasRefresh);
		mJiaoYiLoginSherlockFragment.setKdsTag(jiaoYiUrl);
		// Only the exact value "-1" is forwarded; any other value leaves the fragment's redirect
		// setting untouched.
		if(nextDirect!=null && "-1".equals(nextDirect)){
			mJiaoYiLoginSherlockFragment.setNextDirect(nextDirect);
		}
		switchWebViewForStack(mJiaoYiLoginSherlockFragment);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mActionBar.setActionBarParentBackground(SkinManager.getColor("commonStatusBarColor"));
		mActionBar.setBackgroundColor(SkinManager.getColor("jyActionBar"));
		mActionBar.setTitleColor(SkinManager.getColor("jyActionBarText"));
		// Shared static flag; nothing in this class sets it back to false.
		KActivityMgr.isActionJiaoYiMode = true;
		AppLogger.d("tag", "JiaoYiLoginSherlockFragmentActivity onResume isActionJiaoYiMode = ?"+KActivityMgr.isActionJiaoYiMode);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		AppLogger.d("JiaoYiModeFragment", "backHomeCallBack url = " + mJiaoYiLoginSherlockFragment.getKdsWebView().getUrl());
		// Runs before super.onDestroy, so the script call reaches the fragment's web view while
		// this activity is still being torn down.
		mJiaoYiLoginSherlockFragment.getKdsWebView().loadUrl("javascript:"+"removeLocalData('quickJump')");
		super.onDestroy();
		AppLogger.d("JiaoYiLoginSherlockFragmentActivity", "onDestroy()");
	}
}
