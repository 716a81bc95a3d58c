/*
 * Shows and edits the signed-in user's profile: avatar, nickname, masked phone number and the
 * state of a trading-account binding. Each time the screen comes back, reqUserInfo asks the server
 * for the profile, and UserInfoListener fills the views and the static TouguUserInfo store from
 * the reply. An avatar change runs through the popup (gallery pick or camera capture), then the
 * system crop activity, then showImg, which displays the bitmap and passes it to saveBitmap and
 * uploadFile. Binding state lives in the "IM_BindInfo"/"khAccount" preference. On the first resume
 * it is requested by local broadcast and answered through mBroadcastReceiver; later resumes read
 * the preference directly.
 */
package kds.szkingdom.wo.android.phone;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.WoReq;
import com.fennovik.android.phone.utils.AsyncImageLoader;
import com.fennovik.android.phone.utils.FileUploadUtil;
import com.fennovik.android.phone.widget.KdsDialog;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.wo.WoUserInfoSelectProtocol;
import com.fennovik.common.protocol.wo.WoUserInfoUpdateProtocol;
import com.fennovik.commons.db.PersistentCookieStore;
import com.fennovik.commons.lang.DateUtils;
import com.fennovik.commons.lang.NumberUtils2;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.commons.util.file.AssetsUtils;
import com.fennovik.framework.view.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kds.szkingdom.commons.android.skin.SkinManager;
import kds.szkingdom.commons.android.tougu.TouguUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import shengang.fennovik.android.phone.R;

public class TouGuUserInfoEditFragment extends BaseSherlockFragment implements
		OnClickListener {
	/* 请求识别码 */
	private static final int REQUESTCODE_CAMERA = 0;
	/**
	 * Gallery and camera results both go on to cuttingImg, whose crop result returns under
	 * REQUESTCODE_CUTTING.
	 */
	private static final int REQUESTCODE_PHOTO = 1;
	private static final int REQUESTCODE_CUTTING = 2;

	/* 头像名称 */
	private String fileName = "kds_user.jpg";

	private TextView txt_choice, txt_take, txt_cancle;
	private LinearLayout ll_parent;
	private RelativeLayout rl_my_message;
	private RelativeLayout rl_touxiang,rl_nick_name,sgzq_bindInfo,rl_bind_phone;
	private CircleImageView img_touxiang;
	private TextView txt_nick_name,sgzq_bindNum;
	private TextView txt_phone_num;
	private PopupWindow popupWindow;
	/**
	 * Cache folder "images_tg" that camera captures are written to, and read back from when the
	 * camera returns no URI.
	 */
	private File fileDir;
	private AsyncImageLoader mAsyncImageLoader;
	private View parentView;
	/**
	 * True until the first onResume has run; it decides whether binding info is requested by
	 * broadcast or read from preferences.
	 */
	private boolean isFirstLaunch = true;
	/**
	 * Static, so it is shared by every instance of this fragment; the confirm listener checks it
	 * is still showing before acting.
	 */
	static KdsDialog mSureDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.kds_tg_userinfo_edit, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		parentView = view;
		rl_touxiang = (RelativeLayout) view.findViewById(R.id.rl_touxiang);
		rl_nick_name = (RelativeLayout) view.findViewById(R.id.rl_nick_name);
		sgzq_bindInfo = (RelativeLayout) view.findViewById(R.id.rl_my_bindinfo);
		rl_bind_phone = (RelativeLayout) view.findViewById(R.id.rl_bind_phone);
		img_touxiang = (CircleImageView) view.findViewById(R.id.img_touxiang);
		sgzq_bindNum = (TextView) view.findViewById(R.id.txt_bind_num);
		rl_touxiang.setOnClickListener(this);
		rl_nick_name.setOnClickListener(this);
		rl_bind_phone.setOnClickListener(this);
		sgzq_bindInfo.setOnClickListener(this);
		// The binding row only becomes tappable once mBroadcastReceiver has handled a binding
		// callback and set its label.
		sgzq_bindInfo.setClickable(false);
		txt_nick_name = (TextView) view.findViewById(R.id.txt_nick_name);
		txt_phone_num = (TextView) view.findViewById(R.id.txt_phone_num);

		initPopupWindow();
		fileDir = AssetsUtils.getCacheRootDir(mActivity, "images_tg");
		mAsyncImageLoader = new AsyncImageLoader();
		// 注册广播
		IntentFilter filter = new IntentFilter();
		// The receiver registered here only reacts to this action and is unregistered in
		// onDestroy.
		filter.addAction("com.sgzq.remoteIMBingding.callback");
		LocalBroadcastManager.getInstance(mActivity).registerReceiver(
				mBroadcastReceiver, filter);
		
	}

	
	/**
	 * 初始化弹窗
	 */
	private void initPopupWindow() {
		View popupWindowView = LayoutInflater.from(mActivity).inflate(
				R.layout.kds_tg_userinfo_edit_popup_window, null);
		txt_choice = (TextView) popupWindowView
				.findViewById(R.id.txt_choice_from_photo);
		txt_take = (TextView) popupWindowView
				.findViewById(R.id.txt_take_a_photo);
		txt_cancle = (TextView) popupWindowView.findViewById(R.id.txt_cancle);

		ll_parent = (LinearLayout) popupWindowView
				.findViewById(com.evsanor.home.R.id.ll_parent);

		txt_choice.setOnClickListener(this);
		txt_take.setOnClickListener(this);
		txt_cancle.setOnClickListener(this);
		ll_parent.setOnClickListener(this);

		// Full-screen popup whose root ll_parent fills the window, so a tap on the empty area
		// around the three options reaches onClick and closes it.
		popupWindow = new PopupWindow(popupWindowView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		// Focusable and outside-touchable so the back key or a touch outside the popup can close
		// it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.resetTitleToDefault();
		mActionBar.setTitle(Res.getString(R.string.kds_wo_userinfo));
		//根据皮肤设置返回按钮图标
		if ("NIGHT_MODE".equals(SkinManager.getCurSkinType())) {
			mActionBar.setLeftSvgIcon(new com.trevorpage.tpsvg.b(mActivity, com.shgsec.utils.common.R.raw.navigationback));
		}else {
			mActionBar.setLeftSvgIcon(new com.trevorpage.tpsvg.b(mActivity, com.shgsec.utils.common.R.raw.navigationback_blue));
		}
		mActionBar.setActionBarParentBackground(SkinManager.getColor("commonStatusBarColor"));
		mActionBar.setBackgroundColor(SkinManager.getColor("jyActionBar"));
		mActionBar.setTitleColor(SkinManager.getColor("jyActionBarText"));
		mActionBar.hideRefreshButton();
		mActionBar.hideSearchButton();
		// asked each time the profile shows: on resume and back from the phone binding above it
		reqUserInfo();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume asks another component for the binding by broadcast, and the reply
		// arrives at mBroadcastReceiver. Every later resume reads the stored account instead.
		if(isFirstLaunch){
			Intent intent = new Intent();
			intent.setAction("com.sgzq.touguuserinfo.imbindinfo");
			LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
			
		}else{
			getIMBindInfo(null);
		}
		isFirstLaunch = false;
	}

	/**
	 * 获取IM绑定的信息
	 */
	private void getIMBindInfo(String mainAccounts){
		// Only a null argument does anything; a non-null one leaves the label unchanged.
		if(mainAccounts==null){
			String bindString = SharedPreferenceUtils.getPreference("IM_BindInfo",
					"khAccount", "");
			if("".equals(bindString)){
				sgzq_bindNum.setText("立即绑定");
			}else{
				// Masks all but the last four characters, e.g. stored "123456789" shows
				// "****6789"; the stored value must be at least four characters long.
				sgzq_bindNum.setText("****"+bindString.substring(bindString.length()-4));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// One listener serves the screen rows and the popup items, chosen by view id; ll_parent's
		// id comes from a different R class than the rest.
		switch (v.getId()) {
		case com.evsanor.home.R.id.ll_parent:
			popupWindow.dismiss();
			break;
		case R.id.rl_touxiang:
			popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.rl_nick_name:
			KActivityMgr.switchWindow((ISubTabView)mActivity, TouGuModifyNickNameActivity.class,null, false);
			break;
		case R.id.txt_choice_from_photo:// 选择照片
			Intent choiceFromPhoto = new Intent(Intent.ACTION_PICK);
			choiceFromPhoto.setType("image/*");// 相片类型
			startActivityForResult(choiceFromPhoto, REQUESTCODE_PHOTO);
			popupWindow.dismiss();
			break;
		case R.id.txt_take_a_photo:
			Intent takeAPhoto = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// A timestamped name gives each capture its own file, and keeping it in the field lets
			// onActivityResult rebuild the path when the camera returns no URI.
			fileName = DateUtils.format_YYYYMMDDHHMMSS(new Date()) + ".jpg";
			// 指定调用相机拍照后照片的储存路径
			takeAPhoto.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(fileDir, fileName)));
			startActivityForResult(takeAPhoto, REQUESTCODE_CAMERA);
			popupWindow.dismiss();
			break;
		case R.id.txt_cancle:
			popupWindow.dismiss();
			break;
		case R.id.rl_my_bindinfo:
			getBindingStatusAndReact();
			break;
		case R.id.rl_bind_phone:
			switchFragmentForStack("kds.szkingdom.wo.android.phone.TouGuBindPhoneFragment");
			break;
		default:
			break;
		}
	}

	/**
	 * 查询绑定状态，并根据不同的状态来跳转到相应的界面
	 */
	public void getBindingStatusAndReact() {
		// The bound state is judged from the label text, which getIMBindInfo and the receiver keep
		// in step with the stored account. When unbound, the trading login screen opens with flags
		// in the bundle.
		if("立即绑定".equals(sgzq_bindNum.getText())){
			Bundle bundle = new Bundle();
			bundle.putString("url", Res.getString(com.evsanor.home.R.string.url_trade_login));
			bundle.putInt("hasRefresh", 1);
			bundle.putBoolean("didBind", true);
			KActivityMgr.switchWindow((ISubTabView) mActivity, "kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiModeActivity", bundle, false);
			
		}else{
			// The first button listener has an empty body; only the second one unbinds.
			mSureDialog = new KdsDialog(mActivity, "提示",
					"确定要取消"+sgzq_bindNum.getText()+"交易账户与本手机的绑定吗", new KdsDialog.OnClickButtonListener() {
						@Override
						public void onClickButton(View v) {
							
						}
					}, new KdsDialog.OnClickButtonListener() {
						@Override
						public void onClickButton(View v) {
							if (mSureDialog.isShowing()) {
								mSureDialog.dismiss();
								// 发送广播去解绑
								Intent intent = new Intent();
								intent.setAction("com.sgzq.unbind.custominfo");
								// The account is read before the preference is removed below, so
								// the unbind broadcast still carries it.
								String mainAccount = SharedPreferenceUtils
										.getPreference("IM_BindInfo",
												"khAccount", "");
								intent.putExtra("customInfo", mainAccount);
								LocalBroadcastManager.getInstance(mActivity)
								.sendBroadcast(intent);
								
								//修改交易页面绑定状态
								SharedPreferenceUtils.removePreference(
										"IM_BindInfo", "khAccount");
								Intent intent3 = new Intent();
								intent3.setAction("com.sgzq.jiaoyi.homepage.changeBindStatus");
								mActivity.sendBroadcast(intent3);
								sgzq_bindNum.setText("立即绑定");
							}
						}
					});
			mSureDialog.show();
		}
			
	}		
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLogger.d("TouGuUserInfoEditFragment", "get result and resultCode = "+resultCode);
		// Any other result code, such as a cancel, is ignored.
		if (resultCode == android.app.Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUESTCODE_PHOTO:// 直接从相册获取
				// The gallery result is expected to carry the picked image's URI in its data.
				cuttingImg(data.getData());
				break;
			case REQUESTCODE_CAMERA:// 相机
				// Some camera apps return the image URI in the result and others only write to
				// EXTRA_OUTPUT. When no URI comes back, the file path set before launch is used
				// instead.
				if(data!=null && data.getData() != null){
					cuttingImg(data.getData());
					AppLogger.d("TouGuUserInfoEditFragment", "get photo uri from intent");
				}else{
					cuttingImg(Uri.fromFile(new File(fileDir, fileName)));
					AppLogger.d("TouGuUserInfoEditFragment", "get photo uri from file");
				}
				break;
			case REQUESTCODE_CUTTING:// 读取图片
				showImg(data);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 裁减
	 * @param uri
	 */
	private void cuttingImg(Uri uri) {
		// Asks for a square crop of 150 by 150 pixels. With return-data set to true, the bitmap
		// comes back in the "data" extra that showImg reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUESTCODE_CUTTING);

	}

	/**
	 * 获取图片
	 * @param picdata
	 */
	private void showImg(Intent picdata) {
		if (picdata != null) {
			Bundle extras = picdata.getExtras();
			if (extras != null) {
				// The crop result holds the bitmap itself, not a file; a missing intent or extras
				// leaves the avatar unchanged.
				Bitmap ret = (Bitmap) extras.getParcelable("data");
				BitmapDrawable drawableBitmap = new BitmapDrawable(null, ret);
				img_touxiang.setImageDrawable(drawableBitmap);
				saveBitmap(ret);
			}
		}

	}

	/**
	 * 保存
	 * @param bitmap
	 */
	private void saveBitmap(Bitmap bitmap) {
		// A fixed name means each new avatar replaces the last one. The old file is deleted and a
		// new one created before writing.
		File file = new File(mActivity.getFilesDir(), "kds_tg_user.jpg");
		if (file.exists()) {
			file.delete();
		}
			try {
				file.createNewFile();
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
				// The upload starts only after the JPEG is fully written and closed; an
				// IOException anywhere skips it.
				uploadFile(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
	}
	
	private void uploadFile(File file){
		Map<String, String> params = new HashMap<String, String>(); 
		PersistentCookieStore store = new PersistentCookieStore(mActivity);
		// Uses the same "user_id" cookie value that reqUserInfo sends.
		params.put("userId", store.getValue("user_id"));
		Map<String, File> files = new HashMap<String, File>(); 
		files.put("avatar", file);
		String url = "/api/system/user/avatar/upload/";
		String baseurl =KdsSysConfig.getParamsValue("tgAvatarIpAndPort");
		AppLogger.d("头像上传-下载",   "上传-IP和端口 ： "+baseurl);
		// The toast appears only in debug mode with no configured base address. Outside debug mode
		// the upload goes ahead with just the path appended to an empty base.
		if (AppLogger.getDebugMode() && StringUtils.isEmpty(baseurl)) {
			Toast.makeText(
					mActivity,
					"请进入【参数配置管理】配置IP和端口参数!",
					Toast.LENGTH_LONG).show();
		}else{
			FileUploadUtil.getInstance().upload(baseurl+url, params, files, new FileUploadUtil.FileNetListener() {
				
				@Override
				public void onSuccess(String response) {
					try {
						// The reply is parsed only to check it is JSON and is then logged; nothing
						// on screen changes, and a non-JSON reply only prints a stack trace.
						new JSONObject(response);
						AppLogger.d("头像上传-下载",  "上传-结果返回 ： "+response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure() {
					AppLogger.d("头像上传-下载",  "上传-失败 ： ");
				}
			});
		}
		
	}
	
	/**
	 * 获取用户信息
	 */
	private void reqUserInfo(){
		// The stored user id string is turned into an int by NumberUtils2.toInt; the reply reaches
		// UserInfoListener's select branch.
		WoReq.req_userInfo_select(NumberUtils2.toInt(new PersistentCookieStore(mActivity).getValue("user_id")), new UserInfoListener(mActivity), "user_info_select");
	}
	
	/**
	 * 更新用户信息
	 */
	private void reqUpdate(){
		// Sends the values currently held in TouguUserInfo with an empty sixth argument. The reply
		// reaches the update branch, which returns home on success.
		WoReq.req_userInfo_update(TouguUserInfo.getLevel(), 
				TouguUserInfo.getName(), 
				TouguUserInfo.getFundId(), 
				TouguUserInfo.getUserId(), 
				TouguUserInfo.getMobildId(), 
				"", new UserInfoListener(mActivity), 
				"tg_userinfo_update");
	}
	
	private class UserInfoListener extends UINetReceiveListener{

		public UserInfoListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg msg, AProtocol protocol) {
			super.onSuccess(msg, protocol);
			
			if(protocol instanceof WoUserInfoSelectProtocol){
				WoUserInfoSelectProtocol returnMsg = (WoUserInfoSelectProtocol)protocol;
				// The profile is applied only when both the status and the return code are 0.
				if(returnMsg.resp_status==0&&returnMsg.resp_returnCode==0){
					TouguUserInfo.setLevel(returnMsg.resp_level);
					TouguUserInfo.setFundId(returnMsg.resp_fundId);
					TouguUserInfo.setUserId(returnMsg.resp_userId);
					TouguUserInfo.setMobildId(returnMsg.resp_mobileId);
					TouguUserInfo.setAvaRar(returnMsg.resp_avatar);
					String mobildString = returnMsg.resp_mobileId;
					// Keeps the first three and the last three of an 11-digit number, e.g.
					// "12345678901" shows "123****901"; the number must be at least 11 characters
					// long.
					txt_phone_num.setText(mobildString.substring(0,3)+"****"+mobildString.substring(8,11));
					// The name is cleared first, so a blank reply or the literal "null" leaves it
					// empty and the label shows the not-set placeholder.
					TouguUserInfo.setName("");
					if(!"null".equals(returnMsg.resp_name)&&!StringUtils.isEmpty(returnMsg.resp_name)&&!StringUtils.isEmpty(returnMsg.resp_name.trim())){
						TouguUserInfo.setName(returnMsg.resp_name);
						txt_nick_name.setText(returnMsg.resp_name);
					}else{
						txt_nick_name.setText("未设置");
					}
					loadNetImg(returnMsg.resp_avatar);
				}
			}else if(protocol instanceof WoUserInfoUpdateProtocol){
				WoUserInfoUpdateProtocol returnMsg = (WoUserInfoUpdateProtocol) protocol;
				// A non-zero status shows the server's message and stays on this screen.
				if(returnMsg.resp_status!=0){
					KdsToast.showMessage(mActivity, returnMsg.resp_message);
				}else{
					backHomeCallBack();
				}
				
			}
		}

		@Override
		protected void onShowStatus(int status, NetMsg msg) {
			super.onShowStatus(status, msg);
		}
		
	}
	
	
	private void loadNetImg(String path){
		// An empty path, or a load that yields no drawable, falls back to the bundled default
		// avatar.
		if(StringUtils.isEmpty(path)){
			img_touxiang.setImageResource(R.drawable.kds_tg_user);
		}
		else{
			mAsyncImageLoader.loadDrawable(path, new AsyncImageLoader.ImageCallBack() {
						
				@Override
				public void imageLoaded(Drawable drawable, String imageUrl) {
					if (drawable != null)
						img_touxiang.setImageDrawable(drawable);
					else{
						img_touxiang.setImageResource(R.drawable.kds_tg_user);
					}
				}
			});
		}
	}
	
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.sgzq.remoteIMBingding.callback")) {
				String searchBack = intent
						.getStringExtra("mainAccounts");

				String bindString = SharedPreferenceUtils.getPreference("IM_BindInfo",
						"khAccount", "");
				
				// If the stored account contains "c" anywhere, its first character is dropped
				// before comparing, e.g. "c12345678" becomes "12345678".
				if(bindString.contains("c")){
					bindString=bindString.substring(1);
				}
				// The reply must contain the stored account. An empty stored account matches any
				// non-null reply and shows the bind-now label. A mismatch or a null reply clears
				// the stored account.
				if ((searchBack != null) && (searchBack.contains(bindString))) {
					if("".equals(bindString)){
						sgzq_bindNum.setText("立即绑定");
						SharedPreferenceUtils.setPreference(
								"IM_BindInfo", "khAccount", "");
					}else{
						sgzq_bindNum.setText("****"+bindString.substring(bindString.length()-4,bindString.length()));
					}
				} else {
					sgzq_bindNum.setText("立即绑定");
					SharedPreferenceUtils.setPreference(
							"IM_BindInfo", "khAccount", "");
				}
				// From here on the binding row can be tapped.
				sgzq_bindInfo.setClickable(true);
			}
			
		}
	};
	
	/**
	 * A message whose what is 1 puts TouGuUserInfoFragment on the fragment stack; other values are
	 * ignored.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==1){
				switchFragmentForStack(new TouGuUserInfoFragment());
			}
		}
		
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onViewCreated; any exception from it is swallowed.
		try{
			LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(
				mBroadcastReceiver);
		}catch(Exception e){
			
		}
		
	}
	
}
