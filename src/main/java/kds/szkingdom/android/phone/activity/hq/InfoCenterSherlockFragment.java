package kds.szkingdom.android.phone.activity.hq;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.actionbarsherlock.view.Menu;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kds.szkingdom.android.phone.adapter.InfoCenterViewAdapter;
import kds.szkingdom.android.phone.widget.WarningListView;

/**
 * 预警信息中心
 * 
 */
public class InfoCenterSherlockFragment extends BaseSherlockFragment {

	private Context context;
	public WarningListView lv_prewarning_info;
	/**
	 * Static, so it holds the most recent adapter across instances.
	 */
	public static  InfoCenterViewAdapter minfCenterViewAdapter;
	private List<Map<String, String>> msgList = new ArrayList<Map<String, String>>();
	private LinearLayout ll_no_info_notice;

	@Override
	public void onResumeInit() {
		super.onResumeInit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(R.layout.kds_prewarning_info_layout,
				container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ll_no_info_notice = (LinearLayout) view.findViewById(R.id.ll_no_info_notice);
		int alertCounts = SharedPreferenceUtils.getPreference(
						"user_data", "name_ts_info_counts", 0);
		// Shows the empty notice early; it is decided again below from msgList.
		if(alertCounts ==0){
			ll_no_info_notice.setVisibility(View.VISIBLE);
		}
		lv_prewarning_info = (WarningListView) view.findViewById(R.id.lv_prewarning_info);
		int infoCounts = countUnreadInfos();
		String type = SharedPreferenceUtils.getPreference(
				"yuJingName_data", "currentYJType", "");
		// Only one stored alert is listed; an empty type means none is stored.
		if (!type.equals("")) {
			String time = SharedPreferenceUtils.getPreference("yuJingName_data",
					"currentYJTime", "");
			String stockname = SharedPreferenceUtils.getPreference(
					"yuJingName_data", "currentYJStockName", "");
			String content = SharedPreferenceUtils.getPreference("yuJingName_data",
					"currentYJMSG", "");
			Map<String, String> isReadMap = new HashMap<String, String>();
			isReadMap.put("msgType", type);
			isReadMap.put("time", time);
			isReadMap.put("stockName", stockname);
			isReadMap.put("content", content);
			// The unread count is stored as text in the row map.
			isReadMap.put("unreadInfos", infoCounts+"");
			msgList.add(isReadMap);
		}
		if(msgList.size()<=0){
			ll_no_info_notice.setVisibility(View.VISIBLE);
		}else{
			ll_no_info_notice.setVisibility(View.GONE);
			minfCenterViewAdapter = new InfoCenterViewAdapter(mActivity, msgList);
			lv_prewarning_info.setAdapter(minfCenterViewAdapter);
		}
		
	}

	
	/**
	 * 获取未读报警信息条数
	 * 
	 * @return
	 */
	private int countUnreadInfos() {
		Set<String> titleSet = KdsSysConfig.GetStringSet("yuJingName_data",
				"name_yj_info_counts_times");

		int unreadInfoCounts = 0;
		if (titleSet != null) {
			if (titleSet.size() > 0) {
				Iterator<String> ite = titleSet.iterator();
				String titleFlag;
				while (ite.hasNext()) {
					titleFlag = ite.next();
					// An alert counts as unread when its "isread" flag is missing or false.
					if(!SharedPreferenceUtils.getPreference(
							"yuJingName_data", titleFlag + "name_yj_isread",
							false)) {
						unreadInfoCounts++;
					}
				}
			}
		}
		return unreadInfoCounts;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getSherlockActivity().getSupportActionBar().setMenuLayout(
				-1, null);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

}
