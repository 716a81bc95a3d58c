/*
 * Hosts the account-opening web page and serves its native requests, which arrive as prompt
 * messages. callJsBridge parses each one and calls a matching static JsBridge method. JsBridge
 * reports to a listener proxy that routes each call by name to PageCalls, which starts the video,
 * camera and witness screens, runs network probes or opens the password keyboard. Results come
 * back through onActivityResult or callbacks, and callPage delivers them all as script to the
 * page.
 */
package com.torvora.app.sjkh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvora.app.sjkh.common.ResourceHelper;
import com.torvora.app.sjkh.jsbridge.JsBridge;
import com.torvora.app.sjkh.passguard.PassGuardPopup;
import com.torvora.app.sjkh.sdk.CRHParam;
import com.torvora.app.sjkh.sdk.CrhSdk;
import com.torvora.app.sjkh.speed.NetSpeedCalculator;
import com.torvora.app.sjkh.speed.PingTask;
import com.torvora.app.sjkh.speed.SpeedMonitor;
import com.torvora.app.sjkh.ui.FZDoubleVideoActivity;
import com.torvora.app.sjkh.ui.FaceCamera2Activity;
import com.torvora.app.sjkh.ui.FaceCameraNewActivity;
import com.torvora.app.sjkh.ui.SingleVideo2Activity;
import com.torvora.app.sjkh.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机开户首页：在 WebView 中打开开户页面。页面地址为 indexUrl(由 SchemeActivity 传入)，
 * 没有时为默认开户地址，附带 type、appId、ext 及 scheme 里的参数。
 * 页面以 prompt(JSON.stringify({method: JsBridge 的方法名, args: [字符串参数...]})) 调用 JsBridge，
 * JsBridge 再交给本页的 PageCalls(视频、拍照、测速、密码键盘等)；PageCalls 没有的调用只记日志。
 */
public class MainActivity extends Activity {
    /**
     * Request codes that onActivityResult uses to tell the three child screens apart.
     */
    private static final int REQUEST_VIDEO = 1;
    private static final int REQUEST_PICTURE = 2;
    private static final int REQUEST_WITNESS = 3;

    private WebView webView;
    private String pageUrl;
    private String pictureCallback;
    private File pictureFile;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending photo request saved by onSaveInstanceState. This activity may be
        // recreated while the camera is open, and the REQUEST_PICTURE branch reads pictureFile.
        if (savedInstanceState != null && savedInstanceState.getString("pictureFile") != null) {
            pictureFile = new File(savedInstanceState.getString("pictureFile"));
            pictureCallback = savedInstanceState.getString("pictureCallback");
        }
        ResourceHelper.init(this);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps page navigation inside this WebView instead of handing links
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // Prompts that aren't bridge calls get the normal prompt handling. Handled ones
                // are confirmed with an empty answer, so no dialog appears and the page's prompt
                // returns at once.
                if (!callJsBridge(view, message)) {
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }
                result.confirm("");
                return true;
            }
        });
        final PageCalls calls = new PageCalls();
        // The listener is a dynamic proxy, so PageCalls needn't implement every method of
        // JsBridge.WebClickListener. Each call is matched to a public PageCalls method with the
        // same name and parameter types, and unmatched calls are logged and return null.
        new JsBridge().setWvClientClickListener((JsBridge.WebClickListener) Proxy.newProxyInstance(getClassLoader(),
                new Class<?>[] {JsBridge.WebClickListener.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                        try {
                            return PageCalls.class.getMethod(m.getName(), m.getParameterTypes()).invoke(calls, args);
                        } catch (NoSuchMethodException e) {
                            LogUtil.info("开户页面调用 " + m.getName() + " 未处理");
                            return null;
                        }
                    }
                }));
        setContentView(webView);
        pageUrl = buildUrl();
        webView.loadUrl(pageUrl);
    }

    /** 页面的调用 {"method":..., "args":[...]}：交给 JsBridge 中同名、参数为 (WebView, 字符串...) 的静态方法 */
    boolean callJsBridge(WebView view, String message) {
        try {
            JSONObject call = new JSONObject(message);
            JSONArray args = call.optJSONArray("args");
            // Slot 0 always holds the WebView and the page's strings follow; with no args the
            // array holds just the view. For {"method":"m","args":["a","b"]} the array becomes
            // [view, "a", "b"], which fits a static m(WebView, String, String).
            Object[] values = new Object[(args == null ? 0 : args.length()) + 1];
            values[0] = view;
            for (int i = 1; i < values.length; i++) {
                values[i] = args.getString(i - 1);
            }
            // getMethods lists only public methods, and the first one that fits the name,
            // parameter count and types is called.
            for (Method m : JsBridge.class.getMethods()) {
                if (Modifier.isStatic(m.getModifiers()) && m.getName().equals(call.optString("method"))
                        && m.getParameterTypes().length == values.length && stringParams(m.getParameterTypes())) {
                    m.invoke(null, values);
                    return true;
                }
            }
        } catch (JSONException e) {
            // A message that isn't valid JSON, or whose args can't be read, is not treated as a
            // bridge call, so the prompt is handled normally.
            return false;
        } catch (Exception e) {
            LogUtil.error("开户页面调用出错: " + e);
            // Any other failure, such as an error thrown by the JsBridge method, is logged and the
            // prompt still counts as handled.
            return true;
        }
        return false;
    }

    /**
     * Every parameter after the first must be String or Object, and the first must be exactly
     * WebView. For (WebView, String, int) the loop stops at the int and returns false.
     */
    private static boolean stringParams(Class<?>[] types) {
        for (int i = 1; i < types.length; i++) {
            if (types[i] != String.class && types[i] != Object.class) {
                return false;
            }
        }
        return types[0] == WebView.class;
    }

    /** JsBridge 交给本页处理的页面调用 */
    public class PageCalls {
        private String uploadAddr;

        /** 视频等文件的上传地址 */
        public void pushUploadAddr(String addr, String branchNo, String clientId, String clientPW) {
            // Stored so that a later startSVideo passes it on as videoUploadUrl; until this is
            // called, that extra is null.
            uploadAddr = addr;
        }

        /** 单向视频：opt 为要朗读的文字(JSON 数组) */
        public void startSVideo(String repServer, int repPort, int concurrent, String userId, String userName,
                String userToken, String appId, String roomId, Object opt) {
            Intent it = new Intent(MainActivity.this, SingleVideo2Activity.class);
            it.putExtra("userId", userId);
            it.putExtra("userName", userName);
            it.putExtra("cookieDomain", Uri.parse(pageUrl).getHost());
            it.putExtra("cookiestr", CookieManager.getInstance().getCookie(pageUrl));
            it.putExtra("videoUploadUrl", uploadAddr);
            try {
                // opt is turned into text with String.valueOf, so a null opt becomes "null" and
                // fails to parse. In that case, or for anything that isn't a JSON array, the texts
                // extra is simply left out.
                JSONArray texts = new JSONArray(String.valueOf(opt));
                String[] a = new String[texts.length()];
                for (int i = 0; i < a.length; i++) {
                    a[i] = texts.getString(i);
                }
                it.putExtra("texts", a);
            } catch (JSONException e) {
                LogUtil.info("单向视频没有朗读文字");
            }
            startActivityForResult(it, REQUEST_VIDEO);
        }

        /** 拍照：mediaType 1 为人脸照(人脸检测)，其他为证件照；照片以 base64 交给页面的 callback */
        public void takePictures(int mediaType, String callback) {
            // Only one photo request is pending at a time, so a second call replaces the callback
            // and file before the first result arrives.
            pictureCallback = callback;
            // One file per mediaType lives in the cache directory and is reused by later shots of
            // that type; mediaType 1 gives kh_picture_1.jpg.
            pictureFile = new File(getCacheDir(), "kh_picture_" + mediaType + ".jpg");
            Intent it = new Intent(MainActivity.this, mediaType == 1 ? FaceCamera2Activity.class : FaceCameraNewActivity.class);
            it.putExtra("fileFullName", pictureFile.getAbsolutePath());
            startActivityForResult(it, REQUEST_PICTURE);
        }

        /** 带视频服务器的调用为双向视频见证：userId 本人，empNo 坐席 */
        public void wvHasClickEnvent(Map<String, String> map) {
            if (map.get("videoServer") == null) {
                return;
            }
            Intent it = new Intent(MainActivity.this, FZDoubleVideoActivity.class);
            it.putExtra("credential", map.get("appGuid"));
            // Numeric values go through toInt, so a missing or malformed entry becomes 0 rather
            // than failing.
            it.putExtra("userId", toInt(map.get("userId")));
            it.putExtra("targetId", toInt(map.get("empNo")));
            it.putExtra("host", map.get("videoServer"));
            it.putExtra("port", toInt(map.get("videoPort")));
            it.putExtra("roomId", toInt(map.get("roomId")));
            startActivityForResult(it, REQUEST_WITNESS);
        }

        public void closeSJKH() {
            finish();
        }

        /** 页面要求宿主登录、登录失效、退出登录或打开宿主的模块：交给宿主在 CrhSdk 设置的 SdkCallback */
        public void callOtherLogin() {
            if (CrhSdk.getInstance().getCrhsdkCallback() != null) {
                CrhSdk.getInstance().getCrhsdkCallback().callOtherLogin();
            }
        }

        public void crhLoginOutTime() {
            if (CrhSdk.getInstance().getCrhsdkCallback() != null) {
                CrhSdk.getInstance().getCrhsdkCallback().callOtherLoginOutTime();
            }
        }

        public void crhLoginOut() {
            // The SDK's own logout always runs, but the host is told only when it has set a
            // callback.
            CrhSdk.getInstance().getCrhService().callCRHLogOut(MainActivity.this);
            if (CrhSdk.getInstance().getCrhsdkCallback() != null) {
                CrhSdk.getInstance().getCrhsdkCallback().callOtherLogOut();
            }
        }

        public void openExtraModule(String ext) {
            if (CrhSdk.getInstance().getCrhsdkCallback() != null) {
                CrhSdk.getInstance().getCrhsdkCallback().openExtraModule(ext);
            }
        }

        /** 网络时延：对 host:port 连 3 次(PingTask)，平均毫秒数(不通为 -1)与是否良好交给页面的 callback */
        public void getNetworkDelay(String host, int port, final String callback) {
            new PingTask(MAX_DELAY, new PingTask.NetworkListener() {
                @Override
                public void onNetworkGood(int delay) {
                    // The page receives callback(delay,flag) through callPage, for example
                    // callback(35,true).
                    callPage(callback, delay + ",true");
                }

                @Override
                public void onNetworkWeak(int delay) {
                    callPage(callback, delay + ",false");
                }
            }).execute((Object[]) new String[] {"http://" + host + ":" + port});
        }

        /** 网速：每秒一次(SpeedMonitor)把接收速度(KB/s)交给页面的 callback，直到 stopGetNetwork */
        public void getNetworkSpeed(int type, final String callback) {
            // Stopping first keeps a single monitor running, so a repeated request replaces the
            // old callback instead of adding a second stream.
            stopSpeedMonitor();
            // The handler is on the main looper, so callPage runs on the UI thread, where the
            // WebView must be used.
            speedMonitor = new SpeedMonitor(MainActivity.this, new NetSpeedCalculator(), new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    callPage(callback, String.valueOf(msg.obj));
                }
            });
            speedMonitor.start();
        }

        public void stopGetNetwork(String callback) {
            stopSpeedMonitor();
        }

        /** 密码框：弹出 PassGuard 安全键盘，param 为加密因子，确定后把加密的密码交给页面的 callback */
        public void openPassGuard(String url, String param, final String callback) {
            new PassGuardPopup(MainActivity.this, param, null) {
                @Override
                protected void onConfirm(String output1, String output2) {
                    // quote turns the encrypted text into a quoted, escaped JSON string, so the
                    // page receives it as one string argument.
                    callPage(callback, JSONObject.quote(output1));
                }
            }.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
        }
    }

    private static final int MAX_DELAY = 200;
    /**
     * At most one monitor runs at a time. stopSpeedMonitor stops it and clears the field, and
     * onDestroy also calls it.
     */
    private SpeedMonitor speedMonitor;

    private void stopSpeedMonitor() {
        if (speedMonitor != null) {
            speedMonitor.stop();
            speedMonitor = null;
        }
    }

    /** 调用页面的脚本函数 callback(args) */
    private void callPage(String callback, String args) {
        // args is inserted as raw script, so each caller formats it: numbers and true/false as
        // they are, text quoted. No result is read back.
        webView.evaluateJavascript(callback + "(" + args + ")", null);
    }

    /**
     * Null, empty or non-numeric input all give 0, because parseInt throws NumberFormatException
     * for each of them; for example, "12a" gives 0.
     */
    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 视频结果交给页面的 svideoCallback(status, 应答或错误信息)，照片交给拍照时的 callback，见证结果交给 witnessCallback(status, 说明) */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results with their data are reported, so a cancelled screen leaves the
        // page's callback uncalled.
        if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK && data != null) {
            int status = data.getIntExtra("status", 1);
            // A missing status counts as 1, so the error text is sent; only status 0 sends the
            // json answer. For example, status 0 with answer A calls svideoCallback(0,"A").
            String answer = status == 0 ? data.getStringExtra("json") : data.getStringExtra("errorInfo");
            callPage("svideoCallback", status + "," + JSONObject.quote(answer));
        } else if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && pictureFile.exists()) {
            try {
                // The whole file is read into one array. read may return fewer bytes than asked,
                // so the loop continues until the array is full or the stream ends.
                byte[] bytes = new byte[(int) pictureFile.length()];
                FileInputStream in = new FileInputStream(pictureFile);
                for (int n = 0, r; n < bytes.length && (r = in.read(bytes, n, bytes.length - n)) > 0;) {
                    n += r;
                }
                in.close();
                // NO_WRAP keeps the base64 on one line, because a line break inside the
                // single-quoted script string would break it.
                callPage(pictureCallback, "'" + Base64.encodeToString(bytes, Base64.NO_WRAP) + "'");
            } catch (IOException e) {
                LogUtil.error("读取照片出错: " + e);
            }
        } else if (requestCode == REQUEST_WITNESS && resultCode == RESULT_OK && data != null) {
            String message = data.getStringExtra("message");
            // The status defaults to 2 when absent, and a missing message is sent as an empty
            // string, for example witnessCallback(0,"").
            callPage("witnessCallback", data.getIntExtra(FZDoubleVideoActivity.STATUS_EXTRA, 2) + "," + JSONObject.quote(message == null ? "" : message));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only while a photo request exists, pairing with the restore in onCreate.
        if (pictureFile != null) {
            outState.putString("pictureFile", pictureFile.getAbsolutePath());
            outState.putString("pictureCallback", pictureCallback);
        }
    }

    @Override
    protected void onDestroy() {
        stopSpeedMonitor();
        // Clears the static JsBridge listener so it no longer points at this finished activity's
        // PageCalls.
        JsBridge.listener = null;
        super.onDestroy();
    }

    /** 开户页面地址 */
    String buildUrl() {
        String indexUrl = getIntent().getStringExtra(CRHParam.INDEX_URL.getName());
        if (TextUtils.isEmpty(indexUrl)) {
            indexUrl = getString(ResourceHelper.getResourceId("string", "sjkh_index_url"));
        }
        Uri.Builder b = Uri.parse(indexUrl).buildUpon();
        // type is always added, as 0 when the intent has none. appId and the map entries are added
        // only when present, each encoded by Uri.Builder.
        b.appendQueryParameter(CRHParam.TYPE.getName(), String.valueOf(getIntent().getIntExtra(CRHParam.TYPE.getName(), 0)));
        String appId = getIntent().getStringExtra(CRHParam.APPID.getName());
        if (appId != null) {
            b.appendQueryParameter(CRHParam.APPID.getName(), appId);
        }
        @SuppressWarnings("unchecked")
        Map<String, String> map = (Map<String, String>) getIntent().getSerializableExtra("map");
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                b.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        String ext = getIntent().getStringExtra(CRHParam.EXT.getName());
        // ext is appended after building, without encoding. For example, base B with type name t,
        // no appId, map {k=v} and ext &x=1 gives B?t=0&k=v&x=1.
        return b.build().toString() + (ext == null ? "" : ext);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first. Only at the start of the history does it
        // exit, asking for confirmation first when IS_SHOW_CLOSE_TIP is set.
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (getIntent().getBooleanExtra(CRHParam.IS_SHOW_CLOSE_TIP.getName(), false)) {
            new AlertDialog.Builder(this).setMessage("确定退出开户吗？")
                    .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setNegativeButton("取消", null).show();
        } else {
            finish();
        }
    }
}
