/*
 * Static helpers that ask ActivityManager and PackageManager about this app's own package. They
 * report whether the app holds the front task, whether any running task is fully inside it, which
 * activity it declares first, and which activity class is on top. Each call takes the package name
 * from the given Context, so any Context of the app gives the same answer.
 */
package com.fennovik.common.android.base;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 
 * activity 的工具类
 * 
 *
 */
public class ActivityUtils {

    /**
     * 包名在空间顶部
     * 
     * @param context
     * @return
     */
    public static boolean isTopActivity(Context context) {
        boolean isTop = false;
        String packageName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single most recent task is requested, which is the one in the foreground.
        List<RunningTaskInfo> tasks = am.getRunningTasks(1);
        // An empty task list leaves the result false.
        if (tasks.size() > 0) {
            String topActPakcageName = tasks.get(0).topActivity.getPackageName();
            isTop = packageName.equals(topActPakcageName);
        }
        return isTop;
    }

    /**
     * 判断软件进程是否在运行，退出完全退出则为false；切入后台或退到手机主界面，为true
     * 
     * @param context
     * @return
     */
    public static boolean isAppRunning(Context context) {
        String packageName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 tasks are scanned.
        List<RunningTaskInfo> tasks = am.getRunningTasks(100);
        for (RunningTaskInfo t : tasks) {
            // Both the top and the base activity must be in this package. A task started by
            // another app that only shows one of ours on top is not counted.
            if (t.topActivity.getPackageName().equals(packageName) && t.baseActivity.getPackageName().equals(packageName)) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * 获取当前程序入口的启动页名称
     * 
     * @param mContext
     * @return
     */
    public static String getMainActivity(Context mContext) {
        // 获取当前程序的 包名 称。
        PackageManager pm = mContext.getPackageManager();
        String packageName = mContext.getPackageName();
        List<PackageInfo> info = pm.getInstalledPackages(PackageManager.GET_ACTIVITIES);
        for (PackageInfo p : info) {
            if (p.packageName.equals(packageName)) {
                // This takes the first entry of the activities array, so it relies on the package
                // declaring at least one activity.
                return p.activities[0].name;
            }
        }
        // The empty string is returned when this package is not found among the installed
        // packages.
        return "";
    }

    

    /**
     * 获取顶层activity名
     * @param context
     * @return
     */
    
    public static String getRunningActivityName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String runningActivity = "";
        try {
            // Any exception here, such as an empty task list making get(0) fail, leaves the empty
            // string as the result.
            runningActivity = activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
        } catch (Exception e) {
        }
        return runningActivity;
    }
}
