/*
 * Phone-number login screen driven by an SMS code. Both buttons share onClick, which first
 * requires an 11-character numeric phone number. The code button sends a register_get_verify_code
 * request whose reply goes to SmsCodeListener. The login button passes phone, code and the
 * optional recommend code to RegisterLoginHelper, which received the launch extra "from" in
 * onViewCreated.
 */
package kds.szkingdom.modeinit.android.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.LoginReq;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.dl.SmsRegisterProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.lang.NumberUtils2;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.framework.view.DialogUtils;

import kds.szkingdom.modeinit.android.phone.R;

/**
 * 手机号注册/登录：取短信验证码，凭验证码(和推荐码)登录；登录后的去向由打开时的 "from" 决定
 */
public class KdsUserLoginAndRegFragment extends BaseSherlockFragment implements View.OnClickListener {
	private EditText edt_phone, edt_code, edt_recommend;
	private RegisterLoginHelper mRegisterLoginHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.kds_user_login_reg, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		edt_phone = (EditText) view.findViewById(R.id.edt_phone);
		edt_code = (EditText) view.findViewById(R.id.edt_code);
		edt_recommend = (EditText) view.findViewById(R.id.edt_recommend);
		((Button) view.findViewById(R.id.btn_get_code)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btn_login)).setOnClickListener(this);
		mRegisterLoginHelper = new RegisterLoginHelper(this);
		// Without extras, setFrom is never called on the helper.
		Bundle extras = mActivity.getIntent().getExtras();
		if (extras != null) {
			mRegisterLoginHelper.setFrom(extras.getString("from"));
		}
	}

	@Override
	public void onClick(View v) {
		// The phone check runs for both buttons, so even requesting a code needs a valid number.
		String phone = edt_phone.getText().toString().trim();
		if (StringUtils.isEmpty(phone)) {
			DialogUtils.showMessage(mActivity, Res.getString(com.evsanor.home.R.string.blank_tel));
			return;
		}
		// Length is checked first, so a 10-digit entry fails here before isNumber runs.
		if (phone.length() != 11 || !NumberUtils2.isNumber(phone)) {
			DialogUtils.showMessage(mActivity, Res.getString(com.evsanor.home.R.string.invalid_tel));
			return;
		}
		if (v.getId() == R.id.btn_get_code) {
			LoginReq.req_register(phone, "register_get_verify_code", mActivity, new SmsCodeListener(mActivity));
		} else if (v.getId() == R.id.btn_login) {
			String code = edt_code.getText().toString().trim();
			if (StringUtils.isEmpty(code)) {
				DialogUtils.showMessage(mActivity, Res.getString(R.string.kds_login_blank_code));
				return;
			}
			// The recommend code is optional and is passed trimmed, possibly as "".
			mRegisterLoginHelper.login(phone, code, edt_recommend.getText().toString().trim());
		}
	}

	/** 关闭登录界面(活动的返回键也走这里) */
	@Override
	public void backHomeCallBack() {
		mActivity.finish();
	}

	private class SmsCodeListener extends UINetReceiveListener {
		public SmsCodeListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg msg, AProtocol protocol) {
			// The base listener's handling runs before the reply is examined.
			super.onSuccess(msg, protocol);
			SmsRegisterProtocol p = (SmsRegisterProtocol) protocol;
			// A nonzero serverErrCode shows the server's own message. On success, a returned
			// resp_secCode is filled straight into the code field; otherwise the
			// kds_login_get_verify_code string is shown.
			if (p.serverErrCode != 0) {
				KdsToast.showMessage(mActivity, p.serverMsg);
			} else if (!StringUtils.isEmpty(p.resp_secCode)) {
				edt_code.setText(p.resp_secCode);
			} else {
				KdsToast.showMessage(mActivity, Res.getString(com.evsanor.home.R.string.kds_login_get_verify_code));
			}
		}
	}
}
