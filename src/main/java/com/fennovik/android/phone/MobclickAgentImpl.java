/*
 * Supplies an analytics agent whose every method accepts its arguments and does nothing, so calls
 * routed through it record, send and configure nothing. MyApplication passes an instance to
 * KdsAgentMgr.initAgent during main-process startup.
 */
package com.fennovik.android.phone;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * Each override has an empty body. That covers lifecycle, page, event, debug, encryption and
 * online-config calls alike, and none of them keeps any state.
 */
public class MobclickAgentImpl extends KdsAgentInterface {

	@Override
	public void init(Context context, String AgentId, String Channel) {
	}

	@Override
	public void setCatchUncaughtExceptions(boolean bool) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onPageStart(String name) {
	}

	@Override
	public void onPageEnd(String name) {
	}

	@Override
	public void onEvent(Context context, String key) {

	}

	@Override
	public void onEvent(Context context, String key, String label) {

	}

	@Override
	public void onEventValue(Context context, String key,
			Map<String, String> map, int du) {
	}

	@Override
	public void setDebugMode(boolean bool) {
	}

	@Override
	public void onKillProcess(Context context) {
	}

	@Override
	public void openActivityDurationTrack(boolean bool) {
	}

	@Override
	public void updateOnlineConfig(Context context) {
	}

	@Override
	public void setEncryption(boolean bool) {
	}

}
