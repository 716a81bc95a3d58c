/*
 * Enumerates the string keys for SDK parameters; each constant carries its key text, read through
 * getName, as when openInnerModule stores its values under the "type" and "ext" keys of a Bundle.
 */
package com.torvora.app.sjkh.sdk;

public enum  CRHParam {
    TYPE("type"),
    EXT("ext"),
    SOURCE_NO("sourceNo"),
    CONFIG_URL("configUrl"),
    APP_GUID("appGuid"),
    MOBILE_NO("mobileNo"),
    CHANNEL("channel"),
    USERNAME("username"),
    PASSWORD("password"),
    ACCOUNT_TYPE("accountType"),
    ACCESS_KEY("accessKey"),
    PROD_CODE("prodCode"),
    APPID("appId"),
    LCS_UID("lcs_uid"),
    IS_ONLY_SUPPORT_TAKE_PICTURE("isOnlySupportTakePicture"),
    IS_SHOW_CLOSE_TIP("isShowCloseTip"),
    INDEX_URL("indexUrl"),
    COOKIE_NAME("cookieName"),
    COOKIE_PATH("cookiePath"),
    UPLOAD_PICTURE_URL("uploadPicUrl"),
    OPEN_TYPE_FLAG("openTypeFlag"),
    HIDE_DOWNLOAD("hideDownLoad"),
    TOKEN("token"),
    APP_URL("appUrl"),
    TRUST_WAY("trustWay"),
    REACT_ZT_MODULE("reactZtModule");


    /**
     * Key text, which can differ from the constant name, e.g. UPLOAD_PICTURE_URL is
     * "uploadPicUrl".
     */
    private String name;

    CRHParam(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
