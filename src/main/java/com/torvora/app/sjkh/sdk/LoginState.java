/*
 * Keeps the SDK's login username, password and token in static fields shared across the process;
 * CrhServiceImpl writes them on login and clears them on logout.
 */
package com.torvora.app.sjkh.sdk;

public class LoginState {
    private static String username = "";
    private static String password = "";
    private static String token = "";

    public static String getUsername() {
        return username;
    }

    public static void setUsername(String username) {
        LoginState.username = username;
    }

    public static String getPassword() {
        return password;
    }

    public static void setPassword(String password) {
        LoginState.password = password;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        LoginState.token = token;
    }


    /**
     * Resets to empty strings rather than null, so the getters return non-null values after a
     * reset.
     */
    public static void reset() {
        username = "";
        password = "";
        token = "";
    }
}
