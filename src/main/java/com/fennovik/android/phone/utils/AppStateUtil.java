/*
 * Tracks, in a lazily created singleton, whether the app started normally or its process was
 * recreated, and relaunches the init activity when it was. Callers mark a normal start with
 * setAppState(APP_STARTNORMAL). handleAppState then restarts from any activity seen while the flag
 * still holds APP_KILLED.
 */
package com.fennovik.android.phone.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

/**
 * 主要针对进程被系统回收和重启(进程被回收后再重新启动的)情况的处理， 放在工具包中 App应用状态类
 * 
 */
public class AppStateUtil {

    private static AppStateUtil mInstance;

    /**
     * Starts as APP_KILLED (0), so a fresh process keeps restarting until
     * setAppState(APP_STARTNORMAL) is called.
     */
    public int appState = APP_KILLED; // 默认为App被kill掉了

    public static final int APP_STARTNORMAL = -1; // App正常启动
    public static final int APP_KILLED = APP_STARTNORMAL + 1; // App被Kill掉了

    public void setAppState(int appState) {
        this.appState = appState;
    }

    public static synchronized AppStateUtil getInstance() {
        if (mInstance == null) {
            mInstance = new AppStateUtil();
        }
        return mInstance;
    }

    public void handleAppState(Activity activity) {
        switch (appState) {
            // Example: with the default value 0 this case matches and the activity is replaced by
            // the init screen.
            case APP_KILLED:// App被kill掉了
                restartApp(activity);
                break;
            case APP_STARTNORMAL:// App正常启动
            default:
                break;
        }
    }

    /**
     * <br>
     * 描述: 重启App
     */
    public void restartApp(Activity activity) {
        // A null activity makes this a no-op.
        if (activity != null) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activity.getPackageName(),
                    "kds.szkingdom.modeinit.android.phone.KdsInitActivity"));
            activity.startActivity(intent);
            // The caller is finished after the launch, so it does not stay behind the init screen.
            activity.finish();
        }
    }

}
