/*
 * Pings the URL given as the first execute argument through NetUtil.ping off the main thread, then
 * on the main thread compares the average delay against maxDelay and tells the listener whether
 * the network is good or weak.
 */
package com.torvora.app.sjkh.speed;

import android.os.AsyncTask;

import com.torvora.app.sjkh.util.LogUtil;
import com.torvora.app.sjkh.util.NetUtil;

public class PingTask extends AsyncTask {

    private NetworkListener listener;
    private int maxDelay;


    @Override
    protected Object doInBackground(Object[] params) {
        return measureDelay((String) params[0]);
    }

    @Override
    protected void onPostExecute(Object o) {
        reportDelay((Integer) o);
    }

    public PingTask(int maxDelay, NetworkListener listener) {
        this.listener = listener;
        this.maxDelay = maxDelay;
    }

    public PingTask() {
    }

    public interface NetworkListener {
        void onNetworkGood(int delay);

        void onNetworkWeak(int delay);
    }

    protected Integer measureDelay(String... url) {
        Integer avgDelay = NetUtil.ping(url[0]);
        return avgDelay;
    }

    protected void reportDelay(Integer delay) {
        LogUtil.info(">>>>delay is " + delay);
        // A result of -1 counts as weak, as does any delay above maxDelay; a delay equal to
        // maxDelay is good. With maxDelay 200, 200 is good and 201 weak.
        if (delay == -1 || delay > this.maxDelay) {
            LogUtil.info("network is weak,please change a new network");
            listener.onNetworkWeak(delay);
            return;
        }
        listener.onNetworkGood(delay);
        LogUtil.info("network is good,please next step");
    }


}
