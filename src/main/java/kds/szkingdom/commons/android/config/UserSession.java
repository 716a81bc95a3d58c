/*
 * Process-wide mutable session values held in static fields, unset until assigned.
 */
package kds.szkingdom.commons.android.config;

public class UserSession {
    public static String userToken;
    public static String userAccount;

    public static String userPoint;
    public static boolean isReload;
}
