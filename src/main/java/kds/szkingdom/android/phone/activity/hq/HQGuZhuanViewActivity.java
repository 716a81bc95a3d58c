/*
 * An activity whose only content is an HQGuZhuanViewFragment, pushed onto the stack when created.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

public class HQGuZhuanViewActivity extends BaseSherlockFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFragmentForStack(new HQGuZhuanViewFragment());
	}
}
