/*
 * Static facade over one registered analytics agent. Each call checks for null and then forwards,
 * so calls made before initAgent, or after registering null, are dropped without error. A later
 * initAgent replaces the earlier agent.
 */
package com.fennovik.android.phone;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * 统计入口：把调用转给注册的统计代理；未注册代理时不统计
 */
public class KdsAgentMgr {

	private static KdsAgentInterface agent;

	public static void initAgent(KdsAgentInterface agentImpl) {
		agent = agentImpl;
	}

	public static void onResume(Activity activity) {
		if (agent != null) agent.onResume(activity);
	}

	public static void onPause(Activity activity) {
		if (agent != null) agent.onPause(activity);
	}

	public static void onPageStart(String name) {
		if (agent != null) agent.onPageStart(name);
	}

	public static void onPageEnd(String name) {
		if (agent != null) agent.onPageEnd(name);
	}

	public static void onEvent(Context context, String key) {
		if (agent != null) agent.onEvent(context, key);
	}

	public static void onEventValue(Context context, String key, Map<String, String> map, int du) {
		if (agent != null) agent.onEventValue(context, key, map, du);
	}

	public static void onKillProcess(Context context) {
		if (agent != null) agent.onKillProcess(context);
	}
}
