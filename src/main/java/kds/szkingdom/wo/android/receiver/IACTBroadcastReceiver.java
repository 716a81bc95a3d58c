/*
 * Handles two broadcast actions: a new chat message and a forced logout. For a message, it checks
 * which activity is in front. In the chat activity it builds a notice only when the isChatting
 * extra is false; on the home activity it does nothing; anywhere else it always builds one. For a
 * logout, it shows a message and logs out ChatManager.
 */
package kds.szkingdom.wo.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennovik.common.android.base.ActivityUtils;
import com.fennovik.framework.view.DialogUtils;

import kds.szkingdom.wo.android.chat.ChatManager;

public class IACTBroadcastReceiver extends BroadcastReceiver {

	public static final int num = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		// 有认证人回复新的消息
		if (intent.getAction().equals("ACTION_IACT_CHAT_MSG")) {
			// The front activity is matched by its fully qualified class name.
			if (ActivityUtils.getRunningActivityName(context).equals("com.fennovik.android.phone.iact.activity.IACTChatActivity")) {// 处于聊天的具体界面
				boolean isChatting = intent.getBooleanExtra("isChatting", false);
				if(!isChatting){//不是在与当前认证人聊天，生成通知
					buildChatNotice(context, intent);
				}
			} else if (ActivityUtils.getRunningActivityName(context).equals("com.fennovik.android.phone.iact.activity.IACTHomeActivity")) {// 处于i+投顾的首页
				// 首页不生成通知
			} else {
				// 仅仅生成通知
				buildChatNotice(context, intent);
			}
		} else if (intent.getAction().equals("ACTION_IACT_LOGOUT")) {
			DialogUtils.showMessage(context, "该账号可能在别处登录，请重新登录");
			ChatManager.getInstance().logout();
		}

	}

	/**
	 * 功能描述：生成新消息通知的提示文字
	 * 
	 * @param context
	 * @param intent
	 */
	private void buildChatNotice(Context context, Intent intent) {
		// The icon is looked up by name at runtime; getIdentifier returns 0 if no drawable has
		// that name.
		int iconResId = context.getResources().getIdentifier("kds_notification_icon", "drawable", context.getPackageName());
		int all_people = intent.getIntExtra("all_people", 0);
		int all_count = intent.getIntExtra("all_count", 0);

		StringBuffer tickerText = new StringBuffer();
		// Missing extras count as 0. For example, all_people 2 and all_count 5 give "2位联系人发来5条消息".
		tickerText.append(all_people).append("位联系人发来").append(all_count).append("条消息");
		
		
	}
}
