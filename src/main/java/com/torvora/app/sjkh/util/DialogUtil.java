/*
 * Shows a message either as a Toast lasting LENGTH_LONG or as an AlertDialog whose single button
 * has no listener, so pressing it only closes the dialog.
 */
package com.torvora.app.sjkh.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * 开户模块的提示：showMessage 为短暂提示，showAlert 为需确认的提示框。
 */
public class DialogUtil {

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showAlert(Context context, String message) {
        new AlertDialog.Builder(context).setTitle("提示").setMessage(message).setPositiveButton("确定", null).show();
    }
}
