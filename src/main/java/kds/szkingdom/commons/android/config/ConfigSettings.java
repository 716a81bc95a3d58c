package kds.szkingdom.commons.android.config;

/**
 * 一份界面配置的下载地址和保存位置。
 */
public class ConfigSettings {
	/** 配置文件下载地址 */
	public String downloadUrl;
	/** 配置及其图标在 assets 与下载目录下的文件夹名 */
	public String saveFolderName;
	/** 生效的配置文件名 */
	public String configFileName;
	/** 下载中的配置文件名，图标下齐后改名为 configFileName */
	public String tempConfigFileName;

	/**
	 * prepareIconDownload takes the icon server root from this value.
	 */
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
