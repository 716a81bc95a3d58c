/*
 * Shows a pull-to-refresh list with one pinned header section, listing index quotes (name, latest
 * value, change percent) for a request type read from the launching intent. onResume, pull-down,
 * header taps and scroll paging all go through refresh, which calls requestData. DataReqListener
 * replaces the shared hqData and colors arrays when a response arrives and notifies
 * StockZhiShuAdapter, which reads those arrays row by row. Tapping a row, except for the global
 * index type, copies that row's fields into ViewParams.bundle and opens the stock detail screen.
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
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQPXProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.lang.NumberUtils2;
import com.fennovik.framework.view.DialogUtils;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.d;

import custom.szkingdom2014.android.phone.R;

import kds.fennovik.android.phone.util.HQViewControl;
import kds.fennovik.android.phone.util.ThemeHqMgr;
import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 指数列表界面
 */
public class HQMoreStockZhiShuActivity extends BaseSherlockFragmentActivity implements AbsListView.OnScrollListener {

	/**
	 * 每行行情数据的列数
	 */
	protected int	dataLen	= 18;
	/**
	 * Column count of each colors row; the adapter reads colour columns 2 to 4 from it.
	 */
	protected int	showDataLen	= 18;


	/**
	 * 以行列式二维数组的方式，表达最新交易数据.若有n只股票，则有n行dataLen个列
	 */
	private String[][]	hqData	= new String[0][dataLen];
	/** 以行列式二维数组的方式，表达对应最新交易数据各个项目的字体颜色, 若有n只股票，则有n行showDataLen个列 */
	private int[][]		colors  = new int[0][showDataLen];

	/** 每页请求数据的个数 */
	protected int		pageCount	= 99;
	/** 请求数据的开始位置 */
	private int			beginIndex	= 0;

	/**
	 * Has only one entry, so sectionSortType is 8 and nothing in this class changes it.
	 */
	private final int[] sectionSortTypeArr = new int[]{8};

	private int currentSortTypeIndex = 0;
	/**
	 * The header click cycles currentSortModeIndex through 0, 1, 0, so the sort mode goes 1, 0, 1;
	 * the first request is sent with mode 1.
	 */
	private final int[] sectionSortModeArr = new int[]{1, 0};
	private int currentSortModeIndex = 0;
	private int sectionSortType = sectionSortTypeArr[0];
	private int sectionSortMode = sectionSortModeArr[0];
	private Bundle mBundle;
	private StockZhiShuAdapter mStockZhiShuAdapter;
	private PullToRefreshPinnedHeaderListView mPullRefreshListView;
	/**
	 * Chooses which request requestData sends and whether row taps open the detail screen; it must
	 * be one of the handled strings or no data is ever requested.
	 */
	private String mReqDataType;
	/** 是否停止滚动 */
	private boolean stopScroll = false;
	/** 是否猛滚 */
	private boolean isFling = false;
	/** 上一个第一条位置 */
	protected int oldFirstItemPos = 0;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hq__pullrefresh_ptr_list);
		mBundle = getIntent().getExtras();
		// Requires the intent to carry extras with this key; a null value would throw at the
		// equals calls in requestData and the row click handler.
		mReqDataType = mBundle.getString("StockZhishu");
		getSupportActionBar().setTitle(mBundle.getString("Title"));
		mPullRefreshListView = (PullToRefreshPinnedHeaderListView) findViewById(R.id.pinned_pull_refresh_list);
		mPullRefreshListView.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));

		//设置滚动监听器
		mPullRefreshListView.setOnScrollListener(this);
		FrameLayout titleFloatView = (FrameLayout) findViewById(R.id.TitleFloatRoot);
		PinnedHeaderListView pulllistView = (PinnedHeaderListView) mPullRefreshListView.getRefreshableView();
		// Hands the FrameLayout to the list so the pinned section header can be drawn into it.
		pulllistView.setFloatView(titleFloatView);

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
				refresh();
			}
		});
		mStockZhiShuAdapter = new StockZhiShuAdapter(this);
		mStockZhiShuAdapter.setOnItemListClickListener(new SectionedBaseAdapter.b() {
			@Override
			public void onClick(int sectionIndex, int pos, View view) {
				// Rows of the global index list are not clickable.
				if (!mReqDataType.equals("hq_quanqiuguzhi")) {
					// There is only one section, so pos is the row index in hqData.
					String stockCode = hqData[pos][1]; // 股票代码
					short marketType = (short) NumberUtils2.toInt(hqData[pos][13]); // 市场代码
					short stockType = (short) NumberUtils2.toInt(hqData[pos][14]);// 股票类别
					// ViewParams.bundle is a shared static bundle, so these puts overwrite
					// whatever an earlier screen left there.
					ViewParams.bundle.putString("HQ_STOCKNAME", hqData[pos][0]);
					ViewParams.bundle.putString("HQ_STOCKCODE", stockCode);
					ViewParams.bundle.putShort("HQ_MARKETID", marketType);
					ViewParams.bundle.putShort("HQ_STOCKTYPE", stockType);
					ViewParams.bundle.putInt("HQ_FROM", 1);
					ViewParams.bundle.putInt("HQ_POSITION", pos);
					if (ViewParams.bundle != null) {
						KActivityMgr.switchWindow(HQMoreStockZhiShuActivity.this, HQStockDataInfoFragmentActivity.class, ViewParams.bundle,
								-1, false);
					}
				}
			}
		});
		mPullRefreshListView.setAdapter(mStockZhiShuAdapter);
	}

	@Override
	public void hideNetReqProgress() {
		super.hideNetReqProgress();
		if (mPullRefreshListView != null) {
			mPullRefreshListView.onRefreshComplete();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		postAutoRefresh(mPullRefreshListView);
		// Requests again each time the screen returns to the foreground, in addition to scheduling
		// automatic refresh.
		refresh();
	}

	@Override
	public void refresh() {
		super.refresh();
		requestData(false);
	}

	@Override
	public void autoRefresh() {
		// Sends the request flagged as automatic, without running the base refresh step.
		requestData(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		DialogUtils.closePopupWindow();
	}

	/***************************************************************************************
	 * 发送数据请求
	 * 
	 */
	protected void requestData(boolean FRAG_AUTO_RESLON) { // 是否自动请求
		// Every branch sends the current sectionSortType, sectionSortMode, beginIndex and
		// pageCount, so sort and paging changes take effect only through the next call here.
		showNetReqProgress();
		// Any data type other than the three known ones sends no request and just closes the
		// progress indicator so it does not stay visible.
		if (mReqDataType.equals("hq_dapan")) {
			HQReq.reqDaPan(
					16,
					sectionSortType, (byte) sectionSortMode,
					beginIndex, pageCount,
					new DataReqListener(HQMoreStockZhiShuActivity.this, "hq_dapan"),
					"hq_dapan",
					FRAG_AUTO_RESLON);
		} else if (mReqDataType.equals("hq_quanqiuguzhi")) {
			HQReq.reqQuanQiuGuZhi(
					sectionSortType, sectionSortMode,
					beginIndex, pageCount,
					new DataReqListener(HQMoreStockZhiShuActivity.this,"hq_quanqiuguzhi"), 
					"hq_quanqiuguzhi", 
					FRAG_AUTO_RESLON); 
		} else if (mReqDataType.equals("hq_guzhiqihuo")) {
			// 股指期货: the 其他 page's KDS_GZQH list (market 18, every type), shown in the index columns
			HQReq.reqShiChang(18, 0, sectionSortType, sectionSortMode, beginIndex, pageCount,
					new DataReqListener(HQMoreStockZhiShuActivity.this, "hq_dapan"), "hq_guzhiqihuo", FRAG_AUTO_RESLON);
		}else{
			hideNetReqProgress();
		}
	}

	/**
	 * Turns one response into hqData and colors. reqDataType selects the converter; the futures
	 * request is created with "hq_dapan", so its rows go through the same conversion as the index
	 * list.
	 */
	private class DataReqListener extends UINetReceiveListener {
		private String reqDataType = "";
		public DataReqListener(Activity Activity,String reqDataType) {
			super(Activity);
			// Kept so the error handlers can check isFinishing before running the default error
			// handling.
			this.activity = Activity;
			this.reqDataType = reqDataType;
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol aProtocol) {
			HQPXProtocol hqProtocol = (HQPXProtocol) aProtocol;
			HQMoreStockZhiShuActivity.this.hideNetReqProgress();
			// An empty response returns early, leaving the previous rows on screen.
			if (hqProtocol.resp_wCount == 0) {
				return;
			}
			// 处理数据
			hqData = new String[hqProtocol.resp_wCount][HQMoreStockZhiShuActivity.this.dataLen];
			colors = new int[hqProtocol.resp_wCount][showDataLen];
			if(reqDataType.equals("hq_dapan")){
				HQViewControl.hqData(hqProtocol, hqData, colors, 106);
			}else if(reqDataType.equals("hq_quanqiuguzhi")){
				HQViewControl.hqQuanQiuGuZhiData(hqProtocol, hqData, colors);
			}
			mStockZhiShuAdapter.notifyDataSetChanged();

			// The cache is cleared and refilled with columns 0, 1, 13 and 14 of every row, the
			// same columns the row click handler reads.
			StockCacheInfo.clearCacheList();
			int[] saveCellPos = {0, 1, 13, 14};
			StockCacheInfo.saveListToCache(hqData,saveCellPos);

		}

		@Override
		protected void onServerError(NetMsg netMsg) {
			HQMoreStockZhiShuActivity.this.hideNetReqProgress();
			// The progress indicator is always hidden, but the default error handling runs only
			// while the activity is still alive.
			if (!activity.isFinishing()) {
				super.onServerError(netMsg);
			}
		}

		@Override
		protected void onParseError(NetMsg netMsg) {
			HQMoreStockZhiShuActivity.this.hideNetReqProgress();
			if (!activity.isFinishing()) {
				super.onParseError(netMsg);
			}
		}

		@Override
		protected void onConnError(NetMsg netMsg) {
			HQMoreStockZhiShuActivity.this.hideNetReqProgress();
			if (!activity.isFinishing()) {
				super.onConnError(netMsg);
			}
		}

		@Override
		protected void onNetError(NetMsg netMsg) {
			HQMoreStockZhiShuActivity.this.hideNetReqProgress();
			if (!activity.isFinishing()) {
				super.onNetError(netMsg);
			}
		}

		@Override
		protected void onSentTimeout(NetMsg netMsg) {
			HQMoreStockZhiShuActivity.this.hideNetReqProgress();
			if (!activity.isFinishing()) {
				super.onSentTimeout(netMsg);
			}
		}
	}

	/**
	 * Has a single section whose row count is hqData.length; getItem and getItemId return
	 * placeholders because rows are read straight from hqData.
	 */
	private class StockZhiShuAdapter extends SectionedBaseAdapter {
		private LayoutInflater inflater;
		private Context mContext;
		public StockZhiShuAdapter(Context context) {
			this.mContext = context;
			this.inflater = LayoutInflater.from(context);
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
			return hqData.length;
		}

		class ViewHolder {
			TextView stockNameView;
			TextView stockCurValueView;
			TextView stockZdfView;
			TextView stockZdView;
			SVGView stockZdfIcon;
		}

		/**
		 * Reuses views through a ViewHolder tag. The change column is filled even though it is
		 * hidden, so showing it would need only a visibility change.
		 */
		@Override
		public View getItemView(int section, int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.kds_hq_stock_zhishu_adp_layout, null);
				viewHolder.stockNameView = ((TextView) convertView.findViewById(R.id.stockNameView));
				viewHolder.stockCurValueView = ((TextView) convertView.findViewById(R.id.stockCurValueView));
				viewHolder.stockZdfView = ((TextView) convertView.findViewById(R.id.stockZdfView));
				viewHolder.stockZdView = ((TextView) convertView.findViewById(R.id.stockZdView));
				viewHolder.stockZdView.setVisibility(View.GONE);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.stockNameView.setText(hqData[position][0]);
			viewHolder.stockNameView.setTextColor(SkinManager.getColor("normalTextColor"));
			viewHolder.stockCurValueView.setText(hqData[position][2]);
			viewHolder.stockCurValueView.setTextColor(colors[position][2]);
			// The percent sign is appended here, so column 3 holds only the number.
			viewHolder.stockZdfView.setText(hqData[position][3]+"%");
			viewHolder.stockZdfView.setTextColor(colors[position][3]);
			viewHolder.stockZdView.setText(hqData[position][4]);
			viewHolder.stockZdView.setTextColor(colors[position][4]);
			return convertView;
		}

		@Override
		public View getSectionHeaderView(int section, View convertView, ViewGroup parent,Bundle extras) {
			if (convertView == null) {
				ViewHolder viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.kds_hq_stock_zhishu_title_adp_layout, null);
				viewHolder.stockNameView = ((TextView) convertView.findViewById(R.id.stockNameView));
				viewHolder.stockCurValueView = ((TextView) convertView.findViewById(R.id.stockCurValueView));
				viewHolder.stockZdfView = ((TextView) convertView.findViewById(R.id.stockZdfView));
				viewHolder.stockZdView = ((TextView) convertView.findViewById(R.id.stockZdView));

				viewHolder.stockZdfIcon = (SVGView) convertView.findViewById(R.id.stockZdfIcon);
				viewHolder.stockZdfIcon.setSVGRenderer(d.getSVGParserRenderer(mContext, R.raw.kds_sort_type_bottom), null);
				viewHolder.stockZdfIcon.setVisibility(View.VISIBLE);
				viewHolder.stockZdView.setVisibility(View.GONE);
				convertView.setBackgroundColor(ThemeHqMgr.getThemeActionBarBgColor());
				viewHolder.stockNameView.setText(Res.getString(R.string.kds_hq_stockName));
				viewHolder.stockNameView.setTextColor(SkinManager.getColor("normalTextColor"));
				viewHolder.stockCurValueView.setText(Res.getString(R.string.kds_hq_zuixinjia));
				viewHolder.stockCurValueView.setTextColor(SkinManager.getColor("normalTextColor"));
				viewHolder.stockZdfView.setText(Res.getString(R.string.kds_hq_zdf));
				viewHolder.stockZdfView.setTextColor(SkinManager.getColor("normalTextColor"));
				viewHolder.stockZdView.setText(Res.getString(R.string.kds_hq_zhangdie));
				viewHolder.stockZdView.setTextColor(SkinManager.getColor("normalTextColor"));
				viewHolder.stockZdfView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Example: the index goes from 0 to 1, so the mode becomes 0 with the
						// bottom icon; on the next click it wraps from 2 to 0, so the mode becomes
						// 1 with the top icon.
						currentSortModeIndex++;
						if(currentSortModeIndex==sectionSortModeArr.length){
							currentSortModeIndex = 0;
						}
						sectionSortMode = sectionSortModeArr[currentSortModeIndex];
						viewHolder.stockZdfIcon.setVisibility(View.VISIBLE);
						if(sectionSortMode == 0){
							viewHolder.stockZdfIcon.setSVGRenderer(d.getSVGParserRenderer(mContext, R.raw.kds_sort_type_bottom), null);
						}else if(sectionSortMode == 1){
							viewHolder.stockZdfIcon.setSVGRenderer(d.getSVGParserRenderer(mContext, R.raw.kds_sort_type_top), null);
						}

						// Requests again with the new mode; beginIndex is left as it is.
						refresh();
					}
				});

				convertView.setTag(viewHolder);
			} else {
				ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			}
			return convertView;
		}

		@Override
		public void currentHeaderFloatView(View floatView) {
		}

		@Override
		public boolean isHideFloatView() {
			return false;
		}
	}


		
	/*****************************************
	 * 实现AbsListView.OnScrollListener接口中要重写的两个方法
	 *****************************************/

	/** AbsListView的第一个显示Item的位置。 */
	private int mFirstVisibleItem;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { // 停止滚动时//
			if (isFling) {// 最后一项停的位置
				// Rounds the first visible row down to a page start. With pageCount 99 and row 150
				// this gives 99 and a refresh; with row 50 it gives 0, beginIndex is reset and no
				// request is sent.
				beginIndex = (mFirstVisibleItem / pageCount) * pageCount;
				if (beginIndex > 0) {
					refresh();// 执行刷新方法
				}
				isFling = false;
			}
			stopScroll = true; // 停止滚动标记

		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			isFling = true;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Saved so onScrollStateChanged can find where a fling stopped.
		this.mFirstVisibleItem = firstVisibleItem;
		if (stopScroll) {
			// Moving back up: when the first visible row reaches a page boundary, the previous
			// page is requested. Example: row 198 gives 198 % 99 = 0 and beginIndex (2 - 1) * 99 =
			// 99. At row 0 the result is -99, so nothing is sent.
			if (firstVisibleItem < oldFirstItemPos) {// 向下滚动到的第一条
				int modItem = firstVisibleItem % pageCount;
				int divideItem = firstVisibleItem / pageCount;
				if (modItem == 0) {
					beginIndex = (divideItem - 1) * pageCount;
					if (beginIndex >= 0) {
						refresh();
					}
				}
			} else if (firstVisibleItem > oldFirstItemPos) { // 向上滚动最后一条item

				// Moving down: the row just below the visible window is checked. Example: first 90
				// with 9 visible gives 99, 99 % 99 = 0, so beginIndex becomes 99.
				int modItem = (firstVisibleItem + visibleItemCount) % pageCount;
				int divideItem = (firstVisibleItem + visibleItemCount) / pageCount;
				if (modItem == 0) {
					beginIndex = divideItem * pageCount;
					if (beginIndex >= 0) {
						refresh();
					}
				}
			}
		}
		// Remembered so the next callback can tell the scroll direction.
		oldFirstItemPos = firstVisibleItem;
	}

}
