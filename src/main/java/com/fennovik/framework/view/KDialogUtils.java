/*
 * Delegates to DialogUtils.closePopupWindow, closing the shared popup.
 */
package com.fennovik.framework.view;

/**
 * 关闭 DialogUtils 的提示气泡。
 */
public class KDialogUtils {

	public static void closePopupWindow() {
		DialogUtils.closePopupWindow();
	}
}
