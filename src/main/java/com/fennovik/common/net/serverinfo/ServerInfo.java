/*
 * Holds one site's identity, base address and HTTPS port, plus selection data such as weight,
 * load, carrier, start time, measured speed and supported server types. getUrl joins the address
 * with subFunUrl, which is never null because its setter maps null to an empty string. Objects are
 * mutable and shared by ServerInfoMgr's list and default map, so changing one object's type or
 * address changes it everywhere it is held.
 */
package com.fennovik.common.net.serverinfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 服务器(站点)信息：地址形如 http://host:port，请求地址为 地址 + 子功能路径
 */
public class ServerInfo {

	private String serverFlag;
	private int serverType;
	private String serverName;
	private String address;
	/** 来自服务器应答(测速/初始化下发的站点)，否则为本地配置 */
	private boolean fromStation;
	private int httpsPort;
	private String subFunUrl = "";

	private float serverWeight;
	private float serverLoad;
	private String carrieroperator = "";
	private long startTime;
	private long serverSpeed;
	private List<String> functionList = new ArrayList<String>();

	public ServerInfo(String serverFlag, int serverType, String serverName, String address,
			boolean fromStation, int httpsPort) {
		this.serverFlag = serverFlag;
		this.serverType = serverType;
		this.serverName = serverName;
		this.address = address;
		this.fromStation = fromStation;
		this.httpsPort = httpsPort;
	}

	/**
	 * 测速应答的站点：权重、负载和运营商来自应答，服务器类型由调用方再设
	 */
	public ServerInfo(String serverFlag, String serverName, String address, float serverWeight,
			float serverLoad, boolean fromStation, int httpsPort, String carrieroperator) {
		// The server type starts as 0 here; ServerInfoMgr.setIP and addFromDBToCache set the real
		// type afterwards.
		this(serverFlag, 0, serverName, address, fromStation, httpsPort);
		this.serverWeight = serverWeight;
		this.serverLoad = serverLoad;
		this.carrieroperator = carrieroperator;
	}

	public String getServerFlag() {
		return serverFlag;
	}

	public int getServerType() {
		return serverType;
	}

	public void setServerType(int serverType) {
		this.serverType = serverType;
	}

	public String getServerName() {
		return serverName;
	}

	public String getAddress() {
		return address;
	}

	boolean isFromStation() {
		return fromStation;
	}

	public int getHttpsPort() {
		return httpsPort;
	}

	/** 地址 + 子功能路径 */
	public String getUrl() {
		return address + subFunUrl;
	}

	/** 更换地址(不含子功能路径) */
	public void setUrl(String url) {
		// Only the base address changes and subFunUrl is kept, so getUrl gives the new address
		// plus the old path.
		this.address = url;
	}

	public String getSubFunUrl() {
		return subFunUrl;
	}

	public void setSubFunUrl(String subFunUrl) {
		this.subFunUrl = subFunUrl == null ? "" : subFunUrl;
	}

	public float getServerWeight() {
		return serverWeight;
	}

	float getServerLoad() {
		return serverLoad;
	}

	public String getCarrieroperator() {
		return carrieroperator;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/** 测速用时(毫秒) */
	public long getServerSpeed() {
		return serverSpeed;
	}

	public void setServerSpeed(long serverSpeed) {
		this.serverSpeed = serverSpeed;
	}

	/** 站点支持的服务器类型，如 "204" */
	public List<String> getFunctionList() {
		// Returns the live list, so changes a caller makes alter this site's list.
		return functionList;
	}

	public void setFunctionList(String[] functions) {
		// The array is copied into a fresh ArrayList, so later changes to the array do not reach
		// it; null gives an empty list.
		this.functionList = functions == null ? new ArrayList<String>()
				: new ArrayList<String>(Arrays.asList(functions));
	}
}
