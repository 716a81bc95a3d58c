/*
 * Declares what the SDK offers a host app: launching activities by registry id, recording login
 * credentials or a token, logging out, and opening an inner module.
 */
package com.torvora.app.sjkh.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public interface CrhService {
    void startActivityForResult(Activity source,int activityId, Bundle extras, int requestCode);

    void startActivity(Context source,int activityId, Bundle extras);

    void callCRHLogOut(Context context);

    void callCRHLogin(String username, String password);

    void callCRHTokenLogin(String token);

    void openInnerModule(Context context, int model, String ext);
}
