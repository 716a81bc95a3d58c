/*
 * Holds the chosen branch name and number in static fields shared process-wide; save overwrites
 * both and logs them at info level.
 */
package com.torvora.app.sjkh.common;

import com.torvora.app.sjkh.util.LogUtil;

/**
 * 开户页面选定的营业部。
 */
public class BranchInfoStore {
    public static String branchName;
    public static String branchNo;

    public static void save(String name, String no) {
        branchName = name;
        branchNo = no;
        log("营业部 " + name + "(" + no + ")");
    }

    public static void log(String msg) {
        LogUtil.info(msg);
    }
}
