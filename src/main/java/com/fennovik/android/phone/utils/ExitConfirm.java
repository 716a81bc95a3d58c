/*
 * Shows an exit confirmation dialog and, on the right-hand button, tears the app down: it notifies
 * the agent manager, clears cookies, stops cookie sync, empties the activity history, finishes the
 * current activity and then ends the process.
 */
package com.fennovik.android.phone.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;

import com.fennovik.activity.basephone.ActivityStackMgr;
import com.fennovik.android.phone.KdsAgentMgr;
import com.fennovik.android.phone.R;
import com.fennovik.android.phone.widget.KdsDialog;
import com.fennovik.common.android.base.OriginalContext;
import com.fennovik.common.android.base.Res;
import android.webkit.CookieSyncManager;

public class ExitConfirm {
	/**
	 * Static so the right-button listener can reach it; each confirmExit call replaces it.
	 */
	private static KdsDialog mKdsSureDialog;

	public static final void confirmExit(final Context context) {

		mKdsSureDialog = new KdsDialog(
				context,
				"提示",
				Res.getString(R.string.kds_exit_dialog_content),
				// 左侧按钮
				new KdsDialog.OnClickButtonListener() {
					public void onClickButton(View view) {
						// do nothing
					}
				},
				// 右侧按钮: 确认退出
				new KdsDialog.OnClickButtonListener() {
					public void onClickButton(View view) {
						// Teardown runs only while the dialog is still showing, so a repeated tap
						// after dismissal does nothing.
						if (mKdsSureDialog != null && mKdsSureDialog.isShowing()) {
							mKdsSureDialog.dismiss();
							finishProcess(context);
						}
					}
				});
		mKdsSureDialog.show();
	}
	
	/**
	 * The context must be an Activity, because it is cast for finish() below.
	 */
	public static void finishProcess(final Context context){
		KdsAgentMgr.onKillProcess(OriginalContext.getContext());
		// 清理cookie
		CookieManager.getInstance().removeAllCookie();
		CookieSyncManager.createInstance(context).stopSync();
		// 清空退出activity栈
		ActivityStackMgr.exitActivityHistory();
		// 当前activity结束
		((Activity) context).finish();
		ExitConfirm.killProcess(context);
	}

	private static void killProcess(final Context context) {
		// On API level 8 and above, it sends the user to the home screen and then calls
		// System.exit(0); on older levels it asks ActivityManager to restart the package instead.
		if (Build.VERSION.SDK_INT>7) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			// 正常退出
			System.exit(0);
		} else {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			am.restartPackage(context.getPackageName());
		}
	}
}
