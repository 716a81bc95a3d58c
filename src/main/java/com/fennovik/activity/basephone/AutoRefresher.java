/*
 * Drives a repeating refresh by posting itself to the bound view's message queue. The flag for
 * automatic versus manual refresh is also kept here, for callers to read back.
 */
package com.fennovik.activity.basephone;

import android.view.View;

import com.fennovik.android.phone.config.KdsSysConfig;

/**
 * 行情自动刷新: 绑定一个视图后每隔 KdsSysConfig.hqRefreshTimes 毫秒回调一次(0 为手动刷新, 不回调),
 * 允许自动刷新时才回调; 绑定 null 停止。
 */
class AutoRefresher implements Runnable {

	private final Runnable mTarget;
	private View mView;
	private boolean mCanAutoRefresh = true;
	private boolean mCurrentRefreshIsAuto;

	AutoRefresher(Runnable target) {
		mTarget = target;
	}

	/**
	 * Cancels any pending run on the old view before switching, so binding the same view again
	 * still leaves only one pending callback.
	 */
	void post(View view) {
		if (mView != null) {
			mView.removeCallbacks(this);
		}
		mView = view;
		schedule();
	}

	private void schedule() {
		if (mView != null && KdsSysConfig.hqRefreshTimes > 0) {
			mView.postDelayed(this, KdsSysConfig.hqRefreshTimes);
		}
	}

	@Override
	public void run() {
		if (mView == null) {
			return;
		}
		if (mCanAutoRefresh) {
			// Set before the target runs, so code inside it, such as showNetReqProgress, treats
			// the refresh as automatic. refresh() clears it again for manual refreshes.
			mCurrentRefreshIsAuto = true;
			mTarget.run();
		}
		// Re-posts even when auto refresh is turned off, so the loop keeps ticking and calls the
		// target again once setCanAutoRefresh(true) is called.
		schedule();
	}

	void setCanAutoRefresh(boolean can) {
		mCanAutoRefresh = can;
	}

	void setCurrentRefreshIsAuto(boolean auto) {
		mCurrentRefreshIsAuto = auto;
	}

	boolean getCurrentRefreshIsAuto() {
		return mCurrentRefreshIsAuto;
	}
}
