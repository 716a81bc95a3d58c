// Stand-in for okhttputils (com.zhy.http.okhttp), a thin layer over okhttp3: only the members the app calls.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** OkHttpUtils.get().url(u).tag(t).build().connTimeOut(ms).execute(callback): an asynchronous GET. */
public class OkHttpUtils {

    private static OkHttpClient sClient;

    static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private final Request.Builder mBuilder = new Request.Builder();

        public GetBuilder url(String url) {
            mBuilder.url(url);
            return this;
        }

        public GetBuilder tag(Object tag) {
            mBuilder.tag(tag);
            return this;
        }

        public RequestCall build() {
            return new RequestCall(mBuilder.get().build());
        }
    }

    public static class RequestCall {
        private final Request mRequest;
        private long mConnTimeOut, mReadTimeOut, mWriteTimeOut;

        RequestCall(Request request) {
            mRequest = request;
        }

        public RequestCall connTimeOut(long ms) {
            mConnTimeOut = ms;
            return this;
        }

        public RequestCall readTimeOut(long ms) {
            mReadTimeOut = ms;
            return this;
        }

        public RequestCall writeTimeOut(long ms) {
            mWriteTimeOut = ms;
            return this;
        }

        /**
         * Only onError or onResponse is called here, on the main thread; the okhttputils library
         * also calls the callback's onBefore before the request is sent and onAfter once the
         * result has been delivered.
         */
        public void execute(final StringCallback callback) {
            OkHttpClient client = client();
            if (mConnTimeOut > 0 || mReadTimeOut > 0 || mWriteTimeOut > 0) {
                OkHttpClient.Builder b = client.newBuilder();
                if (mConnTimeOut > 0) b.connectTimeout(mConnTimeOut, TimeUnit.MILLISECONDS);
                if (mReadTimeOut > 0) b.readTimeout(mReadTimeOut, TimeUnit.MILLISECONDS);
                if (mWriteTimeOut > 0) b.writeTimeout(mWriteTimeOut, TimeUnit.MILLISECONDS);
                client = b.build();
            }
            final Handler main = new Handler(Looper.getMainLooper());
            client.newCall(mRequest).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    main.post(new Runnable() {
                        public void run() {
                            callback.onError(call, e);
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    final String body;
                    final int code = response.code();
                    try {
                        body = response.body().string();
                    } catch (final IOException e) {
                        onFailure(call, e);
                        return;
                    } finally {
                        response.close();
                    }
                    main.post(new Runnable() {
                        public void run() {
                            if (code >= 200 && code < 300) {
                                callback.onResponse(body);
                            } else {
                                callback.onError(call, new IOException("request failed, response code is: " + code));
                            }
                        }
                    });
                }
            });
        }
    }
}
