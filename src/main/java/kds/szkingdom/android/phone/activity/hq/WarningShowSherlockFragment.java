/*
 * Fragment that lists the current user's stock warnings and lets them open or add one.
 * onViewCreated looks up the views, wires pull-to-refresh and the add button, and creates the
 * WarningDataListener. onResume, which the fragment lifecycle runs after onViewCreated, builds a
 * new adapter and calls queryWarnings, whose reply reaches WarningDataListener.onSuccess.
 * onSuccess picks its action by protocol type: a warning query result fills the adapter and is
 * kept in dzcx, and a settings reply re-runs onResume. Row clicks read dzcx by position and pass
 * the stock through the shared ViewParams.bundle to GPYJActivity.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.viewcontrol.StockWarningControl;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.xt.YJSZCXProtocol;
import com.fennovik.common.protocol.xt.YJSZProtocol;
import com.fennovik.common.protocol.yj.YuJingCXProtocol;
import com.fennovik.framework.view.DialogUtils;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.adapter.MyWarningAdapter;
import kds.szkingdom.android.phone.widget.WarningListView;
import kds.szkingdom.commons.android.tougu.TouguUserInfo;

public class WarningShowSherlockFragment extends BaseSherlockFragment {

	private Activity activity;
	private Handler mHandler;
	private MyWarningAdapter mMyWarningAdapter;

	private WarningListView lv_my_warning_info;
	private TextView notice_my_warning;
	private TextView noData_my_warning;
	private Button add_my_warning;

	private boolean fromGPYJ = false;

	/**
	 * Latest warning query response, kept so row clicks can look up the stock code and market of
	 * the tapped position.
	 */
	private YuJingCXProtocol dzcx;
	private PullToRefreshScrollView scv_scrollView;
	private WarningDataListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.kds_my_warning_view_layout,
				null, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		activity = getActivity();

		lv_my_warning_info = (WarningListView) view.findViewById(R.id.lv_my_warning_info);
		notice_my_warning = (TextView) view.findViewById(R.id.notice_my_warning);
		noData_my_warning = (TextView) view.findViewById(R.id.noData_my_warning);
		add_my_warning = (Button) view.findViewById(R.id.add_my_warning);
		
		scv_scrollView = (PullToRefreshScrollView) view.findViewById(R.id.scv_scrollView);
		
		//下拉刷新
		scv_scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				showNotice();
				queryWarnings();
			}
		});
		add_my_warning.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Guests get a message instead of the warning search screen.
				if (!KdsUserAccount.isGuest()) {
					KActivityMgr.switchWindow((ISubTabView) mActivity,
							WarningSearchToActivity.class, false);
				} else {
					DialogUtils.showMessage(mActivity, "游客无设置预警权限");
				}
			}
		});
		// Must exist before showNotice runs on the next line, since showNotice posts its hide task
		// to it.
		mHandler = new Handler();
		showNotice();

		// Created here so the queries sent from onResume have a receiver.
		listener = new WarningDataListener(activity);

	}	

	/**
	 * 显示提醒信息
	 */
	private void showNotice() {
		notice_my_warning.setVisibility(View.VISIBLE);
		// Ends the pull indicator right away rather than when the reply arrives.
		scv_scrollView.onRefreshComplete();

		// Hides the notice after 10000 ms (10 s); each call posts its own task, so after pulls at
		// 0 s and 5 s the notice is hidden at 10 s by the first task.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				notice_my_warning.setVisibility(View.GONE);
			}
		}, 10000);
	}

	
	@Override
	public void onResumeInit() {
		super.onResumeInit();
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// A fresh adapter replaces the old one on each resume, and the query below fills it.
		mMyWarningAdapter = new MyWarningAdapter(activity, this);
		lv_my_warning_info.setAdapter(mMyWarningAdapter);
		lv_my_warning_info.setOnItemClickListener(OnitemClickListener);
		queryWarnings();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreateOptionsMenu(Menu menuran) {
		super.onCreateOptionsMenu(menuran);		
		getSherlockActivity().getSupportActionBar().setMenuLayout(-1, null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}



	/**
	 * 获取网络请求的数据
	 */
	private class WarningDataListener extends UINetReceiveListener {
		public WarningDataListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol p) {
			if (p instanceof YJSZCXProtocol) {
				YJSZCXProtocol item = (YJSZCXProtocol) p;
				short resp_wCount = item.resp_wCount;
				String[] resp_stockName = new String[resp_wCount];
				String[] resp_stockCode = new String[resp_wCount];
				String[] resp_marketId = new String[resp_wCount];
				setCanAutoRefresh(true);

				mMyWarningAdapter.notifyDataSetChanged();
				hideNetReqDialog();

			} else if (p instanceof YJSZProtocol) {

				// Reply to a settings request: auto refresh is switched off and onResume runs
				// again, which rebuilds the adapter and repeats the warning query.
				setCanAutoRefresh(false);

				WarningShowSherlockFragment.this.onResume();
			} else if (p instanceof YuJingCXProtocol) {  //预警查询，返回的数据进行解析处理
				dzcx = (YuJingCXProtocol) p;
				// resp_count sizes three arrays that dycxData fills from the response before they
				// go to the adapter with the market ids.
				final int warningDataLength = dzcx.resp_count;

				String[] stockCode = new String[warningDataLength];
				String[] stockCode2 = new String[warningDataLength];
				String[] stockName = new String[warningDataLength];
				setCanAutoRefresh(true);
				StockWarningControl.dycxData(stockCode, stockCode2, stockName, dzcx);
				mMyWarningAdapter.setData(warningDataLength, stockCode, stockCode2, stockName, dzcx.resp_marketId, dzcx);
				mMyWarningAdapter.notifyDataSetChanged();
				hideNetReqDialog();
			}
		}

		@Override
		protected void onShowStatus(int status, NetMsg netMsg) {
			super.onShowStatus(status, netMsg);

			// Status 0 is left to onSuccess; any other status stops auto refresh and closes the
			// request dialog.
			if (status != 0) {
				setCanAutoRefresh(false);

				// 隐藏请求对话框
				hideNetReqDialog();
			}
		}
	};

	/**
	 * ListView的OnItemClickListener实现
	 */
	private AdapterView.OnItemClickListener OnitemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
			// The list position indexes the arrays of dzcx; the market id arrives as a string and
			// is parsed to an int before being stored in the static bundle that GPYJActivity
			// reads.
			ViewParams.bundle.putString("HQ_STOCKCODE", dzcx.resp_stockCode[pos]);
			ViewParams.bundle.putInt("HQ_MARKETID", Integer.parseInt(dzcx.resp_marketId[pos]));	
			ViewParams.bundle.putInt("warningFlag", 1);

			KActivityMgr.switchWindow((ISubTabView)mActivity,GPYJActivity.class, null, 0, false);			
		}
	};

	/**
	 * 预警查询
	 */
	private void queryWarnings() {
		if(KdsUserAccount.isGuest()){
			DialogUtils.showMessage(mActivity, "游客无查询预警权限");
		}else{
			String userName = KdsUserAccount.getUsername();
			String zjZh = TouguUserInfo.getFundId();
			String type = "";
			String account = "";
			// The fund account takes priority: a fund id gives type "2", otherwise a username
			// gives type "1"; with both empty, type and account stay "" and the request is still
			// sent.
			if(!zjZh.equals("")){
				type = "2";
				account = zjZh;
			}else if(!userName.equals("")){
				type = "1";
				account = userName;
			}		
			// The reply goes to listener, whose YuJingCXProtocol branch fills the list.
			HQReq.reqYuJingCX(type, account, 0, listener, "zx_yujing_cx", true);
		}
	}
}
