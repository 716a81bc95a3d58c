/*
 * Shows a paged, pull-to-refresh list of newly listed stocks fetched from the news service, and
 * sends taps on each row to a quote, detail or web screen. onViewCreated builds the list, adapter
 * and response listener, then requests the first page with cursor "0". refresh sends one page
 * request and sets the refreshing flag, which blocks further requests and pull handling until the
 * listener's onShowStatus clears it and hides the progress indicator. onSuccess appends the parsed
 * rows to the shared list, emptying it first after a pull from the top, moves the lastNewsId
 * cursor to the last row's id and notifies the adapter, which draws rows from that same list.
 */
package com.fennovik.stocknews.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garraren.ui.viewpager.KdsBaseBaseView;
import com.garraren.utils.Logger;
import com.garraren.utils.gson.GsonHelper;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.ZXReq;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.zx.ZXXGZXListProcotol;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.hq.geguzixun2_0.F10WebActivity;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.activity.NewStockNewsDetailActivity;
import com.fennovik.stocknews.data.IpoInfo;
import com.fennovik.stocknews.data.WebInitData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @描述:已上市新股列表
 */
public class SSHHBView extends KdsBaseBaseView {

	private Context context;
	private PullToRefreshListView lv_sshhb;
	private ListAdapter mAdapter;
	/**
	 * The response listener writes to this list and the adapter reads rows from it by index.
	 */
	private List<IpoInfo> list;
	private NewsListListener listener;
	/**
	 * Set by a pull from the top and consumed by the next non-empty response, which empties the
	 * list before appending so the new page replaces the old rows.
	 */
	private boolean isClearList;
	/**
	 * True from refresh until the listener's onShowStatus runs; while it is set, refresh and pull
	 * events return at once.
	 */
	private boolean refreshing;
	/**
	 * Paging cursor: "0" asks for the first page, and after each non-empty response it holds the
	 * id of the last row in list.
	 */
	private String lastNewsId;
	private String yuan;
	{
		yuan = Res.getString(R.string.yuan);
	}
	private int pageSize = 20;

	public SSHHBView(Context context, Intent p_intent) {
		super(context, p_intent);
	}

	@Override
	public View onCreateView(Context context, LayoutInflater p_inflater, ViewGroup p_container, Bundle p_savedInstanceState) {
		return p_inflater.inflate(R.layout.sshhb_view, null);
	}

	@Override
	public void onViewCreated(Context context, View view, Bundle savedInstanceState) {
		super.onViewCreated(context, view, savedInstanceState);
		this.context = context;
		// Paging restarts from the first page each time the view is created.
		lastNewsId = "0";
		pageSize = 20;
		lv_sshhb = (PullToRefreshListView) view.findViewById(R.id.lv_sshhb);
		list = new ArrayList<IpoInfo>();
		listener = new NewsListListener((Activity) context);
		mAdapter = new ListAdapter();
		lv_sshhb.setAdapter(mAdapter);
		// With arguments (false, true) only the bottom loading layout, the one shown when pulling
		// from the end, gets this label.
		lv_sshhb.getLoadingLayoutProxy(false, true).setPullLabel(Res.getString(R.string.pull_to_up_refresh_pull_label) + "   " + Res.getString(R.string.abs__update_time));
		// 上拉到底部加载更多数据，下拉则重新加载
		lv_sshhb.setOnPullEventListener(new OnPullEventListener<ListView>() {

			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
				// 网络正在请求中不做
				if (refreshing) {
					return;

				}
				// Acts only on RESET, once the gesture has finished; a pull from the end asks for
				// the page after lastNewsId, and a pull from the start resets the cursor and marks
				// the list for clearing.
				if (State.RESET == state) {// 手势事件结束
					if (direction == Mode.PULL_FROM_END) {
						refresh(lastNewsId, pageSize);
					} else if (direction == Mode.PULL_FROM_START) {
						// 说明要重新刷新数据
						isClearList = true;
						lastNewsId = "0";
						// isClearList is set before the request so the answer replaces the list
						// instead of being appended to it.
						refresh(lastNewsId, pageSize);
					}

				}
			}
		});
		// Initial load of the first page.
		refresh(lastNewsId, pageSize);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Sends one page request. newsId is the cursor, and pageSize is sent as a decimal string. Does
	 * nothing while a request is outstanding.
	 */
	public void refresh(String newsId, int pageSize) {
		if (refreshing) {
			return;
		}
		// Set before sending, so a second call made before the reply arrives returns without a
		// duplicate request.
		refreshing = true;
		((BaseSherlockFragmentActivity) getContext()).showNetReqProgress();
		// The reply goes to listener; refreshing stays true until its onShowStatus callback runs.
		ZXReq.reqXGZXList("X2", newsId, pageSize + "", listener);
	}

	/**
	 * 获得资讯服务地址
	 */
	private String getZiXunService() {
		// Looks up the default server entry for id 203 and returns its address, which the row's
		// right button passes as the web page's url.
		return ServerInfoMgr.getInstance().getDefaultServerInfo(203).getAddress();
	}

	/**
	 * Name : NewsListListener
	 * Description : the listener to receive the new stock list response
	 */
	private class NewsListListener extends UINetReceiveListener {

		public NewsListListener(Activity activity) {
			super(activity);
		}

		/**
		 * 成功返回新股列表
		 */
		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol aProtocol) {
			super.onSuccess(netMsg, aProtocol);
			ZXXGZXListProcotol response = (ZXXGZXListProcotol) aProtocol;
			// A null or zero-count response leaves list, cursor and isClearList as they are, so a
			// pending clear carries over to the next non-empty response.
			if ((response != null) && (response.resp_count != 0)) {
				if (isClearList) {
					list.clear();
					isClearList = false;
				}
				// Row i is built from index i of each parallel response array, so every array must
				// hold at least resp_count entries.
				for (int i = 0; i < response.resp_count; i++) {
					IpoInfo info = new IpoInfo();
					info.setResp_ssrq(response.resp_ssrq[i]);
					info.setResp_sssrzdf(response.resp_sssrzdf[i]);
					info.setResp_id(response.resp_newsId[i]);
					info.setResp_fxjg(response.resp_fxjg[i]);
					info.setResp_gpdm(response.resp_gpdm[i]);
					info.setResp_gpmc(response.resp_gpmc[i]);
					info.setResp_jysdm(response.resp_jysdm[i]);
					info.setResp_sssrzdf(response.resp_sssrzdf[i]);
					info.setResp_sszjzdf(response.resp_sszjzdf[i]);
					list.add(info);
				}
				if (response.resp_count != 0) {
					// The cursor becomes the id of the last row overall; for example, with 40 rows
					// loaded it is the id of row 39, which the next pull from the end sends.
					lastNewsId = list.get(list.size() - 1).getResp_id();
				} else {
					KdsToast.showMessage(context, "无更多数据...");
				}
				mAdapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onShowStatus(int p_statusCode, NetMsg netMsg) {
			super.onShowStatus(p_statusCode, netMsg);
			((BaseSherlockFragmentActivity) getContext()).hideNetReqProgress();
			refreshing = false;
			Logger.d("", "------onShowStatus");
		}

		@Override
		protected void onConnError(NetMsg p_netMsg) {
			Logger.d("", "------onConnError");
		}

		@Override
		protected void onServerError(NetMsg p_netMsg) {
			super.onServerError(p_netMsg);
			Logger.d("", "------onServerError");
		}

		@Override
		protected void onNetError(NetMsg p_netMsg) {
			super.onNetError(p_netMsg);
			Logger.d("", "------onNetError");
		}

		@Override
		protected void onSentTimeout(NetMsg p_netMsg) {
			super.onSentTimeout(p_netMsg);
			Logger.d("", "------onSentTimeout");
		}
	};

	/**
	 * Reads rows straight from list by position and uses the position itself as the item id.
	 */
	private class ListAdapter extends BaseAdapter {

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
			ViewHolder holder = null;
			// New rows are inflated once and their child views kept in a ViewHolder tag, so
			// recycled rows skip the findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.news_stock_apply_already_market_item, null);
				holder.tv_bottom_stockmark = (TextView) convertView.findViewById(R.id.tv_bottom_stockmark);
				holder.ll_for_btn_group = (LinearLayout) convertView.findViewById(R.id.ll_for_btn_group);
				holder.group = (LinearLayout) convertView.findViewById(R.id.group);
				holder.tv_top_stockname = (TextView) convertView.findViewById(R.id.tv_top_stockname);
				holder.tv_bottom_stockcode = (TextView) convertView.findViewById(R.id.tv_bottom_stockcode);
				holder.tv_top_price = (TextView) convertView.findViewById(R.id.tv_top_price);
				holder.tv_bottom_bs = (TextView) convertView.findViewById(R.id.tv_bottom_bs);
				holder.tv_top_precent = (TextView) convertView.findViewById(R.id.tv_top_precent);
				holder.tv_bottom_time = (TextView) convertView.findViewById(R.id.tv_bottom_time);
				holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				holder.btn_left = (TextView) convertView.findViewById(R.id.btn_left);
				holder.btn_middle = (TextView) convertView.findViewById(R.id.btn_middle);
				holder.btn_right = (TextView) convertView.findViewById(R.id.btn_right);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_top_stockname.setText(list.get(position).getResp_gpmc());
			holder.tv_bottom_stockcode.setText(list.get(position).getResp_gpdm());
			String jysdm = list.get(position).getResp_jysdm();
			String marketStr = "";
			// Market code "1" and "2" each get their own label and background; any other value,
			// including null, gets an empty label and the default background.
			if ("1".equals(jysdm)) {
				marketStr = Res.getString(R.string.szsc);
				holder.tv_bottom_stockmark.setBackground(Res.getDrawable(R.drawable.kds_new_stock_ss_bg));
			} else if ("2".equals(jysdm)) {
				marketStr = Res.getString(R.string.shsc);
				holder.tv_bottom_stockmark.setBackground(Res.getDrawable(R.drawable.kds_new_stock_hs_bg));
			} else {
				holder.tv_bottom_stockmark.setBackground(Res.getDrawable(R.drawable.kds_new_stock_default_bg));
			}
			holder.tv_bottom_stockmark.setText(marketStr);

			String fxrqStr = null;

			holder.tv_bottom_time.setVisibility(View.GONE);
			holder.btn_left.setText(Res.getString(R.string.hq));

			String fxjg = list.get(position).getResp_fxjg();
			// Empty or null fields are shown as "--".
			fxjg = StringUtils.isEmpty(fxjg) ? "--" : fxjg;
			holder.tv_top_price.setText(fxjg);

			fxrqStr = list.get(position).getResp_ssrq();
			fxrqStr = StringUtils.isEmpty(fxrqStr) ? "--" : fxrqStr;
			holder.tv_bottom_bs.setText(fxrqStr);

			String sssrzdf = list.get(position).getResp_sssrzdf();
			if (StringUtils.isEmpty(sssrzdf)) {
				holder.tv_top_precent.setText("--");
			} else {
				// The value must be numeric text, since Double.valueOf throws
				// NumberFormatException otherwise; it is shown with two decimals and a percent
				// sign, so "3.456" becomes "3.46%".
				DecimalFormat df = new DecimalFormat("0.00");
				sssrzdf = df.format(Double.valueOf(sssrzdf));
				sssrzdf = sssrzdf + "%";
				holder.tv_top_precent.setText(sssrzdf);
			}

			String sszjzdf = list.get(position).getResp_sszjzdf();
			sszjzdf = StringUtils.isEmpty(sszjzdf) ? "--" : sszjzdf;
			holder.tv_num.setText(sszjzdf);

			// 点击条目跳转到行情
			holder.group.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("HQ_POSITION", 0);
					bundle.putString("StockType", "");
					// The stock cache is emptied and filled with only this stock's name, code and
					// market before switching to the quote window, with HQ_POSITION 0 in the
					// bundle.
					StockCacheInfo.clearCacheList();
					StockCacheInfo.saveToCacheList(list.get(position).getResp_gpmc(), list.get(position).getResp_gpdm(), list.get(position).getResp_jysdm(), "");
					KActivityMgr.switchWindow((ISubTabView) context, Res.getString(R.string.hq_data_in_activity), bundle, false);
				}
			});
			// 行情
			holder.btn_left.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("HQ_POSITION", 0);
					bundle.putString("StockType", "");
					StockCacheInfo.clearCacheList();
					StockCacheInfo.saveToCacheList(list.get(position).getResp_gpmc(), list.get(position).getResp_gpdm(), list.get(position).getResp_jysdm(), "");

					KActivityMgr.switchWindow((ISubTabView) context, Res.getString(R.string.hq_data_in_activity), bundle, false);
				}
			});

			holder.btn_middle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// The detail screen gets this row's id and the fixed type 4.
					bundle.putString("id", list.get(position).getResp_id());
					bundle.putInt("type", 4);
					KActivityMgr.switchWindow((ISubTabView) context, NewStockNewsDetailActivity.class, bundle, false);
				}
			});

			holder.btn_right.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 跳转到资讯
					String zixunUrl = getZiXunService();
					WebInitData data = new WebInitData();
					data.url = zixunUrl;
					data.code = list.get(position).getResp_gpdm();
					data.name = list.get(position).getResp_gpmc();
					data.market = list.get(position).getResp_jysdm();
					// The stock's server address, code, name and market are serialized to JSON and
					// passed as "initDatas" to the bundled HTML page that F10WebActivity loads.
					String initData = GsonHelper.objectToJson(data);
					Intent nintent = new Intent();
					// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an
					// Activity; EXCLUDE_FROM_RECENTS keeps the page out of the recent-apps list.
					nintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					nintent.putExtra("key_h5url", "file:///android_asset/XinGuNewsF10/views/f10/home/xghome.html");
					nintent.putExtra("key_titleVisibility", 0);
					// Opaque black in ARGB form.
					nintent.putExtra("webViewBackgroundColor", 0XFF000000);
					nintent.putExtra("initDatas", initData);
					nintent.setClass(context, F10WebActivity.class);
					context.startActivity(nintent);
				}
			});
			return convertView;
		}

		/**
		 * Caches one row's child views; each instance is stored as the row view's tag.
		 */
		private class ViewHolder {
			LinearLayout ll_for_btn_group;
			TextView tv_bottom_stockmark;
			TextView tv_top_stockname;
			TextView tv_bottom_stockcode;
			TextView tv_top_price, tv_top_precent, tv_bottom_bs;
			TextView tv_bottom_time;
			TextView btn_left, btn_middle, btn_right;
			TextView tv_num;
			LinearLayout group;
		}
	}

}
