/*
 * Screen for entering a feedback text of at most MAX characters and sending it along with device
 * and app details. The toolbar's text button refuses empty text, otherwise sends it through
 * FeedbackReq. Network, parse, timeout and server failures all show the same retry toast, and
 * success shows a thank-you dialog whose button also closes the screen. A text watcher trims input
 * over the limit and refreshes the remaining-count label. A global layout listener shows that
 * label only while the soft keyboard seems open.
 */
package com.evsanor.home.activity;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fennovik.common.android.base.Res;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.FeedbackReq;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.android.phone.widget.SGZQDialog;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.lang.StringUtils;
import com.evsanor.home.R;
import com.evsanor.home.activity.fragment.CommonToolBarFragment;
import kds.szkingdom.commons.android.skin.SkinManager;

public class FeedBackActivity extends BaseSherlockFragmentActivity implements TextWatcher, SkinManager.SkinChangeListener{

	private CommonToolBarFragment fragment_toolbar;
	private EditText et_opinion;
	private ScrollView scroll_view;
	/**
	 * Character cap for the opinion text; afterTextChanged enforces it and updateRemindText counts
	 * down from it.
	 */
	private final int MAX = 300;		// 最多输入300个字
	private TextView tv_remind;		// 提示输入字可用剩余
	private LinearLayout ll_root;
	/**
	 * Cursor positions captured at the start of each afterTextChanged pass and moved left as
	 * characters are cut.
	 */
	private int editStart;
	private int editEnd;

	/**
	 * Thank-you dialog, kept in a field so its own button listener can dismiss it.
	 */
	private SGZQDialog dialog;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shgsec_feedback);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Looks up the views and wires the toolbar, text watcher and layout listener. applySkinColors
	 * runs last because it needs scroll_view, ll_root and et_opinion to be found already.
	 */
	private void initViews(){
		ll_root = (LinearLayout) findViewById(R.id.ll_root);
		scroll_view = (ScrollView) findViewById(R.id.scroll_view);
		fragment_toolbar = (CommonToolBarFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_toolbar);
		fragment_toolbar.setTitle("意见反馈");
		fragment_toolbar.setIvButonVisibility(View.GONE);
		fragment_toolbar.setBackKeyOnClickListiner(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		// Submit handler; it reads et_opinion only on click, after initViews has assigned it
		// further down.
		fragment_toolbar.setTvButtonOnClickListiner(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String opinion = et_opinion.getText().toString();
				// Empty input stops here with a toast and sends nothing.
				if(StringUtils.isEmpty(opinion)){
					KdsToast.showMessage(FeedBackActivity.this,"输入内容不能为空！");
				}else{
					// Request fields are the device model, a fixed OS name, the OS release, and
					// the app type and version from string resources.
					String device = android.os.Build.MODEL;
					String os = "android";
					String osver = android.os.Build.VERSION.RELEASE;
					String apptype = Res.getString(R.string.config_apptype);
					String appver = Res.getString(R.string.kds_app_version);
					FeedbackReq.reqFeedbackAdd(SysConfigs.DEVICE_ID, opinion,device,os,osver,apptype,appver, new UINetReceiveListener(FeedBackActivity.this){

						// Each failure callback shows the same retry toast and leaves the typed
						// text in place, so the user can submit again.
						@Override
						protected void onParseError(NetMsg netMsg) {
							KdsToast.showMessage(FeedBackActivity.this,"提交失败，请稍后重试！");
							
						}

						@Override
						protected void onConnError(NetMsg netMsg) {
							KdsToast.showMessage(FeedBackActivity.this,"提交失败，请稍后重试！");

							
						}

						@Override
						protected void onNetError(NetMsg netMsg) {
							KdsToast.showMessage(FeedBackActivity.this,"提交失败，请稍后重试！");
							
						}

						@Override
						protected void onSentTimeout(NetMsg netMsg) {
							KdsToast.showMessage(FeedBackActivity.this,"提交失败，请稍后重试！");
							
						}

						@Override
						protected void onServerError(NetMsg netMsg) {
							KdsToast.showMessage(FeedBackActivity.this,"提交失败，请稍后重试！");
							
						}

						@Override
						protected void onSuccess(NetMsg netMsg, AProtocol request) {
							//成功后弹框提示，然后返回
							
							dialog = new SGZQDialog(FeedBackActivity.this,
									"感谢", "感谢您对我们的关注和支持，我们会认真倾听您的每一条建议。", null, null);
							dialog.show();
							// Back presses and outside touches do not cancel the dialog, so its
							// right button is the way out, and that button also finishes the
							// activity.
							dialog.setCanceledOnTouchOutside(false);
							dialog.setCancelable(false);
							dialog.setSureStr("确定");
							dialog.setOnClickRightButtonListener(new SGZQDialog.OnClickButtonListener() {

								@Override
								public void onClickButton(View v) {
									dialog.dismiss();

									finish();
								}
							});
							
						}
						
					}, "feedbackadd", true);
				}
				
			}
		});
		et_opinion = (EditText) findViewById(R.id.et_opinion);
		tv_remind = (TextView) findViewById(R.id.tv_remind);
		// Initial label shows the full MAX in red, matching what updateRemindText shows for empty
		// text.
		String remindStr = "<font color='#FF0000'>" + String.valueOf(MAX) + "</font>";
		tv_remind.setText(Html.fromHtml("您还可以输入 " + remindStr + " 个字"));
		
		// The activity watches its own field; afterTextChanged detaches it while trimming.
		et_opinion.addTextChangedListener(this);
		this.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener());
		
		applySkinColors();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trims from just before the cursor, one character per loop. Example: 300 characters with
		// 5 pasted at the end put the cursor at 305; five passes delete 304..305, 303..304 and so
		// on, leaving 300 characters and the cursor at 300.
		editStart = et_opinion.getSelectionStart();  
        editEnd = et_opinion.getSelectionEnd();  
          
        // Removed first because each s.delete fires the watcher again, which would re-enter this
        // method in the middle of the loop.
        et_opinion.removeTextChangedListener(this);  
      
        while (s.length() > MAX) {  
            s.delete(editStart - 1, editEnd);  
            editStart--;  
            editEnd--;  
        }  
        // Puts the cursor back at the point where trimming ended.
        et_opinion.setSelection(editStart);  
  
        et_opinion.addTextChangedListener(this);  
        updateRemindText(s.toString());
	}
	
	/**
	 * Shows MAX minus the current length in red; for 120 characters the label reads 180. Empty
	 * text shows the full 300.
	 */
	private void updateRemindText(String context){
		if(tv_remind != null){
			if(StringUtils.isEmpty(context)){
				String remindStr = "<font color='#FF0000'>" + String.valueOf(MAX) + "</font>";
				tv_remind.setText(Html.fromHtml("您还可以输入 " + remindStr + " 个字"));
			}else{
				String remindStr = "<font color='#FF0000'>" + String.valueOf(MAX - context.length()) + "</font>";
				tv_remind.setText(Html.fromHtml("您还可以输入 " + remindStr + " 个字"));
			}
		}
	}

	@Override
	public void onSkinChanged(String newSkinFileName) {
		applySkinColors();
	}

	/**
	 * Reads colors by name from the current skin; called at setup and again from onSkinChanged.
	 */
	private void applySkinColors(){
		scroll_view.setBackgroundColor(SkinManager.getColor("fxCommonBackgroundColor"));
		ll_root.setBackgroundColor(SkinManager.getColor("fxCommonBackgroundColor"));
		et_opinion.setHintTextColor(SkinManager.getColor("fxToolBarSearchHintColor"));
		et_opinion.setTextColor(SkinManager.getColor("fxTitleTextColor"));
	}

	/**
	 * Judges whether the soft keyboard is open from how much screen height the visible window
	 * frame has lost.
	 */
	private class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

		private int getScreenHeight() {
			DisplayMetrics dm = new DisplayMetrics();
			FeedBackActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			return dm.heightPixels;
		}

		@Override
		public void onGlobalLayout() {
			int screencHeight = this.getScreenHeight();
			Rect rect = new Rect();
			FeedBackActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			int rectheight = rect.bottom - rect.top;
			// More than a fifth of the screen hidden counts as keyboard open. Example: a 1920 px
			// screen gives a 384 px threshold; a visible frame of 1100 px differs by 820, so the
			// counter is shown, while 1850 px differs by 70 and hides it.
			if(Math.abs(screencHeight-rectheight) > (screencHeight/5)){
				tv_remind.setVisibility(View.VISIBLE);
				
			}else{
				tv_remind.setVisibility(View.GONE);
			}
			ViewGroup.LayoutParams layoutParams = ll_root.getLayoutParams();
			// The root is resized to end at the bottom of the visible frame so the input area
			// stays above the keyboard; only a changed height is set, since setting the params
			// asks for another layout, which calls this listener again.
			if (layoutParams.height != rect.bottom) {
				layoutParams.height = rect.bottom;
				ll_root.setLayoutParams(layoutParams);
			}
			//重绘
			scroll_view.invalidate();
		}
		
	}
}
