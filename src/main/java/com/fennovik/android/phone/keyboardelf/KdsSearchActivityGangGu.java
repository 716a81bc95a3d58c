package com.fennovik.android.phone.keyboardelf;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

/**
 * Search screen that always opens KdsSearchFragment in the setSerachGg mode; it reads no intent
 * extras.
 */
public class KdsSearchActivityGangGu extends BaseSherlockFragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		KdsSearchFragment mKdsSearchFragment = new KdsSearchFragment();
		mKdsSearchFragment.setSerachGg(true);
		this.initFragmentForStack(mKdsSearchFragment);
	}
	
}
