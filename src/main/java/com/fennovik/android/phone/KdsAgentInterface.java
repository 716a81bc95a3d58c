/*
 * Abstract contract that an analytics backend implements. It covers setup, resume and pause per
 * activity, page start and end, events with an optional label or value map, and process shutdown.
 * KdsAgentMgr does not forward init, the configuration setters or the labelled onEvent; only its
 * subset of these calls passes through it.
 */
package com.fennovik.android.phone;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * 统计代理接口：具体的统计SDK实现它，经 KdsAgentMgr.initAgent 注册
 */
public abstract class KdsAgentInterface {

	public abstract void init(Context context, String AgentId, String Channel);

	public abstract void setCatchUncaughtExceptions(boolean bool);

	public abstract void onResume(Activity activity);

	public abstract void onPause(Activity activity);

	public abstract void onPageStart(String name);

	public abstract void onPageEnd(String name);

	public abstract void onEvent(Context context, String key);

	public abstract void onEvent(Context context, String key, String label);

	public abstract void onEventValue(Context context, String key, Map<String, String> map, int du);

	public abstract void setDebugMode(boolean bool);

	public abstract void onKillProcess(Context context);

	public abstract void openActivityDurationTrack(boolean bool);

	public abstract void updateOnlineConfig(Context context);

	public abstract void setEncryption(boolean bool);
}
