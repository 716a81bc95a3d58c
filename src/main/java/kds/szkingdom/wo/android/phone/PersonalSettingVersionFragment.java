/*
 * Shows the client version and the release notes as one text in the shared text layout. On each
 * resume it restyles the action bar with skin colours.
 */
package kds.szkingdom.wo.android.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.common.android.base.Res;
import com.fennovik.modeWO.android.phone.R;

import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 系统设置-版本说明：当前版本号和本版本的说明
 */
public class PersonalSettingVersionFragment extends BaseSherlockFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.personal_setting_text_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The text is the formatted current-version line, then a blank line, then the notes
		// string.
		super.onViewCreated(view, savedInstanceState);
		((TextView) view.findViewById(R.id.txt_personal_setting_text)).setText(
				mActivity.getString(R.string.personal_setting_version_current, KdsSysConfig.getClientVersion(mActivity))
						+ "\n\n" + Res.getString(R.string.personal_setting_version_notes));
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		// Done in onResumeInit, so every return to this fragment sets the title, the skin colours
		// and the hidden refresh and search buttons again.
		mActionBar.setTitle(Res.getString(R.string.personal_setting_version));
		mActionBar.setTitleColor(SkinManager.getColor("jyActionBarText"));
		mActionBar.setBackgroundColor(SkinManager.getColor("jyActionBar"));
		mActionBar.hideRefreshButton();
		mActionBar.hideSearchButton();
	}
}
