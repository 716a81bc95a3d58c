/*
 * Hosts a single KdsSearchFragment: onCreate builds it and hands it to initFragmentForStack, and
 * onDestroy drops the activity's reference once the base class has finished its own teardown.
 */
package com.fennovik.android.phone.keyboardelf;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

public class KdsSearchActivity extends BaseSherlockFragmentActivity {

	private KdsSearchFragment mKdsSearchFragment = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mKdsSearchFragment = new KdsSearchFragment();
		this.initFragmentForStack(this.mKdsSearchFragment);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.mKdsSearchFragment = null;
	}

}
