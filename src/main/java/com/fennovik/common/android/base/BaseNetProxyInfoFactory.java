/*
 * Builds proxy settings from the NetStatus singleton's current host and port on every call, so
 * each NetProxyInfo reflects the latest network state.
 */
package com.fennovik.common.android.base;

import com.fennovik.common.android.netstatus.NetStatus;
import com.fennovik.common.net.proxy.ANetProxyInfoFactory;
import com.fennovik.common.net.proxy.NetProxyInfo;

/**
 * 基本的网络代理的 工厂
 * 
 *
 */
public class BaseNetProxyInfoFactory extends ANetProxyInfoFactory {

    @Override
    public NetProxyInfo getNetProxyInfo() {
        NetStatus netStatus = NetStatus.getInstance();
        return new NetProxyInfo(netStatus.getProxyHost(), netStatus.getProxyPort());
    }

}
