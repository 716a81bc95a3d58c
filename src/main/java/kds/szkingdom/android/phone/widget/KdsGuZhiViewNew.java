/*
 * Builds a panel of three clickable groups from one inflated layout, each group holding four
 * TextViews. The constructor inflates the layout, then binds every view and click listener, so the
 * per-group data and color setters work as soon as an instance exists. A tap on a group becomes
 * the index 1, 2 or 3 and goes to the OnChildClickListener, if one is set. refreshSkin picks the
 * panel background from the current skin type and recolors the two divider lines.
 */
package kds.szkingdom.android.phone.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.common.android.base.Res;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 行情-- 大盘 --沪深指点的封装
 */
public class KdsGuZhiViewNew extends LinearLayout implements View.OnClickListener {

	private TextView Title_shenzhen, Title_shangzhen, Title_chuangye;

	private TextView center_shenzhen, center_shangzhen, center_chuangye;

	private TextView zdTextView_shenzhen, zdTextView_shangzhen,
			zdTextView_chuangye;

	private TextView zdfTextView_shenzhen, zdfTextView_shangzhen,
			zdfTextView_chuangye;

	private LinearLayout ll_shenzhen, ll_shangzhen, ll_chuangye;

	private int mCorner = 8;
	
	private View line,line2;
	
	private LinearLayout ll_dapan_guzhi;

	/**
	 * Receives the group index from onClick; while it is null, taps are ignored, and passing null
	 * to setChildClick stops callbacks again.
	 */
	private OnChildClickListener childClick;

	public void setChildClick(OnChildClickListener childClick) {
		this.childClick = childClick;
	}

	public KdsGuZhiViewNew(Context context) {
		this(context, null);
	}

	/**
	 * Inflating with attachToRoot true returns this view itself, so bindViews searches the
	 * children just added. It must run before any setter, because the setters dereference the
	 * fields it fills.
	 */
	public KdsGuZhiViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.kds_guzhi_view_new_layout, this,
				true);
		bindViews(view);
	}

	/**
	 * Each group LinearLayout gets this object as its click listener, which is how onClick later
	 * sees its id. A missing id in the layout leaves a field null, and the matching setter would
	 * then throw NullPointerException.
	 */
	@SuppressLint("NewApi")
	private void bindViews(View view) {
		
		ll_dapan_guzhi = (LinearLayout) view.findViewById(R.id.ll_dapan_guzhi);
		line = view.findViewById(R.id.view_line);
		line2 = view.findViewById(R.id.view_line2);
		
		ll_shangzhen = (LinearLayout) view.findViewById(R.id.ll_shangzhen);
		ll_shenzhen = (LinearLayout) view.findViewById(R.id.ll_shenzhen);
		ll_chuangye = (LinearLayout) view.findViewById(R.id.ll_chuangye);
		ll_shangzhen.setOnClickListener(this);
		ll_shenzhen.setOnClickListener(this);
		ll_chuangye.setOnClickListener(this);
		
		Title_shangzhen = (TextView) view.findViewById(R.id.Title_shangzhen);
		center_shangzhen = (TextView) view.findViewById(R.id.center_shangzhen);
		zdTextView_shangzhen = (TextView) view
				.findViewById(R.id.zdTextView_shangzhen);
		zdfTextView_shangzhen = (TextView) view
				.findViewById(R.id.zdfTextView_shangzhen);

		Title_shenzhen = (TextView) view.findViewById(R.id.Title_shenzhen);
		center_shenzhen = (TextView) view.findViewById(R.id.center_shenzhen);
		zdTextView_shenzhen = (TextView) view
				.findViewById(R.id.zdTextView_shenzhen);
		zdfTextView_shenzhen = (TextView) view
				.findViewById(R.id.zdfTextView_shenzhen);

		Title_chuangye = (TextView) view.findViewById(R.id.Title_chuangye);
		center_chuangye = (TextView) view.findViewById(R.id.center_chuangye);
		zdTextView_chuangye = (TextView) view
				.findViewById(R.id.zdTextView_chuangye);
		zdfTextView_chuangye = (TextView) view
				.findViewById(R.id.zdfTextView_chuangye);
	}

	/**
	 * The four strings go to the title, center, zd and zdf views in that order; setShenzhenData
	 * and setChuangyeData follow the same order for their groups.
	 */
	public void setShangzhenData(String top, String center, String down1,
			String down2) {
		Title_shangzhen.setText(top);
		center_shangzhen.setText(center);
		zdTextView_shangzhen.setText(down1);
		zdfTextView_shangzhen.setText(down2);
	}

	public void setShenzhenData(String top, String center, String down1,
			String down2) {
		Title_shenzhen.setText(top);
		center_shenzhen.setText(center);
		zdTextView_shenzhen.setText(down1);
		zdfTextView_shenzhen.setText(down2);
	}

	public void setChuangyeData(String top, String center, String down1,
			String down2) {
		Title_chuangye.setText(top);
		center_chuangye.setText(center);
		zdTextView_chuangye.setText(down1);
		zdfTextView_chuangye.setText(down2);
	}

	/**
	 * The arguments are color values, not resource ids, and they map to the views in the same
	 * order as the data setters.
	 */
	public void setShangzhenColor(int colorTop, int colorCenter, int colorDown1,
			int colorDown2) {
		Title_shangzhen.setTextColor(colorTop);
		center_shangzhen.setTextColor(colorCenter);
		zdTextView_shangzhen.setTextColor(colorDown1);
		zdfTextView_shangzhen.setTextColor(colorDown2);
	}

	public void setShenzhenColor(int colorTop, int colorCenter,
			int colorDown1, int colorDown2) {
		Title_shenzhen.setTextColor(colorTop);
		center_shenzhen.setTextColor(colorCenter);
		zdTextView_shenzhen.setTextColor(colorDown1);
		zdfTextView_shenzhen.setTextColor(colorDown2);
	}

	public void setChuangyeColor(int colorTop, int colorCenter,
			int colorDown1, int colorDown2) {
		Title_chuangye.setTextColor(colorTop);
		center_chuangye.setTextColor(colorCenter);
		zdTextView_chuangye.setTextColor(colorDown1);
		zdfTextView_chuangye.setTextColor(colorDown2);
	}

	/**
	 * Maps the clicked group's id to a fixed index: ll_shangzhen gives 1, ll_shenzhen gives 2 and
	 * ll_chuangye gives 3. A click from any other id produces no callback.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_shangzhen) {
			if (childClick != null)
				childClick.childCLick(1);

		} else if (v.getId() == R.id.ll_shenzhen) {
			if (childClick != null)
				childClick.childCLick(2);

		} else if (v.getId() == R.id.ll_chuangye) {
			if (childClick != null)
				childClick.childCLick(3);

		}
	}

	/**
	 * Callback for taps on the three groups; index is 1-based, as assigned in onClick.
	 */
	public interface OnChildClickListener {
		void childCLick(int index);
	}
	
	
	/**
	 * 换肤的方法
	 * @param colorTop
	 * @param colorCenter
	 * @param colorDown1
	 * @param colorDown2
	 */
	@SuppressLint("NewApi")
	public void refreshSkin(int colorTop, int colorCenter,
			int colorDown1, int colorDown2){
		// The skin type is compared with the literal NIGHT_MODE; any other value, null included,
		// selects the default background. View.setBackground needs API 16, which is why the method
		// suppresses NewApi.
		if("NIGHT_MODE".equals(SkinManager.getCurSkinType())){
			ll_dapan_guzhi.setBackground(Res.getDrawable(R.drawable.kds_hq_20_bg_black));
		}else{
			ll_dapan_guzhi.setBackground(Res.getDrawable(R.drawable.kds_hq_20_bg));
		}
		// Both divider lines take colorDown2 as their background color.
		line.setBackgroundColor(colorDown2);
		line2.setBackgroundColor(colorDown2);
	}
}
