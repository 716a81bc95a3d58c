/*
 * Starts asynchronous downloads through HttpFileDownloader and remembers, per URL, whether one has
 * already succeeded. Each entry point checks a boolean flag in the "CONFIGDOWNLOADER" preference
 * store keyed by the URL. When the flag is true it calls onDownloadComplete at once, without
 * touching the network. Otherwise it downloads, sets the flag to true on success or false on
 * failure, then calls onDownloadComplete or onDownloadError. When a download actually runs, the
 * listener is called from OkHttp's background thread, not the main thread.
 */
package kds.szkingdom.commons.android.config;

import android.content.Context;

import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.commons.log.AppLogger;

import java.io.File;

public class ConfigDownloader {
    /**
     * Name of the preference store holding the per-URL success flags; a URL whose flag is true is
     * not fetched again by this class.
     */
    public static final String TAG = "CONFIGDOWNLOADER";//更新配置文件下载记录

    /**
     * 首页更新配置文件下载
     *
     * @param context
     * @param configsManager
     * @param onDownloadCompleteListener
     */
    public void startDownloadConfigFileForHomepage(
            Context context, IconManager configsManager, final DownloadCompleteListener onDownloadCompleteListener) {

        // Saves to the temporary file name under the configured save folder. The preference key is
        // the download URL, so whether this file exists plays no part in the decision.
        final File file = configsManager.getConfigFile(context, configsManager.mConfigInfo.saveFolderName, configsManager.mConfigInfo.tempConfigFileName);
        if (!SharedPreferenceUtils.getPreference(TAG, configsManager.mConfigInfo.downloadUrl, false)) {
            AppLogger.d("downloadConfigFile", " configsManager.mConfigInfo.saveFolderName  : " + configsManager.mConfigInfo.saveFolderName);
            AppLogger.d("downloadConfigFile", " configsManager.mConfigInfo.tempConfigFileName : " + configsManager.mConfigInfo.tempConfigFileName);
            HttpFileDownloader.getInstance().download(configsManager.mConfigInfo.downloadUrl, file, new HttpFileDownloader.DownloadProgressListener() {
                @Override
                public void onDownloadSuccess(String url, String savePath) {
                    SharedPreferenceUtils.setPreference(TAG, url, true);
                    onDownloadCompleteListener.onDownloadComplete();
                }

                @Override
                public void onDownloading(int progress) {
                }

                @Override
                public void onDownloadFailed(String url) {
                    // Resetting the flag to false lets the next call retry the same URL.
                    SharedPreferenceUtils.setPreference(TAG, url, false);
                    onDownloadCompleteListener.onDownloadError();
                }
            });
        } else {
            onDownloadCompleteListener.onDownloadComplete();
        }
    }

    /**
     * 用来下载SVG图标
     *
     * @param context                    上下文
     * @param configManager              文件管理器
     * @param iconName                   图标下载地址
     * @param iconUrl                    图标保存的相对路径
     * @param onDownloadCompleteListener 下载完成回调
     */
    public void startDownloadForSvgIcon(Context context, IconManager configManager, String iconName, String iconUrl, final DownloadCompleteListener onDownloadCompleteListener) {
        // Splits iconUrl on "/" to build the save location. "." and ".." segments are dropped, and
        // a segment containing a dot becomes the file name, with the last such segment winning.
        // Every other segment is appended to the folder with no separator. For example, with save
        // folder "cfg" and iconUrl "a/b/icon.svg", the folder becomes "cfg/ab" and the file
        // "icon.svg".
        String saveFileName = "";//路径中带"."的一段，作为文件名字
        String saveFolderName = configManager.mConfigInfo.saveFolderName + "/";
        // A null or empty iconUrl skips everything, so the listener is not called in that case.
        if(iconUrl != null && !iconUrl.equals("")){
            String[] temp = iconUrl.split("/");
            for(int i = 0;i < temp.length;i ++){
                if(temp[i].equals(".") || temp[i].equals("..")){
                    continue;
                }
                if(temp[i].contains(".")){
                    saveFileName = temp[i];
                }else {
                    saveFolderName = saveFolderName + temp[i];
                }
            }

            final File file = configManager.getConfigFile(context, saveFolderName, saveFileName);
            // iconName, not iconUrl, is both the address fetched and the preference key; iconUrl
            // only decides where the file is saved.
            if (!SharedPreferenceUtils.getPreference(TAG, iconName, false)) {
                HttpFileDownloader.getInstance().download(iconName, file, new HttpFileDownloader.DownloadProgressListener() {
                    @Override
                    public void onDownloadSuccess(String url, String savePath) {
                        SharedPreferenceUtils.setPreference(TAG, url, true);
                        onDownloadCompleteListener.onDownloadComplete();
                        AppLogger.d("downloadConfigFile", "onDownloadSuccess :" + url);

                    }

                    @Override
                    public void onDownloading(int progress) {
                        AppLogger.d("downloadConfigFile", "progress :" + progress);
                    }

                    @Override
                    public void onDownloadFailed(String url) {
                        SharedPreferenceUtils.setPreference(TAG, url, false);
                        onDownloadCompleteListener.onDownloadError();
                    }
                });
            } else {
                onDownloadCompleteListener.onDownloadComplete();
            }
        }

    }

    /***
     * 自定义首页下载配置文件
     */
    public static void startDownload(String url, File file, final DownloadCompleteListener onDownloadCompleteListener) {
        // Static variant for callers that already know the URL and target file; it uses the same
        // flag check and callbacks as the instance methods.
        if (!SharedPreferenceUtils.getPreference(TAG, url, false)) {
            AppLogger.d("downloadConfigFile", "exists:" + file.exists() + ",file.getParent():" + file.getParent() + ",getName:" + file.getName());
            HttpFileDownloader.getInstance().download(url, file, new HttpFileDownloader.DownloadProgressListener() {
                @Override
                public void onDownloadSuccess(String url, String savePath) {
                    SharedPreferenceUtils.setPreference(TAG, url, true);
                    onDownloadCompleteListener.onDownloadComplete();
                }

                @Override
                public void onDownloading(int progress) {
                    AppLogger.d("onDownloading", "eonDownloading  progress :" + progress);
                }

                @Override
                public void onDownloadFailed(String url) {
                    SharedPreferenceUtils.setPreference(TAG, url, false);
                    onDownloadCompleteListener.onDownloadError();
                }
            });
        } else {
            onDownloadCompleteListener.onDownloadComplete();
        }
    }


    /**
     * For each request that reaches the flag check, one method is called: onDownloadComplete for a
     * cached or successful download, onDownloadError for a failed one.
     */
    public interface DownloadCompleteListener {
        void onDownloadComplete();

        void onDownloadError();
    }
}
