/*
 * Starts the quote fragment named by the ToFragmentName extra and pushes it onto the fragment
 * stack. Only HQGuZhuanViewFragment or HQDaPanFragment match; any other name leaves the activity
 * with no fragment.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 按ToFragmentName参数加载对应的行情Fragment
 */
public class HQFragmentActivity extends BaseSherlockFragmentActivity {
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras returns null when the intent has no extras, so such a launch throws here. The
		// empty default only covers a missing key.
		String fragmentName = getIntent().getExtras().getString("ToFragmentName", ""); 
		BaseHangQingFragment activeFragment = null;
		if(fragmentName.equals("HQGuZhuanViewFragment")){
			activeFragment = new HQGuZhuanViewFragment();
		} else if(fragmentName.equals("HQDaPanFragment")){
			activeFragment = new HQDaPanFragment();
		}
		if(activeFragment != null){
			initFragmentForStack(activeFragment);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		getSupportActionBar().setBackgroundColor(SkinManager.getColor("HQActionbarColor"));
	}
}
