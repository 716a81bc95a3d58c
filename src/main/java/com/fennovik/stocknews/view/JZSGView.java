/*
 * Shows a paged, pull-to-refresh list of new-stock records fetched over the network, and opens a
 * detail screen when a row is tapped. onViewCreated builds the list, the adapter and the network
 * listener, then sends the first request. refresh sends a request only when none is pending, which
 * the refreshing flag tracks. On success, ProtocolListener copies each response record into the
 * shared list through fillList, first clearing the list if a pull from the top asked for that. It
 * then rebuilds the per-row flag array and notifies the adapter, which reads both list and array
 * by position.
 */
package com.fennovik.stocknews.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garraren.ui.viewpager.KdsBaseBaseView;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.ZXReq;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.zx.ZXXGZXListProcotol;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.activity.NewStockNewsDetailActivity;
import com.fennovik.stocknews.data.IpoInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class JZSGView extends KdsBaseBaseView {
	PullToRefreshListView lv_jzsg;
	/**
	 * Set when a request is sent and cleared in onShowStatus; both refresh and the pull handler do
	 * nothing while it is true.
	 */
	private boolean refreshing;
	private ProtocolListener listener;
	private java.util.List<IpoInfo> list;
	private Context context;
	private StockAdapter mAdapter;
	/**
	 * Paging cursor: "0" means start from the beginning. After a non-empty response it holds the
	 * id of the last record received.
	 */
	private String startIndexId;
	/**
	 * Set by a pull from the top so that the next successful response replaces the rows instead of
	 * appending to them.
	 */
	private boolean isClearList;
	/**
	 * Page size, sent to the server as a decimal string.
	 */
	private int count = 20;
	/**
	 * One flag per list entry, indexed like list; a true flag shows that row's button group.
	 */
	private boolean[] array;
	String yuan = Res.getString(R.string.yuan);
	String bei = Res.getString(R.string.bei);
	String gu = Res.getString(R.string.gu);

	public JZSGView(Context context, Intent param) {
		super(context, param);
		this.context = context;
	}

	@Override
	public View onCreateView(Context context, LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.jzsg_view, null);
		return view;
	}

	@Override
	public void onViewCreated(Context context, View view, Bundle savedInstanceState) {
		super.onViewCreated(context, view, savedInstanceState);
		lv_jzsg = (PullToRefreshListView)view.findViewById(R.id.lv_jzsg);
		// Cursor and page size are reset here, so each newly created view loads from the top.
		startIndexId = "0";
		count = 20;
		// The listener is built with the hosting Activity, so context must be an Activity or this
		// cast throws ClassCastException.
		listener = new ProtocolListener(((Activity)context));
		list = new ArrayList<IpoInfo>();
		mAdapter = new StockAdapter();
		lv_jzsg.setAdapter(mAdapter);

		// Only the bottom loading layout gets this label (start false, end true): two resource
		// strings joined by three spaces.
		lv_jzsg.getLoadingLayoutProxy(false, true).setPullLabel(
		        Res.getString(R.string.pull_to_up_refresh_pull_label) + "   " + Res.getString(R.string.abs__update_time));
		lv_jzsg.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
					PullToRefreshBase.Mode direction) {
				// Reacts only once the pull has returned to RESET and no request is pending. A
				// pull from the end asks for the page after the last shown record's id, and
				// nothing is sent when the list is empty. A pull from the start marks the list for
				// clearing and restarts at "0".
				if (!refreshing && PullToRefreshBase.State.RESET == state) {
					if (direction == PullToRefreshBase.Mode.PULL_FROM_END) {
						if(list.size() != 0){
							refresh(list.get(list.size() - 1).getResp_id(), count);
						}
					} else if (direction == PullToRefreshBase.Mode.PULL_FROM_START) {
						isClearList = true;
						startIndexId = "0";
						refresh(startIndexId, count);
					}
				}
			}
		});
		refresh(startIndexId, count);
	}
	@Override
    public void onResume(){
    	super.onResume();
    }

    @Override
    public void onDestroy(){
    	super.onDestroy();
    		}

	public void refresh(String startIndexId, int count) {
		// A call made while a request is pending is ignored, so repeated pulls cannot stack
		// requests.
		if (!refreshing) {
			refreshing = true;
			((BaseSherlockFragmentActivity) getContext()).showNetReqProgress();
			// The progress indicator above assumes the host is a BaseSherlockFragmentActivity;
			// count becomes a string here, e.g. 20 becomes "20".
			ZXReq.reqXGZXList("X3", startIndexId,
			        count + "", listener);
		}
	}

	
	private String getZiXunService() {
		return ServerInfoMgr.getInstance().getDefaultServerInfo(203).getAddress();

	}

	/**
	 * Caches a row's views so that recycled rows skip the findViewById lookups; it is stored as
	 * the row view's tag.
	 */
	class ItemViewHolder {
		TextView tv_top_stockname;// 中文名称
		TextView tv_bottom_stockcode;
		TextView tv_top_price;
		TextView tv_top_precent;// 网上中签率
		TextView tv_bottom_bs;
		TextView tv_bottom_time;
		TextView tv_num;
		TextView btn_left;
		TextView btn_middle;
		TextView btn_right;
		LinearLayout group;
		LinearLayout ll_for_btn_group;
		TextView tv_stockmark;
	}

	private class StockAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder = null;
			// A row is inflated only when no recycled view is supplied; otherwise its holder comes
			// back from the tag.
			if (convertView == null) {
				holder = new ItemViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.news_stock_apply_item, null);
				holder.ll_for_btn_group = (LinearLayout)convertView.findViewById(R.id.ll_for_btn_group);
				holder.group = (LinearLayout)convertView.findViewById(R.id.group);
				holder.tv_top_stockname = (TextView)convertView.findViewById(R.id.tv_top_stockname);
				holder.tv_stockmark = (TextView)convertView.findViewById(R.id.tv_bottom_stockmark);
				holder.tv_bottom_stockcode = (TextView)convertView.findViewById(R.id.tv_bottom_stockcode);
				holder.tv_top_price = (TextView)convertView.findViewById(R.id.tv_top_price);
				holder.tv_bottom_bs = (TextView)convertView.findViewById(R.id.tv_bottom_bs);
				holder.tv_top_precent = (TextView)convertView.findViewById(R.id.tv_top_precent);
				holder.tv_bottom_time = (TextView)convertView.findViewById(R.id.tv_bottom_time);
				holder.tv_num = (TextView)convertView.findViewById(R.id.tv_num);
				holder.btn_left = (TextView)convertView.findViewById(R.id.btn_left);
				holder.btn_middle = (TextView)convertView.findViewById(R.id.btn_middle);
				holder.btn_right = (TextView)convertView.findViewById(R.id.btn_right);

				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder)convertView.getTag();
			}
			holder.btn_left.setVisibility(View.GONE);
			holder.tv_top_stockname.setText(list.get(position).getResp_gpmc());
			holder.tv_bottom_stockcode.setText(list.get(position).getResp_gpdm());
			String jysdm = list.get(position).getResp_jysdm();
			String exchange = "";
			// Exchange code "1" gets the szsc label and background, and "2" gets the shsc ones.
			// Any other value, null included, gets empty text and the default background.
			// setBackground needs API 16, hence the TargetApi annotation.
			if("1".equals(jysdm)){
				exchange = Res.getString(R.string.szsc);
			    holder.tv_stockmark.setBackground(Res.getDrawable(R.drawable.kds_new_stock_ss_bg));
			}else if("2".equals(jysdm)){
				exchange = Res.getString(R.string.shsc);
			    holder.tv_stockmark.setBackground(Res.getDrawable(R.drawable.kds_new_stock_hs_bg));
			}else{
				exchange = "";
			    holder.tv_stockmark.setBackground(Res.getDrawable(R.drawable.kds_new_stock_default_bg));
			}
			holder.tv_stockmark.setText(exchange);
			holder.tv_bottom_time.setVisibility(View.GONE);
			String resp_fxjg = list.get(position).getResp_fxjg();
			holder.tv_top_price.setText(StringUtils.isEmpty(resp_fxjg) ? "--" : resp_fxjg);
			holder.tv_bottom_bs.setVisibility(View.GONE);
			// Rows are recycled, so visibility is set in both branches; the array is rebuilt all
			// false after each response, so the groups start hidden.
			if(array[position]){
				holder.ll_for_btn_group.setVisibility(View.VISIBLE);
			}else{
				holder.ll_for_btn_group.setVisibility(View.GONE);
			}
			String resp_wszql = list.get(position).getResp_wszql();
			// A non-empty rate is formatted with three decimals and a percent sign, e.g. "0.0456"
			// becomes "0.046%". The default locale may use a comma as the decimal mark, and an
			// empty or null rate shows "--".
			if(!TextUtils.isEmpty(resp_wszql)){
				double d = Double.valueOf(resp_wszql);
				resp_wszql = String.format(Locale.getDefault(), "%.3f", d) + "%";
			}
			holder.tv_top_precent.setText(StringUtils.isEmpty(resp_wszql) ? "--" : resp_wszql);
			String resp_ssrq = list.get(position).getResp_ssrq();
			// Shows the listing date, or the "wait public" text when the date is missing.
			holder.tv_num.setText(StringUtils.isEmpty(resp_ssrq) ? Res.getString(R.string.wait_public) : resp_ssrq);

			// The listener captures this bind's position and is replaced on every bind, so a
			// recycled row opens the record it now shows. The bundle carries the id, the fixed
			// type 4, the name, code, exchange code and function type, and the host must implement
			// ISubTabView.
			holder.group.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("id", list.get(position).getResp_id());
					bundle.putInt("type", 4);
					bundle.putString("stockName", list.get(position).getResp_gpmc());
					bundle.putString("stockCode", list.get(position).getResp_gpdm());
					bundle.putString("jysdm", list.get(position).getResp_jysdm());
					bundle.putString("funType", list.get(position).getReq_funType());
					KActivityMgr.switchWindow((ISubTabView)context, NewStockNewsDetailActivity.class, bundle,
					        false);
				}
			});
			return convertView;
		}
	}
	private class ProtocolListener extends UINetReceiveListener {
		public ProtocolListener(Activity context) {
			super(context);
		}
		@Override
		protected void onConnError(NetMsg NetMsg) {}
		@Override
		protected void onShowStatus(int status, NetMsg NetMsg) {
			super.onShowStatus(status, NetMsg);
			((BaseSherlockFragmentActivity) JZSGView.this.getContext()).hideNetReqProgress();
			refreshing = false;
		}
		@Override
		protected void onSuccess(NetMsg NetMsg, AProtocol protocol) {
			super.onSuccess(NetMsg, protocol);
			ZXXGZXListProcotol procotol = (ZXXGZXListProcotol)protocol;
			if (procotol != null) {
				// The clearing happens only here, after a success, so a failed pull-from-top keeps
				// the old rows.
				if (isClearList) {
					list.clear();
					isClearList = false;
				}
				fillList(list, procotol);
				// Moves the cursor to the last id in this page, e.g. resp_count 20 takes
				// resp_newsId[19]; an empty page leaves the cursor as it was.
				if(procotol.resp_count != 0){
					startIndexId = procotol.resp_newsId[procotol.resp_count-1];
				}
				// Recreated at the new list size so that getView's index lookups line up with
				// list.
				array = new boolean[list.size()];
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * 填list
	 */
	private void fillList(java.util.List<IpoInfo> list, ZXXGZXListProcotol procotol) {
		for (int i = 0; i < procotol.resp_count; i++) {
			IpoInfo ipo = new IpoInfo();
			ipo.setResp_dqjg(procotol.resp_dqjg[i]);
			ipo.setResp_fxjg(procotol.resp_fxjg[i]);
			ipo.setResp_fxrq(procotol.resp_fxrq[i]);
			ipo.setResp_fxzl(procotol.resp_fxzl[i]);
			ipo.setResp_gpdm(procotol.resp_gpdm[i]);
			ipo.setResp_gpmc(procotol.resp_gpmc[i]);
			ipo.setResp_id(procotol.resp_newsId[i]);
			ipo.setResp_jysdm(procotol.resp_jysdm[i]);
			ipo.setResp_sgdm(procotol.resp_sgdm[i]);
			ipo.setResp_sgrq(procotol.resp_sgrq[i]);
			ipo.setResp_sgsx(procotol.resp_sgsx[i]);
			ipo.setResp_jkrq(procotol.resp_jksl[i]);
			ipo.setResp_syl(procotol.resp_syl[i]);
			ipo.setResp_xgzt(procotol.resp_xgzt[i]);
			ipo.setResp_zqrq(procotol.resp_zqrq[i]);
			ipo.setResp_wszql(procotol.resp_wszql[i]);
			ipo.setResp_sgdw(procotol.resp_sgdw[i]);
			ipo.setReq_funType(procotol.req_funType);
			list.add(ipo);
		}
	}
	
	/**
	 * Returns the weekday name for date, or for the current time when date is null. DAY_OF_WEEK
	 * runs from 1 (Sunday) to 7, so subtracting 1 gives an index from 0 to 6. For example,
	 * Wednesday is 4, which gives index 3 and 星期三.
	 */
	public static String getWeekOfDate(Date date) {
		String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar cal = Calendar.getInstance();
		if (date != null) {
			cal.setTime(date);
		}
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;
		return weekDays[w];
	}
}
