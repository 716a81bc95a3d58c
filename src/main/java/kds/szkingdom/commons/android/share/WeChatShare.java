package kds.szkingdom.commons.android.share;

import java.io.File;
import java.io.FileOutputStream;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享：scene 0 发给好友，1 发到朋友圈；通过微信的分享界面发送
 */
public class WeChatShare {
	private static final String WX_PACKAGE = "com.tencent.mm";
	private static WeChatShare instance;

	public final IWXAPI wxAPI;
	private final Context context;

	private WeChatShare(Context context) {
		this.context = context.getApplicationContext();
		wxAPI = WXAPIFactory.createWXAPI(this.context, null, true);
	}

	public static synchronized WeChatShare getInstance(Context context) {
		if (instance == null) {
			instance = new WeChatShare(context);
		}
		return instance;
	}

	/** 分享网页：标题、描述、链接，缩略图随图一并发送 */
	public void shareImageAndUrl(String title, String content, String url, Bitmap thumb, int scene) {
		Intent intent = intent(scene, thumb);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + content + "\n" + url);
		send(intent);
	}

	public void shareText(String text, int scene) {
		Intent intent = intent(scene, null);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		send(intent);
	}

	public void shareImage(Bitmap image, int scene) {
		send(intent(scene, image));
	}

	public void shareImage(String imagePath, int scene) {
		Intent intent = intent(scene, null);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
		send(intent);
	}

	private Intent intent(int scene, Bitmap image) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setComponent(new ComponentName(WX_PACKAGE,
				scene == 1 ? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI"));
		intent.setType("text/plain");
		if (image != null) {
			try {
				File f = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(),
						"wx_share.png");
				FileOutputStream out = new FileOutputStream(f);
				image.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	private void send(Intent intent) {
		if (wxAPI.isWXAppInstalled()) {
			context.startActivity(intent);
		}
	}
}
