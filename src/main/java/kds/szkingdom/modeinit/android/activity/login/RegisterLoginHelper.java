/*
 * Runs the phone-number login that follows registration, and the automatic login used when moving
 * from an old app version to a new one. login stores the inputs, marks whether another account was
 * already signed in, and sends a request whose reply goes to RegisterLoginListener. On success,
 * that listener broadcasts the phone number, clears trade login state, resets the trade home URLs
 * and saves the username and sign token. It then syncs the watchlist, and only after the sync does
 * it navigate according to from. loginForOldVer2NewVersion uses OldVersionLoginListener, which
 * only saves the session and reports a code to the LoginCallback.
 */
package kds.szkingdom.modeinit.android.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.event.OnRegistedPhoneEvent;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.LoginReq;
import com.fennovik.android.phone.userstock.UserStockTBServer;
import com.fennovik.android.phone.utils.JYStatusUtil;
import com.fennovik.android.phone.utils.MarkInfoUtil;
import com.fennovik.android.phone.utils.RegLoginStatusUtil;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.dl.LoginForOld2NewProtocol;
import com.fennovik.common.protocol.dl.LoginProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.commons.log.AppLogger;

import de.greenrobot.event.EventBus;

import kds.szkingdom.modeinit.android.phone.R;

public class RegisterLoginHelper {
	private BaseSherlockFragment mBaseSherlockFragment;
	private String from = null;
	private String telephone;
	private String pwd;
	private LoginCallback mOnLoginListener;
	private String friendID;
	private Activity mActivity;
	/**
	 * Only OldVersionLoginListener calls this callback. It passes 0 on success, the server's
	 * non-zero code on rejection, and -1 on server, parse, connection, network or timeout errors.
	 */
	public interface LoginCallback{
		void onLoginBack(int errorCode);
	}
	public void setOnLoginListenerListener(LoginCallback listener){
		this.mOnLoginListener = listener;
	}
	
	/**
	 * Keeping the fragment lets navigateAfterLogin call backHomeCallBack. With the Activity
	 * constructor the fragment stays null, so the "selfservice" and default navigation branches do
	 * nothing.
	 */
	public RegisterLoginHelper(BaseSherlockFragment baseSherlockFragment){
		this.mActivity = baseSherlockFragment.mActivity;
		this.mBaseSherlockFragment = baseSherlockFragment;
	}

	public RegisterLoginHelper(Activity activity){
		this.mActivity = activity;
	}
	
	/**
	 * isSwitchAccountLogin becomes true when a username is already stored. The success handler
	 * then clears local watchlist data and downloads instead of uploading. recommendCode is kept
	 * as friendID and saved only after a successful reply.
	 */
	public void login( String tel, String pwd , String recommendCode) {
		this.telephone = tel;
		this.pwd = pwd;
		this.friendID = recommendCode;
		if(KdsUserAccount.getUsername().isEmpty()){
			KdsSysConfig.isSwitchAccountLogin = false;
		}else{
			KdsSysConfig.isSwitchAccountLogin = true;
		}
		LoginReq.req_login(tel, pwd, "0", recommendCode, "register_login", mActivity, new RegisterLoginListener(mActivity));
	}
    
	/**
	 * 用于老版本升级新版本时的自动登录，与正常手机登录不同
	 */
	public void loginForOldVer2NewVersion(String tel, String pwd,LoginCallback loginCallback) {
		// The callback given here replaces any listener set earlier through
		// setOnLoginListenerListener, because both write the same field.
		this.telephone = tel;
		this.pwd = pwd;
		this.mOnLoginListener = loginCallback;
		LoginReq.req_loginForOld2New(tel, pwd, "0", "register_login", mActivity, new OldVersionLoginListener(mActivity));
	}
    
	/**
	 * navigateAfterLogin recognises only "init", "wo_bind" and "selfservice". Null, empty or any
	 * other value takes the default branch.
	 */
	public void setFrom(String from){
		this.from = from;
	}
	
	
	/**
	 * 注册登录之后的跳转
	 */
	private void navigateAfterLogin(){
		// The stored old username and password are cleared on every navigation path, before any
		// window switch.
		KdsUserAccount.setOldUsername("");
		KdsUserAccount.setOldUserPwd("");
		if (!StringUtils.isEmpty(this.from) && this.from.equals("init")) {
			// This cast requires mActivity to implement ISubTabView; otherwise it throws
			// ClassCastException.
			KActivityMgr.switchWindow((ISubTabView)mActivity, 
					Res.getString(R.string.Package_Class_UserMainActivity), null, true);
		} else if (!StringUtils.isEmpty(this.from)
				&& this.from.equals("wo_bind")) {
			Bundle bundle = new Bundle();
			bundle.putString("GO", "KDS_TG_USERINFO_EDIT");
			KActivityMgr
					.switchWindow(
							(ISubTabView)mActivity,
							"kds.szkingdom.wo.android.phone.TouGuUserInfoEditActivity",
							bundle, true);
		} else if (!StringUtils.isEmpty(this.from)
				&& this.from.equals("selfservice")) {
			// The result code 1 is set before the fragment returns home, so the caller can see
			// that self-service login succeeded.
			if (mBaseSherlockFragment != null){
				mActivity.setResult(1);
				mBaseSherlockFragment.backHomeCallBack();
			}
		} else {
			if (mBaseSherlockFragment != null)
				mBaseSherlockFragment.backHomeCallBack();
		}
		
	}
    
    
	
    // ///////////////////////////////以下是自选股信息//////////////////////////////////////////////
    /**
	 * 添加首次登陆的默认自选股数据到数据库，保证注册用户的自选股数据有值
	 * @throws Exception
	 */
	public synchronized void insertZXDataToDB() throws Exception
	{
		// The loop fills every column but code and market with "", so each default entry gets an
		// empty name, type, group, warning and mark. defaultMarketCode is read in parallel with
		// defaultStockCode and is expected to be at least as long.
		int n = KdsSysConfig.defaultStockCode.length;
		String[] stockCodes = KdsSysConfig.defaultStockCode;
		String[] marketIds = KdsSysConfig.defaultMarketCode;
		String[] stockNames = new String[n];
		String[] stockTypes = new String[n];
		String[] groups = new String[n];
		String[] warnings = new String[n];
		String[] marks = new String[n];
		for(int i=0; i<n; i++){
			stockNames[i] = "";
			stockTypes[i] = "";
			groups[i] = "";
			warnings[i] = "";
			marks[i] = "";
		}
		//加到数据库
		UserStockSQLMgr.insertData(mActivity, stockNames, stockCodes, marketIds, stockTypes, groups, warnings, marks);
		AppLogger.d("zxgtb","添加到数据库成功");
	}
	
	/**
	 * Handles the reply to login. Connection errors and status display simply defer to the base
	 * class.
	 */
	private class RegisterLoginListener extends UINetReceiveListener{
		public RegisterLoginListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg msg, AProtocol protocol) {
			super.onSuccess(msg, protocol);
			LoginProtocol loginProtocol = (LoginProtocol)protocol;
			// A non-zero server code shows the server message, and none of the unbind, state
			// reset, sync or success broadcasts below happen.
			if (loginProtocol.serverErrCode != 0) {
				KdsToast.showMessage(activity, loginProtocol.serverMsg);
			}
			else {
				// This first broadcast goes through LocalBroadcastManager, so only this process
				// receives it. The later bind-status and URL-reset intents are sent as ordinary
				// broadcasts.
				Intent i_phone_login_succ = new Intent();
				i_phone_login_succ.setAction("com.sgzq.firstregist.custominfo");
				i_phone_login_succ.putExtra("customInfo",telephone);
				LocalBroadcastManager.getInstance(mActivity).sendBroadcast(i_phone_login_succ);

				// When an IM_BindInfo khAccount is stored, an unbind broadcast carries it. The key
				// is removed afterwards whether or not it existed.
				if(!SharedPreferenceUtils.getPreference("IM_BindInfo","khAccount","").equals("")){
					Intent i_phone_unbind_succ = new Intent();
					i_phone_unbind_succ.setAction("com.sgzq.unbind.custominfo");
					i_phone_unbind_succ.putExtra("customInfo", SharedPreferenceUtils.getPreference("IM_BindInfo","khAccount",""));
					LocalBroadcastManager.getInstance(mActivity).sendBroadcast(i_phone_unbind_succ);
				}
				SharedPreferenceUtils.removePreference("IM_BindInfo","khAccount");
				Intent intent = new Intent();
				intent.setAction("com.sgzq.jiaoyi.homepage.changeBindStatus");
				mActivity.sendBroadcast(intent);
				//消除交易情况
				AppLogger.d("JavascriptInterface" , "[交易状态]:清空操作");
				// Saved trade accounts and passwords are cleared for both the normal and the rzrq
				// interfaces, so the new user does not inherit them.
				KdsUserAccount.rzrqLoginAccount = null;
				KdsSysConfig.onInterfaceA_loginAccount = null;
				KdsSysConfig.onInterfaceA_loginPassword = null;
				KdsSysConfig.onInterfaceA_loginAccountRzrq = null;
				KdsSysConfig.onInterfaceA_loginPasswordRzrq = null;
				
				// 清空交易状态
				JYStatusUtil jyStatusUtil = new JYStatusUtil(mActivity, true);
				jyStatusUtil.clearAllLoginInfo();
				JYStatusUtil.isClearLoginInfo = true;
				
				
				// Each home URL is trade_base_path joined with its page path. It is sent with
				// resetLoadFlag true so the matching page reloads it.
				String resultUrl = Configs.getJiaoYiUrl(mActivity, Res.getString(R.string.trade_base_path) +
						Res.getString(R.string.url_trade_home));
				Intent intent2 = new Intent("action.jiaoyi.homepage.resetLoadUrl");
				intent2.putExtra("resultUrl", resultUrl);
				intent2.putExtra("resetLoadFlag", true);
				mActivity.sendBroadcast(intent2);
				
				String resultUrlRzrq=Configs.getJiaoYiUrl(mActivity, Res.getString(R.string.trade_base_path) +
						Res.getString(R.string.url_rzrq_home));
				Intent intent3 = new Intent("action.rzrq.homepage.resetLoadUrl");
				intent3.putExtra("resultUrl", resultUrlRzrq);
				intent3.putExtra("resetLoadFlag", true);
				mActivity.sendBroadcast(intent3);
				
				//app登录成功后向交易模块发送手机号
				RegLoginStatusUtil regLoginStatusUtil = new RegLoginStatusUtil(mActivity);
				regLoginStatusUtil.sendTelephoneToJYMode(telephone);
				AppLogger.d("tag","============ set friendId "+friendID);
				// friendID, username and sign token are saved only on this success path; a
				// rejected login leaves them unchanged.
				KdsUserAccount.setFriendID(friendID);
				KdsUserAccount.setUsername(telephone);
				KdsUserAccount.setSignToken(loginProtocol.resp_sign_token);
				
				//导流参数发送给交易app
				MarkInfoUtil markInfoUtil = new MarkInfoUtil(mActivity);
				markInfoUtil.sendMarkInfoToJYMode();
				
				AppLogger.d("zxgtb", "自选股[注册同步]:同步自选股类型:"+
						KdsSysConfig.getUserStockSyncType());
				//自选股同步
				AppLogger.d("zxgtb", "自选股[注册同步]:手机号码同步自选股");
				Log.d("LoginUtil", "是否账号切换："+KdsSysConfig.isSwitchAccountLogin);
				final UserStockTBServer userStockTBServer = new UserStockTBServer(activity);
				// There are two sync paths. For a switched account or an empty local list, any
				// local rows are deleted and the server list is downloaded. Otherwise the local
				// list is uploaded first and then downloaded. Example: first login with 3 local
				// stocks and no prior user takes the upload-then-download path.
				if(KdsSysConfig.isSwitchAccountLogin ||
						UserStockSQLMgr.getUserStockCount(mActivity) <= 0){//如果是切换账号登录，不用上传,直接下载该账号下的自选股并清空之前账号自选股
					if(UserStockSQLMgr.getUserStockCount(mActivity)
							> 0){
						UserStockSQLMgr.deleteAll(mActivity);
					}
					// TBComplete runs after the download, and it is what finally navigates away.
					userStockTBServer.startTBDownload(true, new TBComplete());
				}else{
					userStockTBServer.startTBUpload(new UserStockTBServer.OnTBUpdateListener() {
						@Override
						public void onTBReqHqComplete() {
							
						}
						@Override
						public void onTBComplete() {
							userStockTBServer.startTBDownload(true, new TBComplete());
						}
					});
				}
				
						
				// The success broadcast and the OnRegistedPhoneEvent are posted at once, before
				// the asynchronous watchlist sync finishes.
				Intent loginSuccess = new Intent("action.reglogin.onSuccess");
				activity.sendBroadcast(loginSuccess);
				EventBus.getDefault().post(new OnRegistedPhoneEvent(true));
			}
		}


		@Override
		protected void onConnError(NetMsg msg) {
			super.onConnError(msg);
		}
			
		@Override
		protected void onShowStatus(int status, NetMsg msg) {
			super.onShowStatus(status, msg);
		}
		/**
		 * After a download, if no stock codes remain and defaults are enabled, the default stocks
		 * are inserted. An exception there is only printed, and navigation still happens.
		 */
		private class TBComplete implements UserStockTBServer.OnTBUpdateListener
		{
			@Override
			public void onTBComplete() {
				if (StringUtils.isEmpty(UserStockSQLMgr.getStockCodes(activity)))
				{
					try {
						if(SysConfigs.isAddDefaultStockOnFirst()){
							//如果首次没有数据，则直接添加默认的添加到数据库，防止自选股数据为空
							insertZXDataToDB();
							AppLogger.d("zxgtb", "自选股[注册同步下载成功]没有数据，插入默认数据并同步上传");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}	
				navigateAfterLogin();
			}
			
			@Override
			public void onTBReqHqComplete() {
			}
		}
		
    }

    
    
    /**
     * Handles the old-to-new login reply. Unlike RegisterLoginListener, it does not clear trade
     * state, sync the watchlist or navigate. Every outcome goes to mOnLoginListener when that
     * listener is set.
     */
    private class OldVersionLoginListener extends UINetReceiveListener {
    	public OldVersionLoginListener(Activity activity) {
    		super(activity);
    	};
    	@Override
    	protected void onSuccess(NetMsg msg, AProtocol protocol) {
    		super.onSuccess(msg, protocol);
    		LoginForOld2NewProtocol loginProtocol = (LoginForOld2NewProtocol)protocol;
    		if (loginProtocol.serverErrCode != 0) {
    			if(mOnLoginListener != null){
    				mOnLoginListener.onLoginBack(loginProtocol.serverErrCode);
    			}
    		} else {
    			// Here serverErrCode is 0, so the callback below reports success only after the
    			// telephone, sign token and mark info have been sent or saved.
    			AppLogger.d("老版升级新版", "自动登录返回消息："+loginProtocol.serverMsg);
    			//app登录成功后向交易模块发送手机号
    			RegLoginStatusUtil regLoginStatusUtil = new RegLoginStatusUtil(mActivity);
    			regLoginStatusUtil.sendTelephoneToJYMode(telephone);
    			
    			KdsUserAccount.setUsername(telephone);
    			KdsUserAccount.setSignToken(loginProtocol.resp_sign_token);
    			
    			//导流参数发送给交易app
    			MarkInfoUtil markInfoUtil = new MarkInfoUtil(mActivity);
    			markInfoUtil.sendMarkInfoToJYMode();
    			if(mOnLoginListener != null){
    				mOnLoginListener.onLoginBack(loginProtocol.serverErrCode);
    			}
    		}
    	}
    	
    	@Override
    	protected void onServerError(NetMsg msg) {
    		super.onServerError(msg);
    		if(mOnLoginListener != null){
    			mOnLoginListener.onLoginBack(-1);
    		}
    	}
    	
    	@Override
    	protected void onParseError(NetMsg msg) {
    		super.onParseError(msg);
    		if(mOnLoginListener != null){
    			mOnLoginListener.onLoginBack(-1);
    		}
    	}
    	
    	@Override
    	protected void onConnError(NetMsg msg) {
    		super.onConnError(msg);
    		if(mOnLoginListener != null){
    			mOnLoginListener.onLoginBack(-1);
    		}
    	}
    	
    	@Override
    	protected void onNetError(NetMsg msg) {
    		super.onNetError(msg);
    		if(mOnLoginListener != null){
    			mOnLoginListener.onLoginBack(-1);
    		}
    	}
    	
    	@Override
    	protected void onSentTimeout(NetMsg msg) {
    		super.onSentTimeout(msg);
    		if(mOnLoginListener != null){
    			mOnLoginListener.onLoginBack(-1);
    		}
    	}
    }
}
