/*
 * Host-implemented callbacks through which the SDK asks for login, reports logout, opens an
 * outside module or returns to the app.
 */
package com.torvora.app.sjkh.sdk;

public interface SdkCallback {
    String MSG_RETURN = "return";
    String MSG_QUIT = "quit";

    //需要登录
    void callOtherLogin();

    //登录失效,需要重新登录
    void callOtherLoginOutTime();

    //退出登录
    void callOtherLogOut();

    void openExtraModule(String ext);

    void returnApp(String returnWay);

}
