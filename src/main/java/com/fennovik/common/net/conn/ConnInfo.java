/*
 * Describes where and how one request is sent. It holds either a server type plus a path resolved
 * against that type's default site, or a fixed ServerInfo with its own path, along with cookie
 * handling and timeout. Instances are immutable, but the default site is looked up in
 * ServerInfoMgr on every getServerInfo call, so changing the default redirects later requests.
 */
package com.fennovik.common.net.conn;

import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;

/**
 * 连接信息：发往哪个服务器(按服务器类型取默认站点，或指定站点)、哪个路径、超时多少
 */
public class ConnInfo {

	/**
	 * Fifteen seconds, used by every factory method that takes no timeout.
	 */
	private static final int DEFAULT_TIMEOUT = 15000;

	private final int serverType;
	private final ServerInfo serverInfo;
	private final String subFunUrl;
	private final boolean saveCookie;
	private final int timeout;

	private ConnInfo(int serverType, ServerInfo serverInfo, String subFunUrl, boolean saveCookie, int timeout) {
		this.serverType = serverType;
		this.serverInfo = serverInfo;
		this.subFunUrl = subFunUrl;
		this.saveCookie = saveCookie;
		this.timeout = timeout;
	}

	/** 发往该服务器类型的默认站点 */
	public static ConnInfo newConnectionInfoSockePost(int serverType, String subFunUrl) {
		return new ConnInfo(serverType, null, subFunUrl, false, DEFAULT_TIMEOUT);
	}

	/**
	 * @param saveCookie 保持会话：带上并保存该类服务器应答的Cookie(认证类请求)
	 */
	public static ConnInfo newConnectionInfoSockePost(int serverType, String subFunUrl, boolean saveCookie) {
		return new ConnInfo(serverType, null, subFunUrl, saveCookie, DEFAULT_TIMEOUT);
	}

	/**
	 * @param timeout 连接和读取超时(毫秒)
	 */
	public static ConnInfo newConnectionInfoSockePost(int serverType, String subFunUrl, boolean saveCookie, int timeout) {
		return new ConnInfo(serverType, null, subFunUrl, saveCookie, timeout);
	}

	/** 发往指定站点，路径取站点的子功能路径 */
	public static ConnInfo newConnectionInfoSockePost(ServerInfo serverInfo) {
		return new ConnInfo(serverInfo.getServerType(), serverInfo, null, false, DEFAULT_TIMEOUT);
	}

	public int getServerType() {
		return serverType;
	}

	/** 指定的站点，否则为该服务器类型当前的默认站点 */
	public ServerInfo getServerInfo() {
		return serverInfo != null ? serverInfo : ServerInfoMgr.getInstance().getDefaultServerInfo(serverType);
	}

	/** 完整请求地址(不含查询参数以外的编码)，没有站点时为null */
	public String getUrl() {
		ServerInfo si = getServerInfo();
		if (si == null) {
			return null;
		}
		return serverInfo != null ? si.getUrl() : si.getAddress() + subFunUrl;
	}

	public boolean isSaveCookie() {
		return saveCookie;
	}

	public int getTimeout() {
		return timeout;
	}
}
