/*
 * Immutable proxy host and port; HttpClientMgr uses them only when the host is non-empty and the
 * port is positive.
 */
package com.fennovik.common.net.proxy;

/**
 * 网络代理信息：主机为空表示不走代理
 */
public class NetProxyInfo {

	private final String host;
	private final int port;

	public NetProxyInfo(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}
}
