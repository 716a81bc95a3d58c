/*
 * Listens for connectivity-change broadcasts. When this app's activity is on top, it shows a long
 * toast saying whether an active network is connected.
 */
package com.fennovik.android.phone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.fennovik.common.android.base.ActivityUtils;

public class ConnectionChangeReceiver extends BroadcastReceiver {
	private static final String netACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	private ConnectivityManager connectivityManager;
	private NetworkInfo info;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Registered at run time (the manifest can no longer receive it), it is first handed the last
		// connectivity broadcast, which is no change.
		if (intent.getAction().equals(netACTION) && !isInitialStickyBroadcast()) {
			
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// getActiveNetworkInfo gives null when no network is active, so both null and
			// not-connected lead to the unavailable message.
			info = connectivityManager.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				showMessage("网络连接成功", context);
			} else {
				showMessage("您的当前网络不可用", context);
			}

		}
	}
	
	private void showMessage(String message,Context context){
		boolean isTopActivity = ActivityUtils.isTopActivity(context);
		// If ActivityUtils does not report this app's activity on top, the message is dropped
		// without a toast.
		if(isTopActivity){
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		}
	}

}
