/*
 * Routes share requests, keyed by a platform string, to a WeChat helper, and also launches a local
 * image picker. The constructor creates KdsWeiXinUtils only when its string is "weixin". Each
 * share method acts only for type "weixin", and shows a long toast instead when the helper was
 * never created. Any other type does nothing.
 */
package com.garraren.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.Toast;

import com.fennovik.libs.R;

public class InitWeixinQQWeiboShare {
	
	/**
	 * Supplies the toast context and is the activity that receives the picker's result.
	 */
	private Activity mActivity;

	private KdsWeiXinUtils mKdsWeiXinUtils;

	public InitWeixinQQWeiboShare(Activity activity, String str) {

		mActivity = activity;

		// str must be non-null, or equals throws NullPointerException.
		if(str.equals("weixin")){
			mKdsWeiXinUtils = new KdsWeiXinUtils(mActivity);
		}

	}
	
	/**
	 * 分享文字
	 * @param type
	 * @param scene
	 * @param text
	 */
	public void  shareText (String type, int scene, String text){
		if(type.equals("weixin")){
			if(mKdsWeiXinUtils == null){
				Toast.makeText(mActivity, "\u5fae\u4fe1\u5206\u4eab\u672a\u521d\u59cb\u5316", Toast.LENGTH_LONG).show();
			} else {				
				mKdsWeiXinUtils.shareText(text, scene);
			}
		}
	}
	
	/**
	 * 分享图片
	 * @param type
	 * @param scene
	 * @param imageBitmap
	 */
	public void shareImage(String type, int scene, Bitmap imageBitmap){
		if(type.equals("weixin")){
			if(mKdsWeiXinUtils == null){
				Toast.makeText(mActivity, "\u5fae\u4fe1\u5206\u4eab\u672a\u521d\u59cb\u5316", Toast.LENGTH_LONG).show();
			} else {				
				mKdsWeiXinUtils.shareImage(imageBitmap, scene);
			}
		}
	}
	
	/**
	 * 分享网页(参数：网页标题、网页描述、网页链接、网页缩略图、分享场景)
	 * @param type
	 * @param scene
	 * @param title				网页标题
	 * @param content			网页内容
	 * @param url
	 * @param bitmap			网页缩略图
	 * @param remark			网页分享提示语
	 * @param url2				网页分享链接
	 */
	public void shareImageAndUrl(String type, int scene, String title, String content, String url, Bitmap bitmap, String remark, String url2){
		if(type.equals("weixin")){
			if(mKdsWeiXinUtils == null){
				Toast.makeText(mActivity, "\u5fae\u4fe1\u5206\u4eab\u672a\u521d\u59cb\u5316", Toast.LENGTH_LONG).show();
			} else {				
			    mKdsWeiXinUtils.shareImageAndUrl(title, content, url2, bitmap, scene);
			}
		}
	}

	/**
	 * 启动手机图库
	 */
	public void startPickLocaleImage() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		// From the KitKat version code onward, Util's open-document action replaces the
		// get-content action.
		if (Build.VERSION.SDK_INT >= Util.Build_VERSION_KITKAT) {
			intent.setAction(Util.ACTION_OPEN_DOCUMENT);
		} else {
			intent.setAction(Intent.ACTION_GET_CONTENT);
		}
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		// Request code 0 identifies this result in the activity's onActivityResult, and the
		// chooser title comes from a string resource.
		mActivity.startActivityForResult(Intent.createChooser(intent, mActivity.getString(R.string.str_image_local)),
				0);
	}

}
