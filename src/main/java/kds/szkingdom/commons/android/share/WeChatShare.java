/*
 * Builds WeChat SDK messages for a web page, plain text or an image, and sends them through one
 * process-wide IWXAPI created lazily by getInstance. Each share method fills a WXMediaMessage and
 * hands it to send. send tags the request with a transaction id made of the type and the time, and
 * routes it by scene. Thumbnails are scaled to 150x150 and JPEG-encoded.
 */
package kds.szkingdom.commons.android.share;

import java.io.ByteArrayOutputStream;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享：scene 0 发给好友，1 发到朋友圈；经微信开放SDK(IWXAPI)发送
 */
public class WeChatShare {
	private static final int THUMB_SIZE = 150;
	private static WeChatShare instance;

	public final IWXAPI wxAPI;

	private WeChatShare(Context context) {
		// The application context keeps the singleton from holding on to whichever activity first
		// requested it.
		wxAPI = WXAPIFactory.createWXAPI(context.getApplicationContext(), null, true);
	}

	public static synchronized WeChatShare getInstance(Context context) {
		if (instance == null) {
			instance = new WeChatShare(context);
		}
		return instance;
	}

	/** 分享网页：标题、描述、链接，thumb 为缩略图 */
	public void shareImageAndUrl(String title, String content, String url, Bitmap thumb, int scene) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = content;
		if (thumb != null) {
			// Scaling ignores the aspect ratio, so a 300x200 bitmap becomes a 150x150 square. When
			// thumb is null, no thumbData is set.
			msg.thumbData = toBytes(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
		}
		send(msg, "webpage", scene);
	}

	public void shareText(String text, int scene) {
		WXTextObject textObject = new WXTextObject();
		textObject.text = text;
		WXMediaMessage msg = new WXMediaMessage(textObject);
		msg.description = text;
		send(msg, "text", scene);
	}

	public void shareImage(Bitmap image, int scene) {
		WXMediaMessage msg = new WXMediaMessage(new WXImageObject(image));
		msg.thumbData = toBytes(Bitmap.createScaledBitmap(image, THUMB_SIZE, THUMB_SIZE, true));
		send(msg, "img", scene);
	}

	public void shareImage(String imagePath, int scene) {
		WXImageObject imageObject = new WXImageObject();
		// Only the file path goes into the message, and no thumbnail bytes are attached here.
		imageObject.setImagePath(imagePath);
		send(new WXMediaMessage(imageObject), "img", scene);
	}

	private void send(WXMediaMessage msg, String type, int scene) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// This produces, for example, "img" followed by the current milliseconds. Repeated shares
		// of the same type therefore get distinct ids.
		req.transaction = type + System.currentTimeMillis();
		req.message = msg;
		// Only 1 selects the timeline. 0 and any other value go to a chat session.
		req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		wxAPI.sendReq(req);
	}

	private static byte[] toBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Compresses as JPEG at quality 80 into memory; transparency is not kept.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return out.toByteArray();
	}
}
