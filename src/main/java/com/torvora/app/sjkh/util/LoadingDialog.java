/*
 * Wraps one ProgressDialog created on first show and reused afterwards, so repeated showLoading
 * calls only change the message.
 */
package com.torvora.app.sjkh.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 上传等耗时操作时的等待框(不可取消)。
 */
public class LoadingDialog {
    private final Context context;
    private ProgressDialog dialog;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    public void showLoading(String message) {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
        }
        dialog.setMessage(message);
        dialog.show();
    }

    public void dismissLoading() {
        // Does nothing before the first show or when already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
