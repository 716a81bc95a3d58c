/*
 * Streams a URL to a local file with OkHttp and reports progress, success or failure to a
 * listener. A single shared instance owns one OkHttpClient. download enqueues the request; the
 * response callback runs on OkHttp's worker thread. There it creates the parent directory, copies
 * the body in 2048-byte chunks and closes both streams however the copy ends.
 */
package kds.szkingdom.commons.android.config;

import android.support.annotation.NonNull;

import com.fennovik.commons.log.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpFileDownloader {

    private static final HttpFileDownloader ourInstance = new HttpFileDownloader();
    private final OkHttpClient okHttpClient;

    public static HttpFileDownloader getInstance() {
        return ourInstance;
    }

    private HttpFileDownloader() {
        okHttpClient = new OkHttpClient();
    }

    /**
     * 下载文件
     *
     * @param url      下载链接
     * @param file     保存的文件
     * @param listener 下载监听
     */
    public void download(final String url, final File file, final DownloadProgressListener listener) {
        AppLogger.d("downloadConfigFile", "url :  " + url);
        AppLogger.d("downloadConfigFile", "saveDir :  " + file);
        // Request.Builder.url throws on a malformed URL, so that error reaches the caller directly
        // rather than through the failure callback.
        Request request = new Request.Builder().url(url).build();

        final Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network-level failures such as no connection or a timeout land here. HTTP error
                // statuses do not; onResponse handles them.
                listener.onDownloadFailed(url);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                // 确保储存下载文件的目录存在
                ensureDirectory(file.getParent());
                try {
                    is = response.body().byteStream();
                    // A non-2xx status is turned into an exception before the target file is
                    // opened, so it reaches the same onDownloadFailed path as I/O errors.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected HTTP status " + response.code());
                    }
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Progress is a percentage of the declared body length. With total 4096
                        // and two full 2048-byte reads, progress is 50 after the first read and
                        // 100 after the second.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载中
                        listener.onDownloading(progress);
                    }
                    fos.flush();
                    // 下载完成
                    listener.onDownloadSuccess(url, file.getPath());
                } catch (Exception e) {
                    // Any exception, including write errors and the status check above, ends in a
                    // single failure report.
                    listener.onDownloadFailed(url);
                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * 确保下载文件路径
     */
    private String ensureDirectory(String saveDir) throws IOException {
        File downloadFile = new File(saveDir);
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile();
        }
        String savePath = downloadFile.getAbsolutePath();
        return savePath;
    }

    @NonNull
    private String getNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public interface DownloadProgressListener {
        void onDownloading(int progress);

        void onDownloadSuccess(String url, String saveFile);

        void onDownloadFailed(String url);
    }
}
