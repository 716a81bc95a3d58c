/*
 * Shows and submits price-alert thresholds for one stock, next to a live quote for it. The stock
 * code, type and market id come from ViewParams.bundle in onCreateView, and the four threshold
 * fields and two extra switches are filled from the values KdsSysConfig saved earlier. Each
 * threshold field is paired with a slip switch, and the two are kept in step in both directions.
 * onResume requests a quote, and the submit button in the action bar sends the thresholds. One
 * WarningResultListener, created in onAttach, receives both replies, fills the quote panel, or on
 * success saves the settings locally and closes the activity.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.internal.widget.ActionBarView;
import com.actionbarsherlock.view.Menu;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.netreq.UserStockReq;
import com.fennovik.android.phone.view.Theme;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.ProtocolUtils;
import com.fennovik.common.protocol.hq.HQZXProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.util.KFloat;
import com.fennovik.common.protocol.util.KFloatUtils;
import com.fennovik.common.protocol.util.ULongUtils;
import com.fennovik.common.protocol.xt.YJSZProtocol;
import com.fennovik.common.protocol.yj.YuJingSetProtocol;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.framework.view.DialogUtils;
import com.fennovik.framework.view.KdsSlipButton;
import kds.szkingdom.abs.graphics.drawable.RoundRectDrawable;
import kds.szkingdom.commons.android.skin.SkinManager;

import custom.szkingdom2014.android.phone.R;

/**
 * The fragment's state lives in fields because the focus and check listeners, the submit click and
 * the network listener all read the same views and stock code after onViewCreated has returned.
 */
public class WarningSettingSherlockFragment extends BaseHangQingFragment{

	private String stockCode;
	private String stockName;
	private int marketId;
	/**
	 * Built in onAttach, which the fragment lifecycle runs before onResume, so it exists when
	 * requestData and the submit click pass it to the request helpers.
	 */
	private WarningResultListener listener;
	private EditText et_shares_rise_up;
	private EditText et_shares_down;
	private EditText et_day_rise;
	private EditText et_day_down;
	private TextView tv_stock_name_code,tv_current_price,tv_zhangdie,tv_zg,tv_zdf,tv_zuidi;
	/**
	 * Last quote reply received. Only its final record, at index temp, is shown.
	 */
	private HQZXProtocol hqzx;//股票报价表
	/**
	 * Scratch value that is re-initialised for each quote number in turn. Each result is turned
	 * into text right away, before kfTmp is reused.
	 */
	private KFloat kfTmp;//临时值
	private KFloat kfZjcj;//最新价
	private KFloat kfZrsp;//昨收价
	private LinearLayout ll_hq_info;	
	
	private KdsSlipButton mKdsSlipButton1;
	private KdsSlipButton mKdsSlipButton2;
	private KdsSlipButton mKdsSlipButton3;
	private KdsSlipButton mKdsSlipButton4;
	private KdsSlipButton mKdsSlipButton5;
	private KdsSlipButton mKdsSlipButton6;
	private int stockType;
	private int mainType;
	private int productType;
	private int temp;
	private LinearLayout root;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// ViewParams.bundle is shared static state, so the caller must put these keys there before
		// this fragment is created.
		stockType = ViewParams.bundle.getInt("HQ_STOCKTYPE");		
		stockCode = ViewParams.bundle.getString("HQ_STOCKCODE");		
		marketId = ViewParams.bundle.getInt("HQ_MARKETID");
		// A main type of 0 or 2 gives productType 1, and any other value gives 2. For example,
		// main type 1 gives 2.
		int mainType = ProtocolUtils.getTypeAsMarketIdWType(marketId, stockType);
		if(mainType == 0 || mainType == 2){
			productType 	=	1;
		}else{
			productType	=2;
		}
		return inflater.inflate(R.layout.kds_set_warning_view_layout, null, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		root = (LinearLayout)view.findViewById(R.id.root);
		root.setBackgroundColor(SkinManager.getColor("warning_set_bg"));
		ll_hq_info = (LinearLayout)view.findViewById(R.id.ll_hq_info);
		
		// The eight radii are the x and y radius of each of the four corners, all 5. The same
		// drawable instance is then given to two layouts.
		RoundRectDrawable d = new RoundRectDrawable(new RoundRectShape(new float[] { 5, 5, 5, 5, 5, 5, 5, 5 } ,null , null), SkinManager.getColor("contentBackgroundColor"), 2);
		d.getPaint().setColor(SkinManager.getColor("contentBackgroundColor"));
		ll_hq_info.setBackgroundDrawable(d);
		
		view.findViewById(R.id.ll_after_warningset).setBackgroundDrawable(d);
		
		tv_stock_name_code = (TextView)view.findViewById(R.id.tv_stock_name_code);
		tv_stock_name_code.setTextColor(SkinManager.getColor("warning_notice_content"));
		tv_current_price = (TextView)view.findViewById(R.id.tv_current_price);
		tv_zhangdie = (TextView)view.findViewById(R.id.tv_zhangdie);
		tv_zg = (TextView)view.findViewById(R.id.tv_zg);
		tv_zdf  = (TextView)view.findViewById(R.id.tv_zdf);
		tv_zuidi = (TextView)view.findViewById(R.id.tv_zuidi);
		
		((TextView)view.findViewById(R.id.current_price_title)).setTextColor(SkinManager.getColor("warning_notice_title"));
		((TextView)view.findViewById(R.id.zhangdie_title)).setTextColor(SkinManager.getColor("warning_notice_title"));
		((TextView)view.findViewById(R.id.zg_title)).setTextColor(SkinManager.getColor("warning_notice_title"));
		((TextView)view.findViewById(R.id.zd_title)).setTextColor(SkinManager.getColor("warning_notice_title"));		
		((TextView)view.findViewById(R.id.zdf_title)).setTextColor(SkinManager.getColor("warning_notice_title"));
		
		((TextView)view.findViewById(R.id.rise_up_title)).setTextColor(SkinManager.getColor("warning_notice_content"));
		((TextView)view.findViewById(R.id.down_title)).setTextColor(SkinManager.getColor("warning_notice_content"));
		((TextView)view.findViewById(R.id.day_rise_title)).setTextColor(SkinManager.getColor("warning_notice_content"));
		((TextView)view.findViewById(R.id.day_down_title)).setTextColor(SkinManager.getColor("warning_notice_content"));
		((TextView)view.findViewById(R.id.zdt_title)).setTextColor(SkinManager.getColor("warning_notice_content"));
		((TextView)view.findViewById(R.id.notice_content)).setTextColor(SkinManager.getColor("warning_notice_content"));
		((TextView)view.findViewById(R.id.notice_remind)).setTextColor(SkinManager.getColor("warning_notice_content"));
		((TextView)view.findViewById(R.id.notice_title)).setTextColor(SkinManager.getColor("warning_notice_title"));
		
		
		
		// Pill-shaped background with a 2-pixel stroke in the skin's border colour, shared by the
		// four threshold fields.
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(SkinManager.getColor("contentBackgroundColor"));
		gd.setCornerRadius(50);
		gd.setStroke(2,SkinManager.getColor("warning_border_blue"));
	
		// Each field starts with the threshold last saved for this stock code, so reopening the
		// screen shows the current alert.
		et_shares_rise_up = (EditText)view.findViewById(R.id.et_shares_rise_up);
		et_shares_rise_up.setText(KdsSysConfig.getYJ_stockprice_up(stockCode));
		et_shares_down = (EditText)view.findViewById(R.id.et_shares_down);
		et_shares_down.setText(KdsSysConfig.getYJ_stockprice_down(stockCode));
		et_day_rise = (EditText)view.findViewById(R.id.et_day_rise);
		et_day_rise.setText(KdsSysConfig.getYJ_dayup(stockCode));
		et_day_down = (EditText)view.findViewById(R.id.et_day_down);		
		et_day_down.setText(KdsSysConfig.getYJ_daydown(stockCode));
		// All four fields get the same custom keyboard layout, meant for entering prices with a
		// decimal point.
		int xmlId = R.xml.kds_stock_keyboard_point_symbols;
		bundingKdsKeyboard(et_shares_rise_up, xmlId);
		bundingKdsKeyboard(et_shares_down, xmlId);
		bundingKdsKeyboard(et_day_rise, xmlId);
		bundingKdsKeyboard(et_day_down, xmlId);
		et_shares_rise_up.setBackgroundDrawable(gd);
		et_shares_down.setBackgroundDrawable(gd);
		et_day_rise.setBackgroundDrawable(gd);
		et_day_down.setBackgroundDrawable(gd);
		
		et_shares_rise_up.setTextColor(SkinManager.getColor("warning_notice_content"));
		et_shares_down.setTextColor(SkinManager.getColor("warning_notice_content"));
		et_day_rise.setTextColor(SkinManager.getColor("warning_notice_content"));
		et_day_down.setTextColor(SkinManager.getColor("warning_notice_content"));
		
		
		// Focusing a field switches its alert on. Leaving it empty switches the alert off again.
		// These listeners read the slip-button fields only when focus changes, so those fields can
		// still be assigned further down in this method.
		et_shares_rise_up.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					mKdsSlipButton1.setChecked(true);
				}else if(!hasFocus){
					if(StringUtils.isEmpty(et_shares_rise_up.getText().toString())){
						mKdsSlipButton1.setChecked(false);
					}
				}
			}
		});
		et_shares_down.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					mKdsSlipButton2.setChecked(true);
				}else if(!hasFocus){
					if(StringUtils.isEmpty(et_shares_down.getText().toString())){
						mKdsSlipButton2.setChecked(false);
					}
				}
			}
		});
		et_day_rise.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					mKdsSlipButton3.setChecked(true);
				}else if(!hasFocus){
					if(StringUtils.isEmpty(et_day_rise.getText().toString())){
						mKdsSlipButton3.setChecked(false);
					}
				}
			}
		});
		et_day_down.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					mKdsSlipButton4.setChecked(true);
				}else if(!hasFocus){
					if(StringUtils.isEmpty(et_day_down.getText().toString())){
						mKdsSlipButton4.setChecked(false);
					}
				}
			}
		});
		
		// The initial state comes from the saved text after trimming, so a field holding only
		// spaces starts off. The check listener is attached after this call, so setting the
		// initial state never clears the field.
		mKdsSlipButton1 = (KdsSlipButton)view.findViewById(R.id.ksb_slipButton1);
		if(!et_shares_rise_up.getText().toString().trim().equals("")){
    		mKdsSlipButton1.setChecked(true);    		
    	} else {
    		mKdsSlipButton1.setChecked(false);    		
    	}
		et_shares_down.setBackgroundDrawable(gd);
		et_day_rise.setBackgroundDrawable(gd);
		et_day_down.setBackgroundDrawable(gd);
		// Turning a switch off clears its field. Together with the focus listener this keeps the
		// rule that an empty field means a switch that is off, except while the field has focus.
		mKdsSlipButton1.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(!isChecked){
					et_shares_rise_up.setText("");
				}
			}
		});
		mKdsSlipButton2 = (KdsSlipButton)view.findViewById(R.id.ksb_slipButton2);
		if(!et_shares_down.getText().toString().trim().equals("")){
    		mKdsSlipButton2.setChecked(true);    		
    	} else {
    		mKdsSlipButton2.setChecked(false);    		
    	}
		mKdsSlipButton2.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(!isChecked){
					et_shares_down.setText("");
				}
			}
		});
		mKdsSlipButton3 = (KdsSlipButton)view.findViewById(R.id.ksb_slipButton3);
		if(!et_day_rise.getText().toString().trim().equals("")){
    		mKdsSlipButton3.setChecked(true);    		
    	} else {
    		mKdsSlipButton3.setChecked(false);    		
    	}
		mKdsSlipButton3.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(!isChecked){
					et_day_rise.setText("");
				}
			}
		});
		mKdsSlipButton4 = (KdsSlipButton)view.findViewById(R.id.ksb_slipButton4);
		if(!et_day_down.getText().toString().trim().equals("")){
    		mKdsSlipButton4.setChecked(true);    		
    	} else {
    		mKdsSlipButton4.setChecked(false);    		
    	}
		mKdsSlipButton4.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(!isChecked){
					et_day_down.setText("");
				}
			}
		});

		// Switches 5 and 6 have no field of their own. Their state is read from saved booleans and
		// is written back only after a successful submit.
		mKdsSlipButton5 = (KdsSlipButton)view.findViewById(R.id.ksb_slipButton5);
		if( KdsSysConfig.getYJ_down_all(stockCode)){
    		mKdsSlipButton5.setChecked(true);    		
    	} else {
    		mKdsSlipButton5.setChecked(false);    		
    	}
		mKdsSlipButton6 = (KdsSlipButton)view.findViewById(R.id.ksb_slipButton6);
		if(KdsSysConfig.getYJ_reserve(stockCode)){
    		mKdsSlipButton6.setChecked(true);    		
    	} else {
    		mKdsSlipButton6.setChecked(false);    		
    	}
		//slip button selected &unselected background color
		int[] colosArray = new int[]{
			Res.getColor(R.color.hq_slip_button_green),
			Res.getColor(R.color.abs__white_gray_color)
		};
		// Each switch gets the same two-colour array: green for the on state and grey for the off
		// state.
		mKdsSlipButton1.setOnOffBackground(colosArray);
		mKdsSlipButton2.setOnOffBackground(colosArray);
		mKdsSlipButton3.setOnOffBackground(colosArray);
		mKdsSlipButton4.setOnOffBackground(colosArray);
		mKdsSlipButton5.setOnOffBackground(colosArray);
		mKdsSlipButton6.setOnOffBackground(colosArray);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		listener = new WarningResultListener(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// The action bar is recoloured on every resume, so a skin change is applied when the user
		// returns to this screen.
		super.mActionBar.setBackgroundColor(SkinManager.getColor("HQActionbarColor"));
		super.mActionBar.setActionBarParentBackground(SkinManager.getColor("HQActionbarColor"));
		super.mActionBar.setLeftSvgIcon(com.trevorpage.tpsvg.d.getSVGParserRenderer(super.mActivity, R.raw.kds_black_back));
		
		// The quote is re-requested on each resume. Its reply arrives in
		// WarningResultListener.onSuccess as an HQZXProtocol.
		requestData(stockCode, (short)ViewParams.bundle.getInt("HQ_MARKETID"));
	}
		
	@Override
	public void onResumeInit() {
		super.onResumeInit();
	}
	
	/**
	 * The count passed is the number of comma-separated codes. For example, "600000" gives 1. The
	 * field bitmap comes from a resource array, and the reply is tagged "hqzx".
	 */
	private void requestData(String StockCode,short MarketId) {
		UserStockReq.req(StockCode, StockCode.split(",").length, (byte)0, 0, 0, MarketId + "", ULongUtils.getWholeBitMap(Res.getIngegerArray(R.array.hq_stocklist_protocol_bitmap)), listener, "hqzx", false);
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
		super.onCreateOptionsMenu(menu);
		// The right-hand action bar text acts as the submit button. It builds and sends the set
		// request only after validateInput passes.
		getSherlockActivity().getSupportActionBar().setMenuLayout(R.layout.kds_mystock_edit_actionbar_right_layout, new ActionBarView.OnCompleteMenuLayoutListener() {
			
			@Override
			public void onCompleted(View view) {
								
				TextView tvRight = (TextView)view.findViewById(R.id.tv_right_text);
				tvRight.setText("提交");
				tvRight.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Nothing is sent unless validation passes. The stock code is prefixed
						// with its market letters, so marketId 2 with "600000" sends "SH600000".
						// The thresholds are sent as the raw text typed, with an empty string
						// meaning not set.
						if(!validateInput())return;
						Bundle b = new Bundle();
						b.putString("phoneNum", KdsUserAccount.getUsername());
						b.putString("stockCode", changeDirection(marketId)+stockCode);
						b.putString("sharesriseup", et_shares_rise_up.getText().toString());
						b.putString("sharesrisedown", et_shares_down.getText().toString());
						b.putString("dayrise", et_day_rise.getText().toString());
						b.putString("daydown", et_day_down.getText().toString());					
						// The progress dialog shown here is hidden in onSuccess, or in
						// onShowStatus when the network fails.
						showNetReqDialog(mActivity);
						HQReq.reqYuJingSet(b, listener, "zx_yujing_set");
					}
				});

			}
		});
	}
	/**
	 * 验证用户填写的阈值
	 */
	private boolean validateInput() {
		
		
		boolean validate = false;
		// The first rejection happens when all six switches are off and no alert is saved for this
		// stock yet. In that case there is nothing to set and nothing to cancel.
		if(!mKdsSlipButton1.isChecked() && !mKdsSlipButton2.isChecked() && !mKdsSlipButton3.isChecked() &&
				!mKdsSlipButton4.isChecked() && !mKdsSlipButton5.isChecked() && !mKdsSlipButton6.isChecked() &&
				!KdsSysConfig.getYJ(stockCode)){
			DialogUtils.showMessage(mActivity, Res.getString(R.string.kds_hq_zixuan_yujing_msg));
		}else if(StringUtils.isEmpty(et_shares_rise_up.getText().toString())&&StringUtils.isEmpty(et_shares_down.getText().toString())
				&&StringUtils.isEmpty(et_day_rise.getText().toString())&&StringUtils.isEmpty(et_day_down.getText().toString())){
			
			String notSureResId = Res.getString(R.string.kds_hq_zixuan_yujing_not_null);
			
			if(mKdsSlipButton1.isChecked()) {
				if (et_shares_rise_up.getText().toString().equals("")) {
					DialogUtils.showMessage(mActivity, notSureResId);
					return false;
				}
			}
			if(mKdsSlipButton2.isChecked()) {
				if (et_shares_down.getText().toString().equals("")) {
					DialogUtils.showMessage(mActivity, notSureResId);
					return false;
				}
			}
			if(mKdsSlipButton3.isChecked()) {
				if (et_day_rise.getText().toString().equals("")) {
					DialogUtils.showMessage(mActivity, notSureResId);
					return false;
				}
			}
			if(mKdsSlipButton4.isChecked()) {
				if (et_day_down.getText().toString().equals("")) {
					DialogUtils.showMessage(mActivity, notSureResId);
					return false;
				}
			}
			// All fields are empty and none of switches 1 to 4 is on. The submit still goes ahead,
			// either carrying only switches 5 and 6 or clearing an alert saved earlier.
			validate = true;
		}else{				
			// At least one field has text, so the form is accepted as it stands.
			validate = true;
		}
		
		return validate;
	}
	
	/**
	 * Maps market id 1 to "SZ", 2 to "SH" and 3 to "HS". Any other id gives an empty prefix, so
	 * the bare code is sent.
	 */
	public String changeDirection(int MarketId) {		
		String market = "";		
		switch (MarketId) {
		case 1:
			market = "SZ";			
			break;
		case 2:
			market = "SH";			
			break;
		case 3:
			market = "HS";
			break;
		}
		return market;
	}
	
	/**
	 * Receives both the quote reply and the alert-set reply, and tells them apart by protocol
	 * class. Callbacks reach the fragment's views and fields through the outer instance.
	 */
	private class WarningResultListener extends UINetReceiveListener{

		public WarningResultListener(Activity activity){
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg msg, AProtocol aprotocol) {
			// The dialog is hidden before dispatching, so it also closes for a quote reply, where
			// none was shown.
			WarningSettingSherlockFragment.this.hideNetReqDialog();
			if(aprotocol instanceof YJSZProtocol){//设置预警
				// Marks the stock as having an alert in the local stock table. The message then
				// stays on screen for 3000 ms before the activity closes.
				UserStockSQLMgr.updateStockWarningIdentify(WarningSettingSherlockFragment.this.getActivity(), "1", stockCode);
				DialogUtils.showMessage(WarningSettingSherlockFragment.this.mActivity, "预警设置成功");
				// Posting through a view defers the close. The activity is checked for null
				// because the fragment may be detached by the time the runnable runs.
				tv_stock_name_code.postDelayed(new Runnable() {
					@Override
					public void run() {
						Activity activity = WarningSettingSherlockFragment.this.getActivity();
						if (activity != null) {
							activity.finish();
						}
					}
				}, 3000);
			}else if(aprotocol instanceof YuJingSetProtocol){
				// A response count above zero counts as success. Only then are the form values
				// written to KdsSysConfig, so a failed submit leaves the saved values as they
				// were.
				if (((YuJingSetProtocol) aprotocol).resp_count > 0) {
					UserStockSQLMgr.updateStockWarningIdentify(WarningSettingSherlockFragment.this.getActivity(), "1", stockCode);
					KdsSysConfig.setYJ_stockprice_up(et_shares_rise_up.getText().toString(), stockCode);
					KdsSysConfig.setYJ_stockprice_down(et_shares_down.getText().toString(), stockCode);
					KdsSysConfig.setYJ_dayup(et_day_rise.getText().toString(), stockCode);
					KdsSysConfig.setYJ_daydown(et_day_down.getText().toString(), stockCode);
					KdsSysConfig.setYJ_down_all(mKdsSlipButton5.isChecked(), stockCode);
					KdsSysConfig.setYJ_reserve(mKdsSlipButton6.isChecked(), stockCode);
					// 条件全部清空后提交即取消该股预警
					KdsSysConfig.setYJ(!(StringUtils.isEmpty(et_shares_rise_up.getText().toString()) && StringUtils.isEmpty(et_shares_down.getText().toString())
							&& StringUtils.isEmpty(et_day_rise.getText().toString()) && StringUtils.isEmpty(et_day_down.getText().toString())), stockCode);
					// On this path the activity closes after 1000 ms.
					DialogUtils.showMessage(WarningSettingSherlockFragment.this.mActivity, "预警设置成功");
					tv_stock_name_code.postDelayed(new Runnable() {
						@Override
						public void run() {
							Activity activity = WarningSettingSherlockFragment.this.getActivity();
							if (activity != null) {
								activity.finish();
							}
						}
					}, 1000);
				} else {
					DialogUtils.showMessage(WarningSettingSherlockFragment.this.mActivity, "设置失败");

				}
			}else if(aprotocol instanceof HQZXProtocol){

				// kfTmp is created fresh on each quote reply before it is reused for the change,
				// percent, low and high values.
				kfTmp = new KFloat();
				hqzx = (HQZXProtocol)aprotocol;
				if(hqzx.resp_wCount>0){
					// With, say, three records in the reply, temp is 2.
					temp = hqzx.resp_wCount-1;  //直接取最后一个

					kfZjcj = new KFloat(hqzx.resp_nZjcj_s[temp]);
					kfZrsp =  new KFloat(hqzx.resp_nZrsp_s[temp]);

					// The comparison result plus one indexes Theme.hqDPZColors. Index 1 is also
					// the colour chosen below for a suspended stock.
					int color_zx = Theme.hqDPZColors[KFloatUtils.compare(kfZjcj, kfZrsp)+1];//最新价本身

					int color_set=Theme.hqDPZColors[1];//停牌时使用的颜色

					int color_zxjtp;  //最新价,涨跌幅停牌
					color_zxjtp=color_zx;

					// A non-zero suspended flag replaces the price colour for every value in the
					// panel.
					if (hqzx.resp_bSuspended_s[temp]!=0) {//如果当前停牌

						color_zxjtp=color_set;

					}

					// stockName keeps the trimmed name without its first character. The label
					// below, however, is built from the raw name and code, as in name(code).
					stockName = hqzx.resp_pszName_s[temp].toString().trim();
					stockName = stockName.substring(1);
					int length = stockName.length();

					tv_stock_name_code.setText(hqzx.resp_pszName_s[temp]+"("+hqzx.resp_pszCode_s[temp]+")");
					tv_current_price.setText(kfZjcj.toString());//最新
					tv_current_price.setTextColor(color_zxjtp);
					String zhangdie = kfTmp.init(hqzx.resp_nZd_s[temp]).toString();
					// A "---" placeholder is shown as "0.00", and for the percentage as "0.00%".
					// Other values get a "%" suffix only in the percentage label.
					tv_zhangdie.setText(((zhangdie.equals("---") ? "0.00" : zhangdie )));
					tv_zhangdie.setTextColor(color_zxjtp);
					String zdf = kfTmp.init(hqzx.resp_nZdf_s[temp]).toString();
					tv_zdf.setText(zdf.equals("---") ? "0.00%" : zdf + "%");
					tv_zdf.setTextColor(color_zxjtp);
					// The low and high labels use the same colour as the latest price, not their
					// own comparison with the previous close.
					KFloat zdcj = kfTmp.init(hqzx.resp_nZdcj_s[temp]);
					int color_zdcj=Theme.hqDPZColors[KFloatUtils.compare(zdcj, kfZrsp)+1];//最低成交价
					tv_zuidi.setText(zdcj.toString());
					tv_zuidi.setTextColor(color_zxjtp);
					KFloat zgcj = kfTmp.init(hqzx.resp_nZgcj_s[temp]);
					int color_zgcj=Theme.hqDPZColors[KFloatUtils.compare(zgcj, kfZrsp)+1];//最高成交价
					tv_zg.setText(zgcj.toString());  
					tv_zg.setTextColor(color_zxjtp);

				}
			}
		}

		@Override
		protected void onShowStatus(int netResult, NetMsg msg) {
			super.onShowStatus(netResult, msg);
			// Any non-zero network result shows the connection error and hides the dialog, so a
			// failed submit never leaves the progress dialog open.
			if(netResult != 0){
				DialogUtils.showMessage(WarningSettingSherlockFragment.this.mActivity, "网络不通或者跟服务器连接失败");
				WarningSettingSherlockFragment.this.hideNetReqDialog();
			}
		}
	}

	@Override
	public void backHomeCallBack() {
		super.backHomeCallBack();
	}
}
