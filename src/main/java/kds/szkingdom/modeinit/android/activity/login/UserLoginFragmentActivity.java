/*
 * Creates a KdsUserLoginAndRegFragment and passes it to initFragmentForStackNull. The back key
 * delegates to the fragment's backHomeCallBack, and sets RESULT_CANCELED when the activity was
 * started with from set to "selfservice".
 */
package kds.szkingdom.modeinit.android.activity.login;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

public class UserLoginFragmentActivity
		extends BaseSherlockFragmentActivity {

	private KdsUserLoginAndRegFragment mKdsUserLoginAndRegFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mKdsUserLoginAndRegFragment = new KdsUserLoginAndRegFragment();
		initFragmentForStackNull(mKdsUserLoginAndRegFragment);

	}

	@Override
	public void backKeyCallBack() {
		mKdsUserLoginAndRegFragment.backHomeCallBack();
		if(getIntent().getExtras() != null && "selfservice".equals(getIntent().getExtras().getString("from"))){
			this.setResult(RESULT_CANCELED);
		}
	}
    
}
