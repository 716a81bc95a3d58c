/*
 * Posts pushed notices to the status bar through one lazily created shared instance. Plain notices
 * are built and posted at once under the notice's request code. Opinion notices first get their
 * first picture, and are posted with it as large icon under the notice type as ID. The current
 * notice, intent and builder live in fields, so each build step reads whatever was stored there
 * last. On Android 8 and later the constructor creates the high-importance channel that every
 * builder posts on.
 */
package com.fennovik.android.phone.sgzqnotification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.fennovik.android.phone.R;
import com.fennovik.android.phone.utils.AsyncImageLoader;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;

import java.util.List;

//状态栏消息提醒管理器
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SGZQNotificationManager implements  NotificationUsage {
	private NotificationManager mManager = null;
	private Context mContext;
	private Notice mNotice;
	private  NotificationCompat.Builder mBuilder =null;
	private PendingIntent mIntent;
	/** Android 8 and later post a notice only on a channel */
	private static final String CHANNEL_ID = "sgzq_notice";
	
	public SGZQNotificationManager(Context context){
		this.mContext = context;
		if (mManager == null ) {
            mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);	
        }
		if (Build.VERSION.SDK_INT >= 26) {
			mManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
		}
	}

	
	private static SGZQNotificationManager mSGZQManager = null;

	/**
	 * Returns the instance kept in the static field. Only the context from the first call is kept;
	 * contexts passed on later calls are ignored.
	 */
	public static SGZQNotificationManager getInstance(Context context) {
		if (mSGZQManager == null) {
			mSGZQManager = new SGZQNotificationManager(context);
		}
		return mSGZQManager;
	}

	@Override
	public void setNoticeAndshowNotify(Notice notice,
			PendingIntent mIntentAction, RemoteViews.RemoteView mContentView) {
		// Kept in fields because initNotifyWithDrawable reads the notice and intent from them
		// rather than from parameters.
		this.mNotice = notice;
		this.mIntent = mIntentAction;
		
		// Opinion notices are posted once their picture is loaded, with the picture as large icon.
		if (mNotice.getNoticeType() == CommonValue.STOCKER_OPINION) {
			downLoadAllDrawableAndShow(mNotice);
			
		} else {
			initNotify();
			// This priority overrides the default that initNotify set, so plain notices post at
			// maximum priority. The ticker and the text both carry the notice content.
			mBuilder.setContentIntent(mIntentAction)
					.setContentTitle(mNotice.getMainTitle())
					.setTicker(mNotice.getNoticeContent())
					.setContentText(mNotice.getNoticeContent())
					.setPriority(Notification.PRIORITY_MAX);
			Notification notification = mBuilder.build();
			// Notices with different request codes stay side by side, while a notice with a code
			// already shown replaces that notification.
			mManager.notify(mNotice.getCurrentRequestCode(), notification);
			Log.d("NotificationManager中", "当前的requestCode为="+ mNotice.getCurrentRequestCode());
		}
	}
	
	
	/**初始化通知通知**/
	private void initNotify(){
		mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID);
		mBuilder.setWhen(System.currentTimeMillis())// 通知产生的时间，会在通知信息里显示
				.setPriority(Notification.PRIORITY_DEFAULT)// 设置该通知优先级
		        .setAutoCancel(true)// 设置这个标志当用户单击面板就可以让通知将自动取消
				.setOngoing(false)// ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式等待,因此占用设备
				.setSmallIcon(R.drawable.kds_notify); 			// 设置通知小ICON
		
		// The preference defaults to true when unset, so default sound, vibration and lights are
		// on unless turned off.
		Boolean isVibrate = (Boolean) SharedPreferenceUtils
		.getPreference("IM_BindInfo",
				"isVibrate", true);
		if (isVibrate) {
			mBuilder.setDefaults(Notification.DEFAULT_ALL);// 使用系统默认的通知声音、闪光
		}
	}
	
	/**通过图片来初始化通知**/
	private void initNotifyWithDrawable(Drawable drawable){
		// The picture is the large icon; a notice is not posted without a small icon.
		mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID);
		mBuilder.setWhen(System.currentTimeMillis())// 通知产生的时间，会在通知信息里显示
		        .setSmallIcon(R.drawable.kds_notify)
		        .setContentIntent(mIntent)
		        .setContentTitle(mNotice.getMainTitle())
		        .setContentText(mNotice.getNoticeContent())
		        .setPriority(Notification.PRIORITY_DEFAULT)// 设置该通知优先级
		        .setAutoCancel(true)// 设置这个标志当用户单击面板就可以让通知将自动取消
		        .setOngoing(false)// ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
		        .setLargeIcon(drawableToBitamp(drawable));

		Boolean isVibrate = (Boolean) SharedPreferenceUtils
		.getPreference("IM_BindInfo",
				"isVibrate", true);
		if (isVibrate) {
			mBuilder.setDefaults(Notification.DEFAULT_ALL);// 使用系统默认的通知声音、闪光
		}
	}
	
	//drawable转换为Bitmap
	private Bitmap drawableToBitamp(Drawable drawable){
		// Casts to BitmapDrawable and returns its bitmap, unscaled, for the large icon.
		BitmapDrawable bd=(BitmapDrawable) drawable;
		Bitmap bm =bd.getBitmap();
		return bm;	
	}

	//创建一个异步图片加载器
	private List<Drawable> downLoadAllDrawableAndShow(final Notice mNotice) {
		// 通过新线程去下载
		AsyncImageLoader imageLoader = new AsyncImageLoader();
		// Captured for the callback, because the mIntent field may hold a later notice's intent by
		// the time the picture arrives.
		final PendingIntent intent = mIntent;
		if (mNotice.getPicUrl() != null) {
			// Only the first URL in the notice's picture list is loaded.
			Drawable drawable = imageLoader.loadDrawableAsFileCache(
					mNotice.getPicUrl().get(0), new AsyncImageLoader.ImageCallBack() {
						
						@Override
						public void imageLoaded(Drawable drawable, String imageUrl) {
							if (drawable != null) {
								// 下载成功
								 SGZQNotificationManager.this.mNotice = mNotice;
								 mIntent = intent;
								 initNotifyWithDrawable(drawable);
								 Notification notification = mBuilder.build();
								 // The ID is the notice type, so each new opinion notice replaces
								 // the opinion notice already shown.
								 mManager.notify(mNotice.getNoticeType(), notification);
							} else {
								// 下载失败
								Log.e("图片下载失败", "下载失败");
							}
							
						}
					});
			if (drawable != null) {
				// 已有缓存图片，直接显示
				initNotifyWithDrawable(drawable);
				Notification notification = mBuilder.build();
				mManager.notify(mNotice.getNoticeType(), notification);
			} 
		}
		return null;
	}
	
	/**根据消息ID做手工取消**/
	public void clear(int mNoticeId) {
		// Pass the ID the notice was posted under: the request code for plain notices, or the
		// notice type for opinion notices.
		mManager.cancel(mNoticeId);
	}

}
