/*
 * Shows two sections of IPO rows in a pull-to-refresh list with pinned section headers, filled by
 * two chained list requests. refresh() sends the "X1" request; when its status arrives the
 * listener sends "X4", and only the "X4" status clears the refreshing flag and hides the progress
 * indicator. Each successful response is turned into an IpoInfo list by updateNewsList and stored
 * in list_jrsg (X1) or list_sgjs (X4, sorted by sgrq). Its size is then copied into the adapter's
 * per-section count before the list is redrawn. The adapter, both click paths and the header icons
 * all read these two lists and the isExpand flags held by the outer view.
 */
package com.fennovik.stocknews.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.garraren.ui.viewpager.KdsBaseBaseView;
import com.garraren.utils.DensityUtil;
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
import com.fennovik.stocknews.listener.IpoListener;
import com.trevorpage.tpsvg.SVGView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SGZView extends KdsBaseBaseView {
	private PullToRefreshPinnedHeaderListView pinnedHeaderListView;
	private NewsSectionAdapter mSectionBaseAdapter; // adapter
	/**
	 * Titles for sections 0 and 1, read by index in getSectionHeaderView, so the array needs at
	 * least two entries.
	 */
	private String[] sectionsTitles = Res.getStringArray(R.array.xgsg_child_name); // 列表名称
	/**
	 * Rows of section 0, replaced as a whole by each X1 response.
	 */
	private List<IpoInfo> list_jrsg;
	/**
	 * Rows of section 1, replaced by each X4 response after sorting by sgrq ascending.
	 */
	private List<IpoInfo> list_sgjs;
	private NewsListListener listener; // 请求回调
	/**
	 * Per-section flag that picks the header icon: true shows the down icon, false the right icon.
	 * Starts false for both sections.
	 */
	private boolean[] isExpand = new boolean[2];
	private Context context;
	/**
	 * Receives the size of list_jrsg after every X1 response.
	 */
	private IpoListener callback;
	String yuan = Res.getString(R.string.yuan);
	String bei = Res.getString(R.string.bei);
	/**
	 * Appended to sgsx in the rows of both sections.
	 */
	String gu = Res.getString(R.string.gu);
    private boolean[] openFlag;

	/**
	 * Set by refresh() and cleared only when the X4 status arrives, so repeated pulls or resumes
	 * do not start a second request chain.
	 */
	private boolean refreshing;

	public SGZView(Context context, Intent intent, IpoListener callback) {
		super(context, intent);
		this.context = context;
		this.callback = callback;
	}

	@Override
	public View onCreateView(Context context, LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.new_stock_apply_view, null);
	}

	@Override
	public void onViewCreated(Context context, View view, Bundle savedInstanceState) {
		super.onViewCreated(context, view, savedInstanceState);

		// Both lists start empty so the adapter and the click handlers can call size() before any
		// response.
		list_jrsg = new ArrayList<>();
		list_sgjs = new ArrayList<>();
		listener = new NewsListListener((Activity) context);
        openFlag = new boolean[2];

		mSectionBaseAdapter = new NewsSectionAdapter();
		pinnedHeaderListView = (PullToRefreshPinnedHeaderListView) view
				.findViewById(R.id.pinned_pull_refresh_list);
		pinnedHeaderListView.getRefreshableView().setFloatView((FrameLayout) view.findViewById(R.id.TitleFloatRoot));
		pinnedHeaderListView.setAdapter(mSectionBaseAdapter);
		// The label is set only on the end (pull-up) loading layout, since getLoadingLayoutProxy
		// is called with includeStart false.
		pinnedHeaderListView.getLoadingLayoutProxy(false, true)
				.setPullLabel(Res.getString(R.string.pull_to_up_refresh_pull_label) + "   "+Res.getString(R.string.abs__update_time));

		// Rows draw their own separator (tet_item_line), so the list's divider is removed.
		pinnedHeaderListView.getRefreshableView().setDividerHeight(0);
		pinnedHeaderListView.getRefreshableView().setDivider(null);
		pinnedHeaderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
				refresh();
			}
		});
		// Section-and-position click path. Section 0 with a non-empty list_jrsg opens that row;
		// every other case reads list_sgjs and returns if it is empty. This bundle carries name,
		// code and jysdm, and isKeShen for section 0, which the per-row listeners in getItemView
		// do not set.
		mSectionBaseAdapter.setOnItemListClickListener(new SectionedBaseAdapter.b() {

					@Override
					public void onClick(int section, int position, View v) {
						Bundle bundle = new Bundle();
						if (section == 0 && list_jrsg.size() != 0) {
							bundle.putString("id", list_jrsg.get(position).getResp_id());
							bundle.putString("stockName", list_jrsg.get(position).getResp_gpmc());
							bundle.putString("stockCode", list_jrsg.get(position).getResp_gpdm());
							bundle.putString("jysdm", list_jrsg.get(position).getResp_jysdm());
							bundle.putBoolean("isKeShen", true);
							bundle.putInt("type", 4);
							bundle.putString("funType", list_jrsg.get(position).getReq_funType());
							KActivityMgr.switchWindow((ISubTabView) context,
									NewStockNewsDetailActivity.class, bundle, false);
						} else {
							if (list_sgjs.size() == 0) {
								return;
							}
							bundle.putString("id", list_sgjs.get(position).getResp_id());
							bundle.putString("stockName", list_sgjs.get(position).getResp_gpmc());
							bundle.putString("stockCode", list_sgjs.get(position).getResp_gpdm());
							bundle.putString("jysdm", list_sgjs.get(position).getResp_jysdm());
							bundle.putInt("type", 4);
							bundle.putString("funType", list_sgjs.get(position).getReq_funType());
							KActivityMgr.switchWindow(
									(ISubTabView) context,
									NewStockNewsDetailActivity.class, bundle, false);
						}
					}
				});
	}

	/**
	 * Starts the two-step request chain unless one is already running. The progress indicator
	 * needs the context to be a BaseSherlockFragmentActivity, and onShowStatus hides it after X4.
	 */
	public void refresh() {
		if (refreshing) {
			return;
		} else {
			refreshing = true;
			if (getContext() != null) {
				((BaseSherlockFragmentActivity) getContext()).showNetReqProgress();
			}
		}
		ZXReq.reqXGZXList("X1", listener);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads both sections; the refreshing flag drops the call while a chain is
		// still in flight.
		refresh();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * Builds one IpoInfo for each index from 0 to resp_count - 1, reading that index from every
	 * response array, so each array must hold at least resp_count entries. funType is the
	 * request's own type, copied onto every row. With resp_count 0 the target list becomes empty.
	 * The new list replaces the old one rather than merging with it.
	 */
	private void updateNewsList(String type, ZXXGZXListProcotol proc) {
		List<IpoInfo> list = new ArrayList<>();
		for (int i = 0; i < proc.resp_count; i++) {
			IpoInfo info = new IpoInfo();
			info.setResp_dqjg(proc.resp_dqjg[i]);
			info.setResp_fxjg(proc.resp_fxjg[i]);
			info.setResp_fxrq(proc.resp_fxrq[i]);
			info.setResp_fxzl(proc.resp_fxzl[i]);
			info.setResp_gpdm(proc.resp_gpdm[i]);
			info.setResp_gpmc(proc.resp_gpmc[i]);
			info.setResp_id(proc.resp_newsId[i]);
			info.setResp_jysdm(proc.resp_jysdm[i]);
			info.setResp_sgdm(proc.resp_sgdm[i]);
			info.setResp_sgrq(proc.resp_sgrq[i]);
			info.setResp_sgsx(proc.resp_sgsx[i]);
			info.setResp_ssrq(proc.resp_ssrq[i]);
			info.setResp_syl(proc.resp_syl[i]);
			info.setResp_xgzt(proc.resp_xgzt[i]);
			info.setResp_zqrq(proc.resp_zqrq[i]);
			info.setResp_wszql(proc.resp_wszql[i]);
			info.setResp_sgdw(proc.resp_sgdw[i]);
			info.setReq_funType(proc.req_funType);
			list.add(info);
		}
		if ("X1".equals(type)) {
			list_jrsg = list;
		} else {
			// Sorting before the assignment means the adapter never sees list_sgjs unsorted.
			Collections.sort(list, new DateComparator());
			list_sgjs = list;
		}
	}

	/**
	 * Handles both request types; the protocol's req_funType tells which one answered.
	 */
	private class NewsListListener extends UINetReceiveListener {

		public NewsListListener(Activity pa) {
			super(pa);
		}

		@Override
		protected void onConnError(NetMsg pMsg) {
		}

		@Override
		protected void onSuccess(NetMsg msg, AProtocol protocol) {
			super.onSuccess(msg, protocol);
			ZXXGZXListProcotol proc = (ZXXGZXListProcotol) protocol;
			// A null protocol is ignored. A funType other than X1 or X4 changes no list but still
			// triggers notifyDataSetChanged.
			if(proc != null){
				if (proc.req_funType.equals("X1")) {
					updateNewsList("X1", proc);
					// Reports the section 0 row count to the host before the adapter count is
					// updated.
					callback.getIpoNum(list_jrsg.size());
					// The section count follows every response. openFlag means the section is
					// expanded on the first response only.
					mSectionBaseAdapter.setCountForSection(0, list_jrsg.size());
					if(!openFlag[0]){
						openFlag[0] = true;
						isExpand[0] = true;
					}
				} else if(proc.req_funType.equals("X4")){
					updateNewsList("X4", proc);
					mSectionBaseAdapter.setCountForSection(1, list_sgjs.size());
					if(!openFlag[1]){
						openFlag[1] = true;
						isExpand[1] = true;
					}
				}
				mSectionBaseAdapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onShowStatus(int pStatus, NetMsg pMsg) {
			super.onShowStatus(pStatus, pMsg);
			// A status for X1 chains the X4 request through the same listener; any other type ends
			// the chain, clearing refreshing and hiding the progress shown by refresh().
			if(((ZXXGZXListProcotol) pMsg.getProtocol()).req_funType.equals("X1")){
				ZXReq.reqXGZXList("X4", listener);
			}else{
				refreshing = false;
				if (getContext() != null) {
					((BaseSherlockFragmentActivity) getContext()).hideNetReqProgress();
				}
			}
			// Runs for both types, so the pull indicator closes after the X1 status even while X4
			// is still pending.
			if (pinnedHeaderListView != null) {
				pinnedHeaderListView.onRefreshComplete();
			}
		}
	}

	private class NewsSectionAdapter extends SectionedBaseAdapter {
		/**
		 * Per-section row counts. getSectionCount() returns the constant 2, so it can size the
		 * array in a field initializer. Counts stay 0 until the matching response arrives.
		 */
		private int[] itemCount = new int[getSectionCount()];

		@Override
		public Object getItem(int section, int position) {
			return null;
		}

		@Override
		public long getItemId(int section, int position) {
			return 0;
		}

		@Override
		public int getSectionCount() {
			return 2;
		}

		@Override
		public int getCountForSection(int section) {
			return itemCount[section];
		}

		/**
		 * Call this only after the matching list has been replaced, because getItemView indexes
		 * that list by position up to this count.
		 */
		public void setCountForSection(int section, int count) {
			itemCount[section] = count;
		}

		@Override
		public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder = null;
			if (convertView == null) {
				holder = new ItemViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.kds_news_ksg_item_view, null);
				holder.txt_stockmark = (TextView) convertView.findViewById(R.id.txt_stockmark);
				holder.txt_stock_namecode = (TextView) convertView.findViewById(R.id.txt_stock_namecode);
				holder.txt_stock_code = (TextView) convertView.findViewById(R.id.txt_stock_code);
				holder.txt_jrsg_fxjg = (TextView) convertView.findViewById(R.id.txt_jrsg_fxjg);
				holder.txt_jrsg_sgsx = (TextView) convertView.findViewById(R.id.txt_jrsg_sgsx);
				holder.txt_jrsg_syl = (TextView) convertView.findViewById(R.id.txt_jrsg_syl);
				holder.txt_jrsg_sgrq = (TextView) convertView.findViewById(R.id.txt_jrsg_sgrq);
				holder.tet_item_line = (TextView) convertView.findViewById(R.id.tet_item_line);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}

			if (section == 0) {
				if (list_jrsg != null && list_jrsg.size() != 0) {
					String jysdm = list_jrsg.get(position).getResp_jysdm();
					String marktext = "";
					// jysdm "1" and "2" each pick a mark text and background. Any other value
					// leaves the text empty on a transparent background here, while section 1 uses
					// a default drawable instead.
					if("1".equals(jysdm)){
						marktext = Res.getString(R.string.szsc);
						holder.txt_stockmark.setBackground(Res
								.getDrawable(R.drawable.kds_new_stock_ss_bg));
					}else if("2".equals(jysdm)){
						marktext = Res.getString(R.string.shsc);
						holder.txt_stockmark.setBackground(Res
								.getDrawable(R.drawable.kds_new_stock_hs_bg));
					}else{
						holder.txt_stockmark.setBackgroundColor(Res.getColor(R.color.listitem_transparent));
					}
					holder.txt_stockmark.setText(marktext);
					holder.txt_stock_namecode.setText(list_jrsg.get(position).getResp_gpmc());
					holder.txt_stock_code.setText(list_jrsg.get(position).getResp_sgdm());
					String fxjg = list_jrsg.get(position).getResp_fxjg();
					// Empty fields show "--"; sgrq goes through formatDate and sgsx gets the gu
					// suffix.
					holder.txt_jrsg_fxjg.setText(StringUtils.isEmpty(fxjg) ? "--" : fxjg);
					String syl = list_jrsg.get(position).getResp_syl();
					holder.txt_jrsg_syl.setText(StringUtils.isEmpty(syl) ? "--" : syl);
					String sgrq = list_jrsg.get(position).getResp_sgrq();
					holder.txt_jrsg_sgrq.setText(StringUtils.isEmpty(sgrq) ? "--"
							: formatDate(sgrq));
					String sgsx = list_jrsg.get(position).getResp_sgsx();
					holder.txt_jrsg_sgsx.setText(StringUtils.isEmpty(sgsx) ? "--" : sgsx+gu);
					// The listener captures this bind's position, so it is replaced on every bind.
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putString("id", list_jrsg.get(position).getResp_id());
							bundle.putInt("type", 4);
							bundle.putString("funType", list_jrsg.get(position).getReq_funType());
							KActivityMgr.switchWindow((ISubTabView) context,
									NewStockNewsDetailActivity.class, bundle, false);
						}
					});
					// The last row hides its separator: with 3 rows, position 2 hides it and
					// positions 0 and 1 show it.
					if (position == list_jrsg.size() - 1) {
						holder.tet_item_line.setVisibility(View.GONE);
					} else {
						holder.tet_item_line.setVisibility(View.VISIBLE);
					}
				} else {
					return convertView;
				}
			} else if (section == 1) {
				// An empty list returns the recycled view unchanged.
				if (list_sgjs == null || list_sgjs.size() == 0) {
					return convertView;
				}

				String jysdm = list_sgjs.get(position).getResp_jysdm();
				String marktext = "";
				if ("1".equals(jysdm)) {
					marktext = Res.getString(R.string.szsc);
					holder.txt_stockmark.setBackground(Res.getDrawable(R.drawable.kds_new_stock_ss_bg));
				} else if ("2".equals(jysdm)) {
					marktext = Res.getString(R.string.shsc);
					holder.txt_stockmark.setBackground(Res.getDrawable(R.drawable.kds_new_stock_hs_bg));
				} else {
					holder.txt_stockmark.setBackground(Res.getDrawable(R.drawable.kds_new_stock_default_bg));
				}
				holder.txt_stockmark.setText(marktext);

				holder.txt_stock_namecode.setText(list_sgjs.get(position).getResp_gpmc());
				holder.txt_stock_code.setText(list_sgjs.get(position).getResp_sgdm());
				String fxjg = list_sgjs.get(position).getResp_fxjg();
				holder.txt_jrsg_fxjg.setText(StringUtils.isEmpty(fxjg) ? "--" : fxjg);
				String syl = list_sgjs.get(position).getResp_syl();
				holder.txt_jrsg_syl.setText(StringUtils.isEmpty(syl) ? "--" : syl);
				String sgrq = list_sgjs.get(position).getResp_sgrq();
				holder.txt_jrsg_sgrq.setText(StringUtils.isEmpty(sgrq) ? "--"
						: formatDate(sgrq));
				String sgsx = list_sgjs.get(position).getResp_sgsx();
				holder.txt_jrsg_sgsx.setText(StringUtils.isEmpty(sgsx) ? "--" : sgsx+gu);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("id", list_sgjs.get(position).getResp_id());
						bundle.putInt("type", 4);
						bundle.putString("funType", list_sgjs.get(position).getReq_funType());
						KActivityMgr.switchWindow((ISubTabView) context,
								NewStockNewsDetailActivity.class, bundle, false);
					}
				});
				if (position == list_sgjs.size() - 1) {
					holder.tet_item_line.setVisibility(View.GONE);
				} else {
					holder.tet_item_line.setVisibility(View.VISIBLE);
				}
			}
			return convertView;
		}

		/**
		 * 处理section view
		 */
		@Override
		public View getSectionHeaderView(final int section, View convertView, ViewGroup parent, Bundle boundle) {
			SectionViewHolder holder = null;
			if (convertView == null) {
				holder = new SectionViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.new_stock_apply_section_view, null);
				holder.title = (TextView) convertView
						.findViewById(R.id.tv_news_stock_apply_section_view__title);
				holder.logo = (SVGView) convertView
						.findViewById(R.id.tv_news_stock_apply_section_view__logo);
				convertView.setTag(holder);
			} else {
				holder = (SectionViewHolder) convertView.getTag();
			}

			if (section == 0) {
				holder.title.setText(sectionsTitles[0]);
			} else if (section == 1) {
				holder.title.setText(sectionsTitles[1]);
			}
			// The listener does nothing, but setting it makes the header clickable, so the header
			// consumes its taps with no action.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			// Expanded headers use the down icon with a 16 dp top and 8 dp bottom margin;
			// collapsed ones use the right icon with 12 dp each, so both total 24 dp. The cast
			// requires the icon's parent to be a RelativeLayout.
			if (isExpand[section]) {
				holder.logo.setSVGRenderer(com.trevorpage.tpsvg.d.getSVGParserRenderer(getContext(), R.raw.kds_xgzx_down_icon), null);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.logo.getLayoutParams();
				layoutParams.topMargin = DensityUtil.dip2px(getContext(), 16);
				layoutParams.bottomMargin = DensityUtil.dip2px(getContext(), 8);
				holder.logo.setLayoutParams(layoutParams);
			} else {
				holder.logo.setSVGRenderer(com.trevorpage.tpsvg.d.getSVGParserRenderer(getContext(), R.raw.kds_xgzx_right_icon), null);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.logo.getLayoutParams();
				layoutParams.topMargin = DensityUtil.dip2px(getContext(), 12);
				layoutParams.bottomMargin = DensityUtil.dip2px(getContext(), 12);
				holder.logo.setLayoutParams(layoutParams);
			}
			return convertView;
		}

		@Override
		public int getItemViewTypeCount() {
			return 1;
		}

		@Override
		public boolean isHideFloatView() {
			return true;
		}

		@Override
		public void currentHeaderFloatView(View view) {
		}
	}

	/**
	 * item
	 */
	private class ItemViewHolder {
		TextView txt_stockmark; // 上海市场、深圳市场
		TextView txt_stock_namecode; // 股票名称
		TextView txt_stock_code; // 申购代码
		TextView txt_jrsg_fxjg; // 发行价
		TextView txt_jrsg_sgsx; // 申购上限
		TextView txt_jrsg_syl; // 市盈率
		TextView txt_jrsg_sgrq; // 申购日期
		TextView tet_item_line;
	}

	/**
	 * 头
	 */
	private class SectionViewHolder {
		TextView title;
		SVGView logo;
	}

	/**
	 * Splits the string into dotted groups of 4, 2 and 2 characters: "12345678" gives "1234.56.78"
	 * and "1234567890" also gives "1234.56.78". A shorter input keeps the parts taken before
	 * substring failed, so "123456" gives "1234.56.", and null gives "..".
	 */
	private String formatDate(String date) {
		String year = "";
		String month = "";
		String day = "";
		try {
			year = date.substring(0, 4);
			month = date.substring(4, 6);
			day = date.substring(6, 8);
		} catch (Exception e) {
		}
		return year + "." + month + "." + day;
	}

	/**
	 * 股票时间从小到大排序
	 */
	private class DateComparator implements Comparator {
		/**
		 * Orders by sgrq read as a whole number, ascending, returning 1, 0 or -1 by direct
		 * comparison. An empty sgrq counts as 0 and sorts before any positive value. A non-numeric
		 * value throws NumberFormatException out of Collections.sort.
		 */
		@Override
		public int compare(Object lhs, Object rhs) {
			IpoInfo first = (IpoInfo) lhs;
			IpoInfo second = (IpoInfo) rhs;
			long a = parseSgrq(first.getResp_sgrq());
			long b = parseSgrq(second.getResp_sgrq());
			return (a > b ? 1 : (a == b ? 0 : -1));
		}

		private long parseSgrq(String sgrq) {
			return StringUtils.isEmpty(sgrq) ? 0 : Long.parseLong(sgrq);
		}
	}

	private String getZiXunService() {
		return ServerInfoMgr.getInstance()
				.getDefaultServerInfo(203).getAddress();
	}

	/**
	 * Scales by the string's length, not its value. More than 8 characters divides by 100000000
	 * and appends 亿; 5 to 8 divides by 10000 and appends 万; 4 or fewer returns the input
	 * unchanged. "123456789" gives 1.23456789, rounded to "1.23亿"; "56789" gives "5.68万". A
	 * decimal point counts toward the length, so "1234.5" gives "0.12万". Empty input returns null;
	 * non-numeric text throws NumberFormatException.
	 */
	public static String transformUnit(String data) {
		String value = null;
		if (StringUtils.isEmpty(data)) {
			value = null;
		} else {
			double dat = Double.valueOf(data);
			int length = data.length();
			if (length > 8) {
				value = roundTwoDecimals(dat / 100000000) + "亿";
			} else if (length > 4) {
				value = roundTwoDecimals(dat / 10000) + "万";
			} else {
				value = data;
			}
		}
		return value;
	}

	/**
	 * new BigDecimal(double) takes the exact binary value, so a half that is not exact in binary
	 * can round down: 2.675 is stored just below itself and becomes 2.67.
	 */
	private static double roundTwoDecimals(double d) {
		BigDecimal bd = new BigDecimal(d);
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		return bd.doubleValue();
	}

}
