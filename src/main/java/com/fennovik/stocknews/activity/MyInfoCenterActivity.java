/*
 * Wraps MyInfoCenterFragment, giving it the launching intent's extras as its arguments and handing
 * it to the base class's initFragmentForStack.
 */
package com.fennovik.stocknews.activity;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.stocknews.fragment.MyInfoCenterFragment;

public class MyInfoCenterActivity extends BaseSherlockFragmentActivity {
	
	private MyInfoCenterFragment myInfoCenterFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(myInfoCenterFragment == null){
			myInfoCenterFragment = new MyInfoCenterFragment();
			// When the intent has no extras, the fragment gets null arguments.
			myInfoCenterFragment.setArguments(getIntent().getExtras());
		}
		initFragmentForStack(myInfoCenterFragment);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
