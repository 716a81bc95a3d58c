/*
 * Picks the server stations the app uses at startup and then sends the single init request.
 * setServer fills the station list; ping then sends a speed test to each station when more than
 * one is listed. PingListener turns each good reply into a scored ServerInfo in enableList, while
 * the counters, a timer and pingFinish decide when to stop waiting. Stations are then assigned per
 * function type by sitePrioritySelect, or one station serves every type. reqInit sends the init
 * request, whose DLListener caches the reply, applies the config and calls back. The singleton's
 * fields carry this state between callbacks, so ping must run first to reset them.
 */
package com.fennovik.android.phone.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.R;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.android.phone.net.NetReceiveListener;
import com.fennovik.android.phone.netreq.LoginReq;
import com.fennovik.android.phone.netreq.PINGReq;
import com.fennovik.android.phone.netreq.UserStockReq;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.OriginalContext;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.dl.InitProtocol;
import com.fennovik.common.protocol.dl.InitProtocolCoder;
import com.fennovik.common.protocol.hq.HQZXProtocol;
import com.fennovik.common.protocol.ping.PINGProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.util.ULongUtils;
import com.fennovik.commons.util.file.AssetsUtils;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.commons.db.PersistentCookieStore;
import com.fennovik.commons.lang.StringUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import kds.szkingdom.commons.android.config.IconManager;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;

public class InitUtil
{
	/**
	 * Cache file name, appended straight to the cache directory path; DLListener writes the init
	 * reply there and readCache reads it back from the same path.
	 */
	private static final String CacheFile="init.json";
	/**
	 * Created lazily by getInstance; all ping state below lives on this one object.
	 */
	private static InitUtil instance = null;
	/**
	 * Station list read from ServerInfoMgr when a ping starts; replies are matched against it by
	 * base URL, and it supplies the fallback station.
	 */
	private List<ServerInfo> serverList;
	
	/**
	 * Starts at the list size and drops by one for each failed, errored or out-of-load reply, so
	 * pingFinish can compare it with enableCount.
	 */
	private int reqCount = 0;      //要测速的个数
	private List<ServerInfo> enableList = new ArrayList<ServerInfo>();    //测速成功的站点
	private int enableCount = 0;      //测速成功站点数
	private int receiveCount = 0;      //响应回调次数
	
	/**
	 * Set once sitePrioritySelect has assigned stations; the timer and pingFinish check it so
	 * selection does not run twice, and the fallback path runs only while it is false.
	 */
	private boolean isSuccess = false;
	/**
	 * Index in serverList of the last station whose reply matched; the fallback path uses it, and
	 * it stays 0 when none matched.
	 */
	private int enableIndex=0;
	/**
	 * Carrier reported by the latest ping reply; an empty value puts every station in the
	 * other-carrier group.
	 */
	private String currOperator = "";
	/**
	 * Window in ms, used both by the timer that forces selection and as the upper bound of the
	 * speed score; becomes 8000 on a slow network.
	 */
	private int pingTime = 5000;
	
	//设置全部功能站点
	int[] allFunction = new int[]{204,203,
			           202,201};
	
	/**
	 * Function types that still lack a preferred station; sitePrioritySelect adds all four types,
	 * and each pick removes the types that station serves.
	 */
	List<Integer> noSelFunctions = new ArrayList<Integer>();
	/**
	 * Receives the parsed init reply after DLListener succeeds; it is not called on a server
	 * error.
	 */
	private InitCallBack mCallBack;
	
	/**
	 * Reset by each ping and set by reqInit.
	 */
	private boolean isInit=false;
	private InitUtil()
	{
	}

	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static InitUtil getInstance()
	{
		if (instance == null)
		{
			instance = new InitUtil();
		}

		return instance;
	}
	
	//ping请求初始化
	public void ping(InitCallBack callback)
	{
		// Resets the counters, lists and flags left by an earlier run, then takes one of three
		// paths. With a test server URL configured it skips testing and calls reqInit. With two or
		// more stations it starts the timer and pings each one. With exactly one station it calls
		// reqInit directly. With no stations nothing is sent and the callback is never reached.
		AppLogger.d("ping","发送测速请求");
		this.mCallBack = callback;
		//重置测速状态
		enableCount = 0;      
		receiveCount = 0;
		enableList = new ArrayList<ServerInfo>();
		isSuccess = false;
		enableIndex = 0;
		currOperator = "";
		isInit = false;
		// getNetWorkType returns true for 2G-class mobile links, widening the window to 8000 ms.
		if(getNetWorkType())
		{
			pingTime = 8000;
		}
		
		if(!StringUtils.isEmpty(Res.getString(R.string.kds_test_serverurl)))
		{
			//初始化
			reqInit();
		}
		else
		{
			//开始请求站点
			serverList = ServerInfoMgr.getInstance().getServerInfoList();
			// A null list counts as zero stations.
			reqCount = (serverList != null)?serverList.size():0;
			// The timer emits once after pingTime ms and then completes; onComplete runs selection
			// only if it has not already run.
			if(serverList != null && serverList.size()>1)
			{
				//超过测速时间仍未完成优选时，启动优选模式
				Observable.timer(pingTime, TimeUnit.MILLISECONDS).subscribe(new Observer<Long>() {
					@Override
					public void onSubscribe(Disposable d) {}

					@Override
					public void onNext(Long aLong) {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onComplete() {
						if(!isSuccess)
						{
							//首页启动数据加载超时，启动优选模式
							AppLogger.d("ping", "currTime is "+pingTime+" start sitePrioritySelect");
							sitePrioritySelect();
						}
					}

				});
				
				//发送测速服务
				for(int i = 0; i < serverList.size(); i++)
				{
					ServerInfo server = serverList.get(i);
					// The start time is stored on the list entry, and PingListener subtracts it
					// from the reply time to get the speed; the tag ping_i tells the requests
					// apart.
					server.setStartTime(System.currentTimeMillis());
					PINGReq.reqPing(new PingListener(), server, String.format("ping_%s", i));
				}
			}
			else if(serverList != null && serverList.size() == 1)
			{
				reqInit();
			}
		}
	}
	
	//所有站点要求测速完成，过滤出站点，优选站点，开启初始化请求
	private void pingFinish()
	{
		// Called from onShowStatus after each reply. Selection starts once the configured maximum
		// of good stations is reached, or once every station still counted in reqCount has replied
		// well and at least one is usable. For example, with 3 stations and one failure, reqCount
		// is 2, and two good replies make enableCount 2, which starts selection.
		AppLogger.e("","-----------enableCount="+enableCount);
		AppLogger.e("","-----------=====reqCount="+reqCount);
		AppLogger.e("","-----------enableList.size()="+enableList.size());
		AppLogger.e("","-----------KdsSysConfig.getMaxEnableStation()="+KdsSysConfig.getMaxEnableStation());
		if(enableCount == KdsSysConfig.getMaxEnableStation() || (enableCount == reqCount && enableList.size() >0))
		{
			if(!isSuccess)
			{
				//进行优选站点
				sitePrioritySelect();
			}
		}
		// Only when no selection ran: the fallback re-types a listed station, which after a selection
		// took the last station's type (208) away from it.
		else if(!isSuccess && receiveCount == serverList.size())
		{
			//使用enableIndex对应的站点地址，开启初始化请求
			ServerInfo server = serverList.get(enableIndex);
			// Clearing the sub-function URL and setting each type in turn registers this one
			// station as the default for all four types.
			server.setSubFunUrl("");
			for(int type:allFunction)
			{
				server.setServerType(type);
				ServerInfoMgr.getInstance().setDefaultServerInfo(server);
			}
			//开启init请求
			reqInit();
		}
	}
	
	//站点优选方案
	private void sitePrioritySelect()
	{		
		// With no usable station it returns with isSuccess false and sends no init. Otherwise it
		// first makes the first usable station the default for every type, so each type has a
		// station even when no pick covers it. It then lets same-carrier stations claim types
		// before other-carrier ones.
		AppLogger.d("sitePrioritySelect", "----------------------进入站点优选");
		if(enableList.size() == 0)
		{
			isSuccess = false;
			return;
		}
		for(int type:allFunction)
		{
			//直接将默认可用站点分布给不同的功能
			noSelFunctions.add(type);
			// The same object is re-typed on each pass, so after the loop its own type is the last
			// one set, 201.
			ServerInfo server = enableList.get(0);
			server.setSubFunUrl("");
			server.setServerType(type);
			ServerInfoMgr.getInstance().setDefaultServerInfo(server);
		}
		
		//优选其他站点
		List<ServerInfo> currEnableList = new ArrayList<ServerInfo>();
		List<ServerInfo> otherEnableList = new ArrayList<ServerInfo>();
		for(ServerInfo info:enableList)
		{
			// An empty currOperator sends every station to the other group.
			if(!StringUtils.isEmpty(currOperator) && currOperator.equals(info.getCarrieroperator()))
			{
				currEnableList.add(info);
			}
			else
			{
				otherEnableList.add(info);
			}
		}
		
		//同运营商
		if(currEnableList.size() > 0)
		{
			sitePrioritySelectByOperator(currEnableList);
		}
		//其他运营商
		if(noSelFunctions.size() > 0 && otherEnableList.size()>0)
		{
			// Other-carrier stations are scored only when the same-carrier round left types
			// unassigned.
			sitePrioritySelectByOperator(otherEnableList);
		}

		//展示未选中站点功能
		if(AppLogger.getDebugMode() && noSelFunctions.size() > 0)
		{
			// Shown only in debug mode, the toast lists the types no pick covered; the first
			// station still serves them.
			String msg = "没找到的功能站点：";
			for(Integer type:noSelFunctions)
			{
				if(type == 204)
					msg = msg + " 认证";
				if(type == 203)
					msg = msg + " 资讯";
				if(type == 202)
					msg = msg + " 行情";
				if(type == 201)
					msg = msg + " 交易";
				if(type == 203)
					msg = msg + " 资讯2.0";
			}
			KdsToast.showMessage(OriginalContext.getContext(), msg);
		}
		// Set before reqInit so a late timer or reply does not start a second selection.
		isSuccess = true;
		//开启初始化请求
		reqInit();
	}
	/**
	 * 站点优选方案
	 */
	private void sitePrioritySelectByOperator(List<ServerInfo> enableList)
	{
		// Scores each station, then repeatedly draws one at random weighted by score. Each drawn
		// station takes every unassigned type it lists. This stops when all types are assigned,
		// the stations run out or a draw fails. The list passed in is shrunk in place.
		List<Double> selectValueList = new ArrayList<Double>();
		for(ServerInfo info:enableList)
		{
			// The speed part is the share of the window left unused, as a percentage: with
			// pingTime 5000 and a 1000 ms reply it is 80, and a reply slower than the window gives
			// a negative value.
			float selectValue = (float)(pingTime - (info.getServerSpeed())) / pingTime * 100;
			AppLogger.e("","-------speed="+selectValue);
			// Blends speed with the station weight: with scale 0.6 and weight 50, a speed of 80
			// gives 48 + 20 = 68.
			double sv = selectValue * KdsSysConfig.getSitePrioritySelectScale()  
					+ info.getServerWeight() * ((1.0 - KdsSysConfig.getSitePrioritySelectScale()));  //测速与权重按比例加权
			selectValueList.add(sv);
		}

		int idex =-1;
		while(noSelFunctions.size() > 0)
		{
			//优选出的站点不参与下次
			if(idex >= 0)
			{
				// The previous pick is removed from both lists at the same index, which keeps
				// scores aligned with their stations.
				selectValueList.remove(idex);
				enableList.remove(idex);
			}
			
			//所有站点均已被过滤出来
			if(enableList.size() <= 0)
			{
				break;
			}
			
			//优选站点
			idex = getSelectIndex(selectValueList);
			// getSelectIndex returns -1 when no server can be picked, and then the loop ends.
			if(idex < 0)
			{
				break;
			}
			if(idex >= 0)
			{
				//选出优选站点
				ServerInfo server = enableList.get(idex);
				List<Integer> remove = new ArrayList<Integer>();
				
				for(Integer type:noSelFunctions)
				{
					// The function list holds type numbers as strings, so the type is compared in
					// string form.
					if(server.getFunctionList().contains(type+""))
					{
						server.setServerType(type);
						ServerInfoMgr.getInstance().setDefaultServerInfo(server);
						remove.add(type);
					}
				}
				
				// Removal happens after the loop, because removing inside the for-each over the
				// same list would throw ConcurrentModificationException.
				noSelFunctions.removeAll(remove);
			}

		}
	}

	//返回最优选站点索引
	private int getSelectIndex(List<Double> provAllList)
	{
		//计算出站点有效区间：示例如[0,25][25,45][45,80][80,100]
		int rnd = 0;
		// The sum is an int, so each addition drops the fraction of the running total: scores 10.6
		// and 20.7 give 10 and then 30.
		int sum = 0;
		for (Double d : provAllList) {
			sum += d;
		}

		if (sum > 0) {
			// rnd falls in 0 to sum-1; the remainder can be negative, so abs brings it into that
			// range.
			rnd = Math.abs(new Random().nextInt() % sum);
		}

		int cur = 0, selectIdex = -1;
		// Each score owns the interval from the running total up to the running total plus itself.
		// For example, scores 25, 20, 35, 20 give [0,25) [25,45) [45,80) [80,100), and rnd 50
		// selects index 2. If every score is zero, no interval holds rnd and -1 is returned.
		for (int i = 0; i < provAllList.size(); i++) {
			// 满足 cur<=rnd<cur+provAllList.get(i)
			if (rnd < cur + provAllList.get(i) && rnd >= cur) {
				selectIdex = i;
				break;
			}
			cur += provAllList.get(i);
		}

		return selectIdex;
	}

	/**
	 * Saves which position in the station list holds the chosen authentication (204) station,
	 * copies stored servers into the cache, and sends the init request handled by DLListener.
	 */
	private void reqInit()
	{
		// One init request a ping: the timer, the ping replies and pingFinish can each reach this point.
		if(!isInit)
		{
			isInit = true;
			List<ServerInfo> serverList = ServerInfoMgr.getInstance().getServerInfoList();
			ServerInfo defaultServer = ServerInfoMgr.getInstance().getDefaultServerInfo(204);
			for(int i=0;i<serverList.size();i++)
			{
				// Every matching entry overwrites the preference, so the last index with that
				// address is stored; the list can hold one entry per type for each address.
				if(serverList.get(i).getAddress().equals(defaultServer.getAddress()))
				{
					SharedPreferenceUtils.setPreference("DATA_STATION_SELECT", "CURRENT_STATION", i);
				}
			}
			ServerInfoMgr.getInstance().addFromDBToCache();
			
			LoginReq.req_init("kds_init",new DLListener());
		}

	}
	
	//ping初始化
	private class PingListener extends NetReceiveListener
	{
		/**
		 * Handles one ping reply. A reply with an error code drops the station from reqCount, and
		 * if it was the last reply, the station at enableIndex serves all types and init starts. A
		 * good reply outside the configured load range is dropped. Otherwise its address is
		 * rebuilt with the reported port, and every list entry with the same base URL adds a
		 * scored entry to enableList.
		 */
		@Override
		protected void onSuccess(NetMsg msg, AProtocol protocol)
		{
			AppLogger.d("PingListener", "测速请求响应");
			super.onSuccess(msg, protocol);
			
			PINGProtocol request = (PINGProtocol) protocol;
			
			//获取本机运营商
			currOperator = request.resp_curr_ip_operator;
			receiveCount++;
			//请求失败或者异常不可用
			if(request.serverErrCode != 0)
			{
				reqCount--;
				if(receiveCount == serverList.size())
				{
					ServerInfo server = serverList.get(enableIndex);
					server.setSubFunUrl("");
					for(int type:allFunction)
					{
						server.setServerType(type);
						ServerInfoMgr.getInstance().setDefaultServerInfo(server);
					}
					//开启init请求
					reqInit();
				}
			}
			else
			{
				//承载的负载不在指定范围内
				if(StringUtils.stringToFloat(request.resp_station_load) < KdsSysConfig.getMinSiteLoad() ||
						StringUtils.stringToFloat(request.resp_station_load) > KdsSysConfig.getMaxSiteLoad())
				{
					reqCount--;
					return ;
				}
				
				String stationUrl = msg.getConnInfo().getServerInfo().getAddress();  //测速请求站点地址
				int idexPort = stationUrl.lastIndexOf(":");   //请求测速url不含port
				if(stationUrl.contains("http://"))
				{
					if(idexPort <= 5)
					{
						stationUrl = String.format("%s:%s", stationUrl,request.resp_station_port);
					}
				}
				else
				{
					if(idexPort <= 5)   //请求测速url不含port
					{
						stationUrl = String.format("http://%s:%s", stationUrl,request.resp_station_port);
					}
				}
				
				//找到目标站点
				for(int i=0;i<serverList.size();i++)
				{
					ServerInfo server = serverList.get(i);  //服务器列表url	
					// The base URL is the part of the stored URL before its sub-function path,
					// compared with the rebuilt address.
					String orgurl = server.getUrl().substring(0,server.getUrl().indexOf(server.getSubFunUrl()));
					if(stationUrl.equals(orgurl))
					{					
						enableIndex = i;
						String[] funList = request.resp_station_moduleList;
						ServerInfo enableServerInfo = new ServerInfo(stationUrl, request.resp_station_name, stationUrl, 
								                                     StringUtils.stringToFloat(request.resp_station_weight), 
								                                     StringUtils.stringToFloat(request.resp_station_load),
								                                     true,server.getHttpsPort(),request.resp_station_carrieroperator);
						AppLogger.d("PingListener", String.format("---测速请求站点: %s  测速返回站点: %s",orgurl,stationUrl));
						
						//计算测速
						long endTime = System.currentTimeMillis();
						AppLogger.d("PingListener",String.format("---测速开始时间：%s 测速结束时间: %s 速度： %s",server.getStartTime(),endTime,(endTime - server.getStartTime())));
						// Speed is the time in ms from sending the ping to handling this reply; it
						// feeds the score in sitePrioritySelectByOperator.
						enableServerInfo.setServerSpeed((endTime - (server.getStartTime())));
						enableServerInfo.setFunctionList(funList);
						enableList.add(enableServerInfo);
						enableCount++;
					}
				}
			}
		}
		
		@Override
		protected void onNetError(NetMsg msg)
		{
		}
		
		@Override
		protected void onServerError(NetMsg msg)
		{
		}

		@Override
		protected void onParseError(NetMsg msg)
		{
		}
		
		@Override
		protected void onConnError(NetMsg msg)
		{
		}

		@Override
		protected void onSentTimeout(NetMsg msg)
		{
		}
		
		/**
		 * A non-zero status drops the station from reqCount; each call also adds to receiveCount
		 * and lets pingFinish decide whether enough replies are in.
		 */
		@Override
		protected void onShowStatus(int status, NetMsg msg)
		{
			super.onShowStatus(status, msg);
			if(status != 0)
			{
				reqCount--;
			}
			receiveCount++;
			pingFinish();
		}
	}
	
	//数据本地缓存初始化
	public InitProtocol readCache()
	{
		// Rebuilds the init data from the file DLListener saved and applies it to KdsSysConfig. If
		// a JSONException is thrown, KdsSysConfig is not updated and the object built so far, if
		// any, is returned.
		InitProtocol rp =null;
    	try {
    		Context context = OriginalContext.getContext();
			String json=AssetsUtils.readFromFile(context,context.getCacheDir().getPath()+CacheFile);
			rp = new InitProtocol("init");
			InitProtocolCoder.setData(json,rp);
			//设置系统配置列表
			KdsSysConfig.initData(rp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return rp;
    }
	
	//根据环境编译配置站点
	public void setServer()
	{
		// The environment from IconManager picks production (0), SIT (1) or UAT (2) resources; any
		// other value leaves the arrays empty, so the lists are only cleared. The four arrays are
		// read by the same index and must match in length.
		String[] serverName={};
		String[] serverAddresses = {};
		int[] httpPorts = {};
		int[] httpsPorts = {};
		
		int type = IconManager.getConfigType();
		if(type == 0)
		{
			AppLogger.d("ping", "------生产环境+++++");
			serverName = Res.getStringArray(R.array.shgsec_pro_server_name);
			serverAddresses = Res.getStringArray(R.array.shgsec_pro_server_address);
			httpPorts = Res.getIngegerArray(R.array.shgsec_pro_http_port);
			httpsPorts = Res.getIngegerArray(R.array.shgsec_pro_https_port);
		}
		else if(type == 1)
		{
			AppLogger.d("ping", "------SIT环境+++++");
			serverName = Res.getStringArray(R.array.shgsec_sit_server_name);
			serverAddresses = Res.getStringArray(R.array.shgsec_sit_server_address);
			httpPorts = Res.getIngegerArray(R.array.shgsec_sit_http_port);
			httpsPorts = Res.getIngegerArray(R.array.shgsec_sit_https_port);
		}
		else if(type == 2)
		{
			AppLogger.d("ping", "------UAT环境+++++");
			serverName = Res.getStringArray(R.array.shgsec_uat_server_name);
			serverAddresses = Res.getStringArray(R.array.shgsec_uat_server_address);
			httpPorts = Res.getIngegerArray(R.array.shgsec_uat_http_port);
			httpsPorts = Res.getIngegerArray(R.array.shgsec_uat_https_port);
		}

		// 清空站点列表
		ServerInfoMgr.getInstance().clearServerCache();
		ServerInfoMgr.getInstance().clearAllServers();
		String[] addresses = new String[serverAddresses.length];
		for(int i=0;i<addresses.length;i++)
		{
			addresses[i] = serverAddresses[i]+":"+httpPorts[i];   //站点加端口号
		}
		
		for (int j = 0; j < addresses.length; j++)
		{
			//将站点设置到功能的不同站群下面
			for(int k=0;k<allFunction.length;k++)
			{
				// Each function type gets its own object, so one type's entry can change without
				// touching the others; each address therefore appears four times in the list.
				ServerInfo si = new ServerInfo(addresses[j], 205,
						                   serverName[j],addresses[j], false,httpsPorts[j]);
				si.setServerType(allFunction[k]);
				ServerInfoMgr.getInstance().addServerInfo(si);
			}
		}
	}
	//更改测试站点
	private void setTestServer()
	{
		// Each non-empty test URL from resources replaces the station for its type. Both
		// information URLs map to type 203, so when both are set, the later one is applied last.
		String testUrl = Res.getString(R.string.kds_test_serverurl);
		if(!StringUtils.isEmpty(testUrl))
		{
			ServerInfoMgr.getInstance().setIP(204, 
					new ServerInfo("renzheng_test", 204, "认证测试地址", testUrl, false, Res.getInteger(R.integer.kds_test_https_port)));
		}
		
		String testUrlZixun2 = Res.getString(R.string.kds_test_serverurl_zixun2);
		if(!StringUtils.isEmpty(testUrlZixun2))
		{
			ServerInfoMgr.getInstance().setIP(203, 
					new ServerInfo("zixun2.0_test", 203, "资讯2.0测试地址", testUrlZixun2, false, 21900));
		}
		
		String testUrlZixun = Res.getString(R.string.kds_test_serverurl_zixun);
		if(!StringUtils.isEmpty(testUrlZixun))
		{
			ServerInfoMgr.getInstance().setIP(203, 
					new ServerInfo("zixun_test", 203, "资讯测试地址", testUrlZixun, false, Res.getInteger(R.integer.kds_test_https_port)));
		}
		
		String testUrlHangqing = Res.getString(R.string.kds_test_serverurl_hangqing);
		if(!StringUtils.isEmpty(testUrlHangqing))
		{
			ServerInfoMgr.getInstance().setIP(202, 
					new ServerInfo("hangqing_test", 202, "行情测试地址", testUrlHangqing, false, Res.getInteger(R.integer.kds_test_https_port)));
		}
		
		String testUrlJiaoyi = Res.getString(R.string.kds_test_serverurl_jiaoyi);
		if(!StringUtils.isEmpty(testUrlJiaoyi))
		{
			ServerInfoMgr.getInstance().setIP(201, 
					new ServerInfo("jiaoyi_test", 201, "交易测试地址", testUrlJiaoyi, false, Res.getInteger(R.integer.kds_test_https_port)));
		}
	}

	//添加默认自选股
	public void insertDefault()
	{
		// Runs only until UserStockHQListener clears the flag after the first successful insert.
		// Codes and markets come from parallel arrays and are joined with commas in the same
		// order: codes A and B with markets 1 and 2 give A,B and 1,2.
		if(SysConfigs.isAddDefaultStockOnFirst())
		{
			int len = KdsSysConfig.defaultStockCode.length;
			String stock = "",stockMarket = "";
			for(int j=0;j<len;j++)
	        {
	        	if(StringUtils.isEmpty(stock))
	        	{
		        	stock = KdsSysConfig.defaultStockCode[j];
		        	stockMarket = KdsSysConfig.defaultMarketCode[j];
	        	}
	        	else
	        	{
		        	stock += ","+KdsSysConfig.defaultStockCode[j];
		        	stockMarket += ","+KdsSysConfig.defaultMarketCode[j];
	        	}
	        }
			
			UserStockReq.req(stock, len, (byte) 0, -1, 0, stockMarket, ULongUtils.getWholeBitMap(Res.getIngegerArray(R.array.hq_stocklist_protocol_bitmap)),new UserStockHQListener());
		}
  
	}
	

	/**
	 * 判断当前接入网络是否为慢速(2G)网络
	 *
	 * @return 2G网络或未连接时返回true，WIFI/3G/4G返回false
	 */
	@SuppressLint("NewApi")
	public boolean getNetWorkType()
	{
		// The flag is set only for a connected mobile link with a 2G subtype, or with an unknown
		// subtype whose name is not one of the three listed 3G standards; WIFI and the other
		// mobile subtypes leave it false.
		boolean isSlowNetWork = false;
		Context context = OriginalContext.getContext();
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null && info.isConnected())
		{
			if (info.getType() == ConnectivityManager.TYPE_WIFI)
			{
				// WIFI网络
				AppLogger.d("NetworkStatus", "Network Type: WIFI");
			}
			else if (info.getType() == ConnectivityManager.TYPE_MOBILE)
			{
				// 获取当前数据网络名: TD-SCDMA
				String mNetworkName = info.getSubtypeName();
				// 网络子类型
				int subType = info.getSubtype();
				AppLogger.d("NetworkStatus", "Network SubtypeName: " + mNetworkName + " Subtype: " + subType);

				switch (subType)
				{
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					AppLogger.d("NetworkStatus", "Network Type: 2G");
					isSlowNetWork = true;
					break;
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_UMTS:
					AppLogger.d("NetworkStatus", "Network Type: 3G");
					isSlowNetWork = false;
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					AppLogger.d("NetworkStatus", "Network Type:4G");
					isSlowNetWork = false;
					break;
				default:
					// 中国移动 联通 电信 三种3G制式
					if (mNetworkName.equalsIgnoreCase("TD-SCDMA") ||
							mNetworkName.equalsIgnoreCase("WCDMA") ||
							mNetworkName.equalsIgnoreCase("CDMA2000"))
					{
						AppLogger.d("NetworkStatus", "Network Type: 3G");
						isSlowNetWork = false;
					}
					else
					{
						AppLogger.d("NetworkStatus", "Network Type: 2G");
						isSlowNetWork = true;
					}
					break;
				}
			}
		}
		else
		{
			AppLogger.d("NetworkStatus", "Network Type: 2G");
		}
		return isSlowNetWork;
	}

	//每次启动判断token是否过期
	private void checkCookie()
	{
		// Looks for the access_token cookie; if several match, the last one decides. A missing,
		// empty, "0" or expired token clears the whole cookie store and the saved user name.
		PersistentCookieStore cookieStore = new PersistentCookieStore(OriginalContext.getContext());
		
		List<Cookie> cookieList = cookieStore.getCookies(); 
		boolean isExpire = false;
		String accessToken = "";
		for(Cookie cookie:cookieList)
		{
			if("access_token".equalsIgnoreCase(cookie.getName()))
			{
				isExpire = cookie.isExpired(new Date());
				accessToken = cookie.getValue();
			} 
		}
		
		//token过期或未设置
		if(TextUtils.isEmpty(accessToken) || "0".equals(accessToken) || isExpire)
		{
			cookieStore.clear();
			KdsUserAccount.removeUsername();
		}
	}
	
	
	//触发dl请求
	private class DLListener extends NetReceiveListener
	{
		/**
		 * On an error code only the server message is shown, and the callback is not made.
		 * Otherwise the steps run in order: apply config, queue default stocks, override stations
		 * with test URLs, cache the raw reply for readCache, clear the first-start flag, check the
		 * token, then call back.
		 */
		@Override
		protected void onSuccess(NetMsg msg, AProtocol protocol)
		{
			InitProtocol req = (InitProtocol) protocol;
			// 请求失败时提示服务端信息
			if (req.serverErrCode != 0)
			{
				KdsToast.showMessage(OriginalContext.getContext(), req.serverMsg);
			}
			else
			{
				// 数据入缓存
				KdsSysConfig.initData(req);
				// 初始化默认自选股
				insertDefault();

				
				// ==========================测试用===========================
				//使用测试站点
				setTestServer();
				// ==========================测试用===========================

				//更新init数据缓存
				Context context = OriginalContext.getContext();
				// InitProtocol.respJsonContent is a static field, read here after the reply has
				// been handled.
				AssetsUtils.saveTextToFile(InitProtocol.respJsonContent,context.getCacheDir().getPath()+CacheFile);
				
				//设置首次启动为false
				setFirstStart(false);
				
				//判断token是否过期
				checkCookie();

				if(mCallBack != null)
					mCallBack.onSuccess(req);
			}
		}
		
		@Override
		protected void onShowStatus(int status, NetMsg msg)
		{
			super.onShowStatus(status, msg);
		}
	}
	

	/**
	 * Stores the default stocks in the local database with names taken from the quote reply and
	 * empty price fields. It then clears the first-time flag so insertDefault does not send again.
	 * Names are matched in reply order against the configured codes.
	 */
	private class UserStockHQListener extends NetReceiveListener
	{
		@Override
		protected void onSuccess(NetMsg msg, AProtocol protocol)
		{
			if(protocol instanceof HQZXProtocol)
			{
				HQZXProtocol rp = (HQZXProtocol)protocol;
				String code[] = KdsSysConfig.defaultStockCode;
				String market[] = KdsSysConfig.defaultMarketCode;
				String nodeId[] = KdsSysConfig.defaultGroup;
				int count = code.length;
				String nameQt[] = rp.resp_pszName_s;
				String zdfQt[] = new String[count];
				String jeQt[] = new String[count];
				String zxjQt[] = new String[count];
				for(int i=0;i<count;i++)
				{
					zdfQt[i] = "";
					jeQt[i] = "";
					zxjQt[i] = "";
				}
				UserStockSQLMgr.insertData(OriginalContext.getContext(), nameQt, code, market, zxjQt, nodeId, zdfQt, jeQt);
				SysConfigs.setAddDefaultStockOnFirst(false,true);
				AppLogger.d("default","添加默认自选股到数据库成功");
			}
		}
		
		@Override
		protected void onShowStatus(int status, NetMsg msg)
		{
			super.onShowStatus(status, msg);
			msg.getProtocol();
		}
	}
	
	//使用sp判断是否首次启动
	public boolean isFirstStart()
	{
		// Defaults to true when nothing is stored, so a fresh install counts as a first start;
		// DLListener sets it to false after a good init.
		boolean first = SharedPreferenceUtils.getPreference("kds_configs", "app_first_start", true);
		return first;
	}
	
	/**
	 * Writes the same key that isFirstStart reads.
	 */
	public void setFirstStart(boolean value)
	{
		SharedPreferenceUtils.setPreference("kds_configs", "app_first_start", value);
	}
	

	/**
	 * 初始化完成后的回调
	 */
	public interface InitCallBack
	{
		/**
		 * 接收成功回调
		 * 
		 * @param rp 初始化成功后的回调数据
		 */
		public void onSuccess(InitProtocol rp);
	}

}
