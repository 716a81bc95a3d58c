/*
 * Shares an image file, given by path, to WeChat; the WeChatShare instance for the stored context
 * is fetched on each call.
 */
package com.garraren.share;

import android.content.Context;

import kds.szkingdom.commons.android.share.WeChatShare;

/**
 * 把图片文件(如行情截屏)分享到微信，scene 0 好友，1 朋友圈
 */
public class WeiXinShareTools {
	private final Context context;

	public WeiXinShareTools(Context context) {
		this.context = context;
	}

	public void shareToWXImage(int scene, String imagePath) {
		WeChatShare.getInstance(context).shareImage(imagePath, scene);
	}
}
