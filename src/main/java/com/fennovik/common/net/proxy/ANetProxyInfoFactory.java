/*
 * Supplies the proxy for one connection; HttpClientMgr calls it once per openConnection and treats
 * null as no proxy.
 */
package com.fennovik.common.net.proxy;

/**
 * 网络代理信息工厂：每次连接时取一次当前代理
 */
public abstract class ANetProxyInfoFactory {

	public abstract NetProxyInfo getNetProxyInfo();
}
