/*
 * Measures TCP connect time only, not HTTP; the port comes from the URL or the scheme default,
 * e.g. 443 for https.
 */
package com.torvora.app.sjkh.util;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * 网络时延：对 url 的主机端口建立 3 次 TCP 连接，返回平均用时(毫秒)，都失败时返回 -1。
 */
public class NetUtil {

    public static Integer ping(String url) {
        try {
            URL u = new URL(url);
            int port = u.getPort() != -1 ? u.getPort() : u.getDefaultPort();
            long total = 0;
            int ok = 0;
            for (int i = 0; i < 3; i++) {
                long start = System.currentTimeMillis();
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(u.getHost(), port), 3000);
                    // Only successful attempts count toward the average; e.g. 40 ms and 60 ms with
                    // one timeout gives 50.
                    total += System.currentTimeMillis() - start;
                    ok++;
                } catch (Exception e) {
                    LogUtil.error("ping " + url + ": " + e);
                } finally {
                    socket.close();
                }
            }
            return ok == 0 ? -1 : (int) (total / ok);
        } catch (Exception e) {
            // A malformed URL or a failing close also yields -1.
            return -1;
        }
    }
}
