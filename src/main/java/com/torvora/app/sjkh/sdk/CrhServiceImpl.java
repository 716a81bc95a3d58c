/*
 * Implements CrhService by resolving registry ids to activity classes through reflection and
 * launching them with optional extras, and by routing login and logout into the static LoginState.
 * openInnerModule packs its arguments into a Bundle and reuses startActivity with the index id, so
 * every module opens in the class registered for ACTIVITY_INDEX_ID.
 */
package com.torvora.app.sjkh.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torvora.app.sjkh.util.LoginUtil;

public class CrhServiceImpl implements CrhService {


    @Override
    public void startActivityForResult(Activity source, int activityId, Bundle extras, int requestCode) {
        try {
            // An unregistered id yields a null name and Class.forName throws; that and any launch
            // failure are caught and only printed.
            Class<?> targetActivity = Class.forName(ActivityRegistry.getClassName(activityId));
            Intent intent = new Intent(source, targetActivity);
            if (extras != null) {
                intent.putExtras(extras);
            }
            source.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startActivity(Context source, int activityId, Bundle extras) {
        try {
            Class<?> targetActivity = Class.forName(ActivityRegistry.getClassName(activityId));
            Intent intent = new Intent(source, targetActivity);
            if (extras != null) {
                intent.putExtras(extras);
            }
            source.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void callCRHLogOut(Context context) {
        // Empties username, password and token first, then hands the context to LoginUtil.logout.
        LoginState.reset();
        LoginUtil.logout(context);
    }

    @Override
    public void callCRHLogin(String username, String password) {
        // Only stores the values; no check or request happens here.
        LoginState.setUsername(username);
        LoginState.setPassword(password);
    }

    @Override
    public void callCRHTokenLogin(String token) {
        LoginState.setToken(token);
    }

    @Override
    public void openInnerModule(Context context, int model, String ext) {
        Bundle bundle = new Bundle();
        bundle.putInt(CRHParam.TYPE.getName(), model);
        bundle.putString(CRHParam.EXT.getName(), ext);
        startActivity(context, ActivityRegistry.ActivityIds.ACTIVITY_INDEX_ID, bundle);
    }

}
