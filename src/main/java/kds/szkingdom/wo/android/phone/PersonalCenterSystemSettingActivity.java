/*
 * Settings screen covering the market refresh interval on a seek bar, cache size and clearing, the
 * version label, and rows that open other screens or run an upgrade check. initView binds the
 * views and registers this activity as the click handler for each row, and setCustomActionBar
 * routes the back image through the same onClick. The refresh interval lives in
 * KdsSysConfig.hqRefreshTimes in milliseconds: the label and the seek bar read it, the seek bar
 * writes it back when a drag ends, and onDestroy reports the final value. The upgrade row chooses
 * a release or a beta check from the beta config fields and a stored flag. Both checks end either
 * in a "latest version" dialog or in starting the download service.
 */
package kds.szkingdom.wo.android.phone;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.garraren.utils.Logger;
import com.fennovik.activity.basephone.BaseSherlockActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsAgentMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.init.InitImageGuideActivity;
import com.fennovik.android.phone.service.DownloadService;
import com.fennovik.android.phone.utils.UpgradeUtil;
import com.fennovik.android.phone.widget.KdsDialog;
import com.fennovik.android.phone.widget.KdsSureDialog;
import com.fennovik.android.phone.widget.ScrollListView;
import com.fennovik.android.phone.widget.UpdateDialog;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.modeWO.android.phone.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import kds.szkingdom.wo.android.util.CacheUtils2;

/**
 * 系统设置页面
 */
public class PersonalCenterSystemSettingActivity extends BaseSherlockActivity implements OnClickListener {
    private RelativeLayout relLaySwitchSite;// 站点切换
    private RelativeLayout relLayKLine;// 均线设置
    private RelativeLayout relLayCleanCache;// 清除缓存
    private RelativeLayout relLayChangePhoneNumber;// 更换手机号
    private RelativeLayout relLayOperateGuide;// 操作指引
    private RelativeLayout relLayVersion;// 版本说明
    private RelativeLayout relLayVersionUpgrade;//版本升级
    private RelativeLayout relLayRiskWarn; // 风险揭示
    private RelativeLayout relLayAboutUs;// 关于我们
    private TextView clearCache;
    /**
     * Used only to clear WebView cache data; cache size is read through the static
     * CacheUtils2.getCacheSize.
     */
    private CacheUtils2 mCacheUtils;

    private TextView refreshTime;
    private SeekBar seekBar;

    private TextView txtVersionCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_center_system_setting_layout);
        // initView relies on findViewById, so it must run after setContentView.
        initView();
        setCustomActionBar();
    }

    /**
     * 初始化控件操作
     */
    public void initView() {
        mCacheUtils = new CacheUtils2(getCurrentAct());

        refreshTime = (TextView) findViewById(R.id.txt_seekbar_refresh_time);
        Logger.d("行情刷新时间", "" + KdsSysConfig.hqRefreshTimes);
        // A value of 0 ms means manual refresh, which is shown with a smaller text size than a
        // number of seconds.
        if (KdsSysConfig.hqRefreshTimes == 0) {
            refreshTime.setText("手动刷新");
            refreshTime.setTextSize(11);
        } else {
            DecimalFormat format = new DecimalFormat("0.0");
            // Example: 2500 ms gives 2500 / 1000f = 2.5 and the label "2.5秒"; 5000 ms gives
            // "5.0秒".
            String refreshTimeValue = format.format(KdsSysConfig.hqRefreshTimes / 1000f) + "秒";// 使每次小数点后面都保留一位，格式化输出时使用。
            refreshTime.setText(refreshTimeValue);
            refreshTime.setTextSize(14);
        }

        seekBar = (SeekBar) findViewById(R.id.seekBar);
        // Progress is whole seconds from 0 to 30.
        seekBar.setMax(30);
        // Integer division truncates, so 2500 ms puts the thumb at 2. SeekBar clamps anything
        // above 30000 ms to 30. The listener is attached only after this call, so the label keeps
        // the value computed above, for example "2.5秒" beside a thumb at 2.
        seekBar.setProgress((KdsSysConfig.hqRefreshTimes) / 1000);

        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is saved only when the drag ends, so positions passed during a drag
                // never reach the config. Progress 0 stores 0, which means manual refresh.
                KdsSysConfig.setHqRefreshTimes(seekBar.getProgress() * 1000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // The label follows the thumb live. Because progress is whole seconds, ".0" is
                // appended as literal text; progress 7 shows "7.0秒".
                if (progress == 0) {
                    refreshTime.setText("手动刷新");
                    refreshTime.setTextSize(11);
                } else {
                    refreshTime.setText(progress + ".0秒");
                    refreshTime.setTextSize(14);
                }
            }
        });

        clearCache = (TextView) findViewById(R.id.txt_setting_clear_cache);
        // If computing the size throws, the trace is printed and the label keeps its layout text.
        try {
            Logger.d("缓存数据大小",
                    CacheUtils2.getCacheSize(getCurrentAct()
                            .getCacheDir()));
            clearCache.setText(CacheUtils2.getCacheSize(getCurrentAct()
                    .getCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        txtVersionCode = (TextView) findViewById(R.id.txt_personal_setting_version_code);
        // The "V" prefix stays even if the package lookup fails, in which case the label shows
        // just "V".
        String versionName = "V";
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionName += info.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        txtVersionCode.setText(versionName);

        relLaySwitchSite = (RelativeLayout) findViewById(R.id.relLay_personal_setting_switch_site);
        // Each row below shares this activity's onClick, which dispatches on the view id.
        relLaySwitchSite.setOnClickListener(this);
        relLayKLine = (RelativeLayout) findViewById(R.id.relLay_personal_setting_kline);
        relLayKLine.setOnClickListener(this);
        relLayCleanCache = (RelativeLayout) findViewById(R.id.relLay_personal_setting_clean_cache);
        relLayCleanCache.setOnClickListener(this);
        relLayChangePhoneNumber = (RelativeLayout) findViewById(R.id.relLay_personal_setting_change_phone_number);
        relLayChangePhoneNumber.setOnClickListener(this);
        relLayOperateGuide = (RelativeLayout) findViewById(R.id.relLay_personal_operate_guide);
        relLayOperateGuide.setOnClickListener(this);
        relLayVersion = (RelativeLayout) findViewById(R.id.relLay_personal_version);
        relLayVersion.setOnClickListener(this);
        relLayVersionUpgrade = (RelativeLayout) findViewById(R.id.relLay_personal_version_upgrade);
        relLayVersionUpgrade.setOnClickListener(this);
        relLayRiskWarn = (RelativeLayout) findViewById(R.id.relLay_personal_risk_warn);
        relLayRiskWarn.setOnClickListener(this);
        relLayAboutUs = (RelativeLayout) findViewById(R.id.relLay_personal_about_us);
        relLayAboutUs.setOnClickListener(this);
    }

    // 界面button点击事件响应函数
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Ids that match no branch do nothing.
        if (viewId == R.id.relLay_personal_setting_switch_site) {
            // 点击切换站点
            Logger.d("点击站点切换", "success!");
            Bundle siteBundle = new Bundle();
            // Passes the fragment class name under KEY to the activity named by the
            // Package_WoModeActivity string resource.
            siteBundle.putString("KEY", "kds.szkingdom.wo.android.phone.PersonalSettingSwitchSiteFragment");
            KActivityMgr.switchWindow((ISubTabView)getCurrentAct(), Res.getString(R.string.Package_WoModeActivity), siteBundle, false);
        } else if (viewId == R.id.relLay_personal_setting_kline) {
            // 点击均线设置
            Logger.d("点击均线设置", "success!");
            KActivityMgr.switchWindow((ISubTabView)getCurrentAct(), "kds.szkingdom.android.phone.view.AvgLineCusTomActivity", null, false);
        } else if (viewId == R.id.relLay_personal_setting_clean_cache) {
            // 点击清除缓存
            Logger.d("点击清除缓存", "success!");
            // The first listener (cancel) does nothing; the second (confirm) clears the WebView
            // cache and refreshes the size label.
            KdsSureDialog chooseDialog = new KdsSureDialog(getCurrentAct(), Res.getString(R.string.kds_wo_systemsetting_clean_ok),
                    new KdsSureDialog.OnClickButtonListener() {
                        @Override
                        public void onClickButton(View v) {
                        }
                    }, new KdsSureDialog.OnClickButtonListener() {
                @Override
                public void onClickButton(View v) {
                    //清除被WebView缓存的数据
                    mCacheUtils.clearWebViewCache();

                    //刷新缓存大小显示
                    try {
                        // Re-reads the cache directory size after clearing, so the label shows the
                        // size that remains.
                        Logger.d("缓存数据大小",
                                CacheUtils2.getCacheSize(getCurrentAct()
                                        .getCacheDir()));
                        clearCache.setText(CacheUtils2.getCacheSize(getCurrentAct()
                                .getCacheDir()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            chooseDialog.show();
        } else if (viewId == R.id.relLay_personal_setting_change_phone_number) {
            // 点击更换手机
            Bundle phoneBundle = new Bundle();
            phoneBundle.putString("from", "wo");
            // Passes "from" = "wo" as an origin marker to the login activity.
            KActivityMgr.switchWindow(this, "kds.szkingdom.modeinit.android.activity.login.UserLoginFragmentActivity", phoneBundle, false);
        } else if (viewId == R.id.relLay_personal_operate_guide) {
            // 点击操作指引
            Logger.d("点击操作指引", "success!");
            Bundle bundle = new Bundle();
            // Tells the guide screen that it was opened from system settings.
            bundle.putString("from", "systemSetting");
            KActivityMgr.switchWindow((ISubTabView)getCurrentAct(), InitImageGuideActivity.class, bundle, -1, false);
        } else if (viewId == R.id.relLay_personal_version) {
            // 点击版本说明
            Logger.d("点击版本号", "success!");
            Bundle versionExplainBundle = new Bundle();
            versionExplainBundle.putString("KEY", "kds.szkingdom.wo.android.phone.PersonalSettingVersionFragment");
            KActivityMgr.switchWindow((ISubTabView)getCurrentAct(), Res.getString(R.string.Package_WoModeActivity), versionExplainBundle, false);
        } else if (viewId == R.id.relLay_personal_version_upgrade) {
            // 点击版本升级
            Logger.d("点击版本升级", "success!");
            // Rule: with no logged-in user, the release check always runs. With a user, if both
            // beta versions are empty the release check runs; otherwise the "kds_upgrade_flag"
            // preference (default "0") decides. Values "0" and "1" mean release, and any other
            // value means beta. Example: a beta version is set and the flag is "2", so
            // upgradeByBeta runs.
            if (!StringUtils.isEmpty(KdsUserAccount.getUsername())) {
                if (StringUtils.isEmpty(KdsSysConfig.upgradeVersion_beta) && StringUtils.isEmpty(KdsSysConfig.h5_versionNum_beta)) {//为空
                    upgradeByRelease();
                } else {//不为空
                    String value = SharedPreferenceUtils.getPreference("user_data", "kds_upgrade_flag", "0");
                    if ("0".equals(value) || "1".equals(value)) {//值为0或者1，则为正式环境升级
                        upgradeByRelease();
                    } else {//其他值，则为beta升级
                        upgradeByBeta();
                    }
                }
            } else {
                upgradeByRelease();
            }
        } else if (viewId == R.id.relLay_personal_about_us) {
            // 点击关于我们
            Logger.d("点击关于我们", "success!");
            KActivityMgr.switchWindow((ISubTabView)getCurrentAct(), AboutUsActivity.class, null, -1, false);
        } else if (viewId == R.id.relLay_personal_risk_warn) {
            // 点击风险揭示
            Logger.d("点击风险揭示", "success!");
            KActivityMgr.switchWindow((ISubTabView)getCurrentAct(), RiskWarningActivity.class, null, -1, false);
        } else if (viewId == R.id.imgView_personal_left_back) {
            // 点击返回
            Logger.d("点击返回", "success!");
            // Reached from the back image, which setCustomActionBar registers with this listener.
            finish();
        }
    }

    /**
     * 我的设置
     */
    private void setCustomActionBar() {
        // -1 is MATCH_PARENT for both width and height, so the custom bar fills the action bar and
        // is centred.
        final ActionBar.LayoutParams lp1 = new ActionBar.LayoutParams(-1, -1, Gravity.CENTER);
        final View customNav = LayoutInflater.from(this).inflate(R.layout.personal_center_business_bar, null);
        final ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setCustomView(customNav, lp1);
        supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        supportActionBar.setDisplayShowCustomEnabled(true);
        // Home and title are hidden so that only the custom view shows.
        supportActionBar.setDisplayShowHomeEnabled(false);
        supportActionBar.setDisplayShowTitleEnabled(false);
        TextView title=(TextView)findViewById(R.id.txt_personal_center_title);
        title.setText("设置");
        ImageView imgView=(ImageView)findViewById(R.id.imgView_personal_left_back);
        // Back clicks reach the last branch of onClick, which finishes the activity.
        imgView.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //添加行情刷新时间设置的统计
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "SystemSet_BaseSet_HQRefresh");
        // Reports hqRefreshTimes as the event's numeric value when the screen is destroyed, so the
        // interval last saved on a drag release is what gets counted.
        KdsAgentMgr.onEventValue(getCurrentAct(), "mode_wo_SystemSet_BaseSet_HQRefresh", map, KdsSysConfig.hqRefreshTimes);
    }

    /**
     * 正式版升级检查
     */
    private void upgradeByRelease(){
        // An empty release version means there is nothing to compare, so the latest-version dialog
        // is shown.
        if (!StringUtils.isEmpty(KdsSysConfig.upgradeVersion_release)) {
            // Dialogs and the client-version lookup in this method use ScrollListView.mActivity as
            // the context, not this activity.
            AppLogger.d("SystemSettingSherlockFragment","APP服务端版本号："+ KdsSysConfig.upgradeVersion_release +" 客户端版本号："+ KdsSysConfig.getClientVersion(ScrollListView.mActivity));
            String serverVersion = KdsSysConfig.upgradeVersion_release;
            String clientVersion = KdsSysConfig.getClientVersion(ScrollListView.mActivity);
            // Dot-separated parts are compared numerically, so "1.10" sorts above "1.9".
            if(UpgradeUtil.compareVersion(serverVersion, clientVersion)>0){
                // Only modes "1" and "2" show the upgrade prompt; "3" and any other mode fall
                // through to the latest-version dialog.
                if(KdsSysConfig.upgradeMode_release.equals("1") || KdsSysConfig.upgradeMode_release.equals("2")){
                    //弹出升级提示框
                    final UpdateDialog kdsDialog = new UpdateDialog(ScrollListView.mActivity, Res.getString(R.string.kds_wo_systemsetting_version_update), KdsSysConfig.upgradeMsg_release, null, null);
                    // The dialog is shown first and its button listeners are attached afterwards.
                    kdsDialog.show();
                    kdsDialog.setOnClickLeftButtonListener(Res.getString(R.string.kds_wo_systemsetting_do_it_later),
                            new UpdateDialog.OnClickButtonListener() {
                                @Override
                                public void onClickButton(View v) {
                                }
                            });
                    kdsDialog.setOnClickRightButtonListener(Res.getString(R.string.kds_wo_systemsetting_update_now),
                            new UpdateDialog.OnClickButtonListener() {
                                @Override
                                public void onClickButton(View v) {
                                    // "release" is passed on to the download service as the
                                    // upgrade type.
                                    startDownload("release");
                                }
                            });
                }else if(KdsSysConfig.upgradeMode_release.equals("3")){
                    showNoNewVersion();
                }else{
                    showNoNewVersion();
                }
            }else{
                showNoNewVersion();
            }
        } else {
            showNoNewVersion();
        }
    }

    /**
     * 测试版升级检查
     */
    private void upgradeByBeta(){
        // An empty beta version falls back to the release check at the end. This also happens when
        // onClick chose beta only because the H5 beta version was set.
        if (!StringUtils.isEmpty(KdsSysConfig.upgradeVersion_beta)) {
            AppLogger.d("SystemSettingSherlockFragment","APP服务端版本号："+ KdsSysConfig.upgradeVersion_beta +" 客户端版本号："+ KdsSysConfig.getClientVersion(ScrollListView.mActivity));
            String serverVersion = KdsSysConfig.upgradeVersion_beta;
            String clientVersion = KdsSysConfig.getClientVersion(ScrollListView.mActivity);
            if(UpgradeUtil.compareVersion(serverVersion, clientVersion)>0) {
                // 弹出升级提示框
                final KdsDialog kdsDialog = new KdsDialog(ScrollListView.mActivity, "新版本更新:", KdsSysConfig.upgradeMsg_beta, null, null);
                // The dialog is shown only while that activity exists and is not finishing; the
                // listeners are attached either way.
                if (ScrollListView.mActivity!=null && !ScrollListView.mActivity.isFinishing()) {
                    kdsDialog.show();
                }
                kdsDialog.setOnClickLeftButtonListener(Res.getString(R.string.kds_wo_systemsetting_do_it_later),
                        new KdsDialog.OnClickButtonListener() {
                            @Override
                            public void onClickButton(View v) {
                                // 点击暂不升级时关闭弹出窗口
                                kdsDialog.dismiss();
                            }
                        });
                kdsDialog.setOnClickRightButtonListener(Res.getString(R.string.kds_wo_systemsetting_update_now),
                        new KdsDialog.OnClickButtonListener() {
                            @Override
                            public void onClickButton(View v) {
                                // The dialog is closed before the download starts.
                                kdsDialog.dismiss();// 隐藏升级弹出窗口
                                startDownload("beta");
                            }
                        });
            }else{
                // A beta version that is not newer gets the same latest-version message, with a
                // close button.
                KdsDialog kdsDialog = new KdsDialog(ScrollListView.mActivity, Res.getString(R.string.kds_wo_systemsetting_version_update), Res.getString(R.string.kds_wo_currentVersionIsTheLatest), null, null);
                kdsDialog.show();
                kdsDialog.setOnClickRightButtonListener(Res.getString(R.string.kds_wo_close),
                        new KdsDialog.OnClickButtonListener() {
                            @Override
                            public void onClickButton(View v) {
                            }
                        });
            }
        } else {
            upgradeByRelease();
        }
    }

    /**
     * Unlike the upgrade dialogs, this one uses the current activity as its context.
     */
    private void showNoNewVersion() {
        KdsDialog kdsDialog = new KdsDialog(getCurrentAct(), Res.getString(R.string.kds_wo_systemsetting_version_update), Res.getString(R.string.kds_wo_currentVersionIsTheLatest), null, null);
        kdsDialog.show();
        kdsDialog.setOnClickRightButtonListener(Res.getString(R.string.kds_wo_close),
                new KdsDialog.OnClickButtonListener() {
                    @Override
                    public void onClickButton(View v) {
                    }
                });
    }

    /**
     * Starts DownloadService from ScrollListView.mActivity with the extra KDS_UPGRADE_TYPE set to
     * "release" or "beta" by the caller.
     */
    private void startDownload(String type) {
        Intent downloadIntent = new Intent(ScrollListView.mActivity, DownloadService.class);
        downloadIntent.putExtra("KDS_UPGRADE_TYPE",type);
        downloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ScrollListView.mActivity.startService(downloadIntent);
    }
}
