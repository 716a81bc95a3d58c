/*
 * Removes the WebView session cookies and then syncs, creating the sync manager first since
 * getInstance requires createInstance to have run.
 */
package com.torvora.app.sjkh.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

/**
 * 退出开户登录：清除开户页面的会话 Cookie。
 */
public class LoginUtil {

    @SuppressWarnings("deprecation")
    public static void logout(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeSessionCookie();
        CookieSyncManager.getInstance().sync();
    }
}
