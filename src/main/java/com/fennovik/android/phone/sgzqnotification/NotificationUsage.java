package com.fennovik.android.phone.sgzqnotification;

import android.app.PendingIntent;
import android.widget.RemoteViews;

/**通知栏消息提醒接口**/
public interface NotificationUsage {

	//根据不同的Notice信息,和IntentAction设置不同的消息提醒
	public void setNoticeAndshowNotify(Notice mNotice,PendingIntent mIntentAction,RemoteViews.RemoteView mContentView); 
}
