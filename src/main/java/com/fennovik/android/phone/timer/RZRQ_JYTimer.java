/*
 * One shared logout countdown for margin trading, run on the main looper. start drops any pending
 * timeout and schedules a new one after getJyOutTime milliseconds, so repeated calls restart the
 * countdown. When the countdown fires, it clears only the margin account and password, leaving
 * cacheTradeAuth untouched. If currentRzrqFragment has a web view, it also runs that page's logout
 * script and shows a toast.
 */
package com.fennovik.android.phone.timer;

import android.os.Handler;
import android.os.Looper;

import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.widget.KdsToast;

import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

/**
 * 融资融券登录超时：登录后计时 KdsSysConfig.getJyOutTime()，到时清除登录信息并让当前融资融券页退出登录。
 */
public class RZRQ_JYTimer {

	/** 当前显示的融资融券页面 */
	public static WebkitSherlockFragment currentRzrqFragment;

	private static final Handler HANDLER = new Handler(Looper.getMainLooper());
	private static final Runnable TIME_OUT = new Runnable() {
		@Override
		public void run() {
			KdsSysConfig.onInterfaceA_loginAccountRzrq = null;
			KdsSysConfig.onInterfaceA_loginPasswordRzrq = null;
			// Read once into a local so the null check and the calls below use the same fragment.
			WebkitSherlockFragment f = currentRzrqFragment;
			if (f != null && f.getKdsWebView() != null) {
				f.getKdsWebView().loadUrl("javascript:logout()");
				KdsToast.showMessage(f.getActivity(), "融资融券登录已超时，请重新登录");
			}
		}
	};

	/** 开始(或重新开始)计时 */
	public static void start() {
		HANDLER.removeCallbacks(TIME_OUT);
		HANDLER.postDelayed(TIME_OUT, KdsSysConfig.getJyOutTime());
	}

	public static void cancel() {
		HANDLER.removeCallbacks(TIME_OUT);
	}
}
