/*
 * Keeps one shared list of the windows that started a switch. The list is read from its end like a
 * stack, and it is emptied in one pass that finishes every activity still running. Both methods
 * lock on the list object itself.
 */
package com.fennovik.activity.basephone;

import android.app.Activity;

import com.fennovik.common.android.phone.ISubTabView;

import java.util.ArrayList;
import java.util.List;

/**
 * 窗口历史: KActivityMgr 切换窗口且不关闭发起方时, 把发起方记在这里。
 */
public class ActivityStackMgr {

	/**
	 * Public and mutable. The last element is the newest entry, which is how
	 * getActivityHistoryTopStack reads it.
	 */
	public static final List<ISubTabView> activityHistoryWindows = new ArrayList<ISubTabView>();

	/** 最近一个发起切换的窗口, 没有时为 null */
	public static ISubTabView getActivityHistoryTopStack() {
		synchronized (activityHistoryWindows) {
			return activityHistoryWindows.isEmpty() ? null
					: activityHistoryWindows.get(activityHistoryWindows.size() - 1);
		}
	}

	/** 关闭历史里的所有窗口并清空历史 */
	public static void exitActivityHistory() {
		synchronized (activityHistoryWindows) {
			for (ISubTabView window : activityHistoryWindows) {
				Activity activity = window.getCurrentAct();
				// Skips windows with no activity and windows already finishing, so finish is not
				// called on them a second time.
				if (activity != null && !activity.isFinishing()) {
					activity.finish();
				}
			}
			activityHistoryWindows.clear();
		}
	}
}
