/*
 * Shows a drop-down list of four minute-interval items whose highlighted entry follows a stored
 * preference. The constructor inflates the given layout, finds the four text items and four
 * divider views, and paints them through refreshColors. showAsDropDown repaints before each
 * display, so a preference changed elsewhere is reflected. Dismissal and its listener pass
 * straight through to the wrapped PopupWindow.
 */
package kds.szkingdom.android.phone.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.fennovik.common.android.base.data.SharedPreferenceUtils;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 分钟K线周期选择弹窗。
 */
public class MinuteIntervalPopup implements OnClickListener {

	/**
	 * Root of the inflated layout; it must contain every id looked up in the constructor,
	 * otherwise the later calls on those views fail.
	 */
	private final View view;
	private PopupWindow popupWindow;

	private TextView shizhong_5fen;
	private TextView shizhong_15fen;
	private TextView shizhong_30fen;
	private TextView shizhong_60fen;

	private View pop_menu_line1;
	private View pop_menu_line2;
	private View pop_menu_line3;
	private View pop_menu_line4;

	public MinuteIntervalPopup(Context context, int layout) {
		view = LayoutInflater.from(context).inflate(layout, null);
		popupWindow = new PopupWindow(view,
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// A non-null background is what lets PopupWindow close on outside touches and the back key
		// on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		shizhong_60fen = (TextView) view.findViewById(R.id.shizhong_60fen);
		shizhong_30fen = (TextView) view.findViewById(R.id.shizhong_30fen);
		shizhong_15fen = (TextView) view.findViewById(R.id.shizhong_15fen);
		shizhong_5fen = (TextView) view.findViewById(R.id.shizhong_5fen);
		pop_menu_line1 = view.findViewById(R.id.pop_menu_line1);
		pop_menu_line2 = view.findViewById(R.id.pop_menu_line2);
		pop_menu_line3 = view.findViewById(R.id.pop_menu_line3);
		pop_menu_line4 = view.findViewById(R.id.pop_menu_line4);
		// Coloring runs here and again in showAsDropDown, so both the first and later displays
		// match the current preference.
		refreshColors();
		shizhong_60fen.setOnClickListener(this);
		shizhong_30fen.setOnClickListener(this);
		shizhong_15fen.setOnClickListener(this);
		shizhong_5fen.setOnClickListener(this);
	}

	@TargetApi(3)
	@SuppressLint("NewApi")
	public void showAsDropDown(View parent) {
		refreshColors();
		// Focus and outside-touch flags are set after the window is already showing, so update()
		// is needed to apply them to the visible window.
		popupWindow.showAsDropDown(parent, 0, 0);

		// 使其聚集
		popupWindow.setFocusable(true);

		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);

		// 刷新状态
		popupWindow.update();
	}

	/**
	 * Reads the item code from preference store "klineType" under key "FZklineType", defaulting to
	 * "0". Codes "257", "259", "262" and "268" give FZSelectedTextColor to shizhong_5fen,
	 * shizhong_15fen, shizhong_30fen and shizhong_60fen respectively. Any other value, including
	 * the default, leaves all four in the unselected color.
	 */
	private void refreshColors() {
		String itemCode = SharedPreferenceUtils.getPreference("klineType", "FZklineType", "0");
		int unSelectedItemColor = SkinManager.getColor("UnSelectedLandTextColor");
		int botTipsTextLandColor = SkinManager.getColor("FZSelectedTextColor");
		// Divider colors are reapplied on every call, so a skin change takes effect on the next
		// display.
		pop_menu_line1.setBackgroundColor(SkinManager.getColor("FZPopMenuLineColor"));
		pop_menu_line2.setBackgroundColor(SkinManager.getColor("FZPopMenuLineColor"));
		pop_menu_line3.setBackgroundColor(SkinManager.getColor("FZPopMenuLineColor"));
		pop_menu_line4.setBackgroundColor(SkinManager.getColor("FZPopMenuLineColor"));
		if(itemCode.equals("257")) {
			shizhong_5fen.setTextColor(botTipsTextLandColor);
			shizhong_15fen.setTextColor(unSelectedItemColor);
			shizhong_30fen.setTextColor(unSelectedItemColor);
			shizhong_60fen.setTextColor(unSelectedItemColor);
		} else if(itemCode.equals("259")) {
			shizhong_5fen.setTextColor(unSelectedItemColor);
			shizhong_15fen.setTextColor(botTipsTextLandColor);
			shizhong_30fen.setTextColor(unSelectedItemColor);
			shizhong_60fen.setTextColor(unSelectedItemColor);
		} else if(itemCode.equals("262")) {
			shizhong_5fen.setTextColor(unSelectedItemColor);
			shizhong_15fen.setTextColor(unSelectedItemColor);
			shizhong_30fen.setTextColor(botTipsTextLandColor);
			shizhong_60fen.setTextColor(unSelectedItemColor);
		} else if(itemCode.equals("268")) {
			shizhong_5fen.setTextColor(unSelectedItemColor);
			shizhong_15fen.setTextColor(unSelectedItemColor);
			shizhong_30fen.setTextColor(unSelectedItemColor);
			shizhong_60fen.setTextColor(botTipsTextLandColor);
		} else {
			shizhong_5fen.setTextColor(unSelectedItemColor);
			shizhong_15fen.setTextColor(unSelectedItemColor);
			shizhong_30fen.setTextColor(unSelectedItemColor);
			shizhong_60fen.setTextColor(unSelectedItemColor);
		}
	}

	@Override
	public void onClick(View v) {
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public void setOnDismissListener(OnDismissListener listener) {
		popupWindow.setOnDismissListener(listener);
	}
}
