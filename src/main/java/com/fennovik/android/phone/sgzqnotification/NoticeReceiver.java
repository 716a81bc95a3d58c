/*
 * Turns a push broadcast into a status-bar notification. onReceive parses the "extras" JSON into a
 * Notice and stores stock-price warnings through saveWarning. It then builds the click intent,
 * asks KActivityMgr for the PendingIntent, and hands both to SGZQNotificationManager. saveWarning
 * writes the warning fields into the yuJingName preferences, keyed by a unique millisecond
 * timestamp, and broadcasts that the red dot should show. Malformed JSON is logged and the message
 * is dropped.
 */
package com.fennovik.android.phone.sgzqnotification;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.commons.log.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 收到推送(&lt;包名&gt;.action.notification.received，消息JSON在 "extras")：构造 Notice，按消息类型取点击后打开的界面，
 * 在状态栏提醒。JSON: id, msgType(见 CommonValue), title, content, time, redirectUrl, webUrl, picUrl[], msgTargetId, name
 */
public class NoticeReceiver extends BroadcastReceiver {

	/**
	 * Static, so it counts across all broadcasts in this process; each notice takes the next
	 * value, which gives KActivityMgr a different request code per notice.
	 */
	private static int requestCode = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra("extras");
		// A missing or empty "extras" value is ignored and no notification appears.
		if (StringUtils.isEmpty(message)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(message);
			List<String> picUrl = null;
			JSONArray pics = json.optJSONArray("picUrl");
			if (pics != null) {
				picUrl = new ArrayList<String>();
				for (int i = 0; i < pics.length(); i++) {
					picUrl.add(pics.getString(i));
				}
			}
			// optString returns "" for absent keys, so only redirectUrl can be null here; msgType
			// falls back to GERNERAL_NOTICE when it is absent or not a number.
			Notice notice = new Notice(json.optString("id"), json.optInt("msgType", CommonValue.GERNERAL_NOTICE),
					++requestCode, json.optString("title"), json.optString("content"), json.optString("time"),
					json.has("redirectUrl") ? json.getString("redirectUrl") : null, picUrl,
					json.optString("msgTargetId"), json.optString("name"));
			// Only WARN_STOCKPRICE notices are persisted; every type still goes on to get a
			// notification below.
			if (notice.getNoticeType() == CommonValue.WARN_STOCKPRICE) {
				saveWarning(context, notice);
			}
			Intent target = new Intent();
			// An empty Bundle is attached so the intent carries an extras object even when nothing
			// else is added.
			target.putExtras(new Bundle());
			// The picture notice (stock opinion) opens the page it links, which the router takes as given.
			if (notice.getNoticeType() == CommonValue.STOCKER_OPINION && json.has("webUrl")) {
				target.setClassName(context, "kds.szkingdom.commons.android.tougu.TouguShowH5Activity");
				target.putExtra("key_h5url", json.getString("webUrl"));
			}
			// The link passed on is webUrl when present, otherwise redirectUrl, which may be null.
			PendingIntent click = KActivityMgr.getPendingIntentWithKey(context, notice.getNoticeType(), target,
					notice.getCurrentRequestCode(), notice.getNoticeContent(), json.optString("webUrl", notice.getRedirectUrl()), notice);
			SGZQNotificationManager.getInstance(context.getApplicationContext()).setNoticeAndshowNotify(notice, click, null);
		} catch (JSONException e) {
			// A JSONException anywhere in parsing drops the whole message, and nothing is shown.
			AppLogger.e("NoticeReceiver", "推送消息格式错误: " + message);
		}
	}

	/**
	 * 股价预警推送(内容 "消息#代码#市场", name 为股票名称)存为一条未读预警消息，以收到的时间为键：
	 * 消息中心的预警提醒行与预警信息列表(PreWarningInfoSherlockFragment)读它；"我的"显示红点。
	 */
	private static void saveWarning(Context context, Notice notice) {
		// Content "msg#600000#1" yields message, code 600000 and market 1; content with fewer than
		// three parts, including an empty string, is not saved.
		String[] f = notice.getNoticeContent().split("#");
		if (f.length < 3) {
			return;
		}
		// The set holds the timestamps of all saved warnings and serves as their index; a missing
		// set starts a new one.
		Set<String> times = KdsSysConfig.GetStringSet(KdsSysConfig.yuJingName, KdsSysConfig.NAME_YJ_YD_INFO_TIMES);
		if (times == null) {
			times = new HashSet<String>();
		}
		long now = System.currentTimeMillis();
		// Two warnings in the same millisecond would share keys, so the stamp is bumped until it
		// is unused; for example, 5000 already taken gives 5001.
		while (times.contains(String.valueOf(now))) {
			now++;
		}
		String time = String.valueOf(now);
		times.add(time);
		// The index is saved first; each field below is then stored under the timestamp plus a
		// per-field suffix.
		KdsSysConfig.setStringSet(KdsSysConfig.yuJingName, times, KdsSysConfig.NAME_YJ_YD_INFO_TIMES);
		SharedPreferenceUtils.setPreference(KdsSysConfig.yuJingName, time + KdsSysConfig.NAME_YJ_STOCKNAME, notice.getName());
		SharedPreferenceUtils.setPreference(KdsSysConfig.yuJingName, time + KdsSysConfig.NAME_YJ_STOCKCODE, f[1].trim());
		SharedPreferenceUtils.setPreference(KdsSysConfig.yuJingName, time + KdsSysConfig.NAME_YJ_MARKETID, f[2].trim());
		SharedPreferenceUtils.setPreference(KdsSysConfig.yuJingName, time + KdsSysConfig.NAME_YJ_STOCKMSG, f[0]);
		// Each new warning starts unread.
		SharedPreferenceUtils.setPreference(KdsSysConfig.yuJingName, time + KdsSysConfig.NAME_YJ_ISREAD, false);
		// The current* keys describe only the latest warning and are overwritten on every save.
		SharedPreferenceUtils.setPreference(KdsSysConfig.yuJingName, "currentYJType", "预警提醒");
		SharedPreferenceUtils.setPreference(KdsSysConfig.yuJingName, "currentYJTime", time);
		SharedPreferenceUtils.setPreference(KdsSysConfig.yuJingName, "currentYJStockName", notice.getName());
		SharedPreferenceUtils.setPreference(KdsSysConfig.yuJingName, "currentYJMSG", f[0]);
		// Broadcast only after every key above is written.
		context.sendBroadcast(new Intent("action.notification.REDPOINT_VISIBLE"));
	}
}
