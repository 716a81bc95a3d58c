/*
 * Ends the upload screen with a result for its caller, driven by callbacks that FileUploader posts
 * to the main thread. Both finish methods set RESULT_OK, so a caller tells success from failure
 * only by the status extra. Transport errors reach finishWithError through onUploadFailed, so a
 * subclass overriding only onUploadFailed changes error handling without touching business
 * failures. The one LoadingDialog field is what links showLoading to dismissLoading.
 */
package com.torvora.app.sjkh.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torvora.app.sjkh.util.LoadingDialog;

/**
 * 上传文件的界面：FileUploader 的结果回到这里。
 * 成功(onUploadSuccess)以 status 0 和应答 json 结束界面；业务失败(onUploadFailure)以 status 1、errorNo、errorInfo 结束；
 * 上传出错(onUploadError，网络等)交给 onUploadFailed，默认同业务失败。子类可改写任一环节。
 */
public class BaseFileUploadCallbackActivity extends Activity {
    /**
     * Null until showLoading runs; each call creates a new dialog, so dismissLoading only closes
     * the latest one.
     */
    private LoadingDialog loadingDialog;

    public void onUploadSuccess(String json) {
        finishWithResult(json);
    }

    public void onUploadFailure(int errorNo, String errorInfo) {
        finishWithError(errorNo, errorInfo);
    }

    public void onUploadError(int errorNo, String errorInfo) {
        onUploadFailed(errorNo, errorInfo);
    }

    public void onUploadFailed(int errorNo, String errorInfo) {
        finishWithError(errorNo, errorInfo);
    }

    public void finishWithResult(String json) {
        Intent intent = new Intent();
        intent.putExtra("status", 0);
        intent.putExtra("json", json);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void finishWithError(int errorNo, String errorInfo) {
        Intent intent = new Intent();
        intent.putExtra("status", 1);
        intent.putExtra("errorNo", errorNo);
        intent.putExtra("errorInfo", errorInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    /** 在 context 上显示等待框 */
    public void showLoading(Context context, String message) {
        loadingDialog = new LoadingDialog(context);
        loadingDialog.showLoading(message);
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }
    }
}
