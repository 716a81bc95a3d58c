/*
 * Runs each upload on a new background thread, writes the multipart body by hand over
 * HttpURLConnection, then posts the outcome to the main looper so the
 * BaseFileUploadCallbackActivity callbacks run on the UI thread. Cookies are set once through
 * setCookies, for example from parseCookies, and filtered per request by the URL's host. The JSON
 * parse happens on the worker thread, so a non-JSON body, like a non-200 status, becomes an upload
 * error rather than a business failure.
 */
package com.torvora.app.sjkh.util;

import android.content.Context;
import android.os.Handler;

import com.torvora.app.sjkh.base.BaseFileUploadCallbackActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 文件上传：以 multipart/form-data 把文件(字段 file)和参数 POST 到上传地址，带上开户页面的 cookie。
 * 应答为 JSON：errcode 为 0 时成功，否则为业务失败；网络或应答格式出错为上传错误(可重试)。
 * 结果在主线程回调。
 */
public class FileUploader {
    private final Handler mainHandler;
    /**
     * Empty by default, so requests carry no Cookie header until setCookies is called; the list
     * passed in is kept as is.
     */
    private List<HttpCookie> cookies = new ArrayList<HttpCookie>();

    public FileUploader(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    /** 把 "a=1; b=2" 形式的 cookie 串拆成属于 domain、path 的各个 cookie */
    public static List<HttpCookie> parseCookies(String domain, String path, String cookieStr) {
        List<HttpCookie> list = new ArrayList<HttpCookie>();
        if (cookieStr == null) {
            return list;
        }
        for (String pair : cookieStr.split(";")) {
            int eq = pair.indexOf('=');
            // eq > 0 skips pairs without '=' and pairs starting with it; e.g. "a=1; b; =x" yields
            // only a=1, and a value keeps any later '=' since only the first one splits.
            if (eq > 0) {
                HttpCookie c = new HttpCookie(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                c.setDomain(domain);
                c.setPath(path);
                list.add(c);
            }
        }
        return list;
    }

    public void setCookies(List<HttpCookie> cookies) {
        this.cookies = cookies;
    }

    public void uploadWithCallback(final BaseFileUploadCallbackActivity callback, final File file, final String url,
            final Map<String, String> params) {
        // Each call starts its own thread; concurrent uploads share only the cookie list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String answer = upload(file, url, params);
                    final JSONObject json = new JSONObject(answer);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A missing errcode reads as -1 and so counts as a business failure.
                            int errcode = json.optInt("errcode", -1);
                            if (errcode == 0) {
                                callback.onUploadSuccess(answer);
                            } else {
                                callback.onUploadFailure(errcode, json.optString("errmsg"));
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any exception, including a non-200 status or an answer that is not a JSON
                    // object, ends here and is reported with errorNo -1.
                    LogUtil.error("上传失败 " + url + ": " + e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onUploadError(-1, "上传失败，请检查网络");
                        }
                    });
                }
            }
        }).start();
    }

    private String upload(File file, String url, Map<String, String> params) throws Exception {
        // A fresh random boundary per request; it must match the Content-Type header below and
        // every part separator.
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setDoOutput(true);
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(60000);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        String host = conn.getURL().getHost();
        StringBuilder cookie = new StringBuilder();
        for (HttpCookie c : cookies) {
            // Cookies without a domain go to every host; others only where
            // HttpCookie.domainMatches accepts the URL's host.
            if (c.getDomain() == null || HttpCookie.domainMatches(c.getDomain(), host)) {
                // Joined as name=value pairs separated by "; ", e.g. a=1; b=2; attributes such as
                // path are not sent.
                cookie.append(cookie.length() == 0 ? "" : "; ").append(c.getName()).append('=').append(c.getValue());
            }
        }
        if (cookie.length() > 0) {
            conn.setRequestProperty("Cookie", cookie.toString());
        }
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        // Each text field becomes its own UTF-8 part ahead of the file part.
        for (Map.Entry<String, String> e : params.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                    + e.getValue() + "\r\n").getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
                + "\"\r\nContent-Type: " + contentType(file.getName()) + "\r\n\r\n").getBytes("UTF-8"));
        InputStream in = new FileInputStream(file);
        byte[] buf = new byte[8192];
        // Copies the file in 8 KB chunks straight into the request stream.
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        in.close();
        // The leading CRLF ends the file part; the boundary with two trailing dashes closes the
        // body.
        out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
        // Any status other than 200 becomes an IOException and so an upload error.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + conn.getResponseCode());
        }
        InputStream answer = conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int n; (n = answer.read(buf)) > 0;) {
            bytes.write(buf, 0, n);
        }
        answer.close();
        return bytes.toString("UTF-8");
    }

    private static String contentType(String name) {
        // Matches by lower-cased extension: e.g. PHOTO.JPG gives image/jpeg, clip.mp4 gives
        // video/mp4, and an unknown extension gives application/octet-stream.
        String n = name.toLowerCase();
        if (n.endsWith(".mp4")) {
            return "video/mp4";
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return n.endsWith(".png") ? "image/png" : "application/octet-stream";
    }
}
