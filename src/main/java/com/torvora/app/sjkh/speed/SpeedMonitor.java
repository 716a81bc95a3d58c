/*
 * Polls NetSpeedCalculator on a java.util.Timer thread and posts each speed string to a Handler as
 * a Message. setDelay and setPeriod must be called before start, since start reads them when
 * scheduling; stop cancels the task, ending further runs.
 */
package com.torvora.app.sjkh.speed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvora.app.sjkh.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SpeedMonitor {
    private long delay = 1000;
    private long period = 1000;
    /**
     * Sentinel what value; since start always passes this field and nothing reassigns it,
     * SpeedTimerTask sends what 101010.
     */
    private int defaultWhat = -101011010;
    private Context context;
    private NetSpeedCalculator callback;
    private Handler handler;

    public SpeedMonitor(Context context,NetSpeedCalculator callback, Handler handler) {
        this.context = context;
        this.callback = callback;
        this.handler = handler;
    }

    public SpeedMonitor setDelay(long delay) {
        this.delay = delay;
        return this;
    }
    public SpeedMonitor setPeriod(long period) {
        this.period = period;
        return this;
    }
    private SpeedTimerTask task;
    public void start(){
        LogUtil.debug(">>>>>>>>startSpeedTimer");
        // Each start builds a new Timer and task, and stop cancels only the latest task.
        Timer timer=new Timer();
        task = new SpeedTimerTask(context,callback,handler,defaultWhat);
        timer.schedule(task,delay,period);

    }
    public void stop(){
        if(task != null){
            task.cancel();
        }
    }

    private static class SpeedTimerTask extends TimerTask{
        private Context context;
        private NetSpeedCalculator callback;
        private Handler handler;
        private int what;

        public SpeedTimerTask(Context context,NetSpeedCalculator callback, Handler handler, int what) {
            this.context = context;
            this.handler = handler;
            this.callback = callback;
            this.what = what;
        }

        @Override
        public void run() {
            LogUtil.debug(">>>>>>>>SpeedTimerTask run");
            // Skips the tick when either is null; otherwise the speed is computed on the timer
            // thread and the Handler delivers it on its own looper.
            if(callback != null && handler != null){
                Message message = handler.obtainMessage();
                if(what != -101011010){
                    message.what = what;
                }else{
                    message.what = 101010;
                }
                message.obj = callback.getNetSpeed(context.getApplicationInfo().uid) ;
                handler.sendMessage(message);
            }
        }

    }






}
