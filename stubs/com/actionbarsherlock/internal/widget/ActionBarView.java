// Stand-in for the app's customised ActionBarSherlock fork: the title bar view, only the members the app calls.
package com.actionbarsherlock.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.basephone.widget.R;

/**
 * 标题栏: 左侧返回区(图标/文字), 中间标题(主标题、右侧代码、副标题)或自定义视图, 右侧菜单区
 * (菜单项、自定义菜单布局、换肤/搜索/刷新按钮与网络进度)。
 */
public class ActionBarView extends LinearLayout {

	/** setMenuLayout 载入右侧菜单布局后回调, 参数为载入的布局 */
	public interface OnCompleteMenuLayoutListener {
		void onCompleted(View menuLayoutView);
	}

	public final LinearLayout homeLayout;
	public final FrameLayout homeIcon;
	public final TextView leftText;
	public final View titleLayout;
	public final TextView title;
	public final TextView titleRight;
	public final TextView subtitle;
	public final FrameLayout customContainer;
	public final LinearLayout menuItems;
	public final FrameLayout menuLayout;
	public final View searchButton;
	public final View refreshButton;
	public final View skinSwitchButton;
	public final View netProgress;

	public ActionBarView(Context context) {
		this(context, null);
	}

	public ActionBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		LayoutInflater.from(context).inflate(R.layout.abs__action_bar_view, this, true);
		homeLayout = (LinearLayout) findViewById(R.id.abs__home_layout);
		homeIcon = (FrameLayout) findViewById(R.id.abs__home);
		leftText = (TextView) findViewById(R.id.abs__left_text);
		titleLayout = findViewById(R.id.abs__title_layout);
		title = (TextView) findViewById(R.id.abs__action_bar_title);
		titleRight = (TextView) findViewById(R.id.abs__action_bar_title_right);
		subtitle = (TextView) findViewById(R.id.abs__action_bar_subtitle);
		customContainer = (FrameLayout) findViewById(R.id.abs__custom_container);
		menuItems = (LinearLayout) findViewById(R.id.abs__menu_items);
		menuLayout = (FrameLayout) findViewById(R.id.abs__menu_layout);
		searchButton = findViewById(R.id.search);
		refreshButton = findViewById(R.id.refresh);
		skinSwitchButton = findViewById(R.id.sb_skin_switch);
		netProgress = findViewById(R.id.abs__net_progress);
	}

	/** 右侧菜单区换成 layoutId 的布局(代替默认的搜索、刷新按钮); layoutId <= 0 时清空 */
	public void setMenuLayout(int layoutId, OnCompleteMenuLayoutListener listener) {
		menuLayout.removeAllViews();
		if (layoutId <= 0) {
			return;
		}
		View v = LayoutInflater.from(getContext()).inflate(layoutId, menuLayout, false);
		menuLayout.addView(v);
		searchButton.setVisibility(GONE);
		refreshButton.setVisibility(GONE);
		if (listener != null) {
			listener.onCompleted(v);
		}
	}

	/** 标题区换成自定义视图; null 时恢复标题 */
	public void setCustomView(View view, ViewGroup.LayoutParams params) {
		customContainer.removeAllViews();
		if (view != null) {
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			customContainer.addView(view, params != null ? params
					: new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
	}
}
