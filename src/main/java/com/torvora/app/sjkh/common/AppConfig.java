package com.torvora.app.sjkh.common;

/**
 * 开户 SDK 所在的券商 App：appType 为 AppType 的取值。
 */
public class AppConfig {

    public enum AppType {
        /**
         * appType stores getValue(), so this entry matches appType 1, not its ordinal 0.
         */
        FANGZHENGZQ(1);

        private final int value;

        AppType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** 0：未指定 */
    public static int appType = 0;
}
