/*
 * Displays a pull-to-refresh, single-section list whose rows each show a name and a percentage
 * plus a second name and percentage, filled page by page from a server request keyed by the type
 * passed in the launching intent. Every request goes through requestBanKuaiData, which sends the
 * current sort key, sort mode and starting row; the nested listener writes each answered page into
 * the shared bkData and colors arrays, and the adapter draws straight from them. The isRefreshing
 * flag lets only one request be outstanding at a time. Scrolling to rest moves the starting row
 * near the visible rows, and tapping either sortable header column changes sort key and mode and
 * restarts from row zero.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQBKProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.lang.NumberUtils2;
import com.fennovik.framework.view.DialogUtils;
import com.trevorpage.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.util.BundleCustomKeyValue;
import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.android.phone.util.KdsBanKuaiInfoUtils;
import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 板块行情列表
 */
public class HqBanKuaiActivity extends BaseSherlockFragmentActivity implements AbsListView.OnScrollListener {
	/**
	 * Its pull gesture calls refresh, and hideNetReqProgress ends its refresh animation.
	 */
	private PullToRefreshPinnedHeaderListView mPullRefreshListView;
	private BanKuaiAdapter mStockZhiShuAdapter;

	/**
	 * Both come from the launching intent's extras, which onCreate reads without a null check, so
	 * the intent must carry them; bankuaiType is the first argument of every request.
	 */
	private String bankuaiName;
	private String bankuaiType;
	private Bundle mBundle;
	private int mFirstVisibleItem;
	/**
	 * Repainted from the skin on every resume.
	 */
	private RelativeLayout root;

	// 排序关键字
	private final int[] sectionSortTypeArr = { 8, 20 };

	/**
	 * Only read by the initializer of sectionSortType, so the first request uses key 8, the same
	 * key the first sortable header column asks for.
	 */
	private int currentSortTypeIndex = 0;

	// 排序方式
	private final int[] sectionSortModeArr = { 1, 0 };
	/**
	 * Index into sectionSortModeArr for the first sortable column; starting at 0 gives mode 1,
	 * matching the top icon drawn when the header is built.
	 */
	private int currentSortModeIndex = 0;
	
	// 领涨股的排序方式
	private final int[] lzgSectionSortModeArr = { 1, 0 };
	/**
	 * Starts at 1 so that the first click on this column wraps to 0 and asks for mode 1.
	 */
	private int lzgCurrentSortModeIndex = 1;

	// 获取数据的关键字
	private int sectionSortType = sectionSortTypeArr[currentSortTypeIndex];
	// 获取数据的方式
	private int sectionSortMode = sectionSortModeArr[currentSortModeIndex];

	/**
	 * Width of each bkData row; the adapter reads columns 0, 1, 5 and 6, and the row click reads
	 * 0, 2, 3 and 4.
	 */
	protected int dataLen = 12;
	
	/**
	 * Width of each colors row, kept equal to dataLen because the placeholder loop in onSuccess
	 * fills both arrays with the same column bound.
	 */
	protected int showDataLen = 12;

	/**
	 * Rows asked for per request; the request narrows it to byte, so it keeps its value only up to
	 * 127.
	 */
	protected int pageCount = 20;

	/**
	 * First row to request; set by scrolling, reset to 0 by a sort change and overwritten by the
	 * server's resp_wFrom on every non-empty answer.
	 */
	private int beginIndex = 0;

	/**
	 * The whole list sized to the server's total, with rows from pages not yet fetched holding
	 * "---"; it starts with zero rows, so the list is empty until the first answer.
	 */
	private String[][] bkData = new String[0][dataLen];

	protected int oldFirstItemPos = 0;

	/**
	 * Text colours parallel to bkData, row for row.
	 */
	private int[][] colors = new int[0][showDataLen];

	/** 快速滑动停止 */
	private boolean stopScroll = false;

	/** 正在滑动 */
	private boolean isFling = false;

	/** 正在刷新数据 */
	private boolean isRefreshing = false;

	/**
	 * Wires list, adapter and refresh listener, then schedules an automatic refresh; the first
	 * foreground request comes from onResume, which runs right after.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hq__pullrefresh_ptr_list);

		mBundle = this.getIntent().getExtras();
		bankuaiName = mBundle.getString("Title");
		bankuaiType = mBundle.getString("BankuaiType");
		getSupportActionBar().setTitle(bankuaiName);

		root = (RelativeLayout) findViewById(R.id.root);

		mPullRefreshListView = (PullToRefreshPinnedHeaderListView) findViewById(R.id.pinned_pull_refresh_list);
		mPullRefreshListView.setOnScrollListener(this);
		FrameLayout titleFloatRoot = (FrameLayout) findViewById(R.id.TitleFloatRoot);
		((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setFloatView(titleFloatRoot);

		// A pull while a request is outstanding sends nothing, so its animation runs until that
		// request's answer calls hideNetReqProgress.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
				refresh();
			}
		});

		mStockZhiShuAdapter = new BanKuaiAdapter(this);
		// With a single section, position is the row index into bkData; columns 0 and 2 are passed
		// as strings, 3 and 4 parsed to int, and the next screen opens only when the
		// hq_title_is_speed resource is true.
		mStockZhiShuAdapter.setOnItemListClickListener(new SectionedBaseAdapter.b() {
			@Override
			public void onClick(int section, int position, View view) {
				Bundle bundle = new Bundle();
				// 个股详情界面
				bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 1); 
				bundle.putString("HQ_STOCKNAME", bkData[position][0]);
				bundle.putString("HQ_BK_CODE", bkData[position][2]); 
				bundle.putInt("HQ_BK_MARKET", NumberUtils2.toInt(bkData[position][3]));
				bundle.putInt("HQ_BK_TYPE", NumberUtils2.toInt(bkData[position][4]));
				
				if (Res.getBoolean(R.bool.hq_title_is_speed)) {   
					KActivityMgr.switchWindow(HqBanKuaiActivity.this, HqShiChangActivityNew.class, bundle, -1, false);
				}
			}
		});
		mPullRefreshListView.setAdapter(mStockZhiShuAdapter);

		postAutoRefresh(mPullRefreshListView);
		setCanAutoRefresh(true);
		SysConfigs.isHkStock = false;
	}

	/**
	 * Colours are re-read from SkinManager on every resume rather than once in onCreate, and the
	 * current page is then requested again from beginIndex.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		getSupportActionBar().setBackgroundColor(SkinManager.getColor("HQActionbarColor"));
		getSupportActionBar().setActionBarParentBackground(SkinManager.getColor("commonStatusBarColor"));
		getSupportActionBar().setTitleColor(SkinManager.getColor("HqTitleNameColor"));
		TextView tv = ((TextView) getSupportActionBar().getActionBarView().findViewById(R.id.abs__action_bar_title));
		tv.setTextSize(18);
		tv.getPaint().setFakeBoldText(true);

		root.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		refresh();

	}

	@Override
	protected void onPause() {
		super.onPause();
		DialogUtils.closePopupWindow();
		hideNetReqProgress();
	}

	/**
	 * Foreground request from the current beginIndex; dropped, not queued, while another request
	 * is outstanding.
	 */
	@Override
	public void refresh() {
		requestBanKuaiData(false);
	}

	/** A new sort order is asked for from the first row, the table emptied until its answer comes. */
	private void refreshFromFirstRow() {
		beginIndex = 0;
		// An empty table has length 0, which differs from any total in a non-empty answer, so
		// onSuccess is forced to allocate it fresh.
		bkData = new String[0][dataLen];
		colors = new int[0][showDataLen];
		// Without this the list would keep showing rows in the old order until the answer arrives.
		mStockZhiShuAdapter.notifyDataSetChanged();
		refresh();
	}

	/**
	 * Same request as refresh but with bgRefresh set to true.
	 */
	@Override
	public void autoRefresh() {
		requestBanKuaiData(true);
	}

	/**
	 * 请求板块请求数据
	 */
	protected void requestBanKuaiData(boolean bgRefresh) {
		// The flag is set only after reqBanKuaiData returns and cleared only in
		// BanKuaiNetListener.onShowStatus, so pull, scroll, resume and sort requests made in
		// between are all dropped.
		if (!isRefreshing) { // 没有在刷新数据，才刷新数据
			showNetReqProgress();

			// pageCount is narrowed to byte before short, beginIndex to short, and both sort
			// values to byte.
			KdsBanKuaiInfoUtils.reqBanKuaiInfo(
					bankuaiType, (byte) sectionSortType,  
					(byte) sectionSortMode, (short) beginIndex,
					(short) (byte) pageCount, "ha_bankuai_level2",
					new BanKuaiNetListener(HqBanKuaiActivity.this), null,
					EMsgLevel.normal, bgRefresh); 
			isRefreshing = true;
		}
	}

	/** 板块网络请求响应回调 */
	private class BanKuaiNetListener extends UINetReceiveListener {

		/**
		 * The activity is kept so the error callbacks can skip the base handling once it is
		 * finishing.
		 */
		public BanKuaiNetListener(Activity context) {
			super(context);
			this.activity = context;
		}

		/**
		 * The only place isRefreshing is cleared, letting the next request through.
		 */
		@Override
		protected void onShowStatus(int status, NetMsg netmsg) {
			super.onShowStatus(status, netmsg);
			isRefreshing = false;
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol protocol) {
			HQBKProtocol bankuai_protocol = (HQBKProtocol) protocol;
			// An empty page leaves the table as it was and only stops the progress display.
			if (bankuai_protocol.resp_wCount == 0) { // 服务器返回为空
				hideNetReqProgress();
				return;
			}

			// The server's starting row replaces the one asked for, so later pull and scroll
			// refreshes continue from it.
			beginIndex = bankuai_protocol.resp_wFrom;
			// The table is rebuilt only when the total row count changes, every slot showing "---"
			// in the normal text colour; when the total is unchanged, rows from earlier pages are
			// kept.
			if (bkData == null || bkData.length != bankuai_protocol.resp_wTotalCount) {
				bkData = new String[bankuai_protocol.resp_wTotalCount][dataLen];
				colors = new int[bankuai_protocol.resp_wTotalCount][showDataLen];
				for (int i = 0; i < bankuai_protocol.resp_wTotalCount; i++) {
					for (int j = 0; j < dataLen; j++) {
						bkData[i][j] = "---";
						colors[i][j] = SkinManager.getColor("normalTextColor");
					}
				}
			}

			String[][] newData = new String[bankuai_protocol.resp_wCount][dataLen];
			int[][] newColors = new int[bankuai_protocol.resp_wCount][showDataLen];
			// The page is first decoded into arrays sized to resp_wCount and only then copied into
			// the table.
			HQViewControl.hqBanKuaiData(bankuai_protocol, newData, newColors);
			// Example: total 50, from 40, count 20 gives i from 40 to 59; the bound keeps rows 40
			// to 49 from newData[0] to newData[9], and a negative starting row copies nothing.
			for (int i = beginIndex; i < beginIndex + bankuai_protocol.resp_wCount; i++) {
				if (beginIndex >= 0 && i < bankuai_protocol.resp_wTotalCount) {
					bkData[i] = newData[i - beginIndex];
					colors[i] = newColors[i - beginIndex];
				}
			}

			// The adapter reads bkData.length directly, so a reallocated table only changes the
			// row count after this call.
			mStockZhiShuAdapter.notifyDataSetChanged();
			hideNetReqProgress();

		}

		/**
		 * Each error callback stops the progress and the pull animation first; the base handling
		 * runs only while the activity is not finishing.
		 */
		@Override
		protected void onServerError(NetMsg netMsg) {
			hideNetReqProgress();
			if (!activity.isFinishing()) {
				super.onServerError(netMsg);
			}
		}

		@Override
		protected void onParseError(NetMsg netMsg) {
			hideNetReqProgress();
			if (!activity.isFinishing()) {
				super.onParseError(netMsg);
			}
		}

		@Override
		protected void onConnError(NetMsg netmsg) {
			hideNetReqProgress();
			if (!activity.isFinishing()) {
				super.onConnError(netmsg);
			}
		}

		@Override
		protected void onNetError(NetMsg netMsg) {
			hideNetReqProgress();
			if (!activity.isFinishing()) {
				super.onNetError(netMsg);
			}
		}

		@Override
		protected void onSentTimeout(NetMsg netMsg) {
			hideNetReqProgress();
			if (!activity.isFinishing()) {
				super.onSentTimeout(netMsg);
			}
		}

	}

	/**
	 * 
	 * <h3>请求刷新完毕后，须调用此方法隐藏刷新动画</h3>
	 */
	@Override
	public void hideNetReqProgress() {
		super.hideNetReqProgress();
		if (mPullRefreshListView != null) {
			mPullRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: resting with row 30 first visible gives beginIndex 25 and a request for rows 25
		// to 44; any first row below 10 gives 0.
		if (scrollState == SCROLL_STATE_IDLE) { // 快速滑动停止
			int firstVisiblePosition = ((PinnedHeaderListView) mPullRefreshListView.getRefreshableView())
					.getFirstVisiblePosition();
			int tempBeginIndex = 0;
			if (firstVisiblePosition >= 10) {
				tempBeginIndex = firstVisiblePosition - 5;
			} else {
				tempBeginIndex = 0;
			}
			beginIndex = tempBeginIndex;
			// A rest near the top sends no request, so the first page is then refreshed only by
			// pull, resume, sort or auto refresh.
			if (beginIndex > 0) {
				refresh();
			}
			stopScroll = true;
		} else if (scrollState == SCROLL_STATE_FLING) { // 是否正在滑动
			isFling = true;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	/**
	 * One section whose rows read the outer bkData and colors arrays directly, so new data appears
	 * only after notifyDataSetChanged.
	 */
	private class BanKuaiAdapter extends SectionedBaseAdapter {
		public LayoutInflater inflater;
		private Context mContext;

		public BanKuaiAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			mContext = context;
		}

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
			return 1;
		}

		@Override
		public int getCountForSection(int section) {
			// Counts every slot, placeholders included, so the list is as long as the server's
			// total once the first page arrives.
			return bkData.length;
		}

		@Override
		public View getItemView(int section, int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the holder stored in their tag; only new rows inflate the layout
			// and paint the bottom line.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.kds_hq_bankuai_adp_layout, null);
				holder.stockNameView = (TextView) convertView.findViewById(R.id.stockNameView);
				holder.stockZdfView = (TextView) convertView.findViewById(R.id.stockZdfView);
				holder.lzStockNameView = (TextView) convertView.findViewById(R.id.txt_lz_stockName);
				holder.lzStockZdfView = (TextView) convertView.findViewById(R.id.txt_lz_stockZdf);
				convertView.findViewById(R.id.hq_bottomlineView).setBackgroundColor(SkinManager.getColor("linePaintColor"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Only columns 0, 1, 5 and 6 are shown: the names take a fixed skin colour, while 1
			// and 6 get a percent sign and their colour from the matching colors entry.
			holder.stockNameView.setText(bkData[position][0]);
			holder.stockNameView.setTextColor(SkinManager.getColor("HqOtherTextColor"));

			holder.stockZdfView.setText((bkData[position][1] + "%"));
			holder.stockZdfView.setTextColor(colors[position][1]);
			
			holder.lzStockNameView.setText((bkData[position][5]));
			holder.lzStockNameView.setTextColor(SkinManager.getColor("HqOtherTextColor"));

			holder.lzStockZdfView.setText((bkData[position][6] + "%"));
			holder.lzStockZdfView.setTextColor(colors[position][6]);
			
			return convertView;
		}

		@SuppressLint({ "NewApi", "ResourceAsColor" })
		@Override
		public View getSectionHeaderView(int section, View convertView, ViewGroup parent, Bundle bundle) {
			// Texts, icons and click listeners are set up only when a header is first built; a
			// recycled header is returned as is, so the sort icons keep the state its listeners
			// last drew.
			if (convertView == null) {
				final ViewHolder viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.kds_hq_bankuai_title_adp_layout, null);
				viewHolder.stockNameView = (TextView) convertView.findViewById(R.id.stockNameView);
				viewHolder.stockZdfView = (TextView) convertView.findViewById(R.id.stockZdfView);
				viewHolder.stockZdfIcon = (SVGView) convertView.findViewById(R.id.stockZdfIcon);
				viewHolder.stockZdfIcon.setSVGRenderer(com.trevorpage.tpsvg.d.getSVGParserRenderer(mContext,
						R.raw.kds_sort_type_top), null);
				viewHolder.stockZdfIcon.setVisibility(View.VISIBLE);
				
				viewHolder.lzStockNameView=(TextView) convertView.findViewById(R.id.txt_lz_stockName); 
				viewHolder.lzStockZdfView=(TextView)convertView.findViewById(R.id.txt_lz_stockZdf);
				viewHolder.lzStockZdfIcon=(SVGView) convertView.findViewById(R.id.img_lz_stockIcon);
				viewHolder.lzStockZdfIcon.setSVGRenderer(com.trevorpage.tpsvg.d.getSVGParserRenderer(mContext,
						R.raw.kds_sort_type_normal), null);
				viewHolder.lzStockZdfIcon.setVisibility(View.VISIBLE);

				viewHolder.bottomLine = (View) convertView.findViewById(R.id.bottomLine);
				viewHolder.bottomLine.setBackgroundColor(SkinManager.getColor("linePaintColor"));

				viewHolder.stockNameView.setText(Res.getString(R.string.kds_hq_bankuai_name));
				viewHolder.stockNameView.setTextColor(SkinManager.getColor("StockName_textcolor"));
				viewHolder.stockZdfView.setText(Res.getString(R.string.kds_hq_zhangfu));
				viewHolder.stockZdfView.setTextColor(SkinManager.getColor("StockName_textcolor")); 
				
				viewHolder.lzStockNameView.setText(Res.getString(R.string.kds_hq_bankuai_lzName));
				viewHolder.lzStockNameView.setTextColor(SkinManager.getColor("StockName_textcolor"));
				viewHolder.lzStockZdfView.setText(Res.getString(R.string.kds_hq_zhangfu));
				viewHolder.lzStockZdfView.setTextColor(SkinManager.getColor("StockName_textcolor"));
				
				// 涨幅
				viewHolder.stockZdfView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Example: the index starts at 0 (mode 1, top icon); the first click moves
						// it to 1, giving mode 0 and the bottom icon, and the next wraps it back
						// to 0. The sort key becomes 8 and the other column's icon is reset to
						// neutral.
						currentSortModeIndex++;
						if (currentSortModeIndex == sectionSortModeArr.length) {
							currentSortModeIndex = 0;
						}
						sectionSortMode = sectionSortModeArr[currentSortModeIndex];
						
						sectionSortType = sectionSortTypeArr[0];
						
						viewHolder.lzStockZdfIcon.setSVGRenderer(com.trevorpage.tpsvg.d.getSVGParserRenderer(mContext,
								R.raw.kds_sort_type_normal), null);
						viewHolder.stockZdfIcon.setVisibility(View.VISIBLE);
						if (sectionSortMode == 0) {
							viewHolder.stockZdfIcon.setSVGRenderer(com.trevorpage.tpsvg.d.getSVGParserRenderer(mContext,
									R.raw.kds_sort_type_bottom), null);
						} else if (sectionSortMode == 1) {
							viewHolder.stockZdfIcon.setSVGRenderer(com.trevorpage.tpsvg.d.getSVGParserRenderer(mContext,
									R.raw.kds_sort_type_top), null);
						}
						refreshFromFirstRow();
					}
				});
				//领涨股
				viewHolder.lzStockZdfView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Example: the index starts at 1, so the first click wraps it to 0, giving
						// mode 1 and the top icon, and the next gives mode 0. Both columns write
						// the same sectionSortMode, so switching columns takes the chosen column's
						// own next mode.
						lzgCurrentSortModeIndex++;
						if (lzgCurrentSortModeIndex == lzgSectionSortModeArr.length) {
							lzgCurrentSortModeIndex = 0;
						}
						sectionSortMode = lzgSectionSortModeArr[lzgCurrentSortModeIndex];
						sectionSortType = sectionSortTypeArr[1];
						viewHolder.lzStockZdfIcon.setVisibility(View.VISIBLE);
						viewHolder.stockZdfIcon.setSVGRenderer(com.trevorpage.tpsvg.d.getSVGParserRenderer(mContext,  
								R.raw.kds_sort_type_normal), null);
						if (sectionSortMode == 0) {
							viewHolder.lzStockZdfIcon.setSVGRenderer(com.trevorpage.tpsvg.d.getSVGParserRenderer(mContext,
									R.raw.kds_sort_type_bottom), null);
						} else if (sectionSortMode == 1) {
							viewHolder.lzStockZdfIcon.setSVGRenderer(com.trevorpage.tpsvg.d.getSVGParserRenderer(mContext,
									R.raw.kds_sort_type_top), null);
						}
						refreshFromFirstRow();
					}
				});
				
				convertView.setTag(viewHolder);
			} else {
				ViewHolder holder = (ViewHolder) convertView.getTag();
			}
			return convertView;
		}

		@Override
		public boolean isHideFloatView() {
			return false;
		}

		@Override
		public void currentHeaderFloatView(View headerView) {

		}

		/**
		 * Shared by row and header layouts: rows fill the four text views, headers also the two
		 * sort icons and the bottom line.
		 */
		private class ViewHolder {
			TextView stockNameView;
			TextView stockZdfView;
			SVGView stockZdfIcon;
			TextView lzStockNameView;
			TextView lzStockZdfView;
			SVGView lzStockZdfIcon;
			View bottomLine;
		}

	}

}
