/*
 * Copies the cookie domain, cookie string and upload URL from the intent into static fields before
 * the parent's onCreate runs, so they are already set while the parent builds the screen.
 */
package com.torvora.app.sjkh.ui;

import android.os.Bundle;

/**
 * 开户页面启动的单向视频：录制同 SingleVideoActivity；上传地址与 cookie 记在这里，回放预览页(SingleViewoPreivewActivity)上传时使用。
 */
public class SingleVideo2Activity extends SingleVideoActivity {
	public static String cookieDomain;
	public static String cookieStr;
	public static String videoUploadUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		cookieDomain = getIntent().getStringExtra("cookieDomain");
		cookieStr = getIntent().getStringExtra("cookiestr");
		videoUploadUrl = getIntent().getStringExtra("videoUploadUrl");
		super.onCreate(savedInstanceState);
	}
}
