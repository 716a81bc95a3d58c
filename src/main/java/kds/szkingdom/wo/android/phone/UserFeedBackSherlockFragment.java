/*
 * Shows a feedback form with a message field, a contact field and a submit button, and sends what
 * the user typed as a feedback request. onViewCreated binds the views and fills the contact field
 * for non-guest users. It starts the button disabled, and MyTextWatcher enables it once the
 * message field holds text. A press makes MyOnClickListener join both fields and send them, with
 * device and app details, through FeedbackReq. UserStockHQListener receives the reply: it opens a
 * response fragment on success and a no-response fragment on each error callback. onResume styles
 * the action bar from the current skin.
 */
package kds.szkingdom.wo.android.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.FeedbackReq;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.lang.DateUtils;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.modeWO.android.phone.R;
import com.trevorpage.tpsvg.SVGParserRenderer;

import java.util.Date;

import kds.szkingdom.commons.android.skin.SkinManager;
import kds.szkingdom.commons.android.tougu.TouguUserInfo;

/**
 * 功能描述：意见反馈
 *
 */
public class UserFeedBackSherlockFragment extends BaseSherlockFragment {

	private EditText edt_chat1;
	private EditText edt_chat2;
	private Button btn_send;
	private UserStockHQListener mUserStockHQListener;
	/**
	 * Date and time text taken once, when the view is created, not when the feedback is sent.
	 */
	private String currentDate;
	
	/** 自定义监听器 */
	private MyOnClickListener mMyOnClickListener;
	private MyTextWatcher mMyTextWatcher;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate( R.layout.kds_iact_chat_new, container, false);
	}


	@Override
	@SuppressLint("NewApi")
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		edt_chat1 = (EditText) view.findViewById(R.id.userfeedback_edt);
		edt_chat2 = (EditText) view.findViewById(R.id.contactinfo_edt);
		btn_send = (Button) view.findViewById(R.id.commit_btn);
		
		// The eight radii are x/y pairs for the four corners, so every corner is rounded by 10 px.
		// MyTextWatcher rebuilds the same shape with an enabled or disabled color.
		ShapeDrawable sd = new ShapeDrawable(new RoundRectShape(new float[] { 10,10, 10,10,10,10,10,10}, null, null));
		sd.getPaint().setColor(SkinManager.getColor("SubtitleColor"));
		btn_send.setBackgroundDrawable(sd);
		
		// Logged-in users get their mobile id filled in as contact info; for guests the field
		// stays empty.
		if(!KdsUserAccount.isGuest()){
			edt_chat2.setText(TouguUserInfo.getMobildId());
		}
		// Listeners are created only once, so a recreated view on the same fragment instance
		// reuses them.
		if (mMyOnClickListener == null) {
			mMyOnClickListener = new MyOnClickListener();
		}
		btn_send.setOnClickListener(mMyOnClickListener);
		// Stays disabled until the message field has text. A filled-in contact field alone never
		// enables it, because only edt_chat1 is watched.
		btn_send.setEnabled(false);
		if (mMyTextWatcher == null) {
			mMyTextWatcher = new MyTextWatcher();
		}
		
		edt_chat1.addTextChangedListener(mMyTextWatcher);
		
		if (mUserStockHQListener == null) {
			mUserStockHQListener = new UserStockHQListener(mActivity);
		}

		Date date = new Date();
		// The date and time are joined by two spaces.
		currentDate = DateUtils.format_YYYY_MM_DD(date) + "  " + DateUtils.format_HH_MM_SS(date);
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		
		mActionBar.resetTitleToDefault();
		mActionBar.hideBottomBar();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Title and colors are read from the skin on every resume, so a skin change shows when the
		// user comes back to this screen.
		mActionBar.setTitle(Res.getString(R.string.kds_wo_personal_userfeedback));
		mActionBar.setTitleColor(SkinManager.getColor("jyActionBarText"));
		mActionBar.setActionBarParentBackground(SkinManager.getColor("commonStatusBarColor"));
		mActionBar.setBackgroundColor(SkinManager.getColor("jyActionBar"));
		//根据当前皮肤显示返回按钮的icon
		if ("NIGHT_MODE".equals(SkinManager.getCurSkinType())) {
			mActionBar.setLeftSvgIcon(new SVGParserRenderer(mActivity, R.raw.navigationback));
		} else {
			mActionBar.setLeftSvgIcon(new SVGParserRenderer(mActivity, R.raw.navigationback_blue));
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 功能描述：接收意见反馈请求返回的信息
	 */
	private class UserStockHQListener extends UINetReceiveListener {
		public UserStockHQListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg msgObj, AProtocol protocol) {
			// Success opens the response fragment through switchWebViewForStackNull, while the
			// error callbacks below use switchWebViewForStack.
			switchWebViewForStackNull(new UserFeedBackResponseSherlockFragment());

		}

		@Override
		protected void onConnError(NetMsg msgObj) {
			// Connection, network, parse, send-timeout and server errors all open the same
			// no-response fragment.
			switchWebViewForStack(new UserFeedBackNoResponseSherlockFragment());

		}

		@Override
		protected void onNetError(NetMsg msgObj) {
			switchWebViewForStack(new UserFeedBackNoResponseSherlockFragment());
		}

		@Override
		protected void onParseError(NetMsg msgObj) {
			switchWebViewForStack(new UserFeedBackNoResponseSherlockFragment());

		}

		@Override
		protected void onSentTimeout(NetMsg msgObj) {
			switchWebViewForStack(new UserFeedBackNoResponseSherlockFragment());

		}

		@Override
		protected void onServerError(NetMsg msgObj) {
			switchWebViewForStack(new UserFeedBackNoResponseSherlockFragment());
			
		}

		@Override
		protected void onShowStatus(int status, NetMsg netMsg) {
			super.onShowStatus(status, netMsg);
			// For any non-zero status, auto refresh is turned off; status 0 leaves it unchanged
			// here.
			if (status != 0) {
				setCanAutoRefresh(false);
			}
		}
	}

	/***************************************************************************************
	 *********************************   自定义监听器   ***************************************
	 ***************************************************************************************/
	/**
	 * 自定义的按钮点击事件监听器
	 */
	public class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Only btn_send starts a send, even if this listener is attached to other views.
			if (btn_send.equals(v)) {
				String edContent1 = edt_chat1.getText().toString();
				String edContent2 = edt_chat2.getText().toString();
				// The fields are joined with no separator: message "abc" and contact "123" are
				// sent as "abc123".
				String content = edContent1+edContent2;
				String nowdate = currentDate;

				String userstockuuid = SysConfigs.DEVICE_ID;
				String model = android.os.Build.MODEL;
				String os = "android";
				String osversion = android.os.Build.VERSION.RELEASE;
				String apptype = Res.getString(R.string.config_apptype);
				String appversion = Res.getString(R.string.kds_app_version);

				// The server's reply arrives at mUserStockHQListener, which picks the next screen.
				FeedbackReq.reqFeedbackAdd(userstockuuid,content,model, os,osversion,
						apptype, appversion,mUserStockHQListener,"feedbackadd",true);
			}
		}
	}

	/**
	 * 自定义的文本框输入监听器
	 */
	public class MyTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable arg0) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			// Runs on every edit of the message field. Empty text disables the button and paints
			// it BtnRegisterUnBgColor; any text enables it with BtnRegisterBgColor.
			if (s == null || StringUtils.isEmpty(s.toString())) {
				btn_send.setEnabled(false);
				ShapeDrawable sd = new ShapeDrawable(new RoundRectShape(new float[] { 10, 10, 10, 10,10,10,10,10}, null, null));

				sd.getPaint().setColor(SkinManager.getColor("BtnRegisterUnBgColor"));
				btn_send.setBackgroundDrawable(sd);
			} else{
				btn_send.setEnabled(true);
				ShapeDrawable sd = new ShapeDrawable(new RoundRectShape(new float[] { 10, 10, 10, 10,10,10,10,10}, null, null));
				sd.getPaint().setColor(SkinManager.getColor("BtnRegisterBgColor"));
				btn_send.setBackgroundDrawable(sd);
			}
		}
	}

}
