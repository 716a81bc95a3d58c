/*
 * Thin wrapper that passes text, image and web-link shares straight on to the WeChatShare instance
 * for the given activity.
 */
package com.garraren.share;

import android.app.Activity;
import android.graphics.Bitmap;

import kds.szkingdom.commons.android.share.WeChatShare;

/**
 * 微信分享(文字、图片、网页)，scene 0 好友，1 朋友圈
 */
public class KdsWeiXinUtils {
	private final WeChatShare weChatShare;

	public KdsWeiXinUtils(Activity activity) {
		// Obtained once here and reused for every share.
		weChatShare = WeChatShare.getInstance(activity);
	}

	public void shareText(String text, int scene) {
		weChatShare.shareText(text, scene);
	}

	public void shareImage(Bitmap image, int scene) {
		weChatShare.shareImage(image, scene);
	}

	public void shareImageAndUrl(String title, String content, String url, Bitmap thumb, int scene) {
		weChatShare.shareImageAndUrl(title, content, url, thumb, scene);
	}
}
