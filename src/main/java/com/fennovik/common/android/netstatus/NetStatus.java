/*
 * Reports the proxy requests should use: none while the active network is Wi‑Fi, otherwise the
 * system's default proxy host and port. One lazily created instance is shared, and each getter
 * asks ConnectivityManager again, so the answer follows network changes between calls.
 */
package com.fennovik.common.android.netstatus;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.fennovik.common.android.base.OriginalContext;

/**
 * 当前网络的代理信息：WIFI 下不走代理，移动网络按系统设置的代理。
 */
public class NetStatus {

	private static NetStatus instance;

	public static synchronized NetStatus getInstance() {
		if (instance == null) {
			instance = new NetStatus();
		}
		return instance;
	}

	/**
	 * Returns false when the context, the connectivity service or an active network is missing, so
	 * in those cases the system proxy is reported.
	 */
	private boolean isWifi() {
		Context c = OriginalContext.getContext();
		if (c == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** 没有代理时为 null。 */
	@SuppressWarnings("deprecation")
	public String getProxyHost() {
		return isWifi() ? null : Proxy.getDefaultHost();
	}

	/** 没有代理时为 -1。 */
	@SuppressWarnings("deprecation")
	public int getProxyPort() {
		return isWifi() ? -1 : Proxy.getDefaultPort();
	}
}
