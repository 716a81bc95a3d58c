package com.fennovik.android.phone.keyboardelf;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

/**
 * Search screen that always opens KdsSearchFragmentNew in the setSerachGg mode; it reads no intent
 * extras.
 */
public class KdsSearchActivityGangGu extends BaseSherlockFragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		KdsSearchFragmentNew mKdsSearchFragment = new KdsSearchFragmentNew();
		mKdsSearchFragment.setSerachGg(true);
		this.initFragmentForStack(mKdsSearchFragment);
	}
	
}
