/*
 * Lists one radio row per distinct server address, and makes the chosen address the default for
 * every server entry that shares it. onViewCreated builds the rows, giving each an id equal to its
 * index in sites and rows. The row matching the current default of type 204 starts checked.
 * onRadioCheckedChanged keeps a single row checked and records its index. The confirm button reads
 * that index, sets the defaults, raises the JYStatusUtil flags when a type-201 entry is among
 * them, and then returns home.
 */
package kds.szkingdom.wo.android.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.utils.JYStatusUtil;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.modeWO.android.phone.R;

import java.util.ArrayList;
import java.util.List;

import kds.fennovik.wo.android.widget.PersonalSiteRadioButton;
import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 系统设置-站点切换：每个站点(地址)一行，选中后确定，该地址的各服务器类型站点成为默认站点。
 */
public class PersonalSettingSwitchSiteFragment extends BaseSherlockFragment implements
		PersonalSiteRadioButton.OnRadioCheckedChangedListener, View.OnClickListener {

	/** 各站点的一条(按地址去重)，顺序同站点列表 */
	private final List<ServerInfo> sites = new ArrayList<ServerInfo>();
	/**
	 * Rows are kept in the same order as sites, and a row's id is its index in both lists.
	 */
	private final List<PersonalSiteRadioButton> rows = new ArrayList<PersonalSiteRadioButton>();
	/**
	 * Index of the chosen row. It stays -1 until a row is checked, and while it is -1 the confirm
	 * button only goes back.
	 */
	private int checkedIndex = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.personal_setting_switch_site_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.findViewById(R.id.btn_site_confirm).setOnClickListener(this);
		LinearLayout list = (LinearLayout) view.findViewById(R.id.ll_site_list);
		ServerInfo current = ServerInfoMgr.getInstance().getDefaultServerInfo(204);
		for (ServerInfo si : ServerInfoMgr.getInstance().getServerInfoList()) {
			// An entry is kept only if it is the first one returned for its address. For example,
			// [A@x, B@x, C@y] produces rows for A and C only.
			if (!ServerInfoMgr.getInstance().getServerInfosByUrl(si.getAddress()).get(0).equals(si)) {
				continue;
			}
			PersonalSiteRadioButton row = new PersonalSiteRadioButton(mActivity);
			// The id is read before the add, so it matches the index this entry receives.
			row.setId(sites.size());
			row.setLeftText(si.getServerName());
			row.setRightText(si.getAddress());
			row.setOnCheckedChangeWidgetListener(this);
			sites.add(si);
			rows.add(row);
			list.addView(row);
			if (current != null && current.getAddress().equals(si.getAddress())) {
				row.setChecked(true);
			}
		}
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.setTitle(Res.getString(R.string.personal_setting_switch_site));
		mActionBar.setTitleColor(SkinManager.getColor("jyActionBarText"));
		mActionBar.setBackgroundColor(SkinManager.getColor("jyActionBar"));
		mActionBar.hideRefreshButton();
		mActionBar.hideSearchButton();
	}

	/** 单选：选中一行时取消其他行 */
	@Override
	public void onRadioCheckedChanged(int id, boolean isChecked) {
		checkedIndex = id;
		for (int i = 0; i < rows.size(); i++) {
			if (i != id) {
				rows.get(i).setChecked(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (checkedIndex >= 0) {
			ServerInfo site = sites.get(checkedIndex);
			for (ServerInfo info : ServerInfoMgr.getInstance().getServerInfosByUrl(site.getAddress())) {
				ServerInfoMgr.getInstance().setDefaultServerInfo(info);
				if (info.getServerType() == 201) {
					// 更改交易路径要清除登录信息
					JYStatusUtil.isChangePTJYUrl = true;
					JYStatusUtil.isChangeRZRQUrl = true;
				}
			}
			KdsToast.showMessage(mActivity, mActivity.getString(R.string.personal_setting_switch_site_done, site.getServerName()));
		}
		backHomeCallBack();
	}
}
