/*
 * Sets up the application at startup, but only in the app's main process. attachBaseContext
 * installs MultiDex first. onCreate stores the context, finds the current process name by pid and
 * compares it with the manifest process name. Only on a match does it run the long, ordered chain
 * of library, network, config, theme, cookie and image-loader setup. Helpers run in a fixed order:
 * debug mode, then the cover-install flag, then panel config, which depends on that flag.
 * getSignature is a separate logging utility that the startup path does not call.
 */
package com.fennovik.android.phone;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.garraren.common.ApiManager;
import com.garraren.init.GarraRenInit;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.fennovik.android.phone.config.KConfigs;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.utils.AuthServerInfoUtils;
import com.fennovik.android.phone.utils.DataCleanManager;
import com.fennovik.android.phone.view.KLineTheme;
import com.fennovik.android.phone.view.MinuteViewTheme;
import com.fennovik.android.phone.view.Theme;
import com.fennovik.common.android.base.OriginalContext;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.net.conn.httpclient.HttpClientMgr;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.service.StockServices;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.commons.log.LogWriter;
import com.fennovik.stocknews.init.NewsInit;
import com.fennovik.stocknews.protocol.ProtocolInit;
import com.zentalix.videoplayer.JCVideoPlayer;

import java.io.File;
import java.util.List;

import kds.fennovik.commons.android.config.ConfigIconManager;
import kds.szkingdom.commons.android.config.ConfigSettings;
import kds.szkingdom.commons.android.config.HomepageConfigsManager;
import kds.szkingdom.commons.android.config.IconManager;
import kds.szkingdom.commons.android.skin.SkinManager;
import kds.szkingdom.wo.android.chat.ChatManager;
import kds.szkingdom.wo.android.receiver.IACTBroadcastReceiver;

public class MyApplication extends KdsApplication {
	private static final String TAG = "IMApplication";
	
	
	@Override
	protected void attachBaseContext(Context context) {
		super.attachBaseContext(context);
		// Runs after the base context is attached and before onCreate, so classes in secondary dex
		// files can be loaded during startup.
		MultiDex.install(this);
	}
	
	@Override
	public void onCreate() {
		
		// A null name, which happens when no running process matches this pid, skips all
		// initialization below.
		String mProcessName = getProcessName(this, android.os.Process.myPid());
		Log.d(TAG, TAG + " +++mProcessName=" +mProcessName);
		// 先把Context保存起来
		OriginalContext.setContext(this);
		if (mProcessName != null) {
			// Secondary processes, whose names differ from the manifest process name, skip the
			// whole setup.
			boolean mainProcess = mProcessName.equals(getApplicationInfo().processName);
			Log.d(TAG, TAG + " +++mainProcess="+mainProcess);

			if (mainProcess) {
				Log.d(TAG,"初始化主进程内容");
				GarraRenInit.init(getApplicationContext());
				
				// super.onCreate is only reached in the main process, after GarraRenInit has run.
				super.onCreate();
				// 注册api实现处理类
				ApiManager.register(new CommonApiProvider(this));
				
				// 通讯相关
				ProtocolInit.init(getApplicationContext());
				// 资讯相关
				NewsInit.getIntance().init(getApplicationContext());
				
				//使视屏适合屏幕大小显示
				JCVideoPlayer.setThumbImageViewScalType(ImageView.ScaleType.FIT_CENTER);

				// 初始化统计代理
				KdsAgentMgr.initAgent(new MobclickAgentImpl());
				// 设置https证书模式
				HttpClientMgr.setHttpsIsStrongCheck(true);
				// 设置https公钥路径，用于网络通信时进行身份验证
				HttpClientMgr.setSSLPublicKeyPath("certificate/server.pem");
				// 行情消息初始化
				StockServices.init(this);
				// 投顾聊天的新消息与下线广播
				ChatManager.getInstance().registReceiver(this, new IACTBroadcastReceiver());
				// 资源初始化
				Res.setContext(this);
				// 初始化调试模式相关信息
				initDebugMode(this);
				// 设置安装覆盖标志(内部版本号比较，确认一些缓存清理的工作)
				setCoverInstallFlag();
				// 尝试从配置文件中读取服务器配置信息
				AuthServerInfoUtils.getServerInfoFromConfig();
				// 配置类初始化
				KConfigs.init();
				SysConfigs.init(this);
				//配置app界面上的功能图标入口
				initPanelConfig();
				// 使用默认皮肤的KEY值来控制界面
				SkinManager.instance(this, Res.getString(R.string.kconfigs_defaultSkin));
				// 界面主题初始化
				Theme.init();
				KLineTheme.initKLTheme();
				MinuteViewTheme.initTheme();
				
				
				// 初始化cookiemanager并清除所有已存在的 Cookies
				CookieSyncManager.createInstance(this);
				CookieManager.getInstance().removeAllCookie(); // 清理所有的cookie值
				initImageLoader(getApplicationContext());
			}
		}
	}
	
	/**
	 * Scans the running app processes for the given pid and returns that entry's name, or null if
	 * none matches.
	 */
	private String getProcessName(Context context, int pid) {
	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    List<RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
	    for (RunningAppProcessInfo procInfo : runningApps) {
	    	 if (procInfo.pid == pid) {
	    		 return procInfo.processName;
	           }
	     }
	      return null;
	}
	
	
	/**
	 * Builds the shared image loader configuration. It uses 3 download threads at priority
	 * NORM_PRIORITY - 2, which is 3. The memory cache is limited to 2 * 1024 * 1024 = 2,097,152
	 * bytes. The disc cache lives under the "kds/init_adv" cache directory. LIFO ordering means
	 * the most recently requested images load first. The downloader uses a 2000 ms connect timeout
	 * and a 3000 ms read timeout.
	 */
	public static void initImageLoader(Context context) {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				"kds/init_adv");

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.discCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir))
				.imageDownloader(
						new BaseImageDownloader(context,
								2 * 1000,
								3 * 1000))
				.build();
		ImageLoader.getInstance().init(config);

		ImageLoader.getInstance().handleSlowNetwork(true);
	}
	
	@SuppressLint("NewApi")
	private void initDebugMode(Context context) {
		
		// FLAG_DEBUGGABLE is set for debuggable builds.
		boolean isSysDeBug = ((context.getApplicationInfo().flags &  ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		// A debuggable build forces logging on and stores true in APP_DEBUG_MODE, so the flag
		// persists. A release build instead uses the stored preference, which defaults to false.
		if(isSysDeBug){
			AppLogger.setDebugMode(true);
			SharedPreferenceUtils.setPreference("kds_configs", "APP_DEBUG_MODE", Boolean.valueOf(true));
		}else{
			boolean isSpDebug = SharedPreferenceUtils.getPreference("kds_configs", "APP_DEBUG_MODE", Boolean.valueOf(false)).booleanValue();
			if(isSpDebug){
				AppLogger.setDebugMode(true);
			}else{
				AppLogger.setDebugMode(false);
			}
		}

		// 初始化日志写入
		LogWriter.getInstance().init(
				context.getApplicationContext(),
				Res.getString(R.string.app_name),
				Res.getString(com.evsanor.home.R.string.kds_inner_version_show),
				Res.getString(com.evsanor.home.R.string.cpid),//APP_CPID
				Res.getString(com.evsanor.home.R.string.appid),//APP_ID
				Res.getString(com.fennovik.libs.R.string.config_apptype));
	}
	
	/**
	 * Sets coverInstallFlag to true only when the stored inner version sorts lower than the
	 * client's inner version. The stored value defaults to "0". The comparison is lexicographic
	 * String.compareTo, not numeric. Equal or higher stored values leave the flag false.
	 */
	private void setCoverInstallFlag() {
		String C_InnerVersion = KdsSysConfig.getClientInnerVersion();
		String S_InnerVersion = SharedPreferenceUtils.getPreference(
				"user_data",
						"keyInnerVersionNumber", "0");
		
		/**
		 * 内部版本升级则认为是覆盖方式安装
		 */
		if (S_InnerVersion.compareTo(C_InnerVersion) < 0) {
			KdsSysConfig.coverInstallFlag = true;
		} else {
			KdsSysConfig.coverInstallFlag = false;
		}
	}
	
	/**
	 * 配置app界面上的图标
	 */
	private void initPanelConfig() {

		// This default also covers any server version other than 1 or 2. Version 1 drops the
		// prefix, so the path ends in "/online/" + APPID. Version 2 gives "/online/" + SOFT_TYPE +
		// "/" + APPID.
		String pathPrefix = SysConfigs.SOFT_TYPE + "/";
		switch (Res.getInteger(com.evsanor.home.R.integer.system_server_version)) {
			case 1: pathPrefix = "";							break;
			case 2: pathPrefix = SysConfigs.SOFT_TYPE + "/";	break;
		}
		
		String sysRelease = "/api/config/app/ui/otherpage/online/"+pathPrefix+SysConfigs.APPID;
		// Only sysBeta feeds the download URL. It points at the online path when IconManager
		// reports online, and at the beta path otherwise.
		String sysBeta = ( IconManager.isOnline() )
				? "/api/config/app/ui/otherpage/online/"+pathPrefix+SysConfigs.APPID
				: "/api/config/app/ui/otherpage/beta/"+pathPrefix+SysConfigs.APPID;

		ConfigSettings settings = new ConfigSettings();
		// The base URL comes from the default server info with id 204, with the chosen path
		// appended.
		settings.downloadUrl = ServerInfoMgr.getInstance().getDefaultServerInfo(204).getUrl()+sysBeta;
		settings.saveFolderName = "panelConfigFolder";
		settings.configFileName = "otherpage.json";
		settings.tempConfigFileName = "otherpage_temp.json";
		
		// Deletes both the panel folder and its ueditor subfolder before ConfigIconManager is
		// created, so it cannot load icon files left by the previous install.
		if( KdsSysConfig.coverInstallFlag ) {
			//如果是覆盖安装则清空图标配置信息。否则图标信息会是老的
			DataCleanManager.cleanFiles(this, settings.saveFolderName);
			DataCleanManager.cleanFiles(this, settings.saveFolderName+"/ueditor");
		}
		ConfigIconManager.newInstance(this, settings);
		HomepageConfigsManager.newInstance(this, null);
	}
	
	/**
	 * Concatenates the character form of every signing signature of this package and logs it under
	 * "tag". It returns nothing. An empty package name or a NameNotFoundException ends it without
	 * logging a signature.
	 */
	public void getSignature() {
		
		String pkName = getPackageName();
		if(TextUtils.isEmpty(pkName)) {
			Toast.makeText(this, "应用程序的包名不能为空！", Toast.LENGTH_SHORT);
			return;
		}
		PackageInfo info;
		try {
			info = this.getPackageManager().getPackageInfo(pkName, PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;
	        StringBuilder builder = new StringBuilder();
	        for (Signature signature : signatures) {
	            builder.append(signature.toCharsString());
	        }
	        AppLogger.d("tag","getSignature:"+builder.toString());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
