/*
 * Called by IconManager after a downloaded configuration has replaced the current one.
 */
package kds.szkingdom.commons.android.config;

/**
 * 配置更新完成（新配置及其图标都已下载并生效）时的回调。
 */
public interface ConfigCallback {
	void onConfigUpdated();
}
