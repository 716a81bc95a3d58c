/*
 * Opens KdsSearchFragment in a mode chosen by the intent's StockQueryType extra: 11 sets
 * setSerachSGT and 9 sets setSerachGg. Any other value, a missing key (Bundle.getInt reads it as
 * 0) or no extras at all leaves the fragment in its default mode.
 */
package com.fennovik.android.phone.keyboardelf;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

public class KdsSearchActivityNew extends BaseSherlockFragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		KdsSearchFragment mKdsSearchFragment = new KdsSearchFragment();
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			//港股通市场
			if(bundle.getInt("StockQueryType") == 11){
				mKdsSearchFragment.setSerachSGT(true);
			}else if(bundle.getInt("StockQueryType") == 9){ //港股市场 
				mKdsSearchFragment.setSerachGg(true);
			}
		}
		
		this.initFragmentForStack(mKdsSearchFragment);
	}
	
}
