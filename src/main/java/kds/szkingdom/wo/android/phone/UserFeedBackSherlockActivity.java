/*
 * Runs a chat-style feedback screen: the user types a message, sees it appear at once in a
 * pull-to-refresh list, and the server's reply is added below it. messageList is shared by the
 * adapter, the network listener and the send handler. Every change to it is followed by
 * notifyDataSetChanged and a scroll to the last row. onCreate wires the views and creates the
 * single UserStockHQListener before onResume uses it. onResume then reloads the full history,
 * which replaces the list. Sending goes through reqFeedbackAdd on that same listener, so onSuccess
 * tells the two replies apart by protocol type.
 */
package kds.szkingdom.wo.android.phone;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennovik.activity.basephone.BaseSherlockActivity;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.FeedbackReq;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.wo.WoFeedbackAddProtocol;
import com.fennovik.common.protocol.wo.WoFeedbackSelectProtocol;
import com.fennovik.commons.lang.DateUtils;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.modeWO.android.phone.R;
import com.trevorpage.tpsvg.b;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kds.szkingdom.wo.android.adapter.IACTChatAdapter;
import kds.szkingdom.wo.android.adapter.ChatMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFeedBackSherlockActivity extends BaseSherlockActivity {

	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Backing list owned by the adapter; it is changed only on the listener and click callbacks,
	 * and each change must be followed by adapter.notifyDataSetChanged().
	 */
	private List<ChatMessage> messageList;// 消息集合
	private IACTChatAdapter adapter;
	private ListView actualListView;
	private EditText edt_chat;// 输入框
	private Button btn_send;// 按钮
	private MyOnClickListener mMyOnClickListener;
	private MyTextWatcher mMyTextWatcher;
	private UserStockHQListener mUserStockHQListener;
	/**
	 * Set once in onCreate and reused as the timestamp for every message this activity adds
	 * itself.
	 */
	private String currentDate;// 当前日期

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_iact_chat);
		edt_chat = (EditText) findViewById(R.id.edt_chat);
		btn_send = (Button) findViewById(R.id.btn_send);
		if (mMyOnClickListener == null)
			mMyOnClickListener = new MyOnClickListener();
		btn_send.setOnClickListener(mMyOnClickListener);
		// Stays disabled until MyTextWatcher sees non-empty text, so an empty message cannot be
		// sent.
		btn_send.setEnabled(false);

		if (mMyTextWatcher == null)
			mMyTextWatcher = new MyTextWatcher();
		edt_chat.addTextChangedListener(mMyTextWatcher);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		messageList = new ArrayList<ChatMessage>();

		adapter = new IACTChatAdapter(this, messageList);
		actualListView = mPullRefreshListView.getRefreshableView();
		registerForContextMenu(actualListView);
		actualListView.setAdapter(adapter);
		// One listener serves both the history request and the send request; onSuccess tells them
		// apart by protocol type.
		if (null == mUserStockHQListener)
			mUserStockHQListener = new UserStockHQListener(this);

		// 设置时间
		Date date = new Date();
		// Computed only once, so every message sent here and every server reply shows the time the
		// activity was created, not the time of sending.
		currentDate = DateUtils.format_YYYY_MM_DD(date) + "  " + DateUtils.format_HH_MM_SS(date);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so the history is fetched again and the list is rebuilt each time
		// the screen returns to the foreground.
		ActionBar mActionBar = getSupportActionBar();
		if (mActionBar != null) {
			mActionBar.setTitle("用户反馈");
			mActionBar.setLeftSvgIcon(new b(this,
					R.raw.abs__navigation_back));
		}

		// 加载反馈记录
		FeedbackReq.reqFeedbackSelect(SysConfigs.DEVICE_ID,
				mUserStockHQListener, "feedbackselect", true);
	}

	/*
	 * 点击ActionBar图标回退事件
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId_ = item.getItemId();
		// The home icon finishes the activity; the event is still passed on to the superclass.
		if (itemId_ == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/* 内部类一 */
	private class UserStockHQListener extends UINetReceiveListener {
		public UserStockHQListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg msg, AProtocol protocol) {
			if (protocol instanceof WoFeedbackSelectProtocol) {
				WoFeedbackSelectProtocol selectProtocol = (WoFeedbackSelectProtocol) protocol;
				JSONArray jsonArray = selectProtocol.resp_jsonArray;
				ChatMessage message;
				// A null array returns before clear(), so the current list and its scroll position
				// stay as they are.
				if (jsonArray == null)
					return;
				else {
					// 每次重新加载完整记录，先清空旧数据
					messageList.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject;
						try {
							jsonObject = jsonArray.getJSONObject(i);
							/* 得到具体的参数内容值 */
							String resp_feedbackContent = jsonObject
									.getString("FEEDBACK_CONTENT");
							String resp_feedbackTime = jsonObject
									.getString("FEEDBACK_TIME");
							String resp_replyContent = jsonObject
									.getString("REPLY_CONTENT");
							String resp_replyOperator = jsonObject
									.getString("REPLY_OPERATOR");
							String resp_replyTime = jsonObject
									.getString("REPLY_TIME");

							message = new ChatMessage(resp_feedbackContent,
									resp_feedbackTime, resp_replyContent,
									resp_replyOperator, resp_replyTime);
							messageList.add(message);
						} catch (JSONException e) {
							// getString throws when a key is missing, so an entry lacking any of
							// the five fields is skipped while the rest still load.
							e.printStackTrace();
						}
					}
				}
			} else if (protocol instanceof WoFeedbackAddProtocol) {
				WoFeedbackAddProtocol addProtocol = (WoFeedbackAddProtocol) protocol;
				String resp_replyContent = addProtocol.resp_replyContent;
				// The reply gets the fixed creation-time stamp, not a server time, since only the
				// reply content is read from this response.
				String ContentTime = currentDate;
				// 把服务端的回复内容添加到集合中显示
				ChatMessage message = new ChatMessage("", "",
						resp_replyContent, "", ContentTime);
				messageList.add(message);
			}

			adapter.notifyDataSetChanged();// 刷新界面
			actualListView.setSelection(adapter.getCount() - 1);// 滚动到最后一条
		}

		@Override
		protected void onShowStatus(int status, NetMsg msg) {
			super.onShowStatus(status, msg);
			// Any non-zero status turns off auto refresh for the activity, whichever request
			// failed.
			if (status != 0) {// 出错了
				UserFeedBackSherlockActivity.this.setCanAutoRefresh(false);// 关闭自动刷新
				// Only a failed send shows the retry toast; a failed history load is left to the
				// base listener's own status handling.
				if (msg.getProtocol() instanceof WoFeedbackAddProtocol) {
					KdsToast.showMessage(UserFeedBackSherlockActivity.this, "提交失败，请稍后重试！");
				}
			}
		}
	}

	/* 内部类二 */
	public class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// 文本发生变化监听
			String content = s == null ? null : s.toString();
			// StringUtils.isEmpty decides when to enable the button; for example, after typing "a"
			// and deleting it, the button is disabled again.
			if (content != null && !StringUtils.isEmpty(content)) {
				btn_send.setEnabled(true);
			} else {
				btn_send.setEnabled(false);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/* 内部类三 */
	public class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (btn_send.equals(v)) {// 发送消息

				// The text is read before the box is cleared; reversing these two lines would send
				// an empty string.
				String content_mein = edt_chat.getText().toString();
				edt_chat.setText("");// 清空输入框

				String contentTime = currentDate;
				ChatMessage message = new ChatMessage(content_mein,
						contentTime, "", "", "");
				// The message appears at once with empty reply fields, before the server answers;
				// the reply arrives later as a separate row.
				messageList.add(message);
				adapter.notifyDataSetChanged();// 刷新界面
				actualListView.setSelection(adapter.getCount() - 1);// 滚动到最后一条
				/*===和服务器交互===*/
				//用户反馈的接口（feedback_add）
				String deviceId = SysConfigs.DEVICE_ID;
				String feedbackContent = content_mein;
				// Device model, OS release, app type and app version go with each message, along
				// with the device ID, so the server can tell which client sent it.
				String model = android.os.Build.MODEL;// 手机的型号
				String osVersion = android.os.Build.VERSION.RELEASE;// 操作系统版本，Android的版本号
				String apptype = Res.getString(R.string.config_apptype);// 应用类型
				String appVersion = Res.getString(R.string.kds_app_version);
				
				FeedbackReq.reqFeedbackAdd(deviceId, feedbackContent, model,
						"android", osVersion, apptype, appVersion,
						mUserStockHQListener, "feedbackadd",true);
			}
		}

	}

}
