/*
 * Lazily creates one shared instance and sets three action-bar buttons from a bit mask, each bit
 * independent of the others.
 */
package com.fennovik.android.phone;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * 标题栏右侧按钮的配置: 按位取值, 1 搜索、2 刷新、4 昼/夜切换。
 */
public class ActionBarEventMgr {

	public static final int MENU_SEARCH = 1;
	public static final int MENU_REFRESH = 2;
	public static final int MENU_SKIN_SWITCH = 4;

	private static ActionBarEventMgr sInstance;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized ActionBarEventMgr getInitialize() {
		if (sInstance == null) {
			sInstance = new ActionBarEventMgr();
		}
		return sInstance;
	}

	/** 按 menuFlags 显示或隐藏 activity 标题栏右侧的按钮 */
	public void setOptionsMenu(SherlockFragmentActivity activity, int menuFlags) {
		ActionBar actionBar = activity.getSupportActionBar();
		// Example: flags 3 (1|2) show search and refresh and hide the skin switch; flags 0 hide
		// all three.
		if ((menuFlags & MENU_SEARCH) != 0) actionBar.showSearchButton(); else actionBar.hideSearchButton();
		if ((menuFlags & MENU_REFRESH) != 0) actionBar.showRefreshButton(); else actionBar.hideRefreshButton();
		if ((menuFlags & MENU_SKIN_SWITCH) != 0) actionBar.showSkinSwitchButton(); else actionBar.hideSkinSwitchButton();
	}
}
