/*
 * Builds a horizontal tab strip from a list of titles, each tab being a text label with an
 * indicator bar under it, and highlights whichever tab is tapped. setTitles must be called before
 * getView. getView inflates the container, sizes each tab from the screen width and stores the
 * labels and bars in two arrays. notifyUI later walks those arrays to repaint the selection. A tap
 * repaints through notifyUI first and then reports the position to the registered listener;
 * getView also reports position 0 straight away if a listener is already set.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garraren.utils.DisplayUtils;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;

import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 行情期货Tab控件
 * 
 */
public class HQQHTabSwitch extends HorizontalScrollView {
	private ArrayList<String> Titles;
	private Context mContext;
	private TextView[] tv_item;
	private View[] v_item;
	/**
	 * Captured once in initDisplay; getView divides this width to size the tabs and the indicator
	 * bars.
	 */
	private int screenWidth;
	private int screenHeight;
	private OnColumnClickListener columnClickListener;
 

	public HQQHTabSwitch(Context context) {
		super(context);
		initDisplay(context);
	}

	public HQQHTabSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDisplay(context);
	}

	private void initDisplay(Context context) {
		mContext = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();
	}

	/**
	 * 设置列点击监听
	 * 
	 * @param columnClickListener
	 */
	public void setOnCloumnClickListener(OnColumnClickListener columnClickListener) {
		// Register before calling getView if the first tab should be reported at build time, since
		// getView reports position 0 only when a listener is already present.
		this.columnClickListener = columnClickListener;
	}
	
	/**
	 * 获取HQQHTabSwitch的父容器
	 */
	public View getView() {
		LinearLayout.LayoutParams item_params;
		LinearLayout.LayoutParams item_params2;
		LinearLayout.LayoutParams item_params3;
		int itemNum=0; 
		// At most six tabs share the screen width, and with more titles the extra tabs run past
		// the edge for the scroll view to reveal. Example: a width of 1080 with 4 titles gives 270
		// px per tab; with 8 titles each tab gets 1080 / 6 = 180 px.
		if (Titles.size()<6) {
			itemNum=Titles.size();
			item_params = new LinearLayout.LayoutParams(screenWidth / itemNum,
					LayoutParams.WRAP_CONTENT);
		}else {
			itemNum=6;
			item_params = new LinearLayout.LayoutParams(screenWidth / itemNum,
					LayoutParams.WRAP_CONTENT);
		}
		item_params.gravity = Gravity.BOTTOM;
		item_params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		item_params2.gravity = Gravity.CENTER_HORIZONTAL;
		item_params2.bottomMargin = DisplayUtils.dp2px(mContext, 1.0f);
		// Each indicator bar is one tenth of the screen width and 2 dp tall, centred under its
		// label.
		item_params3 = new LinearLayout.LayoutParams(screenWidth / 10, DisplayUtils.dp2px(mContext, 2.0f));
		item_params3.gravity = Gravity.CENTER_HORIZONTAL;
		item_params3.bottomMargin = DisplayUtils.dp2px(mContext, 2.0f);
		LinearLayout kxf_layout;
		View tabSwitchView = LayoutInflater.from(mContext).inflate(
				R.layout.hq_qh_tab_switch, null);
		
		kxf_layout = (LinearLayout) tabSwitchView.findViewById(R.id.ll_tab);
		// Both arrays are rebuilt on every getView call and sized to the full title list, so
		// notifyUI always acts on the latest build.
		tv_item = new TextView[Titles.size()];
		v_item = new View[Titles.size()];

		for (int i = 0; i < Titles.size(); i++) {
			// Copied into a final local so each click handler reports its own index rather than
			// the loop's final value.
			final int pos = i;
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.hq_qh_tab_switch_item, null);
			view.setLayoutParams(item_params);
			tv_item[i] = (TextView) view.findViewById(R.id.tv_type);
			tv_item[i].setText(Titles.get(i));
			tv_item[i].setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					notifyUI(pos);
					if(columnClickListener != null){
						columnClickListener.OnCloumnClick(pos);
					}
				}
			});
			tv_item[i].setLayoutParams(item_params2);
			v_item[i] = view.findViewById(R.id.empty);
			v_item[i].setLayoutParams(item_params3);
			v_item[i].setBackgroundColor(SkinManager.getColor("qhtopTabIndicatorColor"));
			// Only the first tab is set to the selected colour with a visible bar here; the other
			// tabs keep whatever the item layout gives them until notifyUI runs.
			if (pos == 0) {
				tv_item[i].setTextColor(SkinManager.getColor("HqTabBarSelectedTextColor"));
				v_item[i].setVisibility(View.VISIBLE);
				if(columnClickListener != null){
					columnClickListener.OnCloumnClick(pos);
				}
			}
			
			kxf_layout.addView(view);
			
		}
		// Returns the inner LinearLayout found in the inflated layout, not this scroll view; the
		// caller must add it to a parent itself.
		return kxf_layout;
	}

	public void setTitles(ArrayList<String> titles) {
		this.Titles = titles;
	}

	/**
	 * 列选中监听
	 */
	public interface OnColumnClickListener {
		public void OnCloumnClick(int position);
	}

	/**
	 * 标签切换时UI界面变化
	 * @param position
	 */
	public void notifyUI(int position) {
		// Indexes the arrays built by getView, so getView must have run on the same title list. A
		// position outside the range leaves every tab shown as unselected.
		for (int i = 0; i < Titles.size(); i++) {
			 if (i == position) {
				tv_item[i].setTextColor(SkinManager.getColor("HqTabBarSelectedTextColor"));
				v_item[i].setVisibility(View.VISIBLE);
			} else {
				tv_item[i].setTextColor(SkinManager.getColor("HqTabBarUnSelectedTextColor"));
				v_item[i].setVisibility(View.INVISIBLE);
			}
		}
	}
}
