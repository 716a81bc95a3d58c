/*
 * Exposes jumpTo to JavaScript in a WebView: the page passes a JSON string, which is parsed and
 * either sends a guest to the login window or is routed by functionCode in openFunction. The
 * context given to the constructor is cast to ISubTabView or Activity on these paths, so it must
 * implement both.
 */
package com.evsanor.home.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.evsanor.h5box.launcher.BrowserLauncher;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.commons.lang.StringUtils;

public class JsInterface {

    private Context context;

    public JsInterface(Context context) {
        this.context = context;
    }

    @android.webkit.JavascriptInterface
    public void jumpTo(String data) {
        AppLogger.d("js传入的参数", data);
        // Null or empty input is ignored. A missing userType reads as 0 through getIntValue, which
        // is not a phone login, so such requests go straight to openFunction.
        if (!StringUtils.isEmpty(data)) {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data);

            int userType = jsonObject.getIntValue("userType");
            //判断是否是手机登录
            boolean isPhoneLogin = userType == 1 || userType == 3;
            if (isPhoneLogin) {
                AppLogger.d("JSInterface", "手机号码登录");
                if (KdsUserAccount.isGuest()) {
                    Bundle bundle = new Bundle();
                    KActivityMgr.switchWindow((ISubTabView) context, "kds.szkingdom.modeinit.android.activity.login.UserLoginFragmentActivity", bundle, false);
                }else {
                    openFunction(jsonObject);
                }
            }else {
                openFunction(jsonObject);
            }
        }

    }

    private void openFunction(com.alibaba.fastjson.JSONObject jsonObject) {
        String functionCode = jsonObject.getString("functionCode");
        // Only these function codes are routed; every other code shows the not-opened toast. A
        // missing functionCode throws a NullPointerException here.
        if (functionCode.equals("YT_JY_OTC_RG")) {
            Intent intent = KActivityMgr.getIntentInstance(functionCode, "", "");
            // productCode is copied from the same JSON into the intent extra; it is null if the
            // page omits it.
            intent.putExtra("productCode", jsonObject.getString("productCode"));
            KActivityMgr.shortcutClickSwitch((Activity) context, intent);
        } else if (functionCode.equals("YT_WebView")) {
            // 页面要求新开的网页在应用内浏览器中打开
            BrowserLauncher.with((Activity) context).setTitleText(jsonObject.getString("title"))
                    .setTitleShow(jsonObject.getIntValue("hasNativeTitle") == 1).go(jsonObject.getString("srcUrl"));
        } else {
            // Unrecognized codes give the user a toast rather than an error.
            KdsToast.showMessage(context, "此功能暂未开通！");
        }
    }
}
