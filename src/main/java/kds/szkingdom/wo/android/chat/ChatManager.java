/*
 * Process-wide holder for chat state, reached through the lazily created getInstance singleton. It
 * keeps a message list, a login flag, static trade account and password strings, and the current
 * sub-tab view used to show a re-login message. registReceiver and unregistReceiver attach an
 * IACTBroadcastReceiver to three chat broadcast actions.
 */
package kds.szkingdom.wo.android.chat;

import android.content.Context;
import android.content.IntentFilter;

import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.framework.view.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.wo.android.adapter.ChatMessage;
import kds.szkingdom.wo.android.receiver.IACTBroadcastReceiver;

public class ChatManager {

	private static String _tradeAccount="";
 
	private static String _tradePwd="";
	private boolean isLogin;
	List<ChatMessage> list;
	/**
	 * The instance lives in the static mgr field declared below and is created on the first call.
	 */
	public static ChatManager getInstance() {
		if (null == mgr) {
			mgr = new ChatManager();
		}
		return mgr;
	}
	
	/**
	 * Each call replaces the list with a new empty one; getChatList returns null before the first
	 * call.
	 */
	public void initChatList( int i) {
		list = new ArrayList<ChatMessage>();
	}

	public void initChatDB(Context ctx) {

	}

	public List<ChatMessage> getChatList() {
		
		return list;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean login) {
		isLogin = login;
	}

	public static String getTradeAccount() {
		return _tradeAccount;
	}

	public static String getTradePwdString() {
		return _tradePwd;
	}

	public static void SetUserPwd(String _msg) {
		_tradePwd = _msg;
	}

	public static void SetUserAccount(String _msg) {
		_tradeAccount = _msg;
	}
	private ISubTabView currentSubTabView;

	// 注意记得释放
	private static ChatManager mgr = null;

	public void setCurrentSubTabView(ISubTabView currentSubTabView) {
		this.currentSubTabView = currentSubTabView;
	}

	public void logout() {
		setLogin(false);
	}

	public void beLogout() {
		setLogin(false);
		// setCurrentSubTabView must have been called first, because the message is shown on that
		// view's current activity.
		DialogUtils.showMessage(currentSubTabView.getCurrentAct(),
				"该账号可能在别处登录,请重新登录");
	}

	public void registReceiver(Context ctx,
			IACTBroadcastReceiver chatReceiver) {
		IntentFilter mFilter = new IntentFilter() ;
		mFilter.addAction("ACTION_IACT_CHAT_MSG");
		mFilter.addAction("ACTION_IACT_ONLINE_CHANGE") ;
		mFilter.addAction("ACTION_IACT_LOGOUT");
		ctx.registerReceiver(chatReceiver, mFilter) ;
	}

	public void unregistReceiver(Context ctx,
			IACTBroadcastReceiver chatReceiver) {
		// Any exception, such as the one thrown for a receiver that is not registered, is
		// swallowed, so repeated unregistering does not throw.
		try {
			ctx.unregisterReceiver(chatReceiver);
		} catch (Exception e) {

		}
	}
}
