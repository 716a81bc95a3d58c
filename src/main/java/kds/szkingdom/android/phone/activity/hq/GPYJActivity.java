package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.framework.view.KdsSwitchTowView;
import kds.fennovik.android.phone.activity.hq.PreWarningInfoSherlockFragment;

public class GPYJActivity extends BaseSherlockFragmentActivity implements KdsSwitchTowView.OnItemSwitchListener{
	private ActionBar mActionBar;
	private int fragmentFlag;
	private WarningSettingSherlockFragment mWarningSettingSherlockFragment = null;
	private WarningShowSherlockFragment mWarningShowSherlockFragment = null;
	private InfoCenterSherlockFragment infoCenterSherlockFragment = null;
	private PreWarningInfoSherlockFragment preWarningInfoSherlockFragment = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		init();
	}

	@Override
	public void onClickItem(int viewId) {
		if(fragmentFlag == 1) {
			if(mWarningSettingSherlockFragment == null)
				mWarningSettingSherlockFragment = new WarningSettingSherlockFragment();
			mWarningSettingSherlockFragment.setWindowBackgroundColor(0xFF0000);
			switchFragmentForStackNull(mWarningSettingSherlockFragment);
		} else if(fragmentFlag == 2) {
			if(mWarningShowSherlockFragment == null)
				mWarningShowSherlockFragment = new WarningShowSherlockFragment();
			switchFragmentForStackNull(mWarningShowSherlockFragment);
		}
	}

	public void init() {
		fragmentFlag = ViewParams.bundle.getInt("warningFlag");
		
		mActionBar = getSupportActionBar();
		if(fragmentFlag == 1) {
			mActionBar.setTitle("提醒设置");
		} else if(fragmentFlag == 2) {
				mActionBar.setTitle("我的提醒");
		} else if(fragmentFlag == 3) {
			mActionBar.setTitle("消息中心");
		}
		
		if(fragmentFlag == 1) {
			mWarningSettingSherlockFragment = new WarningSettingSherlockFragment();
			initFragmentForStack(mWarningSettingSherlockFragment);
		} else if(fragmentFlag == 2) {
			mWarningShowSherlockFragment = new WarningShowSherlockFragment();
			initFragmentForStack(mWarningShowSherlockFragment);
		}else if(fragmentFlag == 3){
			infoCenterSherlockFragment = new InfoCenterSherlockFragment();
			initFragmentForStack(infoCenterSherlockFragment);
		}
	}
}
