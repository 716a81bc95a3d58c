/*
 * Hosts one PersonalCenterBusinessHallFragment built from this activity's intent. The back key
 * goes to visible fragments first, and the activity finishes only when none of them takes it.
 */
package kds.szkingdom.wo.android.phone;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

import kds.szkingdom.wo.android.util.BackPressHelper;

/**
 * 掌厅H5页面容器：页面地址等由 intent 的 WEBURL / URLPARA / FROM 给出
 */
public class PersonalCenterBusinessActivity extends BaseSherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PersonalCenterBusinessHallFragment fragment = new PersonalCenterBusinessHallFragment();
		fragment.setIntent(getIntent());
		initFragmentForStack(fragment);
	}

	@Override
	public void backKeyCallBack() {
		// handleBackPress returns false when no visible BackPressListener consumed the key.
		if (!BackPressHelper.handleBackPress(this)) {
			finish();
		}
	}
}
