/*
 * Opens a trade page with a product code inside a JiaoYiModeFragment, built from the launching
 * intent's extras and shown through switchWebViewForStack. Each resume reapplies the skin's action
 * bar colours and sets the shared KActivityMgr trade mode flag to true.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.common.android.base.Res;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.modejy.android.phone.R;

import kds.szkingdom.commons.android.skin.SkinManager;

public class JiaoYiModeActivity extends BaseSherlockFragmentActivity {
	private ActionBar mActionBar;
	private JiaoYiModeFragment mJiaoYiModeFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		String url = bundle.getString("url");
		String productCode = bundle.getString("productCode");
		int hasRefresh = bundle.getInt("hasRefresh");
		AppLogger.d("JiaoYiModeActivity", "switchWebView onResume url:"+url);
		mActionBar = getSupportActionBar();
		// Unlike the login activity, the URL is always prefixed with the trade base path and
		// resolved by Configs, so "trade.html" becomes Configs.getJiaoYiUrl(this, basePath +
		// "trade.html"); the resolved string also becomes the fragment's kds tag.
		url = Configs.getJiaoYiUrl(this, Res.getString(R.string.trade_base_path) + url);
		mJiaoYiModeFragment = new JiaoYiModeFragment(); 
		mJiaoYiModeFragment.setUrl(url); 
		mJiaoYiModeFragment.setProductCode(productCode);
		mJiaoYiModeFragment.setIntent(getIntent());
		mJiaoYiModeFragment.setHasRefresh(hasRefresh);
		mJiaoYiModeFragment.setKdsTag(url);
		mJiaoYiModeFragment.setIsResumeLoad(true);
		switchWebViewForStack(mJiaoYiModeFragment);
	}

	@Override
	protected void onResume() {
		// Colours are read from SkinManager on every resume rather than once in onCreate, so the
		// bar picks up the current skin each time the activity returns.
		super.onResume();
		mActionBar.setActionBarParentBackground(SkinManager.getColor("commonStatusBarColor"));
		mActionBar.setBackgroundColor(SkinManager.getColor("jyActionBar"));
		mActionBar.setTitleColor(SkinManager.getColor("jyActionBarText"));
		KActivityMgr.isActionJiaoYiMode = true;
		AppLogger.d("tag", "JiaoYiModeActivity onResume isActionJiaoYiMode = ?"+KActivityMgr.isActionJiaoYiMode);
	}
}
