// Stand-in for the iFlytek speech SDK: only the members the app calls.
package com.iflytek.cloud;

import android.content.Context;

/** Start of the SDK; the parameters ("appid=...") only matter to the iFlytek service. */
public class SpeechUtility {

    private static SpeechUtility sInstance;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (sInstance == null) {
            sInstance = new SpeechUtility();
        }
        return sInstance;
    }
}
