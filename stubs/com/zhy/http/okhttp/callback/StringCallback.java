// Stand-in for okhttputils (com.zhy.http.okhttp), a thin layer over okhttp3: only the members the app calls.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/** Receives the body of a finished request as text, on the main thread. */
public abstract class StringCallback {

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);
}
