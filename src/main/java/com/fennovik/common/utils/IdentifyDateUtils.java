/*
 * Estimates the server's current time from a parsed HTTP header time plus the device uptime that
 * has passed since it was stored. setIdentDateValue must run first, or getIdentDateValue falls
 * back to the device clock.
 */
package com.fennovik.common.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.Header;

/**
 * 
 * 类名称：IdentifyDateUtils 
 * 类描述：取得服务器时间
 * 
 *
 */
public class IdentifyDateUtils {

	private static long serverTime; 			//从服务器获取的时间
	private static IdentifyDateUtils identifyDateUtils;
	private long serverNowTime = 0;		//推算出的服务器当前时间
	long firstTime = 0; //记录服务器时间时的开机后时长
	/**
	 * 描述：获取实体
	 */
	public static IdentifyDateUtils getInstance(){
		if(identifyDateUtils == null){
			identifyDateUtils = new IdentifyDateUtils();
		}
		return identifyDateUtils;
	}

	static {
		serverTime = 0L; 
	}
	/**
	 * 功能描述：获取当前服务器时间戳
	 */
	public long getIdentDateValue() {
		serverNowTime = calcuServerTime();
		return serverNowTime;
	}

	public void setIdentDateValue(Header header) {
		if(null == header || TextUtils.isEmpty(header.getValue())){
			firstTime = SystemClock.elapsedRealtime();
			serverTime = System.currentTimeMillis();
			return ;
		}
		String date = header.getValue();
		// The English locale lets day and month names parse whatever the device language is.
		SimpleDateFormat sdf = new SimpleDateFormat(
				"EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
		// Uptime is taken before parsing, so both branches pair the stored time with this moment.
		firstTime = SystemClock.elapsedRealtime();

		try {
			Date dateTime = sdf.parse(date);
			serverTime = dateTime.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			serverTime = System.currentTimeMillis();
		}
	}

	private long calcuServerTime() {

		if (0L == serverTime) {
			return System.currentTimeMillis();
		} else {
			// Uptime keeps running when the user changes the clock. For example, serverTime
			// 1000000, firstTime 5000 and uptime now 8000 give 1003000.
			return serverTime + (SystemClock.elapsedRealtime() - firstTime);
		}
	}
}
