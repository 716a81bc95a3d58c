/*
 * Holds the process-wide SDK entry point: one eagerly created instance that owns a CrhServiceImpl
 * and an optional host callback, and whose init sets up ResourceHelper.
 */
package com.torvora.app.sjkh.sdk;

import android.content.Context;

import com.torvora.app.sjkh.common.ResourceHelper;

public class CrhSdk {

    private CrhService crhService = new CrhServiceImpl();
    private SdkCallback crhsdkCallback;

    public void setCrhsdkCallback(SdkCallback crhsdkCallback) {
        this.crhsdkCallback = crhsdkCallback;
    }

    public SdkCallback getCrhsdkCallback() {
        return crhsdkCallback;
    }

    private static CrhSdk instance = new CrhSdk();

    public static CrhSdk getInstance() {
        return instance;
    }


    /**
     * Reports InitCallback.SUCCESS once ResourceHelper.init returns, with no ERROR path here; a
     * null callback is allowed and skipped.
     */
    public void init(Context context, InitCallback initCallback) {
        ResourceHelper.init(context);
        if (initCallback != null) {
            initCallback.onInitResult(InitCallback.SUCCESS);
        }
    }


    public CrhService getCrhService() {
        return crhService;
    }
}
