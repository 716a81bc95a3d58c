/*
 * Builds and fills a sectioned, pull-to-refresh quote list: section 0 is a strip of three market
 * indices, section 1 is an industry-sector grid or an ordinary ranked list depending on the
 * hq_hushen_is_show_hangye flag, and the later sections are ranked stock lists. A refresh runs a
 * chain of requests: the index quotes first, then the sector request when the grid is shown, then
 * one ranking request that covers every section listed in autoRefreshArray. Each response fills a
 * per-section String table and a matching colour table that HushenAdapter reads by row and column.
 * Each successful response is also saved under a per-section cache key, and those tables are shown
 * again when a later request reports a non-zero status. Section headers collapse and expand
 * sections, and tapping a row or an index stores the tapped list in StockCacheInfo and opens the
 * stock detail screen.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.netreq.UserStockReq;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.android.phone.viewcontrol.UserStockViewControl;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQBKProtocol;
import com.fennovik.common.protocol.hq.HQPXProtocol;
import com.fennovik.common.protocol.hq.HQZXProtocol;
import com.fennovik.common.protocol.hq.cache.HQCacheSaveExecutor;
import com.fennovik.common.protocol.hq.cache.HQViewCacheVO;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.util.ULongUtils;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kds.szkingdom.android.phone.adapter.HQGridAdapter;
import kds.szkingdom.android.phone.util.BundleCustomKeyValue;
import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.android.phone.util.KdsBanKuaiInfoUtils;
import kds.szkingdom.android.phone.util.MyOnClick;
import kds.szkingdom.android.phone.view.CategoryView;
import kds.szkingdom.android.phone.widget.KdsGritLayout;
import kds.szkingdom.android.phone.widget.KdsGuZhiView;
import kds.szkingdom.android.phone.widget.KdsGuZhiViewNew;
import kds.szkingdom.commons.android.skin.SkinManager;
import com.garraren.utils.Logger;
import com.fennovik.commons.lang.NumberUtils2;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.framework.view.BaseViewLoader;
import com.fennovik.framework.view.DialogUtils;

/**
 * 沪深页面
 */

public class HqHushenListFragment extends BaseViewLoader implements LanguageUtils.LanguageChangeListener, SkinManager.SkinChangeListener {

	private PullToRefreshPinnedHeaderListView mPullRefreshListView;
	private float zdfDefaultTextSize;
	/**
	 * Header titles, one per section. Its length fixes how many sections hqData, colors and the
	 * adapter have, and onLanguageChange reloads it.
	 */
	private String[] sections = Res.getStringArray(R.array.kds_hq_hushen_titles);
	/**
	 * Sort type sent for each section, indexed by section number; entries 0 and 1 belong to the
	 * strip and the grid. When the grid is hidden the constructor drops one leading entry, so
	 * section 1 then sends 8 instead of 0.
	 */
	private int[] sectionSortType = { 0, 0, 8, 8, 10, 14, 9, 13 };
	/**
	 * Sort direction per section, aligned with sectionSortType and shortened the same way when the
	 * grid is hidden.
	 */
	private int[] sectionSortMode = { 1, 1, 1, 0, 1, 1, 1, 1 };
	public HushenAdapter mHushenAdapter;
	private Activity mActivity;
	private View view = null;
	/**
	 * Columns per row in every data table. Row readers use hqData columns up to 18, so this must
	 * stay at least 19.
	 */
	protected int dataLen = 26;
	/**
	 * Columns per row in the colour tables that pair with the data tables.
	 */
	protected int showDataLen = 26;
	/**
	 * Passed with beginIndex to the ranking request for every section it covers.
	 */
	protected int pageCount = 10;
	private int beginIndex = 0;
	/**
	 * Ranking rows indexed [section][row][column]. Column 0 is sent as the stock name, 1 as the
	 * code, 16 as the market id, 17 as the stock type and 18 as the mark.
	 */
	protected String hqData[][][];
	/**
	 * Text colours matching hqData cell by cell. Each section starts with zero rows and is
	 * replaced together with hqData on each ranking response or cache restore.
	 */
	private int colors[][][] = new int[sections.length][0][showDataLen];
	/**
	 * Index rows in the order the server returns them. Unlike hqData, the market id and stock type
	 * sit in columns 15 and 16.
	 */
	private String[][] dpDatas = new String[3][dataLen];// 大盘指数
	private int[][] dpColors = new int[3][dataLen];// 大盘指数颜色
	private HQGridAdapter mHangYeGridAdapter;// 行业板块数据
	/**
	 * Grid cells handed to mHangYeGridAdapter; six empty rows until the first sector response or
	 * cache restore replaces the array.
	 */
	private String[][] hyDatas = new String[6][dataLen];// 行业板块数据
	private int[][] hyColors = new int[6][dataLen];// 行业板块数据颜色
	private BaseSherlockFragment mBaseSherlockFragment;
	/**
	 * Section indices sent with the ranking request. ShiChangReceiveListener walks it on failure,
	 * and onClickLeft can write a section into it before asking for that section's data.
	 */
	private int[] autoRefreshArray = new int[6];
	/**
	 * Number of cache slots. It bounds the flag arrays below and drops to 7 when the grid is
	 * hidden.
	 */
	private int reqAllNum = 8;// 请求总次数
	private int reqIndex = 2;// 当前正在请求第几个
	/**
	 * Set by readCache for a slot so its startup cache is applied at most once per instance.
	 */
	private boolean[] cacheHaveRead = new boolean[reqAllNum];
	/**
	 * Per slot, whether onErrorRefreshByCache may apply the cache. resetData sets every slot, and
	 * saveCache stores the save result into it.
	 */
	private boolean[] isCacheChanged = new boolean[reqAllNum];
	/** 是否显示行业板块 */
	private boolean isShowHY = Res.getBoolean(R.bool.hq_hushen_is_show_hangye);
	/**
	 * First ranking section: 2 with the grid, 1 without. requestFirstPage and onClickLeft count
	 * from it.
	 */
	private int startIndex = 2;
	/**
	 * Section to expanded flag, written by onClickLeft and replayed by notifyData.
	 */
	private Map<Integer, Boolean> expandStatus;
	/**
	 * Stays true until setFirstShow sees a non-zero count for section 3. While true, setFirstShow
	 * copies row counts for sections 1 to 3 into the adapter.
	 */
	public boolean isFirst = true;
	/**
	 * Collapsed flag per section, read by section index in the header methods, so it must hold one
	 * entry per section before any header is drawn.
	 */
	public List<Boolean> hideSectionFlag = new ArrayList<Boolean>();

	/**
	 * Registers for language and skin changes (undone in onDestroy), sizes the section arrays for
	 * the grid flag, builds the adapters and applies the skin. onRefreshSkin checks the list view
	 * for null because nothing has been inflated yet.
	 */
	public HqHushenListFragment(Activity activity, BaseSherlockFragment baseSherlockFragment) {
		super(activity);
		languageUtils = LanguageUtils.getInstance();
		languageUtils.addLanguageChangeListener(this);
		SkinManager.setOnSkinChangeListener(this);
		this.mActivity = activity;
		this.mBaseSherlockFragment = baseSherlockFragment;
		// Section indices requested in one ranking call. When the industry section is hidden, every
		// slot shifts down by one.
		autoRefreshArray[0] = 2;
		autoRefreshArray[1] = 3;
		autoRefreshArray[2] = 4;
		autoRefreshArray[3] = 5;
		autoRefreshArray[4] = 6;
		autoRefreshArray[5] = 7;

		// Every section begins with zero rows. With the grid shown, section 1 gets one row so
		// setFirstShow gives it a single item, which hosts the whole grid.
		hqData = new String[sections.length][0][dataLen];
		hqData[1] = new String[1][dataLen];

		// Without the grid every section-indexed array loses its first ranking slot: the sort
		// arrays shrink by one, cache slots drop to 7, the grid tables become empty and section 1
		// turns into an empty ranking list.
		if (!isShowHY) {
			sectionSortType = new int[] { 0, 8, 8, 10, 14, 9, 13 };
			sectionSortMode = new int[] { 1, 1, 0, 1, 1, 1, 1 };
			reqAllNum = 7;
			reqIndex = 1;
			cacheHaveRead = new boolean[reqAllNum];
			isCacheChanged = new boolean[reqAllNum];
			hyDatas = new String[0][dataLen];
			hyColors = new int[0][dataLen];
			autoRefreshArray[0] = 1;
			autoRefreshArray[1] = 2;
			autoRefreshArray[2] = 3;
			autoRefreshArray[3] = 4;
			autoRefreshArray[4] = 5;
			autoRefreshArray[5] = 6;

			startIndex = 1;
			hqData[1] = new String[0][dataLen];

		}
		// HushenAdapter sizes its count array from sections.length when it is built, so it is
		// created after the section setup above.
		mHushenAdapter = new HushenAdapter(activity);
		mHangYeGridAdapter = new HQGridAdapter(activity);
		expandStatus = new HashMap<Integer, Boolean>();
		resetData();
		onSkinChanged(null);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the listeners added in the constructor so this loader is no longer called after
		// it is destroyed.
		languageUtils.removeLanguageChangeListener(this);
		SkinManager.removeOnSkinChangeListener(this);
	}

	/**
	 * Gives section 0 exactly one item, which draws the whole index strip, pushes the current grid
	 * tables to the grid adapter and marks every cache slot usable, so the first failed request
	 * can fall back to its cache.
	 */
	private void resetData() {
		hqData[0] = new String[1][dataLen];
		mHushenAdapter.setCountForSection(0, hqData[0].length);
		mHangYeGridAdapter.setData(hyDatas, hyColors);
		mHushenAdapter.notifyDataSetChanged();
		for (int i = 0; i < reqAllNum; i++) {
			isCacheChanged[i] = true;
		}
	}

	@Override
	public View getContentView() {
		// Inflates and wires the list only on the first call. Later calls return the same view and
		// only reapply the skin.
		if (null == view) {
			view = LayoutInflater.from(activity).inflate(R.layout.hq__pullrefresh_ptr_list, null, false);
			mPullRefreshListView = (PullToRefreshPinnedHeaderListView) view.findViewById(R.id.pinned_pull_refresh_list);
			FrameLayout title_float_layout = (FrameLayout) view.findViewById(R.id.TitleFloatRoot);
			((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setFloatView(title_float_layout);
			// A pull gesture calls refresh, which restarts the whole chain from the index request.
			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
					refresh();
				}
			});

			// Adds one expanded entry per section to hideSectionFlag. The list is only ever
			// appended to, so this must run once, which the null check on view guarantees.
			for (int i = 0; i < sections.length; i++) {
				mHushenAdapter.initSectionFlag(false);
			}
			// Section 0 and, when the grid is shown, section 1 hold no stock rows, so taps there
			// do nothing.
			mHushenAdapter.setOnItemListClickListener(new SectionedBaseAdapter.b() {
				@Override
				public void onClick(int section, int position, View view) {
					if (section == 0)
						return;
					if (true == isShowHY && 1 == section) {
						return;
					}

					// Market id and stock type are parsed from their text columns and narrowed to
					// short before going into the shared bundle.
					String stockCode = hqData[section][position][1];
					short marketId = (short) NumberUtils2.toInt(hqData[section][position][16]);
					short stockType = (short) NumberUtils2.toInt(hqData[section][position][17]);

					/** 把相关参数放到bundle中 */
					ViewParams.bundle.putString("HQ_STOCKNAME", hqData[section][position][0]);
					ViewParams.bundle.putString("HQ_STOCKCODE", stockCode);
					ViewParams.bundle.putShort("HQ_MARKETID", marketId);
					ViewParams.bundle.putShort("HQ_STOCKTYPE", stockType);
					ViewParams.bundle.putInt("HQ_FROM", 1);
					ViewParams.bundle.putInt("HQ_POSITION", position);
					ViewParams.bundle.putString("StockType", hqData[section][position][18]);

					// Only a non-blank code opens the detail screen. The whole tapped section is
					// stored in StockCacheInfo with columns 0, 1, 16 and 17, and HQ_POSITION is
					// the tapped row's index within it.
					if (null != ViewParams.bundle && StringUtils.isEmpty(stockCode.trim()) == false) {
						StockCacheInfo.clearCacheList();
						StockCacheInfo.saveListToCache(hqData[section], new int[] { 0, 1, 16, 17 });
						KActivityMgr.switchWindow((ISubTabView) activity, HQStockDataInfoFragmentActivity.class, ViewParams.bundle, -1, false);
					}
				}
			});
			mPullRefreshListView.setAdapter(mHushenAdapter);
			((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setDividerHeight(0);
			((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setDivider(null);
			((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setVerticalScrollBarEnabled(false);
		}
		// Runs on every call so a view fetched again after a skin change picks up the current
		// colours.
		onSkinChanged(null);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes any popup window opened through DialogUtils when the page goes to the background.
		DialogUtils.closePopupWindow();
	}

	@Override
	public void onSkinChanged(String skinName) {
		onRefreshSkin();
	}

	@Override
	public void refresh() {
		Logger.i("TAG", "ViewLoader:沪深数据：refresh()");
		// Both refresh paths start the chain at requestIndexData; the later requests in the chain
		// are always sent with false.
		requestIndexData(false);
	}

	@Override
	public void autoRefresh() {
		Logger.i("TAG", "ViewLoader:沪深数据：autoRefresh()");
		requestIndexData(true);
	}

	/**
	 * 目的：请求第一页的股票数据
	 * 
	 */
	protected void requestFirstPage(boolean isAutoRefresh) {
		// Resets reqIndex to the first ranking section before the combined ranking request goes
		// out.
		reqIndex = startIndex;
		requestShiChang(isAutoRefresh, reqIndex);
	}

	protected void requestShiChang(boolean isAutoRefresh, int position) {
		// ShiChangReceiveListener hides this progress indicator again through finishRefresh.
		mBaseSherlockFragment.showNetReqProgress();
		// One call covers every section in autoRefreshArray, each with the sort type and mode at
		// the same position of sectionSortType and sectionSortMode, and beginIndex and pageCount
		// apply to all of them.
		HQReq.reqShiChangForFirst(3, 0, autoRefreshArray, sectionSortType, sectionSortMode, beginIndex, pageCount,
		        new ShiChangReceiveListener(activity), String.format("%s:%s", "hq_shichang", "all"), isAutoRefresh);
	}

	/**
	 * 方法说明：请求指数数据
	 */
	private void requestIndexData(boolean isAutoRefresh) {
		// readCache(0) shows the cached strip before the answer arrives, but only on the first
		// call of this instance.
		mBaseSherlockFragment.showNetReqProgress();
		// 先显示缓存值
		readCache(0);
		// Asks for the three index codes as one comma-separated list; UserStockReceiveListener
		// keeps the rows in the order returned.
		StringBuilder sb = new StringBuilder();
		/*
		 * 999999,399001,399006 上证 深证 创业
		 */
		sb.append("999999");
		sb.append(",399001");
		sb.append(",399006");
		// The fields requested come from a bitmap built from the hq_hsdp_protocol_bitmap resource
		// array.
		long bitmap = ULongUtils.getWholeBitMap(Res.getIngegerArray(R.array.hq_hsdp_protocol_bitmap));
		UserStockReq.req(sb.toString(), 3, (byte) 0, -1, 0, "2,1,1", bitmap,
		        new UserStockReceiveListener(activity));
	}

	/**
	 * 排名请求的返回处理类
	 * 
	 */
	private class ShiChangReceiveListener extends UINetReceiveListener {

		/**
		 * Handles the combined ranking answer, where one response carries a block of rows for each
		 * requested section.
		 */
		public ShiChangReceiveListener(Activity activity) {
			super(activity);
			this.activity = activity;
		}

		/**
		 * Hides the progress indicator, then offers every section listed in autoRefreshArray to
		 * onErrorRefreshByCache, which only acts on a non-zero status.
		 */
		@Override
		protected void onShowStatus(int status, NetMsg msg) {
			// 失败重新赋值刷新
			super.onShowStatus(status, msg);
			finishRefresh();
			for (int i = 0; i < autoRefreshArray.length; i++) {
				if (autoRefreshArray[i] > 0) {
					onErrorRefreshByCache(status, this, activity, autoRefreshArray[i]);
				}
			}

		}

		@Override
		protected void onSuccess(NetMsg msg, AProtocol protocol) {
			// Block i belongs to the section stored at req_autoRefreshArray[i]. Non-positive
			// entries are skipped, so section 0 is never overwritten from a ranking answer.
			HQPXProtocol hqpx = (HQPXProtocol) protocol;
			for (int i = 0; i < hqpx.resp_requestCount_new; i++) {
				int sectionIdx = hqpx.req_autoRefreshArray[i];
				if (sectionIdx > 0) {
					// Both tables are resized before setFirstShow runs because it reads hqData
					// lengths. For example, a block of 10 rows for section 3 gives hqData[3] and
					// colors[3] ten rows each, and setFirstShow then sets the count for section 3
					// to 10.
					hqData[sectionIdx] = new String[hqpx.resp_wCount_new[i]][dataLen];
					colors[sectionIdx] = new int[hqpx.resp_wCount_new[i]][showDataLen];

					/** 显示类型*/
					setFirstShow(sectionIdx);

					/** 获取数据并显示 */
					HQViewControl.hqDataForFirst(hqpx, hqData[sectionIdx], colors[sectionIdx], -1, 0, i);
					notifyChangeView(sectionIdx, null);
					// Saved after display, under this section's own cache key.
					saveCache(sectionIdx, hqData[sectionIdx], colors[sectionIdx]);
				}
			}
		}

		/**
		 * A cached VO replaces the section's tables before the redraw; null only redraws. Always
		 * returns true.
		 */
		public boolean notifyChangeView(int sectionIdx, HQViewCacheVO vo) {
			if (vo != null) {
				hqData[sectionIdx] = (String[][]) vo.datas;
				colors[sectionIdx] = (int[][]) vo.colors;
			}
			mHushenAdapter.notifyDataSetChanged();
			// The pull and progress state are closed here only once reqIndex is at least
			// startIndex + 1.
			if (reqIndex >= startIndex + 1) {
				finishRefresh();
				if (null != mPullRefreshListView) {
					mPullRefreshListView.onRefreshComplete();
				}
			}

			return true;
		}

		@Override
		protected void onServerError(NetMsg msg) {
			// Each error handler returns at once when the activity is finishing, otherwise stops
			// the spinner and pull state before the base handling; a connection error shows the
			// failure toast instead of the base handling.
			if (activity.isFinishing()) {
				return;
			}
			finishRefresh();
			super.onServerError(msg);
		}

		@Override
		protected void onParseError(NetMsg msg) {
			if (activity.isFinishing()) {
				return;
			}
			finishRefresh();
			super.onParseError(msg);
		}

		@Override
		protected void onConnError(NetMsg msg) {
			if (activity.isFinishing()) {
				return;
			}
			finishRefresh();
			KdsToast.showMessage(mActivity, Res.getString(R.string.kds_hq_hs_req_failure));
		}

		@Override
		protected void onNetError(NetMsg msg) {
			if (activity.isFinishing()) {
				return;
			}
			finishRefresh();
			super.onNetError(msg);
		}

		@Override
		protected void onSentTimeout(NetMsg msg) {
			if (activity.isFinishing()) {
				return;
			}
			finishRefresh();
			super.onSentTimeout(msg);
		}
	};

	/**
	 * Index 0 is the index strip and 1 the industry grid. Every section is stored under its own
	 * index. The returned flag becomes isCacheChanged for that slot.
	 */
	private void saveCache(int sectionIdx, Object datas, Object colors) {
		// Section 3, for example, is stored under market_hushen_hqbk_3. readCache and
		// onErrorRefreshByCache build the same string, so the prefix must stay identical in all
		// three places.
		String key = "market_hushen_hqbk_" + String.valueOf(sectionIdx);
		isCacheChanged[sectionIdx] = HQCacheSaveExecutor.saveForHqView(activity, key, datas, colors);
	}

	/**
	 * 方法说明：请求行业板块数据
	 */
	private void requestBanKuai(boolean isAutoRefresh) {
		// Applies the cached grid first (once per instance), then sends the sector request with
		// its own request tag.
		readCache(1);
		mBaseSherlockFragment.showNetReqProgress();
		KdsBanKuaiInfoUtils.reqBanKuaiInfo("1", (byte) 8, (byte) 1, (short) 0,
		        (short) 6, "ha_hushen_hangye", new DaPanReceiveListener(activity), null, EMsgLevel.normal,
		        isAutoRefresh);
	}

	/**
	 * 行业板块请求的返回处理类
	 * 
	 */
	private class DaPanReceiveListener extends UINetReceiveListener {

		/**
		 * Handles the sector answer that fills the industry grid.
		 */
		public DaPanReceiveListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg msg, AProtocol protocol) {

			HQBKProtocol bp = (HQBKProtocol) protocol;
			// An empty answer keeps the previous grid and skips the cache save.
			if (0 == bp.resp_wCount)
				return;

			hyDatas = new String[bp.resp_wCount][dataLen];
			hyColors = new int[bp.resp_wCount][showDataLen];
			HQViewControl.hqBanKuaiData(bp, hyDatas, hyColors);
			notifyChangeView(null);
			saveCache(1, hyDatas, hyColors);
		}

		/**
		 * A cached VO replaces the grid tables; null only redraws.
		 */
		public boolean notifyChangeView(HQViewCacheVO vo) {
			if (vo != null) {
				hyDatas = (String[][]) vo.datas;
				hyColors = (int[][]) vo.colors;
			}
			// With is_show_expand off, section 1 is held at one item so the grid draws as a single
			// list entry.
			if (Res.getBoolean(R.bool.is_show_expand) == false) {
				setFirstShowType();
			}
			mHangYeGridAdapter.notifyDataSetChanged();
			mHushenAdapter.notifyDataSetChanged();
			return true;
		}

		@Override
		protected void onShowStatus(int status, NetMsg msg) {
			super.onShowStatus(status, msg);
			// The ranking request follows whatever the sector status was, and a non-zero status
			// also restores the cached grid.
			requestFirstPage(false);
			onErrorRefreshByCache(status, this, activity, 1);
		}
	};

	/**
	 * 方法说明：沪深指数请求返回处理类.
	 * 
	 */
	private class UserStockReceiveListener extends UINetReceiveListener {

		/**
		 * Handles the index answer that fills the strip in section 0.
		 */
		public UserStockReceiveListener(Activity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected void onSuccess(NetMsg msg, AProtocol protocol) {
			// An empty answer keeps the old strip. Otherwise the rows are sized to the returned
			// count, filled by UserStockViewControl, shown and saved to slot 0.
			HQZXProtocol zp = (HQZXProtocol) protocol;
			if (0 == zp.resp_wCount)
				return;
			dpDatas = new String[zp.resp_wCount][dataLen];
			dpColors = new int[zp.resp_wCount][showDataLen];
			UserStockViewControl.userStockData(zp, dpDatas, dpColors);
			notifyChangeView(null);
			saveCache(0, dpDatas, dpColors);
		}

		public void notifyChangeView(HQViewCacheVO vo) {
			if (vo != null) {
				dpDatas = (String[][]) vo.datas;
				dpColors = (int[][]) vo.colors;
			}
			mHushenAdapter.notifyDataSetChanged();
		}

		@Override
		protected void onServerError(NetMsg msg) {
			if (activity.isFinishing()) {
				return;
			}
			finishRefresh();
			super.onServerError(msg);
		}

		@Override
		protected void onParseError(NetMsg msg) {
			if (activity.isFinishing()) {
				return;
			}
			finishRefresh();
			super.onParseError(msg);
		}

		@Override
		protected void onConnError(NetMsg msg) {
			if (activity.isFinishing()) {
				return;
			}
			finishRefresh();
			KdsToast.showMessage(activity, Res.getString(R.string.kds_hq_hs_req_failure));
		}

		@Override
		protected void onNetError(NetMsg msg) {
			if (activity.isFinishing()) {
				return;
			}
			finishRefresh();
			super.onNetError(msg);
		}

		@Override
		protected void onSentTimeout(NetMsg msg) {
			if (activity.isFinishing()) {
				return;
			}
			finishRefresh();
			super.onSentTimeout(msg);
		}

		@Override
		protected void onShowStatus(int status, NetMsg msg) {
			super.onShowStatus(status, msg);
			// Moves the chain on to the sector grid when it is shown, otherwise straight to the
			// ranking request, and restores the cached strip for a non-zero status.
			if (isShowHY) {
				requestBanKuai(false);
			} else {
				requestFirstPage(false);
			}
			onErrorRefreshByCache(status, this, activity, 0);
		}
	}

	/**
	 * 设置分区的显示和隐藏类型
	 */
	public void setFirstShowType() {
		mHushenAdapter.setCountForSection(1, 1);// 行业板块
	}

	/**
	 * Does nothing unless is_show_expand is on. While isFirst holds, it copies the row counts of
	 * sections 1 to 3 into the adapter so they open expanded; later sections keep a count of 0
	 * until something else sets it.
	 */
	public void setFirstShow(int sectionIdx) {
		if (Res.getBoolean(R.bool.is_show_expand) == false) {
			return;
		}

		if (isFirst) {
			for (int i = 1; i < 4; i++) {
				mHushenAdapter.setCountForSection(i, hqData[i].length);
			}
		}
		// Section 3 is the last one set above, so a non-zero count there ends the first-show phase
		// for good.
		if (mHushenAdapter.getCountForSection(3) != 0) {
			isFirst = false;
		}
	}

	/**
	 * While isFirst holds, section 1 is given one item, which is the grid row.
	 */
	public void setChildCountForSection() {
		if (isFirst) {
			mHushenAdapter.setCountForSection(1, 1);
		}
	}

	/**
	 * Shows every loaded row of the section.
	 */
	public void setChildSection(int index) {
		mHushenAdapter.setCountForSection(index, hqData[index].length);
	}

	/**
	 * With is_show_expand on, each section recorded in expandStatus gets its full row count or 0;
	 * otherwise only the given section gets its full count.
	 */
	public void notifyData(int sectionIndex) {
		if (Res.getBoolean(R.bool.is_show_expand)) {
			for (Map.Entry<Integer, Boolean> entry : expandStatus.entrySet()) {
				Boolean value = entry.getValue();
				Integer key = entry.getKey();
				if (value) {
					mHushenAdapter.setCountForSection(key, hqData[key].length);
				} else {
					mHushenAdapter.setCountForSection(key, 0);
				}
			}
		} else {
			mHushenAdapter.setCountForSection(sectionIndex, hqData[sectionIndex].length);
		}
	}

	/**
	 * Both targets are checked for null because error callbacks can arrive before the list is
	 * inflated.
	 */
	private void finishRefresh() {
		if (mBaseSherlockFragment != null) {
			mBaseSherlockFragment.hideNetReqProgress();
		}
		if (null != mPullRefreshListView) {
			mPullRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * A non-zero status means failure. The cache is read only while isCacheChanged is set for that
	 * slot, then the flag is cleared, so repeated failures do not reload the same data. The key
	 * uses sectionIdx as passed, as saveCache does.
	 */
	public void onErrorRefreshByCache(int status, UINetReceiveListener listener, Activity activity, int sectionIdx) {
		if (status != 0) {
			// The bound check keeps sectionIdx inside the flag arrays, which hold reqAllNum
			// entries.
			if (sectionIdx < reqAllNum && isCacheChanged[sectionIdx]) {
				String key = "market_hushen_hqbk_" + String.valueOf(sectionIdx);
				HQViewCacheVO vo = HQCacheSaveExecutor.readCacheForHqView(activity, key);
				if (vo != null) {
					// The listener's type decides which tables the cached VO replaces: the strip,
					// the grid or one ranking section.
					if (listener instanceof UserStockReceiveListener) {
						((UserStockReceiveListener) listener).notifyChangeView(vo);
					} else if (listener instanceof DaPanReceiveListener) {
						((DaPanReceiveListener) listener).notifyChangeView(vo);
					} else if (listener instanceof ShiChangReceiveListener) {
						((ShiChangReceiveListener) listener).notifyChangeView(sectionIdx, vo);
					}
					// Cleared only when a cached entry was found, so a missing cache leaves the
					// slot eligible on the next failure.
					isCacheChanged[sectionIdx] = false;
				}
			}

		}
	}

	/**
	 * Marks the slot read even when nothing is stored, so the cache is tried at most once per
	 * slot. Only slot 0 and, with the grid shown, slot 1 are applied; new listener instances are
	 * created just to reuse their notifyChangeView.
	 */
	private void readCache(int sectionIdx) {

		if (sectionIdx < reqAllNum && !cacheHaveRead[sectionIdx]) {
			cacheHaveRead[sectionIdx] = true;
			String key = "market_hushen_hqbk_" + sectionIdx;
			HQViewCacheVO vo = HQCacheSaveExecutor.readCacheForHqView(activity, key);
			if (vo != null) {
				if (sectionIdx == 0) {
					new UserStockReceiveListener(activity).notifyChangeView(vo);
				} else if (sectionIdx == 1 && isShowHY) {
					if (isShowHY) {
						new DaPanReceiveListener(activity).notifyChangeView(vo);
					} else {
						new ShiChangReceiveListener(activity).notifyChangeView(sectionIdx, vo);
					}
				}

			}
		}
	}

	/**
	 * Maps a tap on strip child 1, 2 or 3 to a row of dpDatas, allowing for rows missing from the
	 * answer. With all three rows, child n uses row n-1.
	 */
	class DaPanClickListener implements KdsGuZhiViewNew.OnChildClickListener {
		@Override
		public void childCLick(int index) {
			if (null == dpDatas || dpDatas.length == 0)
				return;
			// Child 1 always uses row 0, and only if its code is 999999.
			if (index == 1) {
				Logger.d("tag", "DaPanOnClickListener position:");
				String stockCode = dpDatas[0][1];
				if (StringUtils.isEmpty(stockCode) || !"999999".equals(stockCode))
					return;
				short marketId = (short) NumberUtils2.toInt(dpDatas[0][15]);
				short stockType = (short) NumberUtils2.toInt(dpDatas[0][16]);
				ViewParams.bundle.putString("HQ_STOCKNAME", dpDatas[0][0]);
				ViewParams.bundle.putString("HQ_STOCKCODE", stockCode);
				ViewParams.bundle.putShort("HQ_MARKETID", marketId);
				ViewParams.bundle.putShort("HQ_STOCKTYPE", stockType);
				ViewParams.bundle.putInt("HQ_FROM", 1);
				ViewParams.bundle.putInt("HQ_POSITION", 0);
			} else if (index == 2) {
				// Example: if only two rows come back, row 0 must be 399001 and opens with
				// HQ_POSITION 0; with three rows, row 1 must be 399001 and opens with HQ_POSITION
				// 1.
				if (dpDatas.length < 3) {
					// 如果没上证指数，只数深证指数
					String stockCode = dpDatas[0][1];
					if (StringUtils.isEmpty(stockCode) || !"399001".equals(stockCode))
						return;
					short marketId = (short) NumberUtils2.toInt(dpDatas[0][15]);
					short stockType = (short) NumberUtils2.toInt(dpDatas[0][16]);
					// 把相关参数放到bundle中
					ViewParams.bundle.putString("HQ_STOCKNAME", dpDatas[0][0]);
					ViewParams.bundle.putString("HQ_STOCKCODE", stockCode);
					ViewParams.bundle.putShort("HQ_MARKETID", marketId);
					ViewParams.bundle.putShort("HQ_STOCKTYPE", stockType);
					ViewParams.bundle.putInt("HQ_FROM", 1);
					ViewParams.bundle.putInt("HQ_POSITION", 0);
				} else {
					String stockCode = dpDatas[1][1];
					if (StringUtils.isEmpty(stockCode) || !"399001".equals(stockCode))
						return;

					short marketId = (short) NumberUtils2.toInt(dpDatas[1][15]);
					short stockType = (short) NumberUtils2.toInt(dpDatas[1][16]);
					ViewParams.bundle.putString("HQ_STOCKNAME", dpDatas[1][0]);
					ViewParams.bundle.putString("HQ_STOCKCODE", stockCode);
					ViewParams.bundle.putShort("HQ_MARKETID", marketId);
					ViewParams.bundle.putShort("HQ_STOCKTYPE", stockType);
					ViewParams.bundle.putInt("HQ_FROM", 1);
					ViewParams.bundle.putInt("HQ_POSITION", 1);
				}
			} else if (index == 3) {
				// With one row it must be 399006; with two rows the second row is used and with
				// three the third, each needing only a non-empty code.
				if (dpDatas.length == 1) {
					// 上证指数和深圳指数都没数据，去创业板指
					String stockCode = dpDatas[0][1];
					if (StringUtils.isEmpty(stockCode) || !"399006".equals(stockCode))
						return;

					short marketId = (short) NumberUtils2.toInt(dpDatas[0][15]);
					short stockType = (short) NumberUtils2.toInt(dpDatas[0][16]);
					// 把相关参数放到bundle中
					ViewParams.bundle.putString("HQ_STOCKNAME", dpDatas[0][0]);
					ViewParams.bundle.putString("HQ_STOCKCODE", stockCode);
					ViewParams.bundle.putShort("HQ_MARKETID", marketId);
					ViewParams.bundle.putShort("HQ_STOCKTYPE", stockType);
					ViewParams.bundle.putInt("HQ_FROM", 1);
					ViewParams.bundle.putInt("HQ_POSITION", 0);
				} else if (dpDatas.length == 2) {
					String stockCode = dpDatas[1][1];
					if (StringUtils.isEmpty(stockCode))
						return;
					short marketId = (short) NumberUtils2.toInt(dpDatas[1][15]);
					short stockType = (short) NumberUtils2.toInt(dpDatas[1][16]);
					// 把相关参数放到bundle中
					ViewParams.bundle.putString("HQ_STOCKNAME", dpDatas[1][0]);
					ViewParams.bundle.putString("HQ_STOCKCODE", stockCode);
					ViewParams.bundle.putShort("HQ_MARKETID", marketId);
					ViewParams.bundle.putShort("HQ_STOCKTYPE", stockType);
					ViewParams.bundle.putInt("HQ_FROM", 1);
					ViewParams.bundle.putInt("HQ_POSITION", 1);
				} else {
					String stockCode = dpDatas[2][1];
					if (StringUtils.isEmpty(stockCode))
						return;

					short marketId = (short) NumberUtils2.toInt(dpDatas[2][15]);
					short stockType = (short) NumberUtils2.toInt(dpDatas[2][16]);
					// 把相关参数放到bundle中
					ViewParams.bundle.putString("HQ_STOCKNAME", dpDatas[2][0]);
					ViewParams.bundle.putString("HQ_STOCKCODE", stockCode);
					ViewParams.bundle.putShort("HQ_MARKETID", marketId);
					ViewParams.bundle.putShort("HQ_STOCKTYPE", stockType);
					ViewParams.bundle.putInt("HQ_FROM", 1);
					ViewParams.bundle.putInt("HQ_POSITION", 2);
				}
			}

			// The whole strip is stored with columns 0, 1, 15 and 16, matching dpDatas' layout,
			// and HQ_POSITION indexes into that list.
			if (null != ViewParams.bundle) {
				StockCacheInfo.clearCacheList();
				StockCacheInfo.saveListToCache(dpDatas, new int[] { 0, 1, 15, 16 });
				KActivityMgr.switchWindow((ISubTabView) activity, HQStockDataInfoFragmentActivity.class, ViewParams.bundle, -1, false);
			}
		}
	}

	/**
	 * Row counts come from itemCount, set only through setCountForSection, never from table sizes,
	 * so a section with loaded rows stays empty on screen until some path sets its count.
	 */
	private class HushenAdapter extends SectionedBaseAdapter {
		/**
		 * Sized once from sections.length when the adapter is built.
		 */
		private int[] itemCount = new int[getSectionCount()];
		private int currentClickSection;
		private Context mContext;
		private LayoutInflater inflater;

		public HushenAdapter(Context context) {
			this.mContext = context;
			inflater = LayoutInflater.from(mContext);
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
			return sections.length;
		}

		@Override
		public int getCountForSection(int section) {
			return itemCount[section];
		}

		/**
		 * Type 0 is the index strip, 1 is section 1 (grid or ranked row) and 2 every other ranked
		 * row. getItemView casts recycled tags by this type.
		 */
		@Override
		public int getItemViewType(int section, int position) {
			int retVal = 1;
			if (section == 0) {
				retVal = 0;
			} else {
				if (section == 1) {
					retVal = 1;
				} else {
					retVal = 2;
				}

			}

			return retVal;
		}

		@Override
		public int getItemViewTypeCount() {
			return 3;
		}

		/**
		 * Called by the setFirst methods, notifyData, resetData and the header toggle.
		 */
		public void setCountForSection(int section, int count) {
			itemCount[section] = count;
		}

		// 控制是否显示其 category
		public void initSectionFlag(boolean flag) {
			hideSectionFlag.add(flag);
		}

		private class DaPanHolder {
			KdsGuZhiView shangZhengView;
			KdsGuZhiView shenZhengView;
			KdsGuZhiView chuangYeView;

			KdsGuZhiViewNew kds_guzhi_view;
		}

		private class HangYeHolder {
			KdsGritLayout hangyeView;
		}

		private class ItemHolder {
			LinearLayout rootView;
			TextView stockNameView;
			TextView stockCodeView;
			TextView stockCurValueView;
			TextView stockZdfView;
			View divider;
			TextView stockType;
		}

		/**
		 * Recycled views are matched by view type, so each type always carries the same holder
		 * class in its tag; for section 1 that is a HangYeHolder or an ItemHolder depending on
		 * isShowHY.
		 */
		@Override
		public View getItemView(int section, int position, View convertView, ViewGroup parent) {
			int itemType = getItemViewType(section, position);
			ItemHolder holder = null;
			HangYeHolder hangYeHolder = null;
			DaPanHolder daPanHolder = null;
			if (convertView == null) {
				if (itemType == 0) {
					daPanHolder = new DaPanHolder();
					convertView = inflater.inflate(R.layout.kds_hq_guzhi_layout_hushen, null);
					daPanHolder.kds_guzhi_view = (KdsGuZhiViewNew) convertView.findViewById(R.id.kds_guzhi_view);
					// 主背景图
					daPanHolder.kds_guzhi_view.refreshSkin(SkinManager.getColor("HqDaPanBgColor"),
					        SkinManager.getColor("HqDaPanBgColor"), SkinManager.getColor("contentBackgroundColor"),
					        SkinManager.getColor("Hqline"));
					DaPanClickListener btnClickListener = new DaPanClickListener();
					daPanHolder.kds_guzhi_view.setChildClick(btnClickListener);
					convertView.setTag(daPanHolder);

				} else if (itemType == 1) {
					if (isShowHY) {
						hangYeHolder = new HangYeHolder();
						convertView = inflater.inflate(R.layout.kds_hq_hushen_hangye_layout, null);
						hangYeHolder.hangyeView = (KdsGritLayout) convertView.findViewById(R.id.remenhangye_GritLayout);
						hangYeHolder.hangyeView.setHangLieCount(2, 3);
						hangYeHolder.hangyeView.setAdapter(mHangYeGridAdapter);
						hangYeHolder.hangyeView.deleteBottomLine();
						hangYeHolder.hangyeView.setGridLineColor(SkinManager.getColor("linePaintColor"));
						convertView.setTag(hangYeHolder);
					} else {
						holder = new ItemHolder();
						convertView = inflater.inflate(R.layout.kds_hq_hushen_adp_layout, null);
						holder.rootView = (LinearLayout) convertView.findViewById(R.id.root);
						holder.stockNameView = (TextView) convertView.findViewById(R.id.stockNameView);
						holder.stockCodeView = (TextView) convertView.findViewById(R.id.stockCodeView);
						holder.stockCurValueView = (TextView) convertView.findViewById(R.id.stockCurValueView);
						holder.stockZdfView = (TextView) convertView.findViewById(R.id.stockZdfView);
						holder.stockType = (TextView) convertView.findViewById(R.id.txt_stock_type);
						holder.divider = (View) convertView.findViewById(R.id.hq_bottomlineView);
						if (Res.getBoolean(R.bool.hq_list_is_show_divider) == false) {
							holder.divider.setVisibility(View.GONE);
						} else {
							holder.divider.setVisibility(View.VISIBLE);
						}
						convertView.setTag(holder);
					}
				} else {
					holder = new ItemHolder();
					convertView = inflater.inflate(R.layout.kds_hq_hushen_adp_layout, null);
					holder.rootView = (LinearLayout) convertView.findViewById(R.id.root);
					holder.stockNameView = (TextView) convertView.findViewById(R.id.stockNameView);
					holder.stockCodeView = (TextView) convertView.findViewById(R.id.stockCodeView);
					holder.stockCurValueView = (TextView) convertView.findViewById(R.id.stockCurValueView);
					holder.stockZdfView = (TextView) convertView.findViewById(R.id.stockZdfView);
					holder.stockType = (TextView) convertView.findViewById(R.id.txt_stock_type);
					holder.divider = (View) convertView.findViewById(R.id.hq_bottomlineView);
					if (Res.getBoolean(R.bool.hq_list_is_show_divider) == false) {
						holder.divider.setVisibility(View.GONE);
					} else {
						holder.divider.setVisibility(View.VISIBLE);
					}
					convertView.setTag(holder);
				}

			} else {
				if (itemType == 0) {
					daPanHolder = (DaPanHolder) convertView.getTag();
				} else if (itemType == 1) {
					if (isShowHY) {
						hangYeHolder = (HangYeHolder) convertView.getTag();
					} else {
						holder = (ItemHolder) convertView.getTag();
					}
				} else {
					holder = (ItemHolder) convertView.getTag();
				}
			}
			// 分别对三个界面进行填充
			if (section == 0) {
				daPanHolder.kds_guzhi_view.refreshSkin(SkinManager.getColor("HqDaPanBgColor"), SkinManager.getColor("HqDaPanBgColor"),
				        SkinManager.getColor("contentBackgroundColor"), SkinManager.getColor("Hqline"));
				// With fewer than three index rows only the skin is applied, because the code
				// below reads rows 0 to 2.
				if (null == dpDatas || dpDatas.length < 3)
					return convertView;

				// Reads rows 0 to 2 directly, so the strip is filled only once all three indices
				// are present.
				String shangzhenZf = dpDatas[0][3];
				String shenzhenZf = dpDatas[1][3];
				String chuangyeZf = dpDatas[2][3];

				daPanHolder.kds_guzhi_view.setShangzhenData(dpDatas[0][0], dpDatas[0][2], dpDatas[0][4], shangzhenZf);// 上证
				daPanHolder.kds_guzhi_view.setShenzhenData(dpDatas[1][0], dpDatas[1][2], dpDatas[1][4], shenzhenZf);// 深证
				daPanHolder.kds_guzhi_view.setChuangyeData(dpDatas[2][0], dpDatas[2][2], dpDatas[2][4], chuangyeZf);// 创业

				daPanHolder.kds_guzhi_view.setShangzhenColor(SkinManager.getColor("hqGgtTitleColor"), dpColors[0][2], dpColors[0][4],
				        dpColors[0][3]);
				daPanHolder.kds_guzhi_view.setShenzhenColor(SkinManager.getColor("hqGgtTitleColor"), dpColors[1][2], dpColors[1][4],
				        dpColors[1][3]);
				daPanHolder.kds_guzhi_view.setChuangyeColor(SkinManager.getColor("hqGgtTitleColor"), dpColors[2][2], dpColors[2][4],
				        dpColors[2][3]);
			} else if (section == 1) {
				if (isShowHY) {
					// Passes the grid tables on every bind because DaPanReceiveListener and the
					// cache path replace hyDatas and hyColors with new arrays.
					mHangYeGridAdapter.setData(hyDatas, hyColors);
					mHangYeGridAdapter.notifyDataSetChanged();
					hangYeHolder.hangyeView.deleteBottomLine();
					hangYeHolder.hangyeView.setGridLineColor(SkinManager.getColor("linePaintColor"));
				} else {
					holder.divider.setBackgroundColor(SkinManager.getColor("linePaintColor"));
					holder.stockNameView.setTextColor(SkinManager.getColor("HqOtherTextColor"));
					holder.stockCodeView.setTextColor(SkinManager.getColor("HqMarketStockCodeColor"));
					holder.stockCurValueView.setTextColor(colors[section][position][2]);
					holder.stockZdfView.setTextColor(colors[section][position][3]);
					holder.stockZdfView.setText(hqData[section][position][3]);
					// With hq_ZDf_is_list_layout set, a leading + or - in the change text picks
					// the rise or fall text and background colours from the skin.
					if (Res.getBoolean(R.bool.hq_ZDf_is_list_layout)) {
						if (holder.stockZdfView.getText().subSequence(0, 1).equals("+")) {
							holder.stockZdfView.setTextColor(SkinManager.getColor("ZdfViewTextZColor"));
							holder.stockZdfView.setBackgroundColor(SkinManager.getColor("ZdfViewBgZColor"));
						} else if (holder.stockZdfView.getText().subSequence(0, 1).equals("-")) {
							holder.stockZdfView.setTextColor(SkinManager.getColor("ZdfViewTextDColor"));
							holder.stockZdfView.setBackgroundColor(SkinManager.getColor("ZdfViewBgDColor"));
						} else if (holder.stockZdfView.getText().equals("--")) {
							holder.stockZdfView.setTextColor(SkinManager.getColor("ZdfViewTextDColor"));
							holder.stockZdfView.setBackgroundColor(SkinManager.getColor("ZdfViewBgTColor"));
						}
					}

					if (hqData != null && hqData.length > 0) {
						holder.stockNameView.setText(hqData[section][position][0]);
						holder.stockCodeView.setText(hqData[section][position][1]);
						holder.stockCurValueView.setText(hqData[section][position][2]);
						holder.stockZdfView.setText(hqData[section][position][3]);
					}

					// With the mark flag on, column 18 picks a badge: HK and R get a rounded
					// background in their own skin colour with white text (-1 is opaque white as
					// an ARGB int), and any other mark hides the badge.
					if (Res.getBoolean(R.bool.hq_hushen_is_show_stock_mark)) {
						String stockMark = hqData[section][position][18];
						holder.stockType.setText(stockMark);
						// Eight radii give each of the four corners an x and a y radius of 5.
						float roundRect[] = new float[] { 5, 5, 5, 5, 5, 5, 5, 5 };
						ShapeDrawable sd;
						sd = new ShapeDrawable(new RoundRectShape(roundRect, null, null));
						holder.stockType.setVisibility(View.VISIBLE);
						holder.stockType.setTextColor(-1);
						if ("HK".equals(stockMark)) {
							sd.getPaint().setColor(SkinManager.getColor("HqHKMarkColor"));
							holder.stockType.setBackgroundDrawable(sd);
						} else if ("R".equals(stockMark)) {
							sd.getPaint().setColor(SkinManager.getColor("HqRZRQMarkColor"));
							holder.stockType.setBackgroundDrawable(sd);
						} else {
							holder.stockType.setVisibility(View.GONE);
						}
					}
				}

			} else {
				// Ranked rows in sections past 1 share view type 2, so every field is set again
				// here on each bind.
				holder.rootView.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
				holder.stockNameView.setText(hqData[section][position][0]);
				holder.stockNameView.setTextColor(SkinManager.getColor("HqOtherTextColor"));
				holder.stockCodeView.setText(hqData[section][position][1]);
				holder.stockCodeView.setTextColor(SkinManager.getColor("HqMarketStockCodeColor"));
				holder.stockCurValueView.setText(hqData[section][position][2]);
				holder.stockCurValueView.setTextColor(colors[section][position][2]);
				holder.divider.setBackgroundColor(SkinManager.getColor("linePaintColor"));

				if (Res.getBoolean(R.bool.hq_hushen_is_show_stock_mark)) {
					String stockMark = hqData[section][position][18];
					holder.stockType.setText(stockMark);
					float roundRect[] = new float[] { 5, 5, 5, 5, 5, 5, 5, 5 };
					ShapeDrawable sd;
					sd = new ShapeDrawable(new RoundRectShape(roundRect, null, null));
					holder.stockType.setVisibility(View.VISIBLE);
					holder.stockType.setTextColor(-1);
					if ("HK".equals(stockMark)) {
						sd.getPaint().setColor(SkinManager.getColor("HqHKMarkColor"));
						holder.stockType.setBackgroundDrawable(sd);
					} else if ("R".equals(stockMark)) {
						sd.getPaint().setColor(SkinManager.getColor("HqRZRQMarkColor"));
						holder.stockType.setBackgroundDrawable(sd);
					} else {
						holder.stockType.setVisibility(View.GONE);
					}
				}

				// Which column fills the right-hand text depends on the section: with the grid,
				// sections 4 to 7 show columns 12 to 15; without it everything moves down one, so
				// sections 3 to 6 do. Example: section 5 with the grid shows column 13 in
				// colors[5][row][13].
				if (isShowHY) {
					if (section == 4) {
						holder.stockZdfView.setText(hqData[section][position][12]);
						holder.stockZdfView.setTextColor(SkinManager.getColor("HqHuShenZF"));
					} else if (section == 5) {
						holder.stockZdfView.setText(hqData[section][position][13]);
						holder.stockZdfView.setTextColor(colors[section][position][13]);
					} else if (section == 6) {
						holder.stockZdfView.setText(hqData[section][position][14]);
						holder.stockZdfView.setTextColor(SkinManager.getColor("HqHuShenZF"));
					} else if (section == 7) {
						holder.stockZdfView.setText(hqData[section][position][15]);
						holder.stockZdfView.setTextColor(colors[section][position][15]);
					} else {
						holder.stockZdfView.setText(hqData[section][position][3]);
						holder.stockZdfView.setTextColor(colors[section][position][3]);
					}
				} else {
					if (section == 3) {
						holder.stockZdfView.setText(hqData[section][position][12]);
						holder.stockZdfView.setTextColor(SkinManager.getColor("normalTextColor"));
						// Backgrounds are cleared in these branches because a recycled view of the
						// same type may still carry a rise or fall background from another
						// section.
						holder.stockZdfView.setBackgroundDrawable(null);
					} else if (section == 4) {
						holder.stockZdfView.setText(hqData[section][position][13]);
						holder.stockZdfView.setTextColor(colors[section][position][13]);
						holder.stockZdfView.setBackgroundDrawable(null);
					} else if (section == 5) {
						holder.stockZdfView.setText(hqData[section][position][14]);
						holder.stockZdfView.setTextColor(SkinManager.getColor("normalTextColor"));
						holder.stockZdfView.setBackgroundDrawable(null);
					} else if (section == 6) {
						holder.stockZdfView.setText(hqData[section][position][15]);
						holder.stockZdfView.setTextColor(colors[section][position][15]);
						holder.stockZdfView.setBackgroundDrawable(null);
					} else {
						holder.stockZdfView.setText(hqData[section][position][3]);
						holder.stockZdfView.setTextColor(colors[section][position][3]);
						if (Res.getBoolean(R.bool.hq_ZDf_is_list_layout)) {
							if (holder.stockZdfView.getText().subSequence(0, 1).equals("+")) {
								holder.stockZdfView.setTextColor(SkinManager.getColor("ZdfViewTextZColor"));
								holder.stockZdfView.setBackgroundColor(SkinManager.getColor("ZdfViewBgZColor"));
							} else if (holder.stockZdfView.getText().subSequence(0, 1).equals("-")) {
								holder.stockZdfView.setTextColor(SkinManager.getColor("ZdfViewTextDColor"));
								holder.stockZdfView.setBackgroundColor(SkinManager.getColor("ZdfViewBgDColor"));
							} else if (holder.stockZdfView.getText().equals("--")) {
								holder.stockZdfView.setTextColor(SkinManager.getColor("ZdfViewTextDColor"));
								holder.stockZdfView.setBackgroundColor(SkinManager.getColor("ZdfViewBgTColor"));
							}
						}
					}
				}
			}
			return convertView;
		}

		private class SectionHeaderHolder {
			CategoryView categoryView;
			LinearLayout ll_line;
		}

		/**
		 * Builds the header once per recycled view, then sets title, visibility, arrow and click
		 * target on every bind.
		 */
		@Override
		public View getSectionHeaderView(final int section, View convertView, ViewGroup parent, Bundle bundle) {

			SectionHeaderHolder holder = null;
			if (convertView == null) {
				holder = new SectionHeaderHolder();
				convertView = inflater.inflate(R.layout.kds_category_view, null);
				holder.categoryView = (CategoryView) convertView.findViewById(R.id.category_view);
				holder.ll_line = (LinearLayout) convertView.findViewById(R.id.ll_line);
				holder.categoryView.setVisibilityForLeftIndicator(View.VISIBLE);
				holder.categoryView.setSizeForLeftIndicator(Res.getDimen(R.dimen.hq_category_left_Indicator_Width));
				holder.categoryView.setVisibilityForBottomLine(false);
				holder.categoryView.setVisibilityForDivier(false, true);
				holder.categoryView.setTitlePaintTextSize(Res.getDimen(R.dimen.hq_other_title_textsize));
				holder.categoryView.setPaintColor(SkinManager.getColor("HqStockName"), SkinManager.getColor("HqStockName"));
				holder.ll_line.setVisibility(View.VISIBLE);
				convertView.setTag(holder);
				convertView.setOnClickListener(null);
			} else {
				holder = (SectionHeaderHolder) convertView.getTag();
				holder.categoryView.setPaintColor(SkinManager.getColor("HqStockName"), SkinManager.getColor("HqStockName"));
			}
			holder.ll_line.setBackgroundColor(SkinManager.getColor("HqSpaceBgColor"));
			holder.categoryView.setText(sections[section]);

			// Section 0's header and spacer are hidden, so the index strip has no title.
			holder.categoryView.setVisibility(section == 0 ? View.GONE : View.VISIBLE);
			holder.ll_line.setVisibility(section == 0 ? View.GONE : View.VISIBLE);

			// The collapsed flag is recomputed from the row count on each bind, so an empty
			// section always draws collapsed whatever the last tap did.
			if (hideSectionFlag.size() > 0) {
				if (getCountForSection(section) <= 0) {
					hideSectionFlag.set(section, true);
				} else {
					hideSectionFlag.set(section, false);
				}
			}

			// Collapsed headers point right and hide the more button; expanded ones point down and
			// show it.
			if (hideSectionFlag.get(section)) {
				holder.categoryView.setIndicatorDirectionRight();
				holder.categoryView.setVisibilityForRightBtn(View.GONE);
			} else {
				holder.categoryView.setIndicatorDirectionBottom();
				holder.categoryView.setVisibilityForRightBtn(View.VISIBLE);
			}

			// A new listener bound to this section is attached on every bind, so a recycled header
			// always acts on the section it now shows.
			holder.categoryView.setOnClickMoreListener(new CategoryClickListener(section));

			return convertView;
		}

		@Override
		public boolean isHideFloatView() {
			return false;
		}

		/**
		 * Styles the floating header copy; its arrow follows the flag of the section last toggled
		 * in onClickLeft.
		 */
		@Override
		public void currentHeaderFloatView(View convertView) {
			SectionHeaderHolder holder = null;
			if (convertView != null) {
				holder = new SectionHeaderHolder();
				holder.categoryView = (CategoryView) convertView.findViewById(R.id.category_view);
				holder.ll_line = (LinearLayout) convertView.findViewById(R.id.ll_line);
				holder.ll_line.setBackgroundColor(SkinManager.getColor("HqAllIntervals"));
				if (hideSectionFlag.get(currentClickSection)) {
					holder.categoryView.setIndicatorDirectionRight();
				} else {
					holder.categoryView.setIndicatorDirectionBottom();
				}
			}
		}

		class CategoryClickListener implements MyOnClick.OnClickCategoryListener {

			private int section;

			public CategoryClickListener(int section) {
				this.section = section;
			}

			/**
			 * Opens the full list for this section with its sort type and mode. With
			 * hq_title_is_speed on, every section except 1 goes to HqShiChangActivityNew; section
			 * 1, or any section when the flag is off, goes to HqBanKuaiActivity titled with the
			 * header's own text.
			 */
			@Override
			public void onClickMore(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("Title", sections[section]);
				bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 0);
				bundle.putInt("HQ_SHICHANG_MARKETID", 3);
				bundle.putInt("HQ_SHICHANG_TYPE", 0);
				bundle.putInt("sectionSortType", sectionSortType[section]);
				bundle.putInt("sectionSortMode", sectionSortMode[section]);
				if (Res.getBoolean(R.bool.hq_title_is_speed) && section != 1) {// 非行业板块的 4列
					KActivityMgr.switchWindow((ISubTabView) activity, HqShiChangActivityNew.class, bundle, -1, false);
				} else {// 点更多进入行业板块
					bundle.putString("Title", ((CategoryView) v).getText().toString());
					bundle.putString("BankuaiType", "1");
					KActivityMgr.switchWindow((ISubTabView) activity, HqBanKuaiActivity.class, bundle, -1, false);
				}

			}

			/**
			 * Toggles the section's collapsed flag, records the new state in expandStatus and sets
			 * the adapter count to 0 when collapsing or to the loaded row count when expanding.
			 */
			@Override
			public void onClickLeft(View v) {
				currentClickSection = section;
				hideSectionFlag.set(section, !hideSectionFlag.get(section));
				if (hideSectionFlag.get(section)) {
					expandStatus.put(section, false);
					mHushenAdapter.setCountForSection(section, 0);
				} else {
					// An empty section being expanded is recorded as expanded, then either reports
					// that no data exists or asks the server for it.
					if (hqData[section].length <= 0) {
						expandStatus.put(section, true);
						// Example with the grid shown (startIndex 2): section 3 is below 4 and
						// only shows the no-data message, while section 5 writes 5 into
						// autoRefreshArray[3] and sends the ranking request again.
						if (currentClickSection < startIndex + 2) {
							DialogUtils.showMessage(mActivity, "暂无数据");
						} else {
							autoRefreshArray[currentClickSection - startIndex] = currentClickSection;
							requestShiChang(false, currentClickSection);
						}
					}
					// For a section just requested this count can still be 0, since the rows come
					// back in a later callback.
					mHushenAdapter.setCountForSection(section, hqData[section].length);
				}
				notifyDataSetChanged();
			}

		}

	}

	/**
	 * Recolours the pull-to-refresh text and redraws the list so getItemView reapplies skin
	 * colours; both targets may still be null when called from the constructor.
	 */
	@Override
	public void onRefreshSkin() {

		if (null != mPullRefreshListView) {
			mPullRefreshListView.getHeaderLoadLayout().setTextColorNew(SkinManager.getColor("pullToRefreshTextColor"));
		}

		if (null != mHushenAdapter) {
			mHushenAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Set in the constructor and used to register and unregister for language changes.
	 */
	private LanguageUtils languageUtils;

	/**
	 * Reloads the section titles first so the redraws below use them, then clears the list's float
	 * header cache and updates its title.
	 */
	@Override
	public void onLanguageChange() {
		sections = Res.getStringArray(R.array.kds_hq_hushen_titles);
		if (null != mHushenAdapter) {
			mHushenAdapter.notifyDataSetChanged();
		}

		if (null != mHangYeGridAdapter) {
			mHangYeGridAdapter.notifyDataSetChanged();
		}

		if (null != mPullRefreshListView) {
			((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).clearFloatHeadViewCahce();
			mPullRefreshListView.updateTitle();
		}
	}

}
