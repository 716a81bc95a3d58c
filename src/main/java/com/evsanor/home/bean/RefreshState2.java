/*
 * Holds a refresh action value, compared against two constants.
 */
package com.evsanor.home.bean;

/**
 * 0为停止刷新，1为开始刷新
 */
public class RefreshState2 {

    public static final int STOP_REFRESH = 0;
    public static final int STATR_REFRESH = 1;

    public int action;
}
