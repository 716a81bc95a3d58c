/*
 * Lets the user pick one of the configured servers, time each server's response, and store the
 * choice. onViewCreated reads the saved index from shared preferences. initView then builds one
 * radio button per ServerInfo, using the list position as both the view id and the key into
 * mapSpeedFeedbackData. The test button sends one ping per server, tagged with its index, and
 * PingListener reads that index back from the message flag to show the elapsed milliseconds or a
 * timeout label beside the matching button. Confirm writes the checked index back and makes every
 * server that shares its address the default before returning home.
 */
package kds.szkingdom.wo.android.phone;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.PINGReq;
import com.fennovik.android.phone.utils.JYStatusUtil;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.commons.lang.NumberUtils2;
import com.fennovik.framework.view.KdsRadioButton;
import com.fennovik.framework.view.KdsRadioGroup;
import com.fennovik.modeWO.android.phone.R;
import kds.szkingdom.commons.android.skin.SkinManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerSelectFragment extends BaseSherlockFragment implements
		View.OnClickListener {

	/**
	 * Preference file name and key for the chosen list index; onViewCreated reads them and
	 * saveSelectedServer writes them, so both must keep the same pair.
	 */
	private static final String DATA_STATION_SELECT = "DATA_STATION_SELECT";
	private static final String CURRENT_STATION = "CURRENT_STATION";

	private Button btn_confirm, btn_test;

	private KdsRadioGroup rg_server_list;

	// 每个站点单选按钮或checkbox的集合
	private Map<Integer, SpeedFeedbackData> mapSpeedFeedbackData = new HashMap<Integer, SpeedFeedbackData>();
	// 当前站点
	private int currentStation = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View mContainer = inflater.inflate(R.layout.kds_server_select_layout,
				container, false);
		return mContainer;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		rg_server_list = (KdsRadioGroup) view.findViewById(R.id.rg_server_list);

		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		btn_test = (Button) view.findViewById(R.id.btn_test);
		btn_test.setOnClickListener(this);

		// 获取当前选中的服务器
		currentStation = SharedPreferenceUtils.getPreference(DATA_STATION_SELECT, CURRENT_STATION, 0);

		// initView must run after currentStation is loaded, because it checks the button whose
		// index equals it; a stored index past the end of the list leaves no button checked.
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		// 系统标题栏
		mActionBar.setTitle(Res.getString(R.string.kds_wo_systemsetting_server_select));
		mActionBar.setTitleColor(SkinManager.getColor("jyActionBarText"));
		mActionBar.setActionBarParentBackground(SkinManager.getColor("commonStatusBarColor"));
		mActionBar.setBackgroundColor(SkinManager.getColor("jyActionBar"));
		// The back icon follows the skin: the plain navigation icon in night mode, the blue one
		// for any other skin type.
		if ("NIGHT_MODE".equals(SkinManager.getCurSkinType())) {
			mActionBar.setLeftSvgIcon(new com.trevorpage.tpsvg.b(mActivity, R.raw.navigationback));
		} else {
			mActionBar.setLeftSvgIcon(new com.trevorpage.tpsvg.b(mActivity, R.raw.navigationback_blue));
		}
		// 隐藏标题栏按钮
		mActionBar.hideRefreshButton();
		mActionBar.hideSearchButton();
	}

	private void initView() {
		// Clearing the group first keeps a rebuild from adding duplicate buttons; the map entries
		// are reused by index rather than recreated.
		rg_server_list.removeAllViews();
		List<ServerInfo> serverInfoList = ServerInfoMgr.getInstance()
				.getServerInfoList();
		if (serverInfoList != null) {
			for (int i = 0; i < serverInfoList.size(); i++) {
				KdsRadioButton mRadioButton = new KdsRadioButton(mActivity);
				mRadioButton.getRadioButton().setChecked(false);
				// The id is the list position, so check(i), the map key and the saved preference
				// all refer to the same server; for example, the third server gets id 2.
				mRadioButton.setId(i);
				mRadioButton.setLeftText(serverInfoList.get(i).getServerName());
				SpeedFeedbackData mSpeedFeedbackData = getSpeedFeedbackData(i);
				mSpeedFeedbackData.setSiteName(serverInfoList.get(i).getServerName());
				mSpeedFeedbackData.setRadioButton(mRadioButton);
				rg_server_list.addView(mRadioButton);

				// 当前指定选中某项
				if (i == currentStation) {
					rg_server_list.check(i);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_confirm) {
			// 将选择的站点数据保存到sp中
			saveSelectedServer();
			// Saving comes before backHomeCallBack, so the new default servers are set before the
			// screen is left.
			backHomeCallBack();
		} else if (id == R.id.btn_test) {
			pingServer();
		}
	}

	private void pingServer() {
		List<ServerInfo> serverInfoList = ServerInfoMgr.getInstance().getServerInfoList();
		if (serverInfoList != null) {
			for (int i = 0; i < serverInfoList.size(); i++) {
				SpeedFeedbackData mSpeedFeedbackData = getSpeedFeedbackData(i);
				// The start time is stamped just before each request is sent, so the elapsed
				// figure includes the whole round trip; pressing the test button again restarts
				// every timer and resets each label to "...".
				mSpeedFeedbackData.setStartTime(System.currentTimeMillis());

				KdsRadioButton mRadioButton = mSpeedFeedbackData.getRadioButton();
				if (mRadioButton != null) {
					mRadioButton.setRightText("...");
				}
				pingSite(i, serverInfoList.get(i));
			}
		}
	}

	private void pingSite(int index, ServerInfo serverInfo) {
		// The flag "ping_" plus the index is how a reply finds its row again: displayPingResult
		// drops the first five characters, so "ping_3" becomes 3.
		PINGReq.reqPing(new PingListener(mActivity), serverInfo, String.format("ping_%s", index));
	}

	/**
	 * All five failure callbacks lead to the timeout label, and only onSuccess leads to the
	 * elapsed-time label.
	 */
	private class PingListener extends UINetReceiveListener {

		public PingListener(Activity _activity) {
			super(_activity);
		}

		@Override
		protected void onServerError(NetMsg netMsg) {
			displayPingResult(netMsg, true);
		}

		@Override
		protected void onParseError(NetMsg netMsg) {
			displayPingResult(netMsg, true);
		}

		@Override
		protected void onConnError(NetMsg netMsg) {
			displayPingResult(netMsg, true);
		}

		@Override
		protected void onNetError(NetMsg netMsg) {
			displayPingResult(netMsg, true);
		}

		@Override
		protected void onSentTimeout(NetMsg netMsg) {
			displayPingResult(netMsg, true);
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol protocol) {
			displayPingResult(netMsg, false);
		}

		// 显示Ping结果
		private void displayPingResult(NetMsg netMsg, boolean isError) {
			final String msgFlag = netMsg.getMsgFlag().substring(5);
			int index = NumberUtils2.toInt(msgFlag);

			final SpeedFeedbackData mSpeedFeedbackData = getSpeedFeedbackData(index);
			final KdsRadioButton mRadioButton = mSpeedFeedbackData.getRadioButton();
			// Only rows built by initView have a site name, so a reply whose index never got a
			// button is skipped. For example, a ping started at 1000 ms and answered at 1250 ms
			// shows 250 milliseconds.
			if (mSpeedFeedbackData.getSiteName() != null) {
				if (isError && mSpeedFeedbackData != null) {
					mRadioButton.setRightText("超时");
				} else {
					mRadioButton.setRightText(String.format("%s毫秒", System.currentTimeMillis() - mSpeedFeedbackData.getStartTime()));
				}
			}
		}
	}

	private void saveSelectedServer() {
		List<ServerInfo> serverInfoList = ServerInfoMgr.getInstance().getServerInfoList();
		// Acts on any row whose button is checked, storing its list position as the selected
		// index.
		for(int i=0;i<serverInfoList.size();i++) {
			SpeedFeedbackData mSpeedFeedbackData = getSpeedFeedbackData(i);
			if (mSpeedFeedbackData.getRadioButton().isChecked()) {
				SharedPreferenceUtils.setPreference(DATA_STATION_SELECT, CURRENT_STATION, i);
				// 保存服务器信息
				ServerInfo si = serverInfoList.get(i);
				// Every server entry registered under the same address as the chosen one becomes a
				// default, so entries of different types at that address switch together.
				List<ServerInfo> siList = ServerInfoMgr.getInstance().getServerInfosByUrl(si.getAddress());
				for(int k=0;k<siList.size();k++) {
					ServerInfo info = siList.get(k);
					ServerInfoMgr.getInstance().setDefaultServerInfo(info);
					// Entries of type 201 also raise both change flags in JYStatusUtil; entries of
					// other types only become defaults.
					if(info.getServerType() == 201) {
						AppLogger.d("ServerSelectFragment", "---change trade url to:"+info.getAddress());
						//更改交易路径要清除登录信息
						JYStatusUtil.isChangePTJYUrl = true;
						JYStatusUtil.isChangeRZRQUrl = true;
					}
				}
			}
		}
	}

	/**
	 * Returns the entry for an index, creating and storing an empty one on first use, so callers
	 * never get null; initView, pingServer and the listener share entries through this method.
	 */
	private SpeedFeedbackData getSpeedFeedbackData(int index){
		SpeedFeedbackData mSpeedFeedbackData = mapSpeedFeedbackData.get(index); 
		if(mSpeedFeedbackData == null){
			mSpeedFeedbackData = new SpeedFeedbackData();
			mapSpeedFeedbackData.put(index, mSpeedFeedbackData);
		}
		return mSpeedFeedbackData;
	}
	
	/**
	 * Per-server state: the row's button, the ping start time in milliseconds, and the name whose
	 * presence marks the row as built.
	 */
	private class SpeedFeedbackData {
		private KdsRadioButton mRadioButton;
		private long startTime;
		private String siteName;
		public KdsRadioButton getRadioButton() {
			return mRadioButton;
		}
		public void setRadioButton(KdsRadioButton mCheckBox) {
			this.mRadioButton = mCheckBox;
		}
		public long getStartTime() {
			return startTime;
		}
		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}
		public String getSiteName() {
			return siteName;
		}
		public void setSiteName(String siteName) {
			this.siteName = siteName;
		}
	}
}
