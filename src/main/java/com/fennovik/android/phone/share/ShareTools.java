/*
 * Thin wrapper that forwards an image path and scene to WeChatShare for the activity given at
 * construction; the call swaps the argument order.
 */
package com.fennovik.android.phone.share;

import android.app.Activity;

import kds.szkingdom.commons.android.share.WeChatShare;

/**
 * 把本地图片文件分享到微信，scene 0 好友，1 朋友圈
 */
public class ShareTools {
	private final Activity activity;

	public ShareTools(Activity activity) {
		this.activity = activity;
	}

	public void shareToWXImage(int scene, String imagePath) {
		WeChatShare.getInstance(activity).shareImage(imagePath, scene);
	}
}
