/*
 * Shows the signed-in user's client name, branch number and account manager name, and lets the
 * user phone that manager from an SVG call icon. On every resume, req() runs a login-status check
 * through JYStatusUtil; only when that reports status 1 does it ask FeedbackReq for the personal
 * info, using the returned account number, the device ID and the stored username.
 * MyListener.onSuccess then fills the three text views and stores the manager's phone number in
 * managerNum, which onClick reads when the icon is tapped.
 */
package kds.szkingdom.wo.android.phone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.FeedbackReq;
import com.fennovik.android.phone.utils.JYStatusUtil;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.wo.WoPersonalCenterSelectProtocol;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.d;

import shengang.fennovik.android.phone.R;

/**
 * 我 > 用户信息
 */
public class TouGuUserInfoFragment extends BaseSherlockFragment implements View.OnClickListener {

	private SVGView svg_call_phone;
	private TextView txt_name; // 名字
	private TextView txt_opening_department; // 开户部门
	private TextView txt_account_manager; // 客户经理
	/**
	 * Written only by MyListener.onSuccess from resp_managerTel; until a response arrives it is
	 * null, and onClick dials whatever it holds at the moment of the tap.
	 */
	private String managerNum;// 投顾电话号码

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.kds_tg_userinfo_simple, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		svg_call_phone = (SVGView) view.findViewById(R.id.svg_call_phone);
		// The icon is drawn from the raw SVG resource kds_tg_wo_call, and clicks on it are routed
		// to this fragment's onClick.
		svg_call_phone.setSVGRenderer(d.getSVGParserRenderer(mActivity,
				R.raw.kds_tg_wo_call), "");
		
		svg_call_phone.setOnClickListener(this);
		txt_name = (TextView) view.findViewById(R.id.txt_name);
		txt_account_manager = (TextView) view.findViewById(R.id.txt_account_manager);
		txt_opening_department = (TextView) view.findViewById(R.id.txt_opening_department);
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		// Title and button visibility are set in onResumeInit, while the data request is made from
		// onResume below.
		mActionBar.resetTitleToDefault();
		mActionBar.setTitle(Res.getString( R.string.kds_wo_my_message));
		mActionBar.hideSearchButton();
		mActionBar.hideRefreshButton();
		mActionBar.hideBottomBar();
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this screen fetches the profile again and
		// overwrites the text views.
		req();
		
	}

	private void req() {
		// Read before the asynchronous login check, so the request sends the username as it stood
		// when req ran.
		final String phoneNum = KdsUserAccount.getUsername();
		JYStatusUtil jyStatusUtil = new JYStatusUtil(mActivity, true);
		jyStatusUtil.setOnLoginAccountListener(new JYStatusUtil.OnLoginAccountListener() {
					@Override
					public void onLoginAccount(int status, String jyzhm) {
						// Only status 1 sends the info request; any other status leaves the text
						// views and managerNum as they were.
						if (status == 1) {
							FeedbackReq.reqPersonalInfoSelect(jyzhm, SysConfigs.DEVICE_ID,phoneNum,
									new MyListener(mActivity), "personalInfo",true);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.svg_call_phone:
			// ACTION_CALL places the call directly instead of opening the dialer, which on Android
			// requires the CALL_PHONE permission.
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ managerNum)));
			break;

		default:
			break;
		}

	}

	// 服务器相关事件
	private class MyListener extends UINetReceiveListener {
		public MyListener(Activity _activity) {
			super(_activity);
		}

		@Override
		protected void onSuccess(NetMsg msg, AProtocol mAProtocol) {
			// The cast assumes every successful response on this listener is a personal-info
			// reply, since it is only handed to reqPersonalInfoSelect.
			WoPersonalCenterSelectProtocol mWoPersonalCenterSelectProtocol = (WoPersonalCenterSelectProtocol) mAProtocol;
			String resp_clientName = mWoPersonalCenterSelectProtocol.resp_clientName;
			String resp_branchNo = mWoPersonalCenterSelectProtocol.resp_branchNo;
			String resp_managerName = mWoPersonalCenterSelectProtocol.resp_managerName;
			managerNum = mWoPersonalCenterSelectProtocol.resp_managerTel;
			txt_name.setText(resp_clientName);
			txt_opening_department.setText(resp_branchNo);
			txt_account_manager.setText(resp_managerName);

		}

		@Override
		protected void onShowStatus(int status, NetMsg msg) {
			super.onShowStatus(status, msg);
		}
	}
}
