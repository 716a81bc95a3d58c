/*
 * Shows two quota values, hgt and sgt, along with a trade-day icon and tip text, and forwards taps
 * on the two title areas to a ChildClickListener. setData strips the unit suffix from each quota
 * string and then calls setImgResource, which picks the icon from the skin and the status.
 * refreshSkin applies colours supplied by the caller plus a background drawable that depends on
 * the skin. setOnChildClickListener must be called before either title can be tapped, because
 * onClick calls the listener directly.
 */
package kds.szkingdom.android.phone.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovik.common.android.base.Res;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.skin.SkinManager;

public class KdsGangGuEDView extends LinearLayout implements View.OnClickListener {

	private TextView txt_title_hgt;
	private TextView txt_hgt_ed;
	private TextView txt_hgt_ed_unit;
	private TextView txt_title_sgt;
	private TextView txt_sgt_ed;
	private TextView txt_sgt_ed_unit;
	private RelativeLayout ll_ggt_ed_view; // 港股通总体布局
	private View ggt_line;  // 港股通线条
	private LinearLayout ll_ggt_ed; // 港股通额度布局
	private View ll_blue;
	private View ll_white;
	private ImageView hq_jiaoyi_day_img;
	private LinearLayout ll_title_hgt;
	private LinearLayout ll_title_sgt;
	private TextView mGGTTradeDateTipTV;
	
	private int mCorner = 8;
	public KdsGangGuEDView(Context context) {
		this(context, null);
	}

	public KdsGangGuEDView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(
				R.layout.hq_ganggutong_ed_view, this, true);
		bindViews(view);

	}

	public void setOnChildClickListener(ChildClickListener childClickListener) {
		this.childClickListener = childClickListener;
	}

	@SuppressLint("NewApi")
	private void bindViews(View view) {
		ggt_line = view.findViewById(R.id.ggt_line);
		ll_ggt_ed_view = (RelativeLayout) view.findViewById(R.id.ll_ggt_ed_view);
		ll_ggt_ed = (LinearLayout) view.findViewById(R.id.ll_ggt_ed);
		// When attachToRoot is true, inflate returns this view itself, so findViewById here
		// searches the same tree as view.findViewById.
		ll_blue = findViewById(R.id.ll_blue);
		ll_white = findViewById(R.id.ll_white);
		ll_title_hgt = (LinearLayout) view.findViewById(R.id.ll_title_hgt);
		ll_title_sgt = (LinearLayout) view.findViewById(R.id.ll_title_sgt);
		// This view handles both title clicks itself, and onClick tells them apart by view id.
		ll_title_hgt.setOnClickListener(this);
		ll_title_sgt.setOnClickListener(this);
		txt_title_hgt = (TextView) view.findViewById(R.id.txt_title_hgt);
		txt_hgt_ed = (TextView) view.findViewById(R.id.txt_hgt_ed);
		txt_hgt_ed_unit = (TextView) view.findViewById(R.id.txt_hgt_ed_unit);
		txt_sgt_ed_unit = (TextView) view.findViewById(R.id.txt_sgt_ed_unit);
		txt_title_sgt = (TextView) view.findViewById(R.id.txt_title_sgt);
		txt_sgt_ed = (TextView) view.findViewById(R.id.txt_sgt_ed);
		hq_jiaoyi_day_img = (ImageView) view.findViewById(R.id.hq_jiaoyi_day_img);
		mGGTTradeDateTipTV = (TextView) view.findViewById(R.id.ggt_trade_date_tip_tv);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void refreshSkin(int bg_RL, int bg_white, int bg_line,
			int txtColor_hgt, int txtColor_sgt, int bg_blue, int bg_white2,
			int hgt_color, int sgt_color) {
		ll_ggt_ed_view.setBackgroundColor(bg_RL);
		ggt_line.setBackgroundColor(bg_line);
		txt_hgt_ed.setTextColor(txtColor_hgt);
		txt_sgt_ed.setTextColor(txtColor_sgt);
		txt_hgt_ed_unit.setTextColor(txtColor_sgt);
		txt_sgt_ed_unit.setTextColor(txtColor_sgt);
		txt_title_hgt.setTextColor(hgt_color);
		txt_title_sgt.setTextColor(sgt_color);
		
		ll_white.setBackgroundColor(bg_white2);
		ll_blue.setBackgroundColor(bg_blue);
		
		// Only NIGHT_MODE selects the black background; any other skin type, null included,
		// selects the regular one.
		if ("NIGHT_MODE".equals(SkinManager.getCurSkinType())) {
			ll_ggt_ed.setBackgroundDrawable(Res.getDrawable(R.drawable.kds_hq_20_bg_black));
		} else {
			ll_ggt_ed.setBackgroundDrawable(Res.getDrawable(R.drawable.kds_hq_20_bg));
		}
	}

	/**
	 * 设置图片
	 */
	public void setImgResource(String status, String tradeNote) {
		// A null status leaves both the icon and the tip unchanged. A non-null status that matches
		// neither of the two recognised strings keeps the current icon but still updates the tip.
		if (null != status) {
			if ("NIGHT_MODE".equals(SkinManager.getCurSkinType())) {
				if(status.equals("今日非交易日")){
					hq_jiaoyi_day_img.setImageResource(R.drawable.black_no_jiaoyi_day);
				}else if(status.equals("今日为交易日")){
					hq_jiaoyi_day_img.setImageResource(R.drawable.black_jiaoyi_day);
				}
			} else {
				if(status.equals("今日非交易日")){
					hq_jiaoyi_day_img.setImageResource(R.drawable.white_no_jiaoyi_day);
				}else if (status.equals("今日为交易日")) {
					hq_jiaoyi_day_img.setImageResource(R.drawable.white_jiaoyi_day);
				}
			}
			// This is string concatenation, so a null tradeNote shows up as the text "null" after
			// the space.
			mGGTTradeDateTipTV.setText(status + " " + tradeNote);
		}
	}
	
	/**
	 * 设置沪深港通额度
	 * 
	 * @param hgt
	 * @param sgt
	 */
	public void setData(String hgt, String sgt, String status, String tradeNote) {
		if (txt_hgt_ed != null) {
			// The cut happens only when the character first appears after index 0, and it cuts at
			// the last occurrence. For example, "12.34亿" becomes "12.34", while a string that
			// begins with 亿 is left whole.
			int indexhgt = hgt.indexOf("亿");
			if (indexhgt > 0) {
				hgt = hgt.substring(0, hgt.lastIndexOf("亿"));
			}
			// TextUtils.isEmpty treats both null and "" as empty, so such input displays as
			// "0.00".
			txt_hgt_ed.setText(TextUtils.isEmpty(hgt) ? "0.00" : hgt);
		}
		if (txt_sgt_ed != null) {
			int indexsht = sgt.indexOf("亿");
			if (indexsht > 0) {
				sgt = sgt.substring(0, sgt.lastIndexOf("亿"));
			}
			txt_sgt_ed.setText(TextUtils.isEmpty(sgt) ? "0.00" : sgt);
		}
		// The icon and tip are updated after both quota fields are set.
		setImgResource(status, tradeNote);
	}

	/**
	 * 子控件点击监听
	 */
	private ChildClickListener childClickListener;

	public interface ChildClickListener {
		void hgtClick();

		void sgtClick();
	}

	@Override
	public void onClick(View v) {
		// Two separate checks are used, but a view has only one id, so at most one callback fires
		// per click.
		if (v.getId() == R.id.ll_title_hgt) {
			childClickListener.hgtClick();
		}
		if (v.getId() == R.id.ll_title_sgt) {
			childClickListener.sgtClick();
		}

	}

}
