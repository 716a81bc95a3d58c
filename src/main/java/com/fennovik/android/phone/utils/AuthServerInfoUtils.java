/*
 * Fills the shared ServerInfoMgr with login servers under key 204. A non-empty test URL resource
 * takes priority and is set as the single entry. Otherwise the comma-separated names, addresses
 * and HTTPS ports saved in preferences are added, paired by index. When no addresses are saved,
 * InitUtil.setServer() supplies them.
 */
package com.fennovik.android.phone.utils;

import com.fennovik.android.phone.R;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.commons.lang.StringUtils;

public class AuthServerInfoUtils {



    /**
     * 
     * <br>
     * 描述: 从本地配置中取出主站地址，并且加入到ServerInfoMgr
     */
    public static final void getServerInfoFromConfig(){
        String serverAddress = Res.getString(R.string.kds_test_serverurl);
        // The test path sets the entry directly and skips clear().
        if (!StringUtils.isEmpty(serverAddress)) {
            ServerInfoMgr.getInstance().setIP(204, 
                    new ServerInfo(serverAddress, 204, "测试地址", serverAddress, false, Res.getInteger(R.integer.kds_test_https_port)));
        } else {
            String servers = SharedPreferenceUtils.getPreference(SysConfigs.DB_CONFIG_NAME,
                SysConfigs.KEY_LOGINSERVER_NAME, "");
            String serverIps = SharedPreferenceUtils.getPreference(SysConfigs.DB_CONFIG_NAME,
                SysConfigs.KEY_LOGINSERVER_ADDRESS, "");
            String httpPorts = SharedPreferenceUtils.getPreference(SysConfigs.DB_CONFIG_NAME,
                SysConfigs.KEY_LOGINSERVER_HTTPS_PORT, "");
            // Default entries for 204 are cleared before either the InitUtil fallback or the
            // stored list is applied.
            clear();
            if (StringUtils.isEmpty(serverIps)) {
                InitUtil.getInstance().setServer();
            } else {
                // Example: names "hostA,hostB", addresses "a1,b1" and ports "443,8443" yield two
                // ServerInfo entries, hostA/a1/443 and hostB/b1/8443.
                addToServerInfos(servers.split(","), serverIps.split(","), httpPorts.split(","));
            }
        }
    }
    
    /**
     * 
     * <br>描述: 清空默认的服务器地址
     */
    public static final void clear(){
        ServerInfoMgr.getInstance().clearDefaultServerInfo(204);
    }

    /**
     * 
     * <br>
     * 描述: 按下标逐一构造服务器信息并加入ServerInfoMgr
     */
    private static final void addToServerInfos(String[] servers, String[] serverIps,
                                               String[] httpPorts) {
        // The loop length comes from serverIps, so servers and httpPorts need at least as many
        // entries or an ArrayIndexOutOfBoundsException is thrown. An empty or non-numeric port
        // string makes Integer.parseInt throw NumberFormatException.
        for (int i = 0; i < serverIps.length; i++) {
            ServerInfo serverinfo = new ServerInfo(servers[i], 204, servers[i],
                serverIps[i], false, Integer.parseInt(httpPorts[i]));
            ServerInfoMgr.getInstance().addServerInfo(serverinfo);
        }
    }
    
    /**
     * 
     * <br>
     * 描述: 按下标逐一构造服务器信息并加入ServerInfoMgr
     */
    private static final void addToServerInfos(String[] servers, String[] serverIps,
                                               int[] httpPorts) {
        // Same pairing by index as the String variant, but the ports are already ints, so no
        // parsing can fail.
        for (int i = 0; i < serverIps.length; i++) {
            ServerInfo serverinfo = new ServerInfo(servers[i], 204, servers[i],
                serverIps[i], false, httpPorts[i]);
            ServerInfoMgr.getInstance().addServerInfo(serverinfo);
        }
    }

}
