/*
 * Manages a JSON configuration and its SVG icons, read from the files directory when
 * iconLoadPathType is 1 and from assets otherwise. Updates run in a fixed order:
 * checkConfigUpdateForHomepage downloads the new configuration into the temporary file when the
 * version differs. On completion, checkMisssingIconAndDownload is invoked, and subclasses use
 * setMaxDownloadIconCount and downloadIconIfMissing for each icon. Each icon reports to
 * onIconFinished, and when the count reaches the maximum, applyNewConfig renames the temporary
 * file over the current one, but only if no icon failed. It then switches reads to the files
 * directory and calls the callback.
 */
package kds.szkingdom.commons.android.config;

import android.content.Context;

import com.fennovik.android.phone.R;
import com.fennovik.common.android.base.Res;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.commons.util.file.AssetsUtils;
import com.trevorpage.tpsvg.SVGParserRenderer;
import com.trevorpage.tpsvg.d;

import org.json.JSONObject;

import java.io.File;
import java.net.URL;
import java.util.Map;

/**
 * 界面配置（JSON 加 SVG 图标）的管理：随包的配置在 assets/&lt;saveFolderName&gt;/ 下，
 * 下载的新配置在 files/&lt;saveFolderName&gt;/ 下；新配置的图标全部下载完后才替换生效。
 */
public class IconManager {

	protected String logTag = getClass().getSimpleName();
	/** 图标读取位置：0 assets，1 下载目录，2 不读 */
	protected int iconLoadPathType;
	public ConfigSettings mConfigInfo;

	private Context mContext;
	private ConfigCallback mCallback;
	private int maxDownloadIconCount;
	private int finishedIconCount;
	private boolean iconDownloadFailed;

	public IconManager(Context context, ConfigSettings configSettings) {
		mContext = context;
		mConfigInfo = configSettings;
		File current = getConfigFile(context, mConfigInfo.saveFolderName, mConfigInfo.configFileName);
		// Reads switch to the files directory only when a stored configuration already exists
		// there.
		iconLoadPathType = current.exists() ? 1 : 0;
	}

	/** 首页快捷菜单配置（HomepageConfigsManager）；下载地址在检查版本时设置。 */
	public IconManager(Context context, ConfigCallback onCallback) {
		this(context, homepageShortcutSettings());
		mCallback = onCallback;
	}

	private static ConfigSettings homepageShortcutSettings() {
		ConfigSettings settings = new ConfigSettings();
		settings.saveFolderName = "panelConfigFolderForHomepageShortcut";
		settings.configFileName = "homepage_shortcut.json";
		settings.tempConfigFileName = "homepage_shortcut_temp.json";
		return settings;
	}

	/** 服务器环境：0 生产(pro)，1 SIT，2 UAT；编译时由 R.integer.kconfigs_server_config_type 决定。 */
	public static int getConfigType() {
		return Res.getInteger(R.integer.kconfigs_server_config_type);
	}

	public static boolean isOnline() {
		// Only server type 0 counts as online.
		return getConfigType() == 0;
	}

	public ConfigSettings getConfigInfo() {
		return mConfigInfo;
	}

	/** 当前生效的配置内容：下载的优先，否则随包的。 */
	public String getConfig() {
		// Even with type 1, a missing stored file falls back to the bundled asset.
		if (iconLoadPathType == 1) {
			File file = getConfigFile(mContext, mConfigInfo.saveFolderName, mConfigInfo.configFileName);
			if (file.exists()) {
				return AssetsUtils.readFromFile(mContext, file.getPath());
			}
		}
		return AssetsUtils.getFromAssets(mContext, mConfigInfo.saveFolderName + "/" + mConfigInfo.configFileName);
	}

	/** 当前配置的版本号（配置 JSON 的 "version"），没有时为 ""。 */
	public String getCurrentConfigVersion() {
		try {
			// A configuration that cannot be parsed, or one without a version, yields an empty
			// string.
			return new JSONObject(getConfig()).optString("version", "");
		} catch (Exception e) {
			return "";
		}
	}

	/** 下载目录下的文件 files/&lt;folderName&gt;/&lt;fileName&gt;，目录不存在时建好。 */
	public File getConfigFile(Context context, String folderName, String fileName) {
		// Null names become empty strings, so a null fileName returns the folder itself. The
		// folder is created on every call, including calls that only read.
		File folder = new File(context.getFilesDir(), folderName == null ? "" : folderName);
		folder.mkdirs();
		return new File(folder, fileName == null ? "" : fileName);
	}

	/** 版本不同时下载新配置，再下载它缺的图标；都完成后新配置生效。 */
	public void checkConfigUpdateForHomepage(String currentVersion, String newVersion) {
		// Nothing is downloaded when the new version is null, empty or equal to the current one.
		if (newVersion == null || newVersion.length() == 0 || newVersion.equals(currentVersion)) {
			return;
		}
		final ConfigDownloader downloader = new ConfigDownloader();
		downloader.startDownloadConfigFileForHomepage(mContext, this, new ConfigDownloader.DownloadCompleteListener() {
			@Override
			public void onDownloadComplete() {
				File temp = getConfigFile(mContext, mConfigInfo.saveFolderName, mConfigInfo.tempConfigFileName);
				if (temp.exists()) {
					// The icon check runs on the downloaded temporary configuration, and only if
					// the downloader actually wrote that file.
					checkMisssingIconAndDownload(downloader, AssetsUtils.readFromFile(mContext, temp.getPath()));
				}
			}

			@Override
			public void onDownloadError() {
				AppLogger.d(logTag, "配置文件下载失败:" + mConfigInfo.downloadUrl);
			}
		});
	}

	/**
	 * 子类先按自己的配置结构排好要下载的图标，最后调这里。
	 * @return 没有待下载的图标时为 true（此时新配置已生效）
	 */
	public boolean checkMisssingIconAndDownload(ConfigDownloader downloader, String jsonFileContent) {
		// If no icons were counted (the maximum is 0), the new configuration is applied at once.
		if (finishedIconCount >= maxDownloadIconCount) {
			applyNewConfig();
			return true;
		}
		return false;
	}

	protected void setMaxDownloadIconCount(int count) {
		maxDownloadIconCount = count;
		// Resets the round's counters, so it must be called before the round's first icon
		// finishes, because onIconFinished compares against this maximum.
		finishedIconCount = 0;
		iconDownloadFailed = false;
	}

	/** 图标的下载地址为配置下载地址的服务器根地址加图标的相对路径。 */
	protected void prepareIconDownload(Map<String, String> map) {
		String root = "";
		try {
			URL url = new URL(mConfigInfo.downloadUrl);
			root = url.getProtocol() + "://" + url.getAuthority();
		} catch (Exception e) {
			AppLogger.d(logTag, "配置下载地址无效:" + mConfigInfo.downloadUrl);
		}
		map.put("downloadUrl", root);
	}

	protected void downloadIcon(Map<String, String> map, ConfigDownloader downloader, String iconKey) {
		String iconUrl = map.get(iconKey);
		if (iconUrl == null || iconUrl.length() == 0) {
			// An empty icon entry counts as a successful finish so the round can still reach its
			// count.
			onIconFinished(true);
			return;
		}
		// The relative path is passed twice: it is appended to the server root to form the
		// address, and it also determines where the icon is stored.
		downloader.startDownloadForSvgIcon(mContext, this, map.get("downloadUrl") + iconUrl, iconUrl,
				new ConfigDownloader.DownloadCompleteListener() {
					@Override
					public void onDownloadComplete() {
						onIconFinished(true);
					}

					@Override
					public void onDownloadError() {
						onIconFinished(false);
					}
				});
	}

	/** 本地（assets 或下载目录）已有该图标时不下载。 */
	protected void downloadIconIfMissing(Map<String, String> map, ConfigDownloader downloader, String iconKey) {
		// An icon already present locally counts as finished without being downloaded.
		String content = getSvgDrawableContent(mContext, map.get(iconKey));
		if (content != null && content.length() > 0) {
			onIconFinished(true);
		} else {
			prepareIconDownload(map);
			downloadIcon(map, downloader, iconKey);
		}
	}

	/** 图标 SVG 内容：下载目录里有就用下载的，否则读 assets。 */
	public String getSvgDrawableContent(Context context, String iconUrl) {
		if (iconUrl == null || iconUrl.length() == 0) {
			// A null or empty path yields an empty string without reading any file.
			return "";
		}
		if (iconLoadPathType == 1) {
			File file = downloadedIconFile(context, iconUrl);
			if (file.exists()) {
				return AssetsUtils.readFromFile(context, file.getPath());
			}
		}
		return AssetsUtils.getFromAssets(context, mConfigInfo.saveFolderName + "/" + iconUrl);
	}

	public SVGParserRenderer getSVGParserRenderer(Context context, String iconUrl) {
		return d.getSVGParserRenderer(context, getSvgDrawableContent(context, iconUrl));
	}

	/** 与 ConfigDownloader.startDownloadForSvgIcon 存放图标的位置一致。 */
	private File downloadedIconFile(Context context, String iconUrl) {
		String folder = mConfigInfo.saveFolderName + "/";
		String name = "";
		// Segments "." and ".." are dropped, a segment containing a dot becomes the file name (the
		// last one wins), and the other segments are joined to the folder with no separator.
		// Example: "icons/home/a.svg" maps to folder "<saveFolderName>/iconshome" and file
		// "a.svg".
		for (String part : iconUrl.split("/")) {
			if (part.equals(".") || part.equals("..")) {
				continue;
			}
			if (part.contains(".")) {
				name = part;
			} else {
				folder = folder + part;
			}
		}
		return getConfigFile(context, folder, name);
	}

	/**
	 * Synchronized on the manager so each counter update and its completion check happen together.
	 */
	private synchronized void onIconFinished(boolean success) {
		finishedIconCount++;
		iconDownloadFailed |= !success;
		// Equality, rather than >=, means a round is applied once when it reaches its count, and
		// later finishes in the same round do not apply it again.
		if (finishedIconCount == maxDownloadIconCount) {
			applyNewConfig();
		}
	}

	/** 所有图标都下载成功时，下载的临时配置替换当前配置。 */
	private void applyNewConfig() {
		// A single failed icon blocks the whole update, and the temporary file stays in place.
		if (iconDownloadFailed) {
			AppLogger.d(logTag, "有图标下载失败，新配置暂不生效");
			return;
		}
		File temp = getConfigFile(mContext, mConfigInfo.saveFolderName, mConfigInfo.tempConfigFileName);
		if (!temp.exists()) {
			return;
		}
		File current = getConfigFile(mContext, mConfigInfo.saveFolderName, mConfigInfo.configFileName);
		// The current file is deleted before the rename. If the rename then fails, getConfig finds
		// no stored file and falls back to the bundled asset.
		current.delete();
		if (temp.renameTo(current)) {
			// From now on, the configuration and its icons are read from the files directory
			// first.
			iconLoadPathType = 1;
			AppLogger.i(logTag, "新配置已生效");
			if (mCallback != null) {
				mCallback.onConfigUpdated();
			}
		}
	}
}
