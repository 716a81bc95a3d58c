/*
 * Computes a receive rate by sampling a byte counter in KB and dividing its change since the
 * previous call by the elapsed milliseconds; the last sample and timestamp persist between calls.
 */
package com.torvora.app.sjkh.speed;

import android.net.TrafficStats;

import com.torvora.app.sjkh.util.LogUtil;

public class NetSpeedCalculator {

    private static final String TAG = NetSpeedCalculator.class.getSimpleName();
    private long lastRxBytes = 0;
    private long lastTimeStamp = 0;

    public String getNetSpeed(int uid) {
        LogUtil.debug(">>>>>>>getNetSpeed uid="+uid);
        long nowTotalRxBytes = getTotalRxKb(uid);
        long nowTimeStamp = System.currentTimeMillis();
        // Scales per millisecond to per second: 300 KB over 1500 ms gives 300*1000/1500 = 200. On
        // the first call both last values are zero, so the span starts at zero.
        long speed = ((nowTotalRxBytes - lastRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));//毫秒转换
        LogUtil.debug(">>>>>>>>>>>nowTotalRxBytes=" + nowTotalRxBytes + ">>>>nowTimeStamp=" + nowTimeStamp + ">>>>>>>speed=" + speed);


        lastTimeStamp = nowTimeStamp;
        lastRxBytes = nowTotalRxBytes;

        return String.valueOf(speed);
    }

    public long getTotalRxKb(int uid){
        //得到接收的字节
        long rxByte = TrafficStats.getUidRxBytes(uid);
        long totalRxByte=0;
        // An unsupported uid counter gives 0; otherwise the device-wide total from
        // getTotalRxBytes, divided by 1024, is returned.
        if(rxByte== TrafficStats.UNSUPPORTED){
            totalRxByte = 0;
        }else{
            //获得的单位是byte 除以1024转为kb
            totalRxByte = TrafficStats.getTotalRxBytes() / 1024;
        }
        return totalRxByte;
    }
}
