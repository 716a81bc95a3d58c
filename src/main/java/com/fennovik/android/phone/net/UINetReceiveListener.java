/*
 * Thin base class that only forwards the given activity, which may be null, to
 * ANetReceiveUIListener.
 */
package com.fennovik.android.phone.net;

import android.app.Activity;

import com.fennovik.common.protocol.service.ANetReceiveUIListener;

/**
 * 界面用的接收监听器：回调在UI线程，activity 供子类使用(可为null)
 */
public abstract class UINetReceiveListener extends ANetReceiveUIListener {

	public UINetReceiveListener(Activity activity) {
		super(activity);
	}
}
