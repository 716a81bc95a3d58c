/*
 * Base for network listeners not tied to a screen: it passes a null activity up the chain.
 */
package com.fennovik.android.phone.net;

/**
 * 不依附界面的接收监听器
 */
public abstract class NetReceiveListener extends UINetReceiveListener {

	public NetReceiveListener() {
		super(null);
	}
}
