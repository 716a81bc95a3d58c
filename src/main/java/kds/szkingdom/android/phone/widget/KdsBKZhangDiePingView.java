/*
 * Compound view that inflates its layout into itself and fills four text fields: a jg string, plus
 * the zhang, die and ping counts shown as plain decimal text. It also has setters for text colours
 * and a background that switches with the skin.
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

public class KdsBKZhangDiePingView extends LinearLayout {

	private TextView bk_die;
	private TextView bk_zhang;
	private TextView bk_jg;
	private TextView bk_ping;
	private LinearLayout bk_zdp;

	public KdsBKZhangDiePingView(Context context) {
		this(context, null);
	}

	public KdsBKZhangDiePingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With attachToRoot set to true, the layout's views become children of this LinearLayout,
		// which is what lets bindViews find them.
		View view = LayoutInflater.from(context).inflate(
				R.layout.hq_bk_zhangdieping_view, this, true);
		bindViews(view);
	}

	@SuppressLint("NewApi")
	private void bindViews(View view) {
		bk_zdp = (LinearLayout) view
				.findViewById(R.id.bk_zdp);
		bk_jg = (TextView) view.findViewById(R.id.bk_jg);
		bk_zhang = (TextView) view.findViewById(R.id.bk_zhang);
		bk_die = (TextView) view.findViewById(R.id.bk_die);
		bk_ping = (TextView) view.findViewById(R.id.bk_ping);
	}

	/**
	 * 设置涨跌平数据
	 * @param jg
	 * @param zhang
	 * @param die
	 * @param ping
	 */
	public void setData(String jg, int zhang, int die, int ping) {
		bk_jg.setText(jg);
		// String.valueOf gives plain digits, for example 12 becomes "12", with no padding and no
		// plus sign.
		bk_zhang.setText(String.valueOf(zhang));
		bk_die.setText(String.valueOf(die));
		bk_ping.setText(String.valueOf(ping));
	}

	/**
	 * The parameter order is jg, zhang, ping, die, which differs from setData's order of zhang,
	 * die, ping; callers must follow this order.
	 */
	public void setColor(int jg_txt, int zhang_txt, int ping_txt, int die_txt) {
		bk_jg.setTextColor(jg_txt);
		bk_zhang.setTextColor(zhang_txt);
		bk_die.setTextColor(die_txt);
		bk_ping.setTextColor(ping_txt);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void refreshSkin(int zhang_up, int zhang_bottom, int ping_up, int ping_bottom) {
		// Only the current skin type picks the background: NIGHT_MODE selects the black drawable,
		// and any other value, null included, selects the regular one.
		if ("NIGHT_MODE".equals(SkinManager.getCurSkinType())) {
			bk_zdp.setBackground(Res.getDrawable(R.drawable.kds_hq_20_bg_black));
		} else {
			bk_zdp.setBackground(Res.getDrawable(R.drawable.kds_hq_20_bg));
		}
	}

}
