/*
 * Integer codes carried by keys: Kds_KeyBoard reads them from each key's codes attribute, using
 * KEYCODE_LABEL_NULL when none is given, and KeyboardWorkspace reports them to the manager and the
 * click listener. The control codes are negative and the others are large positive numbers, so
 * none of them falls in the ASCII letter and digit ranges that the workspace shuffles.
 */
package com.fennovik.stocksearch.keyboard;

import android.support.annotation.Keep;

/**
 * keyboard对外发送消息
 */
@Keep
public class KeyCodes {

    //未知按键
    public static final int KEYCODE_LABEL_NULL = -519;   //未知

    public static final int KEYCODE_LABEL_00 = 51900;
    public static final int KEYCODE_LABEL_000 = 519000;
    public static final int KEYCODE_LABEL_600 = 519010;
    public static final int KEYCODE_LABEL_601 = 519011;
    public static final int KEYCODE_LABEL_002 = 519012;
    public static final int KEYCODE_LABEL_300 = 519013;

    //仓位
    /**
     * 半仓
     */
    public static final int KEYCODE_TREAD_1_2_CANG = 519004;
    /**
     * 三分之一仓
     */
    public static final int KEYCODE_TREAD_1_3_CANG = 519005;
    /**
     * 四分之一仓
     */
    public static final int KEYCODE_TREAD_1_4_CANG = 519006;
    /**
     * 全仓
     */
    public static final int KEYCODE_TREAD_ALL_CANG = 519003;

    /**
     * 切换输入法
     */
    public static final int KEYCODE_SWITCH_TO_SYSKEY = 519002;

    public static final int KEYCODE_MODE_CHANGE = -2;
    public static final int KEYCODE_ALT = -6;

    public static final int KEYCODE_CANCEL = -3;
    public static final int KEYCODE_DONE = -4;

    public static final int KEYCODE_DELETE = -5;

    public static final int KEYCODE_SHIFT = -1;

    public static final int KEYCODE_SWITCH_ABC = 519007;
    public static final int KEYCODE_SWITCH_NUMBER = 519008;
    public static final int KEYCODE_SWITCH_SYMBOLS = 519009;
}
