/*
 * Activity that, in onCreate after the base setup, creates one WarningSearchFragment and hands it
 * to the inherited initFragmentForStack; it holds no other state or logic.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

public class WarningSearchToActivity extends BaseSherlockFragmentActivity {
	private WarningSearchFragment  mKdsSearchFragment =null; 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	mKdsSearchFragment =new WarningSearchFragment();
    	this.initFragmentForStack(mKdsSearchFragment);
    	
    	
    }
}
