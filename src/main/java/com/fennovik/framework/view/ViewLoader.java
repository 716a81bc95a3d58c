/*
 * Base for switchable pages: subclasses supply getContentView and override the empty lifecycle,
 * refresh and skin hooks they need, and the owner calls these hooks.
 */
package com.fennovik.framework.view;

import android.app.Activity;
import android.view.View;

/**
 * 一页可切换的内容(如行情首页的 沪深/港股/板块 等): 提供内容视图, 并随所在界面恢复、暂停、刷新。
 */
public abstract class ViewLoader {

	protected Activity activity;

	public ViewLoader(Activity activity) {
		this.activity = activity;
	}

	/** 该页的内容视图 */
	public abstract View getContentView();

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	/** 手动刷新 */
	public void refresh() {
	}

	/** 定时自动刷新 */
	public void autoRefresh() {
	}

	/** 换肤后重设颜色 */
	public void onRefreshSkin() {
	}
}
