/*
 * Runs the app's main screen: a bottom bar of shortcut tabs, each mapped from a function code in
 * an asset JSON config to a fragment that is built by reflection, cached, and pushed onto the
 * fragment back stack. onCreate reads the margin-trading flag, sets up the trade and market tab
 * managers, and syncs the user's stock list. If the previous start did not leave the "initSuccess"
 * flag true, it hands over to the init activity instead. Otherwise an init ping starts a chain on
 * mHandler: app upgrade check, then the H5 bundle check and its download and unzip messages, and
 * separately the notice dialog followed by the IPO request. onResume rebuilds the bar views,
 * selects a tab, and registers the receiver that switches trade fragments and toggles the "me"
 * tab's red point.
 */
package kds.szkingdom.modemain.android.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.fennovik.activity.basephone.ActionBarTabConInfo;
import com.fennovik.activity.basephone.ActionBarTabSwitchMangger;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsAgentMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.keyboardelf.KeyboardElfContorl;
import com.fennovik.android.phone.keyboardelf.KeyboardElfDBUtil;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.android.phone.netreq.ZXReq;
import com.fennovik.android.phone.userstock.UserStockTBServer;
import com.fennovik.android.phone.receiver.ConnectionChangeReceiver;
import com.fennovik.android.phone.utils.AppStateUtil;
import com.fennovik.android.phone.utils.ExitConfirm;
import com.fennovik.android.phone.utils.InitUtil;
import com.fennovik.android.phone.utils.JYStatusUtil;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.UpgradeUtil;
import com.fennovik.android.phone.widget.KdsDialog;
import com.fennovik.android.phone.widget.KdsHorizontalProgressDialog;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.android.phone.widget.KdsXinGuGongGaoDialog;
import com.fennovik.android.phone.widget.SGZQNoticeDialog;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.dl.InitProtocol;
import com.fennovik.common.protocol.hq.HQNewCodeListProtocol;
import com.fennovik.common.protocol.service.ANetReceiveUIListener;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.zx.ZXIPOProtocol;
import com.fennovik.commons.util.file.AssetsUtils;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.commons.lang.DateUtils;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.framework.view.KdsBottomBarWorkspace;
import com.fennovik.framework.view.KdsShortcutView;
import com.fennovik.modemain.android.phone.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.szkingdom.commons.android.bean.BondIssueResult;
import kds.szkingdom.commons.android.config.ConfigDownloader;
import kds.fennovik.commons.android.config.ConfigIconManager;
import kds.szkingdom.commons.android.config.HomepageConfigsManager;
import kds.szkingdom.commons.android.config.IconManager;
import kds.szkingdom.commons.android.config.JsonConfigParser;
import kds.szkingdom.commons.android.download.H5ZipResetter;
import kds.szkingdom.commons.android.skin.SkinManager;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main activity; it also receives language changes, skin changes and bottom-bar clicks, and each
 * of these updates the bar or the tab managers.
 */
public class UserMainActivity extends BaseSherlockFragmentActivity implements
        LanguageUtils.LanguageChangeListener, KdsBottomBarWorkspace.OnClickSwitchItemListener, SkinManager.SkinChangeListener {

    /**
     * Request code passed to the trade login activity that onActivityResult starts after
     * registration; its result gets no handling here.
     */
    public static final int REQUEST_JYLOGIN = 3;
    /**
     * Request code whose non-cancelled result routes to a mall H5 page or to trade login,
     * depending on the stored "viewkey".
     */
    public static final int REQUEST_MOBILEREGIST = 4;

    private static final String TAG = "UserMainActivity";

    public static String mpage = "";

    /**
     * Bottom bar container, looked up in initBottomBar; this activity is its click listener, so
     * taps end up in onClickSwitchItem.
     */
    protected KdsBottomBarWorkspace mBottomBarLayout;

    /** 当前用户使用的底部快捷按钮 */
    protected KdsShortcutView[] mKdsShortcutView;

    /** 快捷按钮对应的Fragment */
    protected Fragment[] mGroupFragment = null;

    /**
     * Sent 5000 ms after the init ping succeeds; it opens the notice dialog, and the IPO request
     * follows from there.
     */
    private final int HANDLER_SHOW_GG = 0;

    /**
     * Sent once the notice dialog is dismissed, or directly when there are no notices. The handler
     * then waits another 2000 ms before the IPO request.
     */
    private final int HANDLER_REQUEST_IPO = 7;

    /**
     * Carries the InitProtocol from the ping in msg.obj. The app upgrade check runs first, and the
     * H5 check only starts from its finish callback.
     */
    private final int HANDLER_APP_UPGRADE = 8;

    /**
     * Posted from the app upgrade finish callback, so the H5 bundle check always runs after the
     * app check. Values 0, 7, 8 and 9 do not overlap the 1 to 6 the handler uses for bundle
     * messages.
     */
    private final int HANDLER_H5_UPGRADE = 9;

    /**
     * Set in onCreate from the "supportRZRQ" config parameter before initJiaoYiConfig runs. It
     * decides whether the two-tab trade manager exists and whether trade clicks use the cached
     * per-tab fragments.
     */
    private boolean supprtRZRQ = false;

    private ActionBarTabSwitchMangger mKdsHangQingTabManager;
    private ActionBarTabSwitchMangger mKdsJiaoYiTabManager;
    /**
     * Static reference to the latest created instance, used as the notice dialog's context.
     */
    private static Context mContext;
    /**
     * Registered in onCreate for connectivity changes and unregistered in onDestroy.
     */
    private final BroadcastReceiver mConnectionChangeReceiver = new ConnectionChangeReceiver();
    /**
     * Guards the single registration of the broadcast receiver below, which happens in onResume.
     */
    private boolean mFragmentSwitchReceiverRegistered = false;
    /**
     * Handles the fragment-switch action, received push messages, and the red point show and hide
     * actions. The REDPOINT_CANCEL action is in the filter, but it falls through every branch and
     * does nothing.
     */
    private BroadcastReceiver mFragmentSwitchBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            if (intent.getAction().equals("action.fragment.switch")) { // 切换Frgament
                // The extra key is read exactly as spelled; senders must use the same key.
                String funKey = intent.getStringExtra("FUN_KRY");
                if (!StringUtils.isEmpty(funKey)) {
                    // Only the two trade function codes cause a switch here; any other key is
                    // ignored.
                    if (funKey.equals("KDS_Trade")
                            || funKey.equals("KDS_Trade_Only")) {
                        if (mKdsJiaoYiTabManager != null) {
                            // Maps the code to a trade tab index and selects that tab. Slot 0
                            // holds the normal trade fragment and slot 1 the margin fragment, and
                            // each is created only the first time it is needed.
                            int index = mKdsJiaoYiTabManager
                                    .funkey2Index(funKey);
                            mKdsJiaoYiTabManager.setCurrentIntem(index);

                            if (jyFragementGroup[index] == null) {
                                if (index == 0) {
                                    jyFragementGroup[0] = switchFragmentForStack(
                                            "kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiSherlockFragment");
                                } else if (index == 1) {
                                    jyFragementGroup[1] = switchFragmentForStackNull(
                                            "kds.szkingdom.jiaoyi.android.phone.activity.jy.RzrqSherlockFragment");
                                }
                            }
                            // Pushes the cached fragment instance, so returning to a trade tab
                            // shows the same object.
                            switchFragmentForStack(jyFragementGroup[index]);
                        }
                    }
                }
            } else if (intent.getAction().equals(
                    context.getPackageName()+".action.notification.received")) {// 收到推送
                String notificationMessage = intent
                        .getStringExtra("extras");
                // Defaults to "-1", so the red point is shown only when the JSON has both webUrl
                // and type and type equals "1".
                String type = "-1";
                AppLogger.d("tag", "getStringExtra getStringExtra:"
                        + notificationMessage);
                if (!StringUtils.isEmpty(notificationMessage)) {
                    try {
                        JSONObject noticJson = new JSONObject(
                                notificationMessage);
                        if (noticJson.has("webUrl")) {
                            String url = noticJson.getString("webUrl");
                        } else {
                            if (AppLogger.getDebugMode()) {
                                KdsToast.showMessage(context, "[消息数据异常]: webUrl 不存在!");
                            }
                        }
                        // type is read only when webUrl is also present; a payload with just type
                        // keeps "-1".
                        if (noticJson.has("webUrl")
                                && noticJson.has("type")) {
                            type = noticJson.getString("type");
                        }
                        if (noticJson.has("src_TitleVisibility")) {
                            String titleVisibility = noticJson
                                    .getString("src_TitleVisibility");
                        }
                        AppLogger.d("tag",
                                "getStringExtra getStringExtra type: " + type);
                        if (!TextUtils.isEmpty(type) && type.equals("1")) {// 1 代表在我的模块显示小红点
                            // Tags are the panel function codes set in buildBottomBar. The
                            // receiver is registered in onResume after buildBottomBar has filled
                            // every slot, so each element holds a view here.
                            for(int i = 0; i < mKdsShortcutView.length; i++) {
                                if (mKdsShortcutView[i].getTag().equals("KDS_Me")) {
                                    mKdsShortcutView[i].setRedPointVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed payload is only logged, plus a toast of the raw text in
                        // debug mode; no red point changes.
                        e.printStackTrace();
                        if (AppLogger.getDebugMode()) {
                            KdsToast.showMessage(context,
                                    "[消息数据异常]: "
                                            + notificationMessage);
                        }
                    }
                }
            }else if(!intent.getAction().equals(
                    context.getPackageName()+".action.notification.REDPOINT_CANCEL")){// 应用角标取消时不处理
                if(intent.getAction().equals("action.notification.REDPOINT_VISIBLE")){// 底部小红点/角标显示
                    for(int i = 0; i < mKdsShortcutView.length; i++) {
                        if (mKdsShortcutView[i].getTag().equals("KDS_Me")) {
                            // Uses the second red point setter, separate from the one the push
                            // branch calls.
                            mKdsShortcutView[i].setRedPointVisibility1(View.VISIBLE);
                        }
                    }
                }else if(intent.getAction().equals("action.notification.REDPOINT_GONE")){// 底部小红点/角标隐藏
                    for(int i = 0; i < mKdsShortcutView.length; i++) {
                        if (mKdsShortcutView[i].getTag().equals("KDS_Me")) {
                            mKdsShortcutView[i].setRedPointVisibility1(View.GONE);
                        }
                    }
                }
            }
        }
    };
    /**
     * No-arg Handler bound to the looper of the thread that builds the activity, so every case
     * below runs on the UI thread and can touch dialogs and views.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case HANDLER_SHOW_GG:// 公告与ipo
                    checkNoticeDialog();
                    break;
                case HANDLER_REQUEST_IPO:
                    scheduleIpoRequest();
                    break;
                case HANDLER_APP_UPGRADE:
                    // UpgradeUtil gets the InitProtocol from the ping. Its finish callback is the
                    // only place HANDLER_H5_UPGRADE is sent.
                    UpgradeUtil.getInstance(mActivity).checkUpgrade((InitProtocol) msg.obj, new UpgradeUtil.OnUpgradeFinish() {
                        @Override
                        public void onFinish() {
                            mHandler.sendEmptyMessage(HANDLER_H5_UPGRADE);
                        }
                    });
                    break;
                case HANDLER_H5_UPGRADE:
                    checkH5Upgrade();
                    break;
                // Messages 1 to 6 come from the H5ZipResetter built in checkH5Upgrade, which was
                // given this handler. By the time they arrive, loader is set.
                case 2:
                case 3:
                    // Messages 2 and 3 are handled alike. Category 1 and 3 download at once;
                    // category 2 first shows the blocking dialog, whose confirm button starts the
                    // download. Any other category does nothing.
                    if (KdsSysConfig.h5_upgradeCategory == 1) {// 静默升级
                        loader.download();
                    } else if (KdsSysConfig.h5_upgradeCategory == 2) {// 强制升级
                        showH5UpgradeDialog();
                    } else if (KdsSysConfig.h5_upgradeCategory == 3) {// 后台静默升级
                        loader.download();
                    }
                    break;
                case 4:// 下载进度
                    // Progress updates only reach the bar in forced mode once the dialog exists.
                    // arg1 is the percentage and obj a text appended after "%", e.g. arg1 40 shows
                    // "40%" plus that text.
                    if (KdsSysConfig.h5_upgradeCategory == 2
                            && kdsHorizontalProgressDialog != null) {
                        // 强制升级, 更新下载进度条
                        int downProgress = msg.arg1;
                        kdsHorizontalProgressDialog.getProgressBar().setProgress(
                                downProgress);
                        kdsHorizontalProgressDialog
                                .getCenterTextView()
                                .setText(downProgress + "%" + (String) msg.obj);
                    }
                    break;
                case 5: // 下载成功, 开始解压文件
                    // In silent mode, if the user is inside the trade module the unzip is not run
                    // here; ActivityDialog is opened instead.
                    if (KdsSysConfig.h5_upgradeCategory == 1) {// 静默升级
                        if (!KActivityMgr.isActionJiaoYiMode) {
                            loader.upZip();
                        } else {
                            KActivityMgr.switchWindow(UserMainActivity.this,
                                    ActivityDialog.class, null, false);// 切换显示对话框窗口
                        }
                    } else if (KdsSysConfig.h5_upgradeCategory == 2) {// 强制升级
                        if (kdsHorizontalProgressDialog != null){
                            kdsHorizontalProgressDialog.getProgressBar().setProgress(100);
                            kdsHorizontalProgressDialog.getCenterTextView().setText("程序更新完成，正在解压...");
                        }
                        loader.upZip();
                    } else if (KdsSysConfig.h5_upgradeCategory == 3) {// 后台静默升级
                        // Background mode never interrupts trade mode: the unzip is skipped and
                        // only logged as taking effect on the next restart.
                        if (!KActivityMgr.isActionJiaoYiMode) {
                            loader.upZip();
                        } else {
                            AppLogger.v("H5下载进度", "静默升级, 当前处于交易模块, App下次重启生效!");
                        }
                    }
                    break;
                case 6: // 立即生效
                    AppLogger.v("H5下载进度", "立即生效!");
                    if (kdsHorizontalProgressDialog != null) {
                        kdsHorizontalProgressDialog.dismiss();
                    }
                    // Clears trade login and broadcasts the new home URLs so the updated bundle is
                    // loaded.
                    resetTradeHomeUrls();
                    // && binds tighter than ||, so the toast shows when (not forced and not in
                    // trade mode) or a progress dialog exists. Example: forced with its dialog
                    // shows it; background mode while in trade mode with no dialog does not.
                    if (KdsSysConfig.h5_upgradeCategory != 2 && !KActivityMgr.isActionJiaoYiMode
                            || kdsHorizontalProgressDialog != null) {
                        KdsToast.showMessage(UserMainActivity.this, "最新交易模块已更新生效！");
                    }
                    break;
                case 1: // 下载或解压失败, 关闭强制升级的进度框
                    // Only a visible progress dialog, which exists only in forced mode, leads to
                    // the failure toast; silent failures show nothing.
                    if (kdsHorizontalProgressDialog != null && kdsHorizontalProgressDialog.isShowing()) {
                        kdsHorizontalProgressDialog.dismiss();
                        KdsToast.showMessage(UserMainActivity.this, "交易模块更新失败！");
                    }
                    break;
            }
        }
    };
    /**
     * Created only by the forced-upgrade confirm button; messages 4, 5, 6 and 1 update or dismiss
     * it.
     */
    private KdsHorizontalProgressDialog kdsHorizontalProgressDialog;
    private LanguageUtils languageUtils;
    /**
     * Set by checkH5Upgrade and used by handler cases 2, 3 and 5 and by the forced dialog.
     * initJiaoYiConfig uses its own local of the same name, not this field.
     */
    private H5ZipResetter loader;
    private ActionBar mActionBar;
    private Activity mActivity;
    /**
     * Holds the "version" from the last config-version response; an empty value stops the homepage
     * config check.
     */
    String configversion  = "";
    private String InputContentKey = null;
    private String stockCode = null;

    /**
     * Handles two request codes: the login request started below needs no follow-up, and the
     * registration request routes by the stored "viewkey".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_JYLOGIN == requestCode) {

        } else if (requestCode == REQUEST_MOBILEREGIST) {
            AppLogger.d("requestCode", "resultCode is" + resultCode);
            // A cancelled registration opens nothing.
            if (resultCode == Activity.RESULT_CANCELED)
                return;
            // Defaults to "", which matches neither mall key, so it falls to the trade login
            // branch with an empty InputContentKey.
            String key = SharedPreferenceUtils.getPreference("viewkey", "viewkey", "");
            Bundle rBundle = new Bundle();
            if (key.equals("KDS_SM_KFSJJ")) {
                String ipAndPort = KdsSysConfig
                        .getParamsValue("dgPersonalScdlIpAndPort");
                String url1 = ipAndPort + "/m/mall/#!/fund/index.html";
                Log.e("跳转至商城优选基金处", url1);
                // Targets an activity by explicit package and class name, so it must exist under
                // that package for startActivity to resolve it.
                String PackageName = "shengang.fennovik.android.phone";
                String classname = "kds.szkingdom.commons.android.tougu.TouguShowH5Activity";
                ComponentName c = new ComponentName(PackageName, classname);
                Intent intent = new Intent();
                intent.putExtra("key_h5url", url1);
                intent.putExtra("from", "service_product");
                intent.putExtra("key_titleVisibility", View.VISIBLE);
                intent.setComponent(c);
                startActivity(intent);
            } else if (key.equals("KDS_PTJY_QFLC")) {
                String ipAndPort = KdsSysConfig
                        .getParamsValue("dgPersonalScdlIpAndPort");
                String url1 = ipAndPort + "/m/mall/#!/assets/index.html";
                Log.e("跳转至商城旗峰理财处", url1);
                String PackageName = "shengang.fennovik.android.phone";
                String classname = "kds.szkingdom.commons.android.tougu.TouguShowH5Activity";
                ComponentName c = new ComponentName(PackageName, classname);
                Intent intent = new Intent();
                intent.putExtra("key_h5url", url1);
                intent.putExtra("from", "service_product");
                intent.putExtra("key_titleVisibility", View.VISIBLE);
                intent.setComponent(c);
                startActivity(intent);
            } else {
                // The margin key gets the margin login URL and no InputContentKey; every other key
                // gets the trade login URL and passes the key along.
                if (key.equals("KDS_RZRQIndex")) {
                    rBundle.putString("JYUrl",
                            Res.getString(R.string.url_rzrq_login));
                }else{
                    rBundle.putString("JYUrl",
                            Res.getString(R.string.url_trade_login));
                    rBundle.putString("InputContentKey", key);
                }

                rBundle.putInt("hasRefresh", 1);
                rBundle.putString("KeyFunType", "KDS_EX_SHORTCUT");
                // Started for a result with REQUEST_JYLOGIN, whose result onActivityResult
                // deliberately leaves unhandled.
                KActivityMgr.switchWindowForResult(this ,
                        "kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiLoginSherlockFragmentActivity",
                        rBundle, REQUEST_JYLOGIN,false);
            }
        }
    }

    /**
     * 重置交易首页和融资融券首页加载地址
     */
    private void resetTradeHomeUrls() {
        // Clears stored trade login before reloading, so the reloaded pages start from a
        // logged-out state.
        JYStatusUtil jyStatusUtil = new JYStatusUtil(this, false);
        jyStatusUtil.clearLoginInfo();

        Configs.resetEnable(this);

        // Builds each home URL from the trade base path plus the page path. The broadcasts carry
        // it as resultUrl with resetLoadFlag true, one for normal trade and one for margin.
        String trade_url_home = Configs.getJiaoYiUrl(this, Res.getString(R.string.trade_base_path) + Res.getString(R.string.url_trade_home));
        Intent intent = new Intent("action.jiaoyi.homepage.resetLoadUrl");
        intent.putExtra("resultUrl", trade_url_home);
        intent.putExtra("resetLoadFlag", true);
        sendBroadcast(intent);

        String trade_url_margin = Configs.getJiaoYiUrl(this, Res.getString(R.string.trade_base_path) + Res.getString(R.string.url_rzrq_home));
        Intent intent3 = new Intent("action.rzrq.homepage.resetLoadUrl");
        intent3.putExtra("resultUrl", trade_url_margin);
        intent3.putExtra("resetLoadFlag", true);
        sendBroadcast(intent3);
    }

    /***
     * 显示H5强制升级提示对话框
     */
    private void showH5UpgradeDialog() {
        // Each CRLF becomes an HTML break plus four non-breaking spaces.
        // Html.fromHtml(...).toString() then turns that into a newline and indent, e.g. "a\r\nb"
        // shows b on a new indented line.
        String content = KdsSysConfig.h5_upgradeMsg.replace("\r\n", "<br>&nbsp;&nbsp;&nbsp;&nbsp;");
        KdsDialog dialog = new KdsDialog(UserMainActivity.this,
                "提示",
                Res.getString(R.string.h5_update_tips) + "\n" + Html.fromHtml(content).toString(), null, null);
        dialog.show();
        // Not cancelable, so back cannot dismiss it, and the key listener also swallows the search
        // key. The only way out is the confirm button.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_SEARCH){

                    return true;
                }
                return false;
            }
        });
        dialog.setOnClickRightButtonListener("确定", new KdsDialog.OnClickButtonListener() {
            @Override
            public void onClickButton(View view) {
                // 下载H5升级文件
                loader.download();
                kdsHorizontalProgressDialog = new KdsHorizontalProgressDialog(UserMainActivity.this);
                kdsHorizontalProgressDialog.show();
                kdsHorizontalProgressDialog.setCancelable(false);
                kdsHorizontalProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if(keyCode == KeyEvent.KEYCODE_SEARCH){
                            return true;
                        }
                        return false;
                    }
                });
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface paramDialogInterface) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored by the system after the process was killed: the app starts again from the launcher.
        if (savedInstanceState != null) {
            AppStateUtil.getInstance().handleAppState(this);
            // AppStateUtil may finish a restored instance. Returning here skips all setup,
            // including receiver registration; the try/catch in onDestroy covers that case.
            if (isFinishing()) {
                return;
            }
        }
        mContext = this;
        // Paired with the unregister in onDestroy.
        registerReceiver(mConnectionChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        mUserMainNetListener = new NetResultListener(this);
        languageUtils = LanguageUtils.getInstance();
        languageUtils.addLanguageChangeListener(this);
        // Static registration, removed in onDestroy.
        SkinManager.setOnSkinChangeListener(this);

        initActionBar();
        // Sizes the view and fragment arrays to the valid panel count. The shortcut views
        // themselves are created in buildBottomBar on each resume.
        initBottomBar();

        // 板块设置业务支持融资融券时才初始化
        if((KdsSysConfig.resp_paramsName != null) && (KdsSysConfig.resp_paramsName.length > 0)){
            for (int i = 0; i < KdsSysConfig.resp_paramsName.length; i++) {
                if ("supportRZRQ".equals(KdsSysConfig.resp_paramsName[i])) {
                    supprtRZRQ = KdsSysConfig.resp_paramsValue[i].equals("1");
                    break;
                }
            }
        }

        initJiaoYiConfig();
        // Also creates the market tab manager once, after the stock sync starts.
        syncUserStock();

        // 初始化未成功时重新进入初始化页面
        boolean isLocal = SharedPreferenceUtils.getPreference(
                "user_data",
                "initSuccess", true);
        // The flag is read with default true and immediately set to false. The first launch
        // proceeds; later launches proceed only if something set it back to true in between,
        // otherwise this activity finishes and the init activity opens.
        SharedPreferenceUtils.setPreference(
                "user_data",
                "initSuccess", false);
        if (!isLocal) {
            AppLogger.d("", "--------------initSuccess");
            finish();
            KActivityMgr.switchWindow(this,
                    "kds.szkingdom.modeinit.android.phone.KdsInitActivity",
                    null, true);
        } else {
            // The upgrade check in mHandler uses this as its context.
            mActivity = this;
            routeNotification(getIntent());
            // On success the app upgrade message goes out at once and the notice message 5000 ms
            // later. The two are independent, so notices can appear while the upgrade flow is
            // still running.
            InitUtil.getInstance().ping(new InitUtil.InitCallBack() {

                @Override
                public void onSuccess(InitProtocol obj) {

                    Message msg = new Message();
                    msg.what = HANDLER_APP_UPGRADE;
                    msg.obj = obj;
                    mHandler.sendMessage(msg);
                    mHandler.sendEmptyMessageDelayed(HANDLER_SHOW_GG, 5000);
                }
            });
            // The code list reply arrives in NetResultListener as an HQNewCodeListProtocol.
            reqKeyboardElf();
            RequestConfigVersion();
        }
    }

    /**
     * A notification's click that started the app (app_notification_invoke) opens the screen of
     * its message type, with the extras the notification packed for it.
     */
    private void routeNotification(Intent from) {
        // Extras exist whenever this flag is true, so getExtras below returns a bundle.
        if (!from.getBooleanExtra("app_notification_invoke", false)) {
            return;
        }
        String target = null;
        // msgType defaults to -1. Types 3, -1 and any unlisted value open nothing. Types 0 and 2
        // choose the margin screen or trade login by isRZRQ, and type 6 opens only if key_h5url is
        // present.
        switch (from.getIntExtra("msgType", -1)) {
        case 0:
        case 2:
            target = from.getBooleanExtra("isRZRQ", false)
                    ? "kds.szkingdom.jiaoyi.android.phone.activity.jy.RzrqModeActivity"
                    : "kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiLoginSherlockFragmentActivity";
            break;
        case 1:
            target = "com.sgzq.IM.ui.activity.JiaoYiNewStockPayActivity";
            break;
        case 4:
            target = "kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity";
            break;
        case 5:
            target = "kds.szkingdom.commons.android.tougu.TouguShowH5Activity";
            break;
        case 6:
            target = from.hasExtra("key_h5url") ? "kds.szkingdom.commons.android.tougu.TouguShowH5Activity" : null;
            break;
        case 7:
            target = "com.fennovik.stocknews.activity.KDS_NewsDetailsActivity";
            break;
        case 8:
            target = "com.thinkive.sj1.im.fcsc.ui.activity.ChatRoomActivity";
            break;
        case 9:
            target = "com.sgzq.IM.ui.activity.StockInfoShowMainActivity";
            break;
        default:
            break;
        }
        if (target != null) {
            Intent intent = new Intent();
            // The class is resolved within this app's package, and all of the notification's
            // extras are forwarded unchanged.
            intent.setClassName(this, target);
            intent.putExtras(from.getExtras());
            startActivity(intent);
        }
    }

    // 请求配置文件版本号接口
    public void  RequestConfigVersion() {
        // Falls back to a fixed host when the "newWxIpAndPort" parameter is missing, then appends
        // the app version and type 1.
        String sgzqUrl = KdsSysConfig.getParamsValue("newWxIpAndPort");
        if (null == sgzqUrl) {
            sgzqUrl = "https://mobile.example";
        }
        sgzqUrl = sgzqUrl + "/app/frontMenu/getFrontMenuByVersion?versionNumber=" + Res.getString(R.string.kds_app_version) + "&type=" + "1";
        OkHttpUtils
                .get()
                .url(sgzqUrl)
                .build()
                .execute(new StringCallback() {


                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        // A response without the shortcut-menu marker is ignored before any JSON
                        // parsing.
                        if (!response.contains("KDS_HomePage_ShortcutMenu")) {
                            return;
                        }
                        try {
                            JSONObject fromObject = new JSONObject(response);
                            // getString throws when "version" is absent; the catch below then ends
                            // the check silently.
                            configversion = fromObject.getString("version");
                            if (!configversion.equals("")) {
                                String sgzqUrl = KdsSysConfig.getParamsValue("newWxIpAndPort");
                                if (null == sgzqUrl) {
                                    sgzqUrl = "https://mobile.example";
                                }
                                // 拼接请求版本号的下载链接
                                sgzqUrl = sgzqUrl + "/app/frontMenu/getFrontMenuByVersion?versionNumber=" + Res.getString(R.string.kds_app_version) + "&type=" + "1";
                                // Rebuilds the same query URL as the download address, then lets
                                // the manager compare its current config version with the returned
                                // one.
                                HomepageConfigsManager.getInstance().getConfigInfo().setDownloadUrl(sgzqUrl);
                                HomepageConfigsManager.getInstance().checkConfigUpdateForHomepage(HomepageConfigsManager.getInstance().getCurrentConfigVersion(), configversion);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    private void initActionBar() {
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(true);
        mActionBar.showBottomBar();
    }

    private View bottom_line;

    private List<Map<String, String>> bottomPanelMap;

    /**
     * Two trade fragment slots: 0 for normal trade, 1 for margin. They match the trade tab indexes
     * from initJiaoYiTabData.
     */
    private Fragment[] jyFragementGroup = new Fragment[2];
    private String[] jyFragmentName = new String[2];

    private void initBottomBar() {
        // Parsed only once; later calls reuse the already filtered list.
        if (bottomPanelMap == null || bottomPanelMap.size() <= 0) {
            bottomPanelMap = JsonConfigParser.getJsonConfigInfo(
                    AssetsUtils.getFromAssets(this, "panelConfigFolder/otherpage.json"),
                    "KDS_Common_Tabbar",
                    new String[] { "functionCode", "simpleName", "traditionalName",
                            "iconUrlNor", "iconUrlSel" });
            List<Map<String, String>> invalidPanel = new ArrayList<Map<String, String>>();
            // Panels with a non-empty webUrl skip the check. The rest are dropped when their
            // function code maps to no loadable fragment class. This call also fills fragmentCache
            // for supported codes.
            for (Map<String, String> map : bottomPanelMap) {
                if (StringUtils.isEmpty(map.get("webUrl"))) {
                    if (createFragment(map.get("functionCode")) == null) {
                        if (AppLogger.getDebugMode()) {
                            Toast.makeText(this, "[debug]:该版本不支持[ " + map.get("simpleName") + " ]或中台配置错误！", Toast.LENGTH_LONG).show();
                        }
                        invalidPanel.add(map);
                    }
                }
            }

            // Removal happens after the loop because removing while iterating the same list would
            // throw a ConcurrentModificationException.
            for (Map<String, String> map : invalidPanel) {
                if (map != null) {
                    bottomPanelMap.remove(map);
                }
            }
        }
        bottom_line = (View) findViewById(R.id.bottom_line);
        mBottomBarLayout =  (KdsBottomBarWorkspace) findViewById(R.id.kbbw_bottombarShortcut);

        TextView tvRemind = (TextView) findViewById(R.id.tv_remind);
        int configType = IconManager.getConfigType();

        // Type 0 hides the banner. Types 1 and 2 show their server-name strings; other non-zero
        // types show the view with its layout text.
        if (configType == 0){
            tvRemind.setVisibility(View.GONE);
            }else {
            tvRemind.setVisibility(View.VISIBLE);
            switch (configType) {
                case 1:
                    tvRemind.setText(getResources().getString(R.string.shgsec_sit_server_name));
                    break;
                case 2:
                    tvRemind.setText(getResources().getString(R.string.shgsec_uat_server_name));
                    break;
                default:
                    break;
            }
        }
        mBottomBarLayout.setOnSwitchStockListener(this);
        // Both arrays follow the filtered panel order, so index i is panel i in clicks, tags and
        // fragments.
        mKdsShortcutView = new KdsShortcutView[bottomPanelMap.size()];
        mGroupFragment = new Fragment[bottomPanelMap.size()];
        // Colors the bar and line now. The shortcut slots are still null here, so its per-view
        // loop skips them.
        onSkinChanged(null);

    }

    private void initJiaoYiConfig() {
        String path = SharedPreferenceUtils.getPreference(
                "kds_configs",
                "JIAO_YI_H5_ZIP_PATH", "");
        // A stored zip path means an earlier bundle exists. A local resetter re-applies its unzip
        // before the trade URLs are initialized; without a path only the URLs are initialized.
        if (!StringUtils.isEmpty(path)) {
            H5ZipResetter loader = new H5ZipResetter(this, path, mHandler);
            loader.resetUpZipH5();
            Configs.initJiaoYiURL(this);
        } else {
            Configs.initJiaoYiURL(this);
        }
        // Creates the margin tab manager only if supprtRZRQ is already set.
        initJiaoYiTabs();
    }

    private void syncUserStock() {
        // Old-version codes mean the user upgraded from the previous app. The old credentials are
        // blanked and the codes uploaded; otherwise the server list is downloaded.
        if (KdsSysConfig.oldVersionUserStockCode != null) {// 老版本升级用户
            KdsUserAccount.setOldUsername("");
            KdsUserAccount.setOldUserPwd("");
            uploadOldVersionStock();
        } else {
            downloadUserStock();
        }
        initHangQingTabManager();
    }

    private void reqKeyboardElf() {
        KeyboardElfContorl.req(3, mUserMainNetListener, "keyboardelf_hq");
    }

    private NetResultListener mUserMainNetListener;

    private void uploadOldVersionStock() {
        if (KdsSysConfig.oldVersionUserStockCode != null) {
            KeyboardElfDBUtil db = KeyboardElfDBUtil.getInstance();
            List<String> stockCodes = new ArrayList<String>();
            List<String> marketIds = new ArrayList<String>();
            // Builds parallel code and market lists plus a comma-separated "market:code" string.
            // Example: "000001" always gets market "1". If the lookup for another code returns
            // ["2"], favors becomes "1:000001,2:other". A code found in two markets adds two
            // entries.
            final int size = KdsSysConfig.oldVersionUserStockCode.length;
            String favors = "";
            for (int i = 0; i < size; i++) {
                String stock = KdsSysConfig.oldVersionUserStockCode[i];
                if (stock.equals("000001")) {
                    marketIds.add("1");
                    stockCodes.add(stock);
                    if (StringUtils.isEmpty(favors))
                        favors = "1:" + stock;
                    else {
                        favors = favors + ",1:" + stock;
                    }
                } else {
                    List<String> markets = db.searchMarketId(stock);
                    for (String market : markets) {
                        if (!StringUtils.isEmpty(market)) {
                            marketIds.add(market);
                            stockCodes.add(stock);
                            if (StringUtils.isEmpty(favors))
                                favors = market + ":" + stock;
                            else {
                                favors = favors + "," + market + ":" + stock;
                            }
                        }
                    }
                }
            }
            // Cleared here so the migration runs once even if the upload below fails.
            KdsSysConfig.oldVersionUserStockCode = null;
            AppLogger.d("老版升级新版", "股票代码查找 favors:" + favors);
            // Guests only store locally. Signed-in users upload first, then store locally and
            // download the merged list once the upload completes.
            if (KdsUserAccount.isGuest()) {
                AppLogger.d("老版升级新版", "浏览用户");
                saveUserStockToDb(stockCodes, marketIds);
            } else {
                AppLogger.d("老版升级新版", "非浏览用户");
                UserStockTBServer tbServer = new UserStockTBServer(this);
                tbServer.startTBUpload(favors,
                        new UserStockTBServer.OnTBUpdateListener() {
                            public void onTBReqHqComplete() {
                            };

                            public void onTBComplete() {
                                AppLogger.d("老版升级新版",
                                        "老版自选股同步上传成功");
                                saveUserStockToDb(stockCodes, marketIds);
                                downloadUserStock();
                            };
                        });
            }
        }
    }

    private void downloadUserStock() {
        // Guests have no server list. For others, a finished download broadcasts a refresh to the
        // stock list screens.
        if (!KdsUserAccount.isGuest()) {
            UserStockTBServer tbServer = new UserStockTBServer(this);
            tbServer.startTBDownload(true,
                    new UserStockTBServer.OnTBUpdateListener() {
                        public void onTBReqHqComplete() {
                        };

                        public void onTBComplete() {
                            Intent intent = new Intent(
                                    "action.hq.zxg.refresh");
                            sendBroadcast(intent);
                        };
                    });
        }
    }

    /*
     * 将默认自选股添加到数据库
     */
    public synchronized void insertZXDataToDB() throws Exception {
        // The default code and market arrays are used as parallel arrays, so the market array must
        // be at least as long. Every other column is filled with empty strings.
        final int szZXStockNum = KdsSysConfig.defaultStockCode.length;
        String[] szStocks = KdsSysConfig.defaultStockCode;
        String[] szMarkets = KdsSysConfig.defaultMarketCode;
        String[] PY_SZStocksName = new String[szZXStockNum];
        String[] szStocksType = new String[szZXStockNum];
        String[] szStocksGroup = new String[szZXStockNum];
        String[] szStocksTzr = new String[szZXStockNum];
        String[] szStocksBz = new String[szZXStockNum];
        for (int i = 0; i < szZXStockNum; i++) {
            PY_SZStocksName[i] = "";
            szStocksType[i] = "";
            szStocksGroup[i] = "";
            szStocksTzr[i] = "";
            szStocksBz[i] = "";
        }
        UserStockSQLMgr.insertData(this, PY_SZStocksName, szStocks, szMarkets,
                szStocksType, szStocksGroup, szStocksTzr, szStocksBz);
        AppLogger.d("zxgtb", "添加到数据库成功");
    }

    private void saveUserStockToDb(List<String> stockCodes, List<String> marketIds) {
        // Replaces the whole local list with the given codes rather than merging.
        UserStockSQLMgr.deleteAll(this);
        UserStockSQLMgr.insertData(this, null, stockCodes, marketIds, null,
                "自选", "0", null);
    }

    private void checkH5Upgrade() {
        // Flag default "0". "0"/"2" use the release bundle. "1"/"3" use beta when a beta version
        // is configured, else release. Any other value starts no check and leaves loader as it
        // was.
        String h5flag = SharedPreferenceUtils.getPreference(
                "user_data",
                "kds_upgrade_flag", "0");
        if ("0".equals(h5flag) || "2".equals(h5flag)) {

            // 当前为正常版本
            KdsSysConfig.h5_upgradeCategory = KdsSysConfig.h5_upgradeCategory_release;
            KdsSysConfig.h5_upgradeMsg = KdsSysConfig.h5_upgradeMsg_release;
            String filePath = getFilesDir() + "//"
                    + KdsSysConfig.h5_fileName_release;
            loader = new H5ZipResetter(
                    KdsSysConfig.h5_downloadAddr_release, filePath, 1,
                    UserMainActivity.this, mHandler);
            loader.getDownloaderInfors_release();
        } else if ("1".equals(h5flag) || "3".equals(h5flag)) {

            // 当前为测试版本
            if (!StringUtils.isEmpty(KdsSysConfig.h5_versionNum_beta)) {
                KdsSysConfig.h5_upgradeCategory = KdsSysConfig.h5_upgradeCategory_beta;
                KdsSysConfig.h5_upgradeMsg = KdsSysConfig.h5_upgradeMsg_beta;
                String filePath = getFilesDir() + "//"
                        + KdsSysConfig.h5_fileName_beta;
                loader = new H5ZipResetter(
                        KdsSysConfig.h5_downloadAddr_beta, filePath, 1,
                        UserMainActivity.this, mHandler);
                loader.getDownloaderInfors_beta();
            } else {

                // 没有测试版本时使用正式版本
                KdsSysConfig.h5_upgradeCategory = KdsSysConfig.h5_upgradeCategory_release;
                KdsSysConfig.h5_upgradeMsg = KdsSysConfig.h5_upgradeMsg_release;
                String filePath = getFilesDir() + "//"
                        + KdsSysConfig.h5_fileName_release;
                loader = new H5ZipResetter(
                        KdsSysConfig.h5_downloadAddr_release, filePath, 1,
                        UserMainActivity.this, mHandler);
                loader.getDownloaderInfors_release();
            }
        }
    }

    /**
     * 创建底部视图 <BR>
     */
    private void buildBottomBar() {
        // Runs on every resume: views are created once per slot, but icons, colors and titles are
        // reapplied each time.
        ConfigDownloader downloader = new ConfigDownloader();
        int i = 0;
        for (Map<String, String> map : bottomPanelMap) {
            if (mKdsShortcutView[i] == null) {
                KdsShortcutView kdsShortcutView = new KdsShortcutView(this);
                kdsShortcutView.setTag(map.get("functionCode"));
                mKdsShortcutView[i] = kdsShortcutView;
            }

            com.trevorpage.tpsvg.SVGParserRenderer svgNorIcon = com.trevorpage.tpsvg.d.getSVGParserRenderer(this,
                    AssetsUtils.getFromAssets(this, "panelConfigFolder/" + map.get("iconUrlNor")));
            com.trevorpage.tpsvg.SVGParserRenderer svgSelIcon = com.trevorpage.tpsvg.d.getSVGParserRenderer(this,
                    AssetsUtils.getFromAssets(this, "panelConfigFolder/" + map.get("iconUrlSel")));

            // A missing asset icon triggers a download from the panel's downloadUrl plus the icon
            // name. The view gets a null drawable until the listener swaps in the downloaded one.
            if (svgNorIcon == null) {
                String url = map.get("iconUrlNor");
                downloader.startDownloadForSvgIcon(this, ConfigIconManager.getInstance(), map.get("downloadUrl") + url, url,
                        new SvgIconDownloadListener(mKdsShortcutView[i], map, "iconUrlNor"));
            }

            if (svgSelIcon == null) {
                String url = map.get("iconUrlSel");
                downloader.startDownloadForSvgIcon(this, ConfigIconManager.getInstance(), map.get("downloadUrl") + url, url,
                        new SvgIconDownloadListener(mKdsShortcutView[i], map, "iconUrlSel"));
            }

            mKdsShortcutView[i].initDrawable(svgNorIcon, svgSelIcon);
            mKdsShortcutView[i].initTitleColor(SkinManager.getColor("bottomBarUnSelectedTextColor"), SkinManager.getColor("bottomBarSelectedTextColor"), SkinManager.getColor("HQBOttombarColor"), SkinManager.getColor("HQBOttombarColor"));
            // Traditional Chinese shows traditionalName; any other locale shows simpleName.
            mKdsShortcutView[i].setTitle(LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE ? map.get("traditionalName") : map.get("simpleName"));
            if(mKdsShortcutView[i].getTag().equals("KDS_Me")){
            }

            i++;
        }
        int tabIndex = -1;
        mBottomBarLayout.initChildView(mKdsShortcutView);

        // The current item is kept across resumes; values below 0, as before the first selection,
        // become tab 0.
        tabIndex = mBottomBarLayout.getCurrentItem();
        if (tabIndex <= 0) tabIndex = 0;
        // 中台参数控制默认选中的底部按钮
        if (KdsSysConfig.mIsRestartApp) {
            KdsSysConfig.mIsRestartApp = false;
            if (KdsSysConfig.resp_paramsName != null){
                for (int k = 0; k < KdsSysConfig.resp_paramsName.length; k++) {
                    if ("controlBottmBar".equals(KdsSysConfig.resp_paramsName[k])
                            && "1".equals(KdsSysConfig.resp_paramsValue[k])) {
                        try {
                            // Times are parsed from "HH:mm" only, so all three fall on the same
                            // base day. 09:10 through 15:05 inclusive selects tab 1. Example:
                            // 10:00 gives m>0 and n<0, so tab 1; 15:06 gives n>0, so tab 0.
                            DateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                            Date d = sdf.parse(sdf.format(new Date()));// 当前时间
                            Date c = sdf.parse("09:10");
                            Date e = sdf.parse("15:05");

                            int m = d.compareTo(c);
                            int n = d.compareTo(e);

                            boolean isTradingTime;// 是否为交易时间段
                            isTradingTime = (m >= 0 && n <= 0);
                            tabIndex = isTradingTime ? 1 : 0;
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }
                        // The loop stops at the first "controlBottmBar" entry whose value is "1".
                        // If parsing fails, tabIndex keeps the current item.
                        break;
                    }
                }
            }
        }
        // Re-selecting on every resume also pops the back stack, so returning to this screen shows
        // the tab root.
        onClickSwitchItem(null, tabIndex);
    }

    @Override
    protected void onResume() {
        super.onResume();
        KActivityMgr.mainActivityStatus = KActivityMgr.ActivityStatus.ON_RESUME;

        KdsAgentMgr.onResume(this);

        buildBottomBar();
        SharedPreferenceUtils
                .setPreference("user_data",
                        "keyInnerVersionNumber",
                        KdsSysConfig.getClientInnerVersion());
        // The receiver must be registered after buildBottomBar, because its red point code walks
        // mKdsShortcutView.
        if (!mFragmentSwitchReceiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("action.fragment.switch");
            filter.addAction("action.notification.REDPOINT_GONE");// 底部小红点_隐藏
            filter.addAction("action.notification.REDPOINT_VISIBLE");// 底部小红点_显示
            filter.addAction(getPackageName()+".action.notification.received");// 在线推送
            filter.addAction(getPackageName()+".action.notification.REDPOINT_CANCEL");// 应用角标取消
            // Registered once, on the first resume, and unregistered in onDestroy. The try/catch
            // there keeps onDestroy going if the receiver is not registered.
            registerReceiver(mFragmentSwitchBroadcastReceiver, filter);
            mFragmentSwitchReceiverRegistered = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        KActivityMgr.mainActivityStatus = KActivityMgr.ActivityStatus.ON_PAUSE;
        KdsAgentMgr.onPause(this);
    }

    // 显示公告, 之后请求新股申购信息
    private void checkNoticeDialog() {
        // Notices are shown at most once per day: the stored "keyIPODate" is compared with today's
        // yyyyMMdd, and the default "00000" never matches.
        if (KdsSysConfig.noticeCount > 0) {
            // 刷新了全局参数
            String oldTime = SharedPreferenceUtils.getPreference(
                    "user_data",
                    "keyIPODate", "00000");
            String newTime = DateUtils.getCurrentDateString("yyyyMMdd");
            int nCatch = newTime.compareTo(oldTime);
            if (nCatch != 0) {
                String message = "";
                for (int i = 0; i < KdsSysConfig.noticeCount; i++) {
                    // 判断公告是否过期
                    if (Long.parseLong(KdsSysConfig.noticeValidTime[i]) > System
                            .currentTimeMillis()) {
                        message += "<p>" + KdsSysConfig.noticeTitle[i] + "</p>"
                                + KdsSysConfig.noticeContent[i].replace("\n", "<br>&nbsp;&nbsp;&nbsp;&nbsp;") + "<br>";
                    }
                }
                // If every notice has expired, nothing is shown, no IPO request is sent, and the
                // date is not stored.
                if (!StringUtils.isEmpty(message)) {
                    SGZQNoticeDialog dialog = new SGZQNoticeDialog(mContext, null,
                            Html.fromHtml(message).toString(), null, null);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    // The dialog is shown only while the activity is alive. The listeners below
                    // are set after show and still apply when it is dismissed.
                    if (!UserMainActivity.this.isFinishing()) dialog.show();
                    dialog.setOnClickRightButtonListener(new SGZQNoticeDialog.OnClickButtonListener() {

                        @Override
                        public void onClickButton(View view) {

                        }
                    });

                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface paramDialogInterface) {
                            // One second after dismissal today's date is stored, which stops
                            // repeats today, and the IPO request is queued.
                            UserMainActivity.this.mHandler.postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            SharedPreferenceUtils
                                                    .setPreference(
                                                            "user_data",
                                                            "keyIPODate",
                                                            DateUtils
                                                                    .getCurrentDateString("yyyyMMdd"));
                                            UserMainActivity.this.mHandler
                                                    .sendEmptyMessage(UserMainActivity.this.HANDLER_REQUEST_IPO);
                                        }
                                    }, 1000);
                        }
                    });
                }
            }
        } else {
            String oldTime = SharedPreferenceUtils.getPreference(
                    "user_data",
                    "keyIPODate", "00000");
            String newTime = DateUtils.getCurrentDateString("yyyyMMdd");
            int nCatch = newTime.compareTo(oldTime);
            // Without notices the IPO request is sent whenever the stored date differs. This
            // branch never stores the date, so it can repeat on later calls the same day.
            if (nCatch != 0) {
                mHandler.sendEmptyMessage(HANDLER_REQUEST_IPO);
            }
        }
    }


    @Override
    public void backKeyCallBack() {
        // 点击返回键
        if(getBackStackEntryCount() <= 2){
            ExitConfirm.confirmExit(this);// 确定退出
        }else{
            super.backKeyCallBack();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KActivityMgr.mainActivityStatus = KActivityMgr.ActivityStatus.ON_DESTROY;
        AppLogger.e("JiaoYiModeActivity", "--------onDestroy()");
        try {
            // Each unregister is wrapped separately so a missing registration from an early
            // onCreate return does not stop the rest of the cleanup.
            unregisterReceiver(mFragmentSwitchBroadcastReceiver);
        } catch(Exception e) {
        }
        try {
            unregisterReceiver(mConnectionChangeReceiver);
        } catch(Exception e) {
        }
        if (languageUtils != null) {
            languageUtils.removeLanguageChangeListener(this);
        }
        SkinManager.removeOnSkinChangeListener(this);
    }

    @Override
    public void onUpdateActivityUi(Object param) {
        // param must be an Integer index; anything else throws ClassCastException.
        mBottomBarLayout.setSelectedItem((Integer) param);
    }
    private boolean isFirstSwitchItem = true;
    @Override
    public void onClickSwitchItem(View view, int index) {
        // Each tab switch clears the back stack and leaves trade mode before the new fragment is
        // pushed.
        popBackAllStack();
        KActivityMgr.isActionJiaoYiMode = false;

        AppLogger.d("tag", "onClickSwitchItem isActionJiaoYiMode = ?" + KActivityMgr.isActionJiaoYiMode);
        trackBottomBarClick(index);

        mBottomBarLayout.setSelectedItem(index);
        // The tab is already selected visually when an empty panel list stops the switch.
        if (bottomPanelMap == null || bottomPanelMap.size() <= 0) {
            return;
        }
        String funkey = bottomPanelMap.get(index).get("functionCode");
        KdsAgentMgr.onEvent(this, "mode_main_" + funkey);
        // The first switch creates both trade fragments once, so the broadcast and the trade tab
        // can reuse them later.
        if (isFirstSwitchItem) {
            isFirstSwitchItem = false;
            jyFragementGroup[0] = switchFragmentForStack("kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiSherlockFragment");
            jyFragementGroup[1] = switchFragmentForStackNull("kds.szkingdom.jiaoyi.android.phone.activity.jy.RzrqSherlockFragment");
        }

        // A subclass returning true skips the built-in fragment routing, but the bar selection is
        // still updated below.
        if (!handleSwitchItem(funkey, index)) {
            if (funkey.equals("KDS_HangQing") && Res.getBoolean(R.bool.has_KDS_HangQing_Tab)) {
                // The market tab re-clicks its manager's current sub-tab instead of using
                // mGroupFragment.
                if (mKdsHangQingTabManager != null) mKdsHangQingTabManager.onClickItem(mKdsHangQingTabManager.getCurrentItem());
            }
            else if (funkey.equals("KDS_Trade") && Res.getBoolean(R.bool.has_KDS_JiaoYi_Tab)) {
                // 支持融资融券
                if ((supprtRZRQ) && (mKdsJiaoYiTabManager != null)) {
                    // The trade tab with margin support pushes the cached fragment for the current
                    // trade sub-tab, creating it on first use; without margin support the normal
                    // trade fragment is pushed by class name.
                    int jyindex = mKdsJiaoYiTabManager.getCurrentItem();
                    if (jyFragementGroup[jyindex] == null) {

                        if (jyindex == 0) {
                            jyFragementGroup[0] = switchFragmentForStack("kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiSherlockFragment");
                        } else if (jyindex == 1) {
                            jyFragementGroup[1] = switchFragmentForStackNull("kds.szkingdom.jiaoyi.android.phone.activity.jy.RzrqSherlockFragment");
                        }
                    }
                    switchFragmentForStack(jyFragementGroup[jyindex]);
                }
                else {
                    switchFragmentForStack("kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiSherlockFragment");
                }
            }
            else {
                // Other tabs get the cached instance from createFragment; a null result leaves the
                // screen unchanged.
                mGroupFragment[index] = createFragment(funkey);
                if (mGroupFragment[index] != null) switchFragmentForStack(mGroupFragment[index]);
            }
        }
        onUpdateActivityUi(index);
        AppLogger.i(TAG, "快捷按钮名称：" + bottomPanelMap.get(index).get("simpleName"));
    }

    // 百度统计底部按钮点击
    private void trackBottomBarClick(int index) {
        String eventId = "";
        String eventName = "";
        // The event mapping assumes the configured tab order. An index outside 0 to 4 sends empty
        // event id and name to the statistics service.
        switch (index){
            case 0://发现
                eventId = Res.getString(R.string.bottom_faxian_id_bd);
                eventName = Res.getString(R.string.bottom_faxian_name_bd);
                break;
            case 1://行情
                eventId = Res.getString(R.string.bottom_hangqing_id_bd);
                eventName = Res.getString(R.string.bottom_hangqing_name_bd);
                break;
            case 2://交易
                eventId = Res.getString(R.string.bottom_jiaoyi_id_bd);
                eventName = Res.getString(R.string.bottom_jiaoyi_name_bd);
                break;
            case 3://资讯
                eventId = Res.getString(R.string.bottom_zixun_id_bd);
                eventName = Res.getString(R.string.bottom_zixun_name_bd);
                break;
            case 4://用户中心
                eventId = Res.getString(R.string.bottom_me_id_bd);
                eventName = Res.getString(R.string.bottom_me_name_bd);
                break;
            default:
                break;
        }
        StatService.onEvent(this, eventId, eventName);
    }

    /***
     * 由子类决定是否自行处理底部按钮的点击
     *
     * @param index
     */
    protected boolean handleSwitchItem(String funKey, int index) {
        // 默认返回false, 将不会中途结束onClickSwitchItem中的逻辑
        return false;
    }

    protected void initHangQingTabManager() {
        // 配置支持 KDS_HangQing_Tab 时创建行情的actionbar切换管理器
        if (Res.getBoolean(R.bool.has_KDS_HangQing_Tab)) {
            // Created once and only when the market tab resource flag is on; the tab data is
            // filled right after.
            if (mKdsHangQingTabManager == null) {
                mKdsHangQingTabManager = new ActionBarTabSwitchMangger(this);
                initActionBarTabSwitchMangger(initHangQingTabData(), mKdsHangQingTabManager);
            }

        }
    }

    private void initJiaoYiTabs() {
        // Created once and only with margin support.
        if ((supprtRZRQ) && (mKdsJiaoYiTabManager == null)) {
            mKdsJiaoYiTabManager = new ActionBarTabSwitchMangger(this);
            // 初始化Action上方的Tab数据
            initActionBarTabSwitchMangger(initJiaoYiTabData(),
                    mKdsJiaoYiTabManager);
        }
    }

    // 根据功能代码取得对应的Fragment类名
    private String getFragmentClassName(String functionCode) {
        // Empty or unknown codes return "", which createFragment treats as unsupported. The
        // "_Only" variants share their base code's class.
        if (StringUtils.isEmpty(functionCode))
            return "";
        else if (functionCode.equals("KDS_HomePage")) {
            return Res.getString(R.string.homePageFragment);
        }
        else if (functionCode.equals("KDS_HangQing") || functionCode.equals("KDS_HangQing_Only")) {
            return "kds.szkingdom.android.phone.activity.hq.HangQingSherlockFragment";
        }
        else if (functionCode.equals("KDS_Trade") || functionCode.equals("KDS_Trade_Only")) {
            return "kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiSherlockFragment";
        }
        else if (functionCode.equals("KDS_News")) {
            return Res.getString(R.string.zixunMainFragment);
        }
        else if (functionCode.equals("KDS_Me")) {
            return "kds.szkingdom.wo.android.phone.PersonalCenterSherlockFragment";
        }
        else if (functionCode.equals("KDS_ZiXuan")) {
            return Res.getString(R.string.hqUserStockFragment);
        }
        else if (functionCode.equals("KDS_YouWen")) {
            return "kds.szkingdom.commons.android.tougu.KdsWebKitSherlockFragment";
        }
        return "";
    }

    protected Fragment createFragment(String funCode) {
        String fragmentClassName = getFragmentClassName(funCode);
        if (StringUtils.isEmpty(fragmentClassName))
            return null;

        // One fragment per function code is created and reused. A failed reflection call is only
        // logged and leaves the cache empty, so the next call tries again and null is returned
        // meanwhile.
        if (fragmentCache.get(funCode) == null) {
            try {
                Class<?> clazz = Class.forName(fragmentClassName);
                // The fragment class needs a public no-argument constructor.
                Constructor<?> con = clazz.getConstructor();
                Fragment fragment = (Fragment) con.newInstance();
                fragmentCache.put(funCode, fragment);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Fragment.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return (fragmentCache.get(funCode));
    }

    /**
     * Per-activity cache keyed by function code. initBottomBar fills it through createFragment.
     */
    private Map<String, Fragment> fragmentCache = new HashMap<String, Fragment>();

    /**
     * 初始化行情顶部Tab数据
     *
     * @return
     */
    private String initHangQingTabData() {
        ActionBarTabConInfo infoList[] = { new ActionBarTabConInfo(), new ActionBarTabConInfo(), new ActionBarTabConInfo() };
        // The name array must have at least three entries. Index 0 is the user stock list, 1 the
        // market page, and 2 the stock edit page.
        String tabNames[] = Res.getStringArray(R.array.kds_hq_topbar_names);
        infoList[0].groupFunKey = "KDS_HangQing";
        infoList[0].funKey = "KDS_ZiXuan";
        infoList[0].index = 0;
        infoList[0].funName = tabNames[0];
        infoList[0].baseSherlockFragmentContent = Res.getString(R.string.hqUserStockFragment);

        infoList[1].groupFunKey = "KDS_HangQing";
        infoList[1].funKey = "KDS_HangQing";
        infoList[1].index = 1;
        infoList[1].funName = tabNames[1];
        infoList[1].baseSherlockFragmentContent = "kds.szkingdom.android.phone.activity.hq.HangQingSherlockFragment";

        infoList[2].groupFunKey = "KDS_HangQing";
        infoList[2].funKey = "KDS_ZiXuanEdit";
        infoList[2].index = 2;
        infoList[2].funName = tabNames[2];
        infoList[2].baseSherlockFragmentContent = "kds.szkingdom.android.phone.activity.hq.UserStockEditFragment";

        // Also called from onLanguageChange, which refreshes the tab names from the current
        // language resources.
        mKdsHangQingTabManager.initData(infoList);
        return infoList[0].groupFunKey;
    }

    /**
     * Index 0 is normal trade and index 1 margin, matching the jyFragementGroup slots.
     */
    private String initJiaoYiTabData() {
        ActionBarTabConInfo infoList[] = { new ActionBarTabConInfo(),
                new ActionBarTabConInfo() };
        infoList[0].groupFunKey = "KDS_Trade";
        infoList[0].funKey = "KDS_Trade";
        infoList[0].index = 0;
        infoList[0].funName = Res.getString(R.string.kds_jy_topbar_ptjy_names);
        infoList[0].baseSherlockFragmentContent = "kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiSherlockFragment";
        infoList[1].groupFunKey = "KDS_Trade";
        infoList[1].funKey = "KDS_RZRQ_HOME";
        infoList[1].index = 1;
        infoList[1].funName = Res.getString(R.string.kds_jy_topbar_rzrq_names);// 融资融券
        infoList[1].baseSherlockFragmentContent = "kds.szkingdom.jiaoyi.android.phone.activity.jy.RzrqSherlockFragment";

        mKdsJiaoYiTabManager.initData(infoList);
        return infoList[0].groupFunKey;
    }

    private void requestXinGuIpo() {
        ZXReq.reqZXIPO("ipo", "zx_ipo", mUserMainNetListener);
    }

    private void scheduleIpoRequest() {
        // Waits 2000 ms after the handler message before sending the request.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                requestXinGuIpo();
            }
        }, 2000);

    }

    /**
     * Routes replies by protocol type: IPO data opens the daily new-issue dialog, and code list
     * data updates the keyboard lookup.
     */
    private class NetResultListener extends ANetReceiveUIListener {

        public NetResultListener(Activity activity) {
            super(activity);
        }

        @Override
        protected void onSuccess(NetMsg netMsg, AProtocol p) {

            if (p instanceof ZXIPOProtocol) {
                String resp = ((ZXIPOProtocol) p).resp_ipo;
                Gson gson = new Gson();
                // Gson returns null for an empty reply, so an empty IPO response yields no list.
                BondIssueResult bondIssue = gson.fromJson(resp,
                        BondIssueResult.class);
                List<BondIssueResult.BondIssueItem> ipoList = bondIssue.getStock();
                StringBuilder names = new StringBuilder();
                StringBuilder price = new StringBuilder();
                String format1 = Res.getString(R.string.xin_gu_name);
                String format2 = Res.getString(R.string.xin_gu_price);
                // Only issues whose issue date equals today's yyyyMMdd are listed, one line each
                // in two parallel columns: name with code, and price.
                String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                        .format(new Date());
                for (BondIssueResult.BondIssueItem ipo : ipoList) {
                    if (today.equals(ipo.getFxrq())) {
                        names.append(String.format(format1, ipo.getZqmc(),
                                ipo.getSgdm()));
                        names.append("\n");
                        price.append(String.format(format2, ipo.getFxjg()));
                        price.append("\n");
                    }

                }
                // The dialog appears only when at least one issue matches today.
                if (!TextUtils.isEmpty(names)) {
                    KdsXinGuGongGaoDialog dialog = new KdsXinGuGongGaoDialog(
                            UserMainActivity.this,
                            Res.getString(R.string.xin_gu_gonggao_title),
                            names.toString(), price.toString(), null, null);
                    dialog.show();
                    dialog.setOnClickRightButtonListener(
                            Res.getString(R.string.xin_gu_gonggao_positive), new KdsDialog.OnClickButtonListener() {

                                @SuppressLint("NewApi")
                                @Override
                                public void onClickButton(View view) {
                                    // 统一跳转方法, 跳转到新股申购页面
                                    String intentString = KActivityMgr.getIntentString("YT_JY_XGSG", null);
                                    try {
                                        KActivityMgr.shortcutClickSwitch(
                                                UserMainActivity.this, Intent.parseUri(intentString, 0));
                                    } catch (URISyntaxException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    dialog.setOnClickLeftButtonListener(
                            Res.getString(R.string.xin_gu_gonggao_negative), new KdsDialog.OnClickButtonListener() {
                                @Override
                                public void onClickButton(View view) {
                                }
                            });
                }

            } else if (p instanceof HQNewCodeListProtocol) {
                HQNewCodeListProtocol codeListProtocol = (HQNewCodeListProtocol) p;
                // The lookup data from reqKeyboardElf is handed to KeyboardElfContorl for parsing
                // and storage.
                KeyboardElfContorl.parseProtocol(UserMainActivity.this,
                        codeListProtocol);
            }
        }

        @Override
        protected void onShowStatus(int curStatus, NetMsg msg) {
            super.onShowStatus(curStatus, msg);

        }

    }

    @Override
    public void onLanguageChange() {
        // Only managers that already exist are refreshed. Bottom bar titles follow the new
        // language at the next buildBottomBar, which runs on resume.
        if (mKdsHangQingTabManager != null) {
            initHangQingTabData();
        }
        if ((supprtRZRQ) && (mKdsJiaoYiTabManager != null)) {
            initJiaoYiTabData();
        }
    }

    @Override
    public void onSkinChanged(String skinPrefix) {
        super.onSkinChanged(skinPrefix);
        // Also called from initBottomBar with a null prefix, before the shortcut views exist;
        // every step checks for null.
        if (mBottomBarLayout != null){
            mBottomBarLayout.setBackgroundColor(SkinManager.getColor("HQBOttombarColor"));
        }
        if (mKdsShortcutView != null) {
            for (int i = 0; i < mKdsShortcutView.length; i++) {
                if (mKdsShortcutView[i] != null) {
                    mKdsShortcutView[i].initTitleColor(
                            SkinManager.getColor("bottomBarUnSelectedTextColor"),
                            SkinManager.getColor("bottomBarSelectedTextColor"),
                            SkinManager.getColor("HQBOttombarColor"),
                            SkinManager.getColor("HQBOttombarColor"));
                    mKdsShortcutView[i].setBackgroundColor(SkinManager.getColor("HQBOttombarColor"));
                }
            }
        }
        if(bottom_line != null) {
            bottom_line.setBackgroundColor(SkinManager.getColor("Hqline"));
        }
    }

    /**
     * Remembers which view and which icon key a download belongs to, so the finished file replaces
     * the right drawable.
     */
    class SvgIconDownloadListener implements ConfigDownloader.DownloadCompleteListener {
        private KdsShortcutView mKdsShortcutView;
        private Map<String, String> map;
        private String iconKey;

        public SvgIconDownloadListener(KdsShortcutView kdsShortcutView, Map<String, String> map, String iconKey) {
            this.mKdsShortcutView = kdsShortcutView;
            this.map = map;
            this.iconKey = iconKey;
        }

        @Override
        public void onDownloadError() {

        }

        @Override
        public void onDownloadComplete() {
            // Loads the downloaded icon by its file name from ConfigIconManager. The normal key
            // sets the normal drawable and the selected key sets the pressed one.
            com.trevorpage.tpsvg.SVGParserRenderer svgIcon = ConfigIconManager.getInstance().getSVGParserRenderer(UserMainActivity.this, map.get(iconKey));
            if ("iconUrlNor".equals(iconKey)) {
                mKdsShortcutView.setNormalDrawable(svgIcon);
            } else if ("iconUrlSel".equals(iconKey)) {
                mKdsShortcutView.setPressedDrawable(svgIcon);
            }
        }

    }
}
