/*
 * Hosting activity that shows TouGuUserInfoEditFragment only when the "GO" extra equals
 * "KDS_TG_USERINFO_EDIT", and reapplies skin colors to the action bar on each resume.
 */
package kds.szkingdom.wo.android.phone;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

import kds.szkingdom.commons.android.skin.SkinManager;

public class TouGuUserInfoEditActivity extends BaseSherlockFragmentActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		
		TouGuUserInfoEditFragment fragment = new TouGuUserInfoEditFragment();
		String tag = getIntent().getExtras().getString("GO");	
		// Any other "GO" value leaves the activity with no fragment switched in.
		if ("KDS_TG_USERINFO_EDIT".equals(tag)) {
			switchFragmentForStack(fragment);
		}	
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Because this runs on every resume, the bar takes the current skin colors each time the
		// activity returns to the foreground.
		getSupportActionBar().setBackgroundColor(SkinManager.getColor("jyActionBar"));
		getSupportActionBar().setActionBarParentBackground(SkinManager.getColor("jyActionBar"));
		getSupportActionBar().setTitleColor(SkinManager.getColor("jyActionBarText"));
	}

	

}
