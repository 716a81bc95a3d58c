/*
 * Decides at startup whether to offer an app upgrade and, if so, shows an update dialog or starts
 * a download. checkUpgrade stores the Activity callback on the shared instance, then either runs
 * the release check directly or, for a logged-in user when a beta version is configured, first
 * asks the server for an upgrade state whose reply selects the beta or release check. Each check
 * compares a server version with the client version and acts on the release upgrade mode: "1"
 * offers an optional download, "2" forces download and ends the process, and other modes just
 * report completion. Dialog button handlers read mActivity and mCallBack when clicked, so a later
 * checkUpgrade call replaces what a pending dialog will use.
 */
package com.fennovik.android.phone.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.LoginReq;
import com.fennovik.android.phone.service.DownloadService;
import com.fennovik.android.phone.widget.SGZQDialog;
import com.fennovik.android.phone.widget.SGZQDialog.OnClickButtonListener;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.dl.InitProtocol;
import com.fennovik.common.protocol.dl.UpgradeStateProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.commons.lang.StringUtils;

/**
 * <p>
 * ClassName: UpgradeUtil
 * </p>
 * <p>
 * Description: 体验版升级检测, 正式版升级检测
 * </p>
 */
public class UpgradeUtil {

    private static UpgradeUtil instance = null;
    private Activity mActivity;
    /**
     * Stored by each checkUpgrade call and invoked once the flow ends, except in forced mode "2",
     * where the process is ended instead.
     */
    private OnUpgradeFinish mCallBack;
    private InitProtocol ptl;

    private UpgradeUtil(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * One instance is kept for the life of the process; each call sets it to the Activity passed
     * in, so dialogs and services use the latest Activity.
     */
    public static UpgradeUtil getInstance(Activity mActivity) {
        if (instance == null)
            instance = new UpgradeUtil(mActivity);
        else
            instance.mActivity = mActivity;
        return instance;
    }

    /**
     * check Upgrade, start upgrade
     * @param ptl InitProtocol
     * @param mCallBack OnUpgradeFinish
     */
    public void checkUpgrade(final InitProtocol ptl, OnUpgradeFinish mCallBack) {
        this.ptl = ptl;
        this.mCallBack = mCallBack;
        // Without a username no server state request is made, so anonymous users always get the
        // release check.
        if (!StringUtils.isEmpty(KdsUserAccount.getUsername())) {
            // The server request is only worth making when a beta app version or beta h5 version
            // is configured; with both empty the release check runs at once.
            if (StringUtils.isEmpty(KdsSysConfig.upgradeVersion_beta) && StringUtils.isEmpty(KdsSysConfig.h5_versionNum_beta)) {
                upgradeByRelease();
            } else {
                // Asynchronous: the result arrives in UpgradeStateListener, which continues with
                // upgradeByBeta or upgradeByRelease.
                LoginReq.req_upgrade_state(KdsUserAccount.getUsername(), "get_upgrade_state", mActivity, new UpgradeStateListener(mActivity));
            }
        } else {
            upgradeByRelease();
        }
    }

    private void upgradeByRelease() {

        AppLogger.d("KdsInitActivity", "升级模式：" + KdsSysConfig.upgradeMode_release + ",APP release版本升级，服务端版本号：" + KdsSysConfig.upgradeVersion_release + " 客户端版本号："
                + KdsSysConfig.getClientVersion(mActivity));
        // Versions are compared segment by segment, numerically where the segments are numbers.
        if (compareVersion(KdsSysConfig.upgradeVersion_release, KdsSysConfig.getClientVersion(mActivity)) > 0) {

            final SGZQDialog dialog = new SGZQDialog(mActivity, "新版本更新:", KdsSysConfig.upgradeMsg_release, null, null);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            // Mode "1" is optional: the left button skips and the right button downloads, and both
            // call onFinish so the caller carries on either way.
            if (KdsSysConfig.upgradeMode_release.equals("1")) {
                if (mActivity != null && !mActivity.isFinishing() && !dialog.isShowing())
                    dialog.show();
                dialog.setOnClickLeftButtonListener(new OnClickButtonListener() {
                    @Override
                    public void onClickButton(View v) {
                        dialog.dismiss();
                        if (mCallBack != null)
                            mCallBack.onFinish();
                    }
                });
                dialog.setOnClickRightButtonListener(new OnClickButtonListener() {
                    @Override
                    public void onClickButton(View v) {
                        dialog.dismiss();
                        startDownload("release");
                        if (mCallBack != null)
                            mCallBack.onFinish();
                    }
                });
            } else if (KdsSysConfig.upgradeMode_release.equals("2")) {
                if (mActivity != null && !mActivity.isFinishing() && !dialog.isShowing())
                    dialog.show();
                dialog.setCancleBtnVisible(false);
                dialog.setOnClickLeftButtonListener(null);
                dialog.setOnClickRightButtonListener(new OnClickButtonListener() {
                    @Override
                    public void onClickButton(View v) {
                        dialog.dismiss();
                        startDownload("release");
                        ExitConfirm.finishProcess(mActivity);
                    }
                });
            } else if (KdsSysConfig.upgradeMode_release.equals("0")) {
                if (mCallBack != null)
                    mCallBack.onFinish();
            } else {
                if (mCallBack != null)
                    mCallBack.onFinish();
            }
        } else {
            if (mCallBack != null)
                mCallBack.onFinish();
        }
    }

    private void upgradeByBeta() {
        // When the beta version is empty the release version gets its own check.
        if (!StringUtils.isEmpty(KdsSysConfig.upgradeVersion_beta)) {
            AppLogger.d("KdsInitActivity", "升级模式：" + KdsSysConfig.upgradeMode_release + ",APP beta版本升级，服务端版本号：" + KdsSysConfig.upgradeVersion_beta + " 客户端版本号："
                    + KdsSysConfig.getClientVersion(mActivity));
            if (compareVersion(KdsSysConfig.upgradeVersion_beta, KdsSysConfig.getClientVersion(mActivity)) > 0) {
                // Like the release dialog, this one is made non-cancelable, so the back key
                // cannot dismiss it.
                final SGZQDialog dialog = new SGZQDialog(mActivity, "新版本更新:", KdsSysConfig.upgradeMsg_beta, null, null);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                // The beta dialog reads the release mode, so beta and release behave the same way;
                // the message and the downloaded type are the beta's.
                if (KdsSysConfig.upgradeMode_release.equals("1")) {
                    if (mActivity != null && !mActivity.isFinishing() && !dialog.isShowing())
                        dialog.show();
                    dialog.setOnClickLeftButtonListener(new OnClickButtonListener() {
                        @Override
                        public void onClickButton(View v) {
                            dialog.dismiss();
                            if (mCallBack != null)
                                mCallBack.onFinish();
                        }
                    });
                    dialog.setOnClickRightButtonListener(new OnClickButtonListener() {
                        @Override
                        public void onClickButton(View v) {
                            dialog.dismiss();
                            startDownload("beta");
                            if (mCallBack != null)
                                mCallBack.onFinish();
                        }
                    });
                } else if (KdsSysConfig.upgradeMode_release.equals("2")) {
                    if (mActivity != null && !mActivity.isFinishing() && !dialog.isShowing())
                        dialog.show();
                    dialog.setCancleBtnVisible(false);
                    dialog.setOnClickLeftButtonListener(null);
                    dialog.setOnClickRightButtonListener(new OnClickButtonListener() {
                        @Override
                        public void onClickButton(View v) {
                            dialog.dismiss();
                            startDownload("beta");
                            ExitConfirm.finishProcess(mActivity);
                        }
                    });
                } else if (KdsSysConfig.upgradeMode_release.equals("0")) {
                    if (mCallBack != null)
                        mCallBack.onFinish();
                } else {
                    if (mCallBack != null)
                        mCallBack.onFinish();
                }
            } else {
                upgradeByRelease();
            }
        } else {
            upgradeByRelease();
        }
    }

    /** Compares dot-separated versions part by part, numerically where both parts are numbers. */
    public static int compareVersion(String v1, String v2) {
        // The version strings must be non-null, since split is called on them directly.
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        // The shorter version is padded with "0" segments, so "1.2" and "1.2.0" compare equal.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String s1 = i < a.length ? a[i].trim() : "0";
            String s2 = i < b.length ? b[i].trim() : "0";
            int c;
            // Numeric comparison makes "1.10" newer than "1.9" (10 > 9), which a plain string
            // comparison would get backwards.
            try {
                c = Long.valueOf(s1).compareTo(Long.valueOf(s2));
            } catch (NumberFormatException e) {
                // If either segment is not a whole number, the two are compared as strings, e.g.
                // "2a" vs "2b" is negative; the sign can then be any value, not only -1 or 1, so
                // callers test only for > 0.
                c = s1.compareTo(s2);
            }
            if (c != 0)
                return c;
        }
        return 0;
    }

    /**
     * start download service
     * @param type String beta,release
     */
    private void startDownload(String type) {
        Intent intent = new Intent(mActivity, DownloadService.class);
        // The type "beta" or "release" tells DownloadService which build to fetch.
        intent.putExtra("KDS_UPGRADE_TYPE", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startService(intent);
    }

    /**
     * <p>
     * ClassName: OnUpgradeFinish
     * </p>
     * <p>
     * Description: 检测升级回调函数
     * </p>
     */
    public interface OnUpgradeFinish {
        public void onFinish();
    }

    /**
     * Handles the upgrade state reply; either the success or the failure path starts a check, so
     * the flow does not stall when the request fails.
     */
    private class UpgradeStateListener extends UINetReceiveListener {
        public UpgradeStateListener(Activity activity) {
            super(activity);
        }

        @Override
        protected void onSuccess(NetMsg mRespMsg, AProtocol protocol) {
            super.onSuccess(mRespMsg, protocol);
            final String resp_flag = ((UpgradeStateProtocol) protocol).resp_flag;

            // The flag is saved under "kds_upgrade_flag" before branching, so it persists
            // whichever check follows.
            SharedPreferenceUtils.setPreference("user_data", "kds_upgrade_flag", resp_flag);

            // 2、3 升级beta版，其他升级release版本
            if ("2".equals(resp_flag) || "3".equals(resp_flag)) {
                upgradeByBeta();
            } else {
                upgradeByRelease();
            }
        }

        @Override
        protected void onShowStatus(int status, NetMsg mNetMsg) {
            super.onShowStatus(status, mNetMsg);
            // Any nonzero status falls back to the release check, so a failed state request still
            // lets the release upgrade and the callback run.
            if (status != 0) {
                upgradeByRelease();
            }
        }
    }

}
