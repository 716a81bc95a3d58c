/*
 * Declares a two-hook callback, each hook receiving a Context and a string-keyed parameter map.
 */
package com.torvora.app.sjkh.jsbridge;

import android.content.Context;

import java.util.HashMap;

public interface ParamCallback {
    void onPrepare(Context context, HashMap<String, Object> params);

    void onComplete(Context context, HashMap<String, Object> params);
}
