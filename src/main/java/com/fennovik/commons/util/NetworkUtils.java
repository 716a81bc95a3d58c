/*
 * Connectivity check through ConnectivityManager, and host extraction from a server address with
 * Android's Uri parser.
 */
package com.fennovik.commons.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * 网络工具。
 */
public class NetworkUtils {

	/** 当前有可用且已连接的网络。 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 站点地址中的主机名，如 "http://127.0.0.1:8080/a" 为 "127.0.0.1"；地址可不带协议。 */
	public static String getHost(String address) {
		String s = address.contains("://") ? address : "http://" + address;
		return Uri.parse(s).getHost();
	}
}
