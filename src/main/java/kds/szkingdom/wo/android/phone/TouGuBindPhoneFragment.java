/*
 * Binds a phone number through an SMS code: the user requests a code, then submits the phone and
 * code to log in. Both buttons first require an 11-character numeric phone, and confirm also
 * requires a code. Before sending the login request, confirm clears stored trade login state and
 * broadcasts reset URLs for the trade and rzrq home pages. NetReqListener handles both replies. A
 * code reply fills the code field. A login reply stores the username and sign token, sends phone
 * and mark data to the trade module, and syncs the watchlist, returning home when the sync
 * finishes.
 */
package kds.szkingdom.wo.android.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.LoginReq;
import com.fennovik.android.phone.userstock.UserStockTBServer;
import com.fennovik.android.phone.utils.JYStatusUtil;
import com.fennovik.android.phone.utils.MarkInfoUtil;
import com.fennovik.android.phone.utils.RegLoginStatusUtil;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.dl.LoginProtocol;
import com.fennovik.common.protocol.dl.SmsRegisterProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.commons.lang.NumberUtils2;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.framework.view.DialogUtils;

import shengang.fennovik.android.phone.R;

/**
 * 绑定手机号码
 * 
 */
public class TouGuBindPhoneFragment extends BaseSherlockFragment implements
		View.OnClickListener {
	/**
	 * Set from the phone field on each click and read later by the login reply to store the
	 * username and send the phone to the trade module.
	 */
	private String phone;
	private EditText edt_phone, edt_code;
	private Button btn_confirm, btn_get_code;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mContainer = inflater.inflate(R.layout.kds_tg_bind_phone,
				container, false);
		return mContainer;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		edt_phone = (EditText) view.findViewById(R.id.edt_phone);
		edt_code = (EditText) view.findViewById(R.id.edt_code);
		// This button id comes from a different R class than the other views, and onClick matches
		// against that same id.
		btn_confirm = (Button) view.findViewById(com.evsanor.home.R.id.btn_confirm);
		btn_get_code = (Button) view.findViewById(R.id.btn_get_code);
		
		btn_confirm.setOnClickListener(this);
		btn_get_code.setOnClickListener(this);
		
		// A boolean resource picks the keyboards: the point-symbols layout for both fields, or
		// qwerty for the code field and to-qwerty for the phone field.
		if (Res.getBoolean(com.evsanor.home.R.bool.login_is_show_point_keyboard)) {
			// 键盘绑定
			mActionBar.bundingKdsKeyboard(edt_code, com.evsanor.home.R.xml.kds_stock_keyboard_point_symbols, null);
			mActionBar.bundingKdsKeyboardAndLoad(edt_phone, com.evsanor.home.R.xml.kds_stock_keyboard_point_symbols, null);
		}else{
			// 键盘绑定
			mActionBar.bundingKdsKeyboard(edt_code, com.evsanor.home.R.xml.kds_stock_keyboard_qwerty, null);
			mActionBar.bundingKdsKeyboardAndLoad(edt_phone, com.evsanor.home.R.xml.kds_stock_keyboard_to_qwerty, null);
		}
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		// 系统标题栏
		mActionBar.setTitle(Res.getString(R.string.kds_wo_bind_phone_num));
		// 隐藏标题栏按钮
		mActionBar.hideSearchButton();
		mActionBar.hideRefreshButton();
	}
	
	@Override
	public void onClick(View v) {
		// Both fields are read and the keyboard hidden before the button is identified, so every
		// click refreshes phone.
		phone = edt_phone.getText().toString();
		String code = edt_code.getText().toString();
		// 隐藏键盘
		mActionBar.hideKeyboard();
		switch (v.getId()) {
		case com.evsanor.home.R.id.btn_confirm:
			if(StringUtils.isEmpty(phone)){
				DialogUtils.showMessage(mActivity, Res.getString(com.evsanor.home.R.string.blank_tel));
			}else if(phone.length() != 11 || !NumberUtils2.isNumber(phone)){
				DialogUtils.showMessage(mActivity, Res.getString(com.evsanor.home.R.string.invalid_tel));
			}else if(StringUtils.isEmpty(code)){
				DialogUtils.showMessage(mActivity, Res.getString(R.string.kds_wo_invalid_code));
			}else{
				AppLogger.d("JavascriptInterface", "[交易状态]:清空操作");
				// Stored trade login data is cleared before the new login request is sent, and
				// isClearLoginInfo is raised alongside it.
				new JYStatusUtil(mActivity, true);
				JYStatusUtil.clearLoginInfo();
				JYStatusUtil.isClearLoginInfo = true;

				// Each reset URL is the trade base path plus a page path, resolved through
				// Configs.getJiaoYiUrl and broadcast as resultUrl with resetLoadFlag set to true.
				String new_url = Configs.getJiaoYiUrl(mActivity, Res.getString(com.fennovik.libs.R.string.trade_base_path)+Res.getString(com.evsanor.home.R.string.url_trade_home));
				Intent load_url_intent = new Intent("action.jiaoyi.homepage.resetLoadUrl");
				load_url_intent.putExtra("resultUrl", new_url);
				load_url_intent.putExtra("resetLoadFlag", true);
				mActivity.sendBroadcast(load_url_intent);
				
				String rzrq_new_url = Configs.getJiaoYiUrl(mActivity, Res.getString(com.fennovik.libs.R.string.trade_base_path)+Res.getString(com.evsanor.home.R.string.url_rzrq_home));
				Intent load_rzrq_url_intent = new Intent("action.rzrq.homepage.resetLoadUrl");
				load_rzrq_url_intent.putExtra("resultUrl", rzrq_new_url);
				load_rzrq_url_intent.putExtra("resetLoadFlag", true);
				mActivity.sendBroadcast(load_rzrq_url_intent);
				
				// Logs in with the typed code; the reply reaches NetReqListener as a
				// LoginProtocol.
				LoginReq.req_login(phone, code, "0", "", "register_login", mActivity, new NetReqListener(mActivity));
			}
			break;
		case R.id.btn_get_code:
			if(StringUtils.isEmpty(phone)){
				DialogUtils.showMessage(mActivity, Res.getString(com.evsanor.home.R.string.blank_tel));
			}else if(phone.length() != 11 || !NumberUtils2.isNumber(phone)){
				DialogUtils.showMessage(mActivity, Res.getString(com.evsanor.home.R.string.invalid_tel));
			}else{
				// Requests a verification code; the reply reaches NetReqListener as an
				// SmsRegisterProtocol.
				LoginReq.req_register(phone, "register_get_verify_code", mActivity, new NetReqListener(mActivity));
			}
			break;
		default:
			break;
		}
	}

	private class NetReqListener extends UINetReceiveListener {

		public NetReqListener(Activity _activity) {
			super(_activity);
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol protocol) {
			super.onSuccess(netMsg, protocol);

			// One listener serves both requests, so the branch is chosen by the type of the
			// reply's protocol.
			if (protocol instanceof SmsRegisterProtocol) {
				// 注册
				SmsRegisterProtocol mSmsRegisterProtocol = (SmsRegisterProtocol) protocol;
				// A non-zero server error code shows the server message. Otherwise a returned code
				// is filled into the field directly, and an empty one shows the get-verify-code
				// string instead.
				if (mSmsRegisterProtocol.serverErrCode != 0) {
					KdsToast.showMessage(activity, netMsg.getServerMsg());
				} else {
					String resp_secCode = mSmsRegisterProtocol.resp_secCode;
					if (!StringUtils.isEmpty(resp_secCode)) {
						edt_code.setText(resp_secCode);
					} else {
						KdsToast.showMessage(mActivity, Res.getString(com.evsanor.home.R.string.kds_login_get_verify_code));
					}
				}
			} else if (protocol instanceof LoginProtocol) {
				// 登录
				LoginProtocol loginProtocol = (LoginProtocol) protocol;
				
				// On a non-zero error code none of the account data is stored and the screen stays
				// open.
				if(loginProtocol.serverErrCode != 0){
					KdsToast.showMessage(activity, loginProtocol.serverMsg);
				}else{
					// 交易接口发送手机号码
					RegLoginStatusUtil mRegLoginStatusUtil = new RegLoginStatusUtil(mActivity);
					mRegLoginStatusUtil.sendTelephoneToJYMode(phone);
					
					
					// 保存登录用户名
					KdsUserAccount.setUsername(phone);
					// 保存用户信息
					KdsUserAccount.setSignToken(loginProtocol.resp_sign_token);
					
					// 交易接口发送标记信息
					MarkInfoUtil mMarkInfoUtil = new MarkInfoUtil(mActivity);
					mMarkInfoUtil.sendMarkInfoToJYMode();
					
					
					// 同步自选股
					AppLogger.d("zxgtb", "自选股[注册同步]:同步自选股类型:"+KdsSysConfig.getUserStockSyncType());

					// The download sync is started with isLogin set to true.
					boolean isLogin = true;
					AppLogger.d("zxgtb", "自选股[注册同步]:手机号码同步自选股");
					final UserStockTBServer mUserStockTBServer = new UserStockTBServer(activity);
					// Returning home waits for the sync. After the download, an empty watchlist
					// may first get default stocks inserted and then uploaded, with home following
					// the upload; a non-empty watchlist goes home at once.
					mUserStockTBServer.startTBDownload(isLogin, new UserStockTBServer.OnTBUpdateListener() {
						@Override
						public void onTBReqHqComplete() {

						}

						@Override
						public void onTBComplete() {
							String zxgStockCodes = UserStockSQLMgr.getStockCodes(activity);
							if (StringUtils.isEmpty(zxgStockCodes)) {
								try {
									// A failure while inserting the defaults is only printed, and
									// the upload still runs.
									if (SysConfigs.isAddDefaultStockOnFirst()) {
										insertZXDataToDB();
										AppLogger.d("zxgtb", "自选股[注册同步下载成功]没有数据，插入默认数据并同步上传");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								mUserStockTBServer.startTBUpload(new UserStockTBServer.OnTBUpdateListener() {
									@Override
									public void onTBReqHqComplete() {

									}

									@Override
									public void onTBComplete() {
										backHomeCallBack();
									}
								});
							} else {
								backHomeCallBack();
							}
						}
					});
					
					// 发送登录成功广播
					Intent mIntent = new Intent("action.reglogin.onSuccess");
					// The success broadcast goes out right after the sync starts, without waiting
					// for it to finish.
					activity.sendBroadcast(mIntent);
				}
			}
		}
	}
	
	// 添加默认自选股
	public synchronized void insertZXDataToDB() throws Exception {
		// Every column is sized from defaultStockCode, and defaultMarketCode is passed as it is,
		// so each code pairs with the market code at the same index.
		int len = KdsSysConfig.defaultStockCode.length;

		String[] zxgName = new String[len];
		String[] zxgCode = KdsSysConfig.defaultStockCode;
		String[] zxgMarketCode = KdsSysConfig.defaultMarketCode;
		String[] zxgStockCategory = new String[len];
		String[] zxgGroup = new String[len];
		String[] zxgWarning = new String[len];
		String[] zxgMark = new String[len];

		for (int i = 0; i < len; i++) {
			zxgName[i] = "";
			zxgStockCategory[i] = "";
			zxgGroup[i] = "";
			zxgWarning[i] = "";
			zxgMark[i] = "";
		}
		// The arrays are passed as parallel columns, one watchlist row per index; every column
		// except code and market holds empty strings.
		UserStockSQLMgr.insertData(mActivity, zxgName, zxgCode, zxgMarketCode,
				zxgStockCategory, zxgGroup, zxgWarning,
				zxgMark);
		AppLogger.d("zxgtb", "添加到数据库成功");
	}
}
