/*
 * Immutable entry of the share panel, holding a platform tag, a display title and a drawable
 * resource id.
 */
package com.garraren.share;

/**
 * 分享面板上的一项：tag 为平台标识(wechat、wechatFriend)，title 为显示名
 */
public class ShareItem {
	public final String tag;
	public final String title;
	public final int icon;

	public ShareItem(String tag, String title, int icon) {
		this.tag = tag;
		this.title = title;
		this.icon = icon;
	}
}
