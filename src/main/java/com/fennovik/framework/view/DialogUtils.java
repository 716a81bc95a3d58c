/*
 * Static holder for a single popup: showMessage closes any current popup, builds a text bubble
 * centred over the Activity's decor view and posts sCloser on the main-thread handler.
 * closePopupWindow cancels that pending callback and dismisses the bubble.
 */
package com.fennovik.framework.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 界面中央的提示气泡: 显示 2 秒后自动关闭, 同一时刻只显示一个; 离开界面时用 closePopupWindow 关闭。
 */
public class DialogUtils {

	private static final long SHOW_MILLIS = 2000;
	private static final Handler sHandler = new Handler(Looper.getMainLooper());
	private static PopupWindow sPopupWindow;

	private static final Runnable sCloser = new Runnable() {
		@Override
		public void run() {
			closePopupWindow();
		}
	};

	public static void showMessage(Context context, String message) {
		// A PopupWindow needs a live Activity window to attach to, so other contexts fall back to
		// a Toast; a null context shows nothing.
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			if (context != null) {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
			return;
		}
		// This also removes the previous pending sCloser, so an old timer cannot close the new
		// bubble early.
		closePopupWindow();
		Activity activity = (Activity) context;
		TextView tv = new TextView(activity);
		tv.setText(message);
		tv.setTextColor(0xFFFFFFFF);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tv.setBackgroundColor(0xCC000000);
		// 12 dp in pixels: at density 2 this is 24 px.
		int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		View anchor = activity.getWindow().getDecorView();
		sPopupWindow = new PopupWindow(tv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		sPopupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		sHandler.postDelayed(sCloser, SHOW_MILLIS);
	}

	public static void closePopupWindow() {
		sHandler.removeCallbacks(sCloser);
		if (sPopupWindow != null) {
			try {
				sPopupWindow.dismiss();
			} catch (RuntimeException e) {
				// 所在界面已销毁
			}
			sPopupWindow = null;
		}
	}
}
