/*
 * Reports the SDK init outcome as an integer code, SUCCESS 0 or ERROR -1.
 */
package com.torvora.app.sjkh.sdk;

public interface InitCallback {
    int SUCCESS = 0;
    int ERROR = -1;

    void onInitResult(int code);
}
