// Stand-in for the iFlytek speech SDK: only the members the app calls.
package com.iflytek.cloud;

public interface InitListener {
    /** code 0: ready */
    void onInit(int code);
}
