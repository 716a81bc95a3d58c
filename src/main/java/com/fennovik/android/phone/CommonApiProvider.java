/*
 * Serves as the native side of calls made from web pages by overriding the entry points of
 * ApiProvider. Methods that only need to answer later record the callback ID under their own name
 * with registerBackMethodName. Navigation methods build explicit intents to open the quote, block,
 * H5, photo-pager and PDF screens. Click handlers parse a JSON string into a map and branch on its
 * linkType. PDF opening shares the isOpen flag and the downloadState field with MyCallback, and
 * sends download progress to getHandler() as messages with what 0 and the progress in arg1.
 */
package com.fennovik.android.phone;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.baidu.mobstat.StatService;
import com.garraren.common.ApiProvider;
import com.garraren.common.CommonEvent;
import com.garraren.utils.cache.CacheUtils;
import com.garraren.utils.cache.FilesDownloadTask;
import com.garraren.utils.gson.GsonHelper;
import com.fennovik.activity.basephone.PDFViewActivity;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.android.phone.utils.MD5Util;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.commons.lang.NumberUtils2;
import com.fennovik.commons.util.file.AssetsUtils;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.stocknews.dao.NewsCacheDao;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import kds.szkingdom.commons.android.tougu.TouguShowH5Activity;

import okhttp3.Call;
import okhttp3.Response;

@Keep
public class CommonApiProvider extends ApiProvider {

    private final String TAG = "KdsCommonApi.java";
    /**
     * Prefix placed in front of the host passed to switchWebView; it starts from a string resource
     * and can be replaced through setPreURL.
     */
    private String mPreURL;

    protected CommonApiProvider(Context context) {
        super(context);
        mPreURL = context.getString(R.string.common_f10_pre_url);
    }

    public String getPreURL() {
        return mPreURL;
    }

    public void setPreURL(String mPreURL) {
        this.mPreURL = mPreURL;
    }

    @Override
    public void showKeyBoardTG(String callbackID, String cmd) {
        // Only records callbackID under this method's name; cmd is not read here.
        registerBackMethodName("showKeyBoardTG", callbackID);
    }

    @Override
    public void getLoginStateTG(String callbackID) {
        registerBackMethodName("getLoginStateTG", callbackID);
    }

    @Override
    public void gotoStockDetailTG(String strStockName, String strStockCode, String strMarketType, String strStockType) {
        AppLogger.i(TAG, "[js调用原生接口] 启动个股详情界面 gotoStockDetailTG");
        // A single row, for example name, code, market and type, becomes row 0, which HQ_POSITION
        // 0 points the screen to.
        String[][] dataList = {{strStockName, strStockCode, strMarketType, strStockType}};
        Bundle mBundle = new Bundle();
        mBundle.putInt("HQ_POSITION", 0);
        StockCacheInfo.clearCacheList();
        // Detail screen reads the stock from this cache at HQ_POSITION 0; clearing first makes
        // this single row the only entry, with columns 0..3 mapped to name, code, market and stock
        // type.
        StockCacheInfo.saveListToCache(dataList, new int[]{0, 1, 2, 3});

        // The target is named by class name inside this app's package, not by a class reference.
        String MainActivity = "kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity";
        Intent intent = new Intent();
        // NEW_TASK lets the launch work from a Context that is not an Activity;
        // EXCLUDE_FROM_RECENTS keeps the screen out of the recent-apps list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.setComponent(new ComponentName(context.getPackageName(), MainActivity));
        intent.putExtras(mBundle);
        if (mBundle != null) {
            intent.putExtras(mBundle);
        }
        context.startActivity(intent);
    }

    @Override
    public void gotoBlock(String strblockCode, String strBlockUrl, String type, String strBtype, String strBlockName) {
        // The parent runs first, and then the market screen opens for this one block with
        // ReqDataType 1.
        super.gotoBlock(strblockCode, strBlockUrl, type, strBtype, strBlockName);

        Bundle mBundle = new Bundle();
        mBundle.putInt("ReqDataType", 1);
        mBundle.putString("HQ_STOCKNAME", strBlockName);
        mBundle.putString("HQ_BK_CODE", strblockCode);
        // An empty or non-numeric type or strBtype counts as 0, as the quote screens' own block lists read them.
        mBundle.putInt("HQ_BK_MARKET", NumberUtils2.toInt(type));
        mBundle.putInt("HQ_BK_TYPE", NumberUtils2.toInt(strBtype));

        String MainActivity = "kds.szkingdom.android.phone.activity.hq.HqShiChangActivityNew";
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.setComponent(new ComponentName(context.getPackageName(), MainActivity));
        intent.putExtras(mBundle);
        if (mBundle != null) {
            intent.putExtras(mBundle);
        }
        context.startActivity(intent);
    }

    @Override
    public void ShowRegisterView(String id) {
        registerBackMethodName("ShowRegisterView", id);
    }

    @Override
    public void gotoTradeLoginViewTG(String id) {
        registerBackMethodName("gotoTradeLoginViewTG", id);
    }

    @Override
    public void showShareTG(String id, String string, String string2,
                            String string3) {
        registerBackMethodName("showShareTG", id);
    }

    /**
     * Closing and opening windows do nothing here, so page calls to them have no native effect.
     */
    @Override
    public void closeCurrentWindow() {
    }

    @Override
    public void openNewWindow(String url) {
    }

    @Override
    public void showToast(String id, String str) {
        registerBackMethodName("showToast", id);
    }

    @Override
    public void pickImage(String id) {
        registerBackMethodName("pickImage", id);
    }

    @SuppressLint("NewApi")
    @Override
    public void imageDidClicked(String id, final String clickJson) {
        registerBackMethodName("imageDidClicked", id);

        // The work is posted to a Handler on the calling thread's Looper, so it runs after this
        // call returns; that thread must have a Looper for the Handler to be built.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Map bundle = GsonHelper.dataMapFromJson(clickJson);
                String idx = (String) bundle.get("index");
                String locationX = (String) bundle.get("x");
                String locationY = (String) bundle.get("y");
                String width = (String) bundle.get("width");
                String height = (String) bundle.get("height");
                String linkType = (String) bundle.get("linkType");
                String href = (String) bundle.get("href");
                String yRatio = (String) bundle.get("yRatio");
                String offsetRatio = (String) bundle.get("offsetRatio");
                if (!TextUtils.isEmpty(linkType) && linkType.equals("toStockDetail")) {
                    // The stock comes from the clicked data, "code_market" in stockId as linkDidClicked reads it.
                    String[] ids = String.valueOf(bundle.get("stockId")).split("_");
                    // A stockId without an underscore gives one part and opens nothing; a missing
                    // stockId becomes "null" through String.valueOf and also opens nothing.
                    if (ids.length > 1) {
                        gotoStockDetailTG((String) bundle.get("stockName"), ids[0], ids[1], (String) bundle.get("stockType"));
                    }
                } else if (!TextUtils.isEmpty(linkType) && linkType.equals("toWebUrl")) {
                    // Only http and https addresses open; any other href is ignored.
                    if (isWebUrl(href)) {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        intent.putExtra("key_h5url", href);
                        intent.putExtra("key_titleVisibility", 0);
                        intent.setClass(context, TouguShowH5Activity.class);
                        context.startActivity(intent);
                    }
                }else if (!TextUtils.isEmpty(linkType) && linkType.equals("toVideo")) {
                    CommonEvent.VideoPlayEvent event = new CommonEvent.VideoPlayEvent();
                    event.attribute = clickJson;
                    de.greenrobot.event.EventBus.getDefault().post(event);
                } else {
                    // This is the fallback for an empty or unknown linkType. Each of index, x, y,
                    // width, height, yRatio and offsetRatio must be present and numeric for the
                    // parse calls below to succeed.
                    ComponentName ImageBrowserActv = new ComponentName(context.getPackageName(), "com.garraren.photo.PhotoViewPagerActivity");
                    Intent imageBrowserIntent = new Intent();
                    imageBrowserIntent.setComponent(ImageBrowserActv);
                    imageBrowserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    imageBrowserIntent.putExtra("position", Integer.parseInt(idx));
                    imageBrowserIntent.putExtra("locationX", Float.parseFloat(locationX));
                    imageBrowserIntent.putExtra("locationY", Float.parseFloat(locationY));
                    imageBrowserIntent.putExtra("width", Float.parseFloat(width));
                    imageBrowserIntent.putExtra("height", Float.parseFloat(height));
                    imageBrowserIntent.putExtra("yRatio", Float.parseFloat(yRatio));
                    imageBrowserIntent.putExtra("offsetRatio", Float.parseFloat(offsetRatio));
                    context.startActivity(imageBrowserIntent);
                }
            }
        });
    }

    public void openVedio(String id, final String json) {
        // Posts the raw JSON as a VideoPlayEvent on the default EventBus and leaves playback to
        // whichever subscriber handles that event.
        registerBackMethodName("openVedio", id);

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                CommonEvent.VideoPlayEvent event = new CommonEvent.VideoPlayEvent();
                event.attribute = json;
                de.greenrobot.event.EventBus.getDefault().post(event);
            }
        });
    }


    @Override
    public void linkDidClicked(String id, final String clickJson) {
        // Works like imageDidClicked for text links, but handles only toStockDetail and toWebUrl,
        // and reads the address from linkUrl; any other linkType does nothing.
        registerBackMethodName("linkDidClicked", id);

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Map bundle = GsonHelper.dataMapFromJson(clickJson);
                String linkType = (String) bundle.get("linkType");
                String stockType = (String) bundle.get("stockType");
                String stockId = (String) bundle.get("stockId");
                String linkUrl = (String) bundle.get("linkUrl");
                String stockName = (String) bundle.get("stockName");
                if (!TextUtils.isEmpty(linkType) && linkType.equals("toStockDetail")) {
                    // For example, "600000_1" splits into code "600000" and market "1".
                    String[] ids = stockId.split("_");
                    if (ids.length > 1) {
                        String stockCode = ids[0];
                        String market = ids[1];
                        gotoStockDetailTG(stockName, stockCode, market, stockType);
                    }
                } else if (!TextUtils.isEmpty(linkType) && linkType.equals("toWebUrl")) {
                    if (isWebUrl(linkUrl)) {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        intent.putExtra("key_h5url", linkUrl);
                        intent.putExtra("key_titleVisibility", 0);
                        intent.setClass(context, TouguShowH5Activity.class);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Guards against overlapping openPDF calls; set once a download or open starts, reset on local
     * hit, download completion or download error.
     */
    boolean isOpen = false;

    @JavascriptInterface
    @Override
    public void openPDF() {
        super.openPDF();
        // While an open or download is already running, a second call only shows a wait message.
        if (isOpen) {
            KdsToast.showMessage(context, "请稍等...");
            return;
        }
        // downloadState -1 or 2 (set by MyCallback) stops here.
        if (downloadState == -1 || downloadState == 2) {
            return;
        }
        // The bundle is required; without it the call fails with a NullPointerException instead of
        // returning quietly.
        if (getBundle() == null) {
            throw new NullPointerException("pdf下载URL路径数据 NULL 错误！");
        }
        isOpen = true;

        String pdfUrl = getBundle().getString("pdfUrl");
        AppLogger.i("openPDF", "pdfUrl: " + pdfUrl);

        String baseDir = AssetsUtils.getCacheRootDir(context, "zixun2_0/pdfCache").getAbsolutePath();
        // The file name is the MD5 of the URL, so the same URL maps to the same cached file and a
        // repeat open skips the download.
        final String savePath = baseDir + File.separator + MD5Util.getInstance().getMD5(pdfUrl);
        File localFile = new File(savePath);
        // A cached file opens at once, and the guard is released straight away.
        if (localFile.exists()) {
            pdfViewForAppOther(savePath);
            isOpen = false;
        } else {
            // The listener releases isOpen on completion or on error, and it forwards progress
            // only while getHandler() returns a handler.
            CacheUtils.toCacheFiles("pdfCache", pdfUrl, localFile, new FilesDownloadTask.OnDownloadListener() {
                @Override
                public void onDownloadComplete(String fileName) {
                    pdfViewForAppOther(savePath);
                    isOpen = false;
                }

                @Override
                public void onDownloadError(String errorMsg) {
                    isOpen = false;
                }

                @Override
                public void onDownloading(int progress) {
                    if (getHandler() != null) {
                        Message msg = Message.obtain();
                        msg.arg1 = progress;
                        msg.what = 0;
                        getHandler().sendMessage(msg);
                    }
                }
            });
        }
    }

    /**
     * OkHttp callback that streams a response body to savePath, sends percentage progress to
     * getHandler(), and then opens the PDF. It records the outcome in downloadState: 2 while
     * writing, 1 on success, and -1 on failure.
     */
    class MyCallback implements okhttp3.Callback {
        String savePath;

        public MyCallback(String savePath) {
            this.savePath = savePath;
        }

        @Override
        public void onFailure(Call call, IOException arg1) {
            downloadState = -1;
        }

        @Override
        public void onResponse(Call arg0, Response response) throws IOException {
            InputStream fileInStream = null;
            FileOutputStream fileOutStream = null;
            downloadState = 2;
            try {

                final byte[] buffer = new byte[2048];
                fileInStream = response.body().byteStream();
                final long total = response.body().contentLength();

                File file = new File(savePath);
                fileOutStream = new FileOutputStream(file);
                long sum = 0;
                int len = 0;
                while ((len = fileInStream.read(buffer)) != -1) {
                    fileOutStream.write(buffer, 0, len);
                    sum += len;
                    // Progress is bytes so far over the body length; for example, 1024 of 4096
                    // bytes gives 0.25 and curr 25.
                    float progress = sum * 1.0f / total;
                    int curr = (int) (progress * 100);

                    Log.d("openPDF", "progress=" + curr);
                    if (getHandler() != null) {
                        Message msg = getHandler().obtainMessage();
                        msg.arg1 = curr;
                        msg.what = 0;
                        getHandler().sendMessage(msg);
                    }
                }

                fileOutStream.flush();
                //文件下载成功
                try {
                    downloadState = 1;
                    pdfViewForAppOther(savePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("openPDF", "文件下载成功");
            } catch (Exception e) {
                //文件下载失败
                Log.d("openPDF", "文件下载失败");
                downloadState = -1;
            } finally {
                // Both streams are closed whether or not writing succeeded, and errors from close
                // are ignored.
                if (fileInStream != null) {
                    try {
                        fileInStream.close();
                    } catch (IOException e) {
                    }
                }
                if (fileOutStream != null) {
                    try {
                        fileOutStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    @Override
    public void getUserStockList(final Callback callback) {
        super.getUserStockList(callback);
        new Thread(new Runnable(){
            @Override
            public void run() {
                String strCons = UserStockSQLMgr.queryStockCodesInvert1(context);
                // With a null callback the query still runs, but its result is dropped.
                if(callback != null) {
                    callback.callback(strCons);
                }
            }
        }).start();
    }

    /**
     * Shared by openPDF and MyCallback: it is 0 at first, 2 while a response is being written, 1
     * after success and -1 after failure.
     */
    private int downloadState = 0;

    /**
     * Returns true only for a non-empty URL whose scheme is http or https, ignoring case; an
     * uppercase HTTPS scheme passes, while a relative path with no scheme fails.
     */
    private static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * @param pdfPath
     * 打开内置的PDF阅读界面
     */
    public void pdfViewForAppOther(String pdfPath) {
        Intent intent = new Intent();
        // NEW_TASK lets the viewer start from any Context; the viewer gets the file path under
        // PDFPath.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context,PDFViewActivity.class);
        intent.putExtra("PDFPath",pdfPath);
        context.startActivity(intent);
    }

    /**
     * 收藏功能：collectFlag 为 "1" 时收藏，否则取消收藏
     */
    @Override
    public void collect(String collectFlag, String funType, String newsId) {
        // The tap is counted with StatService before either cache is touched.
        StatService.onEvent(context, Res.getString(R.string.zixun_share_bt_id_bd), Res.getString(R.string.zixun_share_bt_name_bd));

        // The news2_0 cache is read for the article, and a separate favorites cache holds the
        // saved entry.
        NewsCacheDao newsCache = new NewsCacheDao(context, "news2_0");
        NewsCacheDao feChace = new NewsCacheDao(context, "news2_0_favorite_13000000000");
        if ("1".equals(collectFlag)) {
            // selectAll returns the cached row. Elements 0 and 2 are stored along with the current
            // time in milliseconds, and a null row only shows a toast.
            String[] strings = newsCache.selectAll(funType, newsId);
            if (strings == null) {
                KdsToast.showMessage(context, "缓存为null或缓存读取异常");
            } else {
                feChace.insertForUserId("13000000000", funType, newsId, strings[0], strings[2], System.currentTimeMillis() + "");
            }
        } else {
            // Any flag other than "1", including null, removes the favorite.
            feChace.deleteForUserId("13000000000", funType, newsId);
        }
    }

    @Override
    public void switchWebView(String host, int status, int share, int visible, String title) {
        // Opens the H5 screen with no share button, and status controls the refresh visibility.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // The address is the prefix with host appended; for example, prefix "p/" and host "a.html"
        // give "p/a.html".
        intent.putExtra("key_h5url", mPreURL.concat(host));
        intent.setClass(context, TouguShowH5Activity.class);
        intent.putExtra("actionbar_share_notshow", "noShow");
        intent.putExtra("key_refreshVisibility", status);
        intent.putExtra("key_titleVisibility", 0);
        context.startActivity(intent);
    }
}
