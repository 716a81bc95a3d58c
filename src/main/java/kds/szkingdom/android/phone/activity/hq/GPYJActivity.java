/*
 * Shows one of three screens picked by an integer "warningFlag" in the shared ViewParams.bundle: 1
 * for reminder settings, 2 for my reminders, 3 for the message center. On creation, init titles
 * the action bar and adds the first fragment. For flags 1 and 2 it also puts a two-item switch in
 * the title area, whose taps reach onClickItem, which stores the new flag back in the bundle and
 * swaps fragments.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;
import android.view.Gravity;

import com.actionbarsherlock.app.ActionBar;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.framework.view.KdsSwitchTowView;
import kds.fennovik.android.phone.activity.hq.PreWarningInfoSherlockFragment;
import kds.szkingdom.commons.android.skin.SkinManager;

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
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClickItem(int viewId) {
		// viewId is the switch's zero-based item index, so adding one turns it into a flag; index
		// 1 gives flag 2. Writing it back to the bundle means a later init opens the tab picked
		// last.
		fragmentFlag = viewId + 1;
		ViewParams.bundle.putInt("warningFlag", fragmentFlag);
		if(fragmentFlag == 1) {
			// Fragments are made on first use and then kept, so switching back and forth reuses
			// the same instance instead of building a new one each time.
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
		// If the key was never set, getInt gives 0, which matches no case below: no title, no
		// switch and no fragment.
		fragmentFlag = ViewParams.bundle.getInt("warningFlag");
		
		mActionBar = getSupportActionBar();
		if(fragmentFlag == 1) {
			mActionBar.setTitle("提醒设置");
		} else if(fragmentFlag == 2) {
				mActionBar.setTitle("我的提醒");
		} else if(fragmentFlag == 3) {
			mActionBar.setTitle("消息中心");
		}
		
		if(fragmentFlag == 1 || fragmentFlag == 2) {
			// 标题处切换 提醒设置/我的提醒
			KdsSwitchTowView switchView = new KdsSwitchTowView(this);
			switchView.init(this, new String[] { "提醒设置", "我的提醒" },
					new int[] { SkinManager.getColor("HQActionbarSelectedColor"), SkinManager.getColor("HQActionbarUnSelectedColor") },
					new int[] { SkinManager.getColor("HQActionbarTabTextSelectedColor"), SkinManager.getColor("HQActionbarTabTextColor") },
					SkinManager.getColor("HQActionbarUnSelectedColor"), SkinManager.getColor("HQActionbarSelectedColor"));
			// Subtracting one turns the flag back into the switch's zero-based index so the
			// highlighted item matches the shown screen.
			switchView.setSelectedItem(fragmentFlag - 1, false);
			mActionBar.setCustomView(switchView, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
					ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
			// The default title is hidden so that only the switch shows in the bar.
			mActionBar.setDisplayShowTitleEnabled(false);
			mActionBar.setDisplayShowCustomEnabled(true);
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
