/*
 * Sets up the stock option screen. onCreate first builds a two-tab action bar switcher, "T型报价" and
 * "普通报价", under the "KDS_HangQing" group. It then shows the T-quote fragment directly.
 */
package kds.szkingdom.android.phone.geguqiquan;

import android.os.Bundle;

import com.fennovik.activity.basephone.ActionBarTabConInfo;
import com.fennovik.activity.basephone.ActionBarTabSwitchMangger;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

/**
 * 个股期权Activity
 */
public class GgQqActivity extends BaseSherlockFragmentActivity {

	private ActionBarTabSwitchMangger mKdsGqQqTabManager;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    initTabs();
    	// This is the same fragment class as tab 0, so the first screen matches the first tab.
    	switchFragmentForStack(new GgQqTSherlockFragment()) ;
    }
	
	private void initTabs() {
	    // The null check builds the tabs only once for each Activity instance.
	    if(null == mKdsGqQqTabManager) {
	    	ActionBarTabConInfo[] actionBarTabConInfos = new ActionBarTabConInfo[2];
			actionBarTabConInfos[0] = new ActionBarTabConInfo();
			actionBarTabConInfos[1] = new ActionBarTabConInfo();
			actionBarTabConInfos[0].groupFunKey = "KDS_HangQing";
			actionBarTabConInfos[0].funKey = "KDS_TXing";
			actionBarTabConInfos[0].index = 0; 
			actionBarTabConInfos[0].funName ="T型报价";
			// The fragment is named by its fully qualified class name as a string, so renaming or
			// moving the class means updating this literal.
			actionBarTabConInfos[0].baseSherlockFragmentContent = "kds.szkingdom.android.phone.geguqiquan.GgQqTSherlockFragment"; //直接写类路径，以字符串方式。
			
			actionBarTabConInfos[1].groupFunKey = "KDS_HangQing";
			actionBarTabConInfos[1].funKey = "KDS_PT";
			actionBarTabConInfos[1].index = 1; 
			actionBarTabConInfos[1].funName ="普通报价";
			actionBarTabConInfos[1].baseSherlockFragmentContent = "kds.szkingdom.android.phone.geguqiquan.GgQqPTSherlockFragmentNew"; //直接写类路径，以字符串方式。
			mKdsGqQqTabManager = new ActionBarTabSwitchMangger(this);
			mKdsGqQqTabManager.initData(actionBarTabConInfos);
			initActionBarTabSwitchMangger(actionBarTabConInfos[0].groupFunKey, mKdsGqQqTabManager);
	     }		
    }
}
