/*
 * Carries one final flag set at construction, so subscribers cannot change the result they
 * receive.
 */
package com.fennovik.android.phone.event;

/**
 * 手机号注册登录结果(EventBus事件)
 */
public class OnRegistedPhoneEvent {
	public final boolean success;

	public OnRegistedPhoneEvent(boolean success) {
		this.success = success;
	}
}
