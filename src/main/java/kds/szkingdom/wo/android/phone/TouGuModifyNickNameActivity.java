/*
 * Shows an edit box prefilled with the stored nickname, which the user can clear or change, and on
 * the finish button sends a user-info update carrying the edited name along with the other fields
 * read from TouguUserInfo. onCreate builds the custom title bar and status bar and colors them
 * from SkinManager. The server reply arrives in UserInfoListener, which closes the activity when
 * the status is 0 and otherwise shows the server message and leaves the screen open.
 */
package kds.szkingdom.wo.android.phone;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.WoReq;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.wo.WoUserInfoUpdateProtocol;
import com.fennovik.commons.lang.StringUtils;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.d;
import com.zhy.autolayout.utils.ScreenUtils;

import kds.szkingdom.commons.android.skin.SkinManager;
import kds.szkingdom.commons.android.tougu.TouguUserInfo;

import shengang.fennovik.android.phone.R;

public class TouGuModifyNickNameActivity extends BaseSherlockFragmentActivity implements View.OnClickListener {
	
	private EditText	edt_name;
	private SVGView		svg_delete;
	// 标准标题栏部分
	private SVGView		svg_back;
	private TextView	txt_title;
	private TextView	txt_finish;
	private RelativeLayout rl_title_layout;
	// 状态栏
	private View		statusbar;
	/**
	 * Holds this activity so the inner listener can show toasts and finish it.
	 */
	private Activity	mActivity;
	
	@Override
	protected void onCreate( Bundle savedInstanceState ){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_tg_modify_nick_name);
		mActivity = this;
		getSupportActionBar().hide();
		edt_name = (EditText)findViewById(R.id.edt_nick_name);
		svg_delete = (SVGView) findViewById(R.id.svg_tg_wo_delete);
		svg_delete.setSVGRenderer(d.getSVGParserRenderer(this, R.raw.kds_tg_wo_delete), "");
		svg_delete.setOnClickListener(this);
		
		// When the stored name is empty the box is left as the layout defines it.
		if(!StringUtils.isEmpty(TouguUserInfo.getName())){
			edt_name.setText(TouguUserInfo.getName());
		}
		
		// 初始化标准标题栏项
		svg_back = (SVGView) findViewById(com.evsanor.home.R.id.svg_back);

		// Only the exact skin type "NIGHT_MODE" selects the first back icon; any other value,
		// including null, gets the blue one.
		if("NIGHT_MODE".equals(SkinManager.getCurSkinType())){
			svg_back.setSVGRenderer(new com.trevorpage.tpsvg.b(this, com.shgsec.utils.common.R.raw.navigationback), "");
		}else{
	        svg_back.setSVGRenderer(new com.trevorpage.tpsvg.b(this, com.shgsec.utils.common.R.raw.navigationback_blue), "");
		}

		svg_back.setOnClickListener(this);
		txt_title = (TextView) findViewById(com.evsanor.home.R.id.txt_title);
		txt_title.setText(Res.getString(R.string.kds_wo_modify_nickname));
		txt_title.setTextColor(SkinManager.getColor("jyActionBarText"));
		txt_finish = (TextView) findViewById(com.evsanor.home.R.id.txt_finish);
		txt_finish.setOnClickListener(this);
		txt_finish.setTextColor(SkinManager.getColor("jyActionBarText"));
		
		statusbar = findViewById(com.evsanor.home.R.id.statusbar);
		// On these versions the placeholder view is sized to the real status bar height; older
		// versions hide it entirely.
		if (Build.VERSION.SDK_INT >= 19) { // 19 = api 4.4
			int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
			android.view.ViewGroup.LayoutParams layoutParams = statusbar.getLayoutParams();
			layoutParams.height = statusBarHeight;
			statusbar.setLayoutParams(layoutParams);
		} else {
			statusbar.setVisibility(View.GONE);
		}
		
		rl_title_layout = (RelativeLayout) findViewById(com.evsanor.home.R.id.rl_title_layout);
		rl_title_layout.setBackgroundColor(SkinManager.getColor("jyActionBar"));
		statusbar.setBackgroundColor(SkinManager.getColor("commonStatusBarColor"));
		
	}
	
	@Override
	public void onClick( View v ){
		switch(v.getId()){
		case com.evsanor.home.R.id.svg_back:
			goBack();
			break;
		case com.evsanor.home.R.id.txt_finish:
			// Only the nickname comes from the user; level, fund id, user id, getMobildId and
			// avatar are resent as stored, so the request carries the full user record. An empty
			// name is sent as is.
			WoReq.req_userInfo_update(TouguUserInfo.getLevel(), edt_name.getText().toString(),
			        TouguUserInfo.getFundId(), TouguUserInfo.getUserId(), TouguUserInfo.getMobildId(),
			        TouguUserInfo.getAvaRar(), new UserInfoListener(mActivity), "tg_userinfo_update");
			break;
		case R.id.svg_tg_wo_delete:
			edt_name.setText("");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Receives the update reply on behalf of the activity passed to the constructor.
	 */
	private class UserInfoListener extends UINetReceiveListener{
		
		public UserInfoListener( Activity activity ){
			super(activity);
		}
		
		@Override
		protected void onSuccess( NetMsg netMsg, AProtocol aprotocol ){
			super.onSuccess(netMsg, aprotocol);
			WoUserInfoUpdateProtocol udpInfoProtocol = (WoUserInfoUpdateProtocol)aprotocol;
			// A nonzero status means the update was not accepted, so the user stays here with the
			// message and can try again.
			if (udpInfoProtocol.resp_status != 0) {
				KdsToast.showMessage(mActivity, udpInfoProtocol.resp_message);
				return;
			}
			goBack();
		}
	}
	
	@Override
	public void goBack(){
		// Shared by the back button and a successful update; both simply finish the activity.
		mActivity.finish();
	}
}
