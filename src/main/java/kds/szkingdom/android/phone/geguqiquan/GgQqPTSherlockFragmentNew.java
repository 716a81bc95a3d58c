/*
 * Shows a paged, horizontally scrollable table of option quotes and keeps it filled from the quote
 * server. Each request asks for pageCount rows starting at beginIndex. HqPxReceiveListener then
 * writes the returned rows into hqData and colors, both sized to the server's total count, and
 * pushes them into the StockTableAdapter behind TableFixHeaders. Resume, refresh, autoRefresh and
 * the scroll callbacks all set or reuse beginIndex and then call requestData. Tapping a row copies
 * its name, code, market and type into the shared ViewParams bundle, caches the list and opens the
 * stock detail screen.
 */
package kds.szkingdom.android.phone.geguqiquan;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.actionbarsherlock.view.Menu;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.fennovik.activity.basephone.ActionBarTabSwitchMangger;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsAgentMgr;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQPXProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.commons.lang.NumberUtils2;
import com.fennovik.commons.lang.StringUtils;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.d;

import custom.szkingdom2014.android.phone.R;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.szkingdom.android.phone.activity.hq.BaseHangQingFragment;
import kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity;
import kds.szkingdom.android.phone.adapter.StockTableAdapter;
import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.commons.android.config.MainBottomConfig;
import kds.szkingdom.commons.android.config.JsonConfigParser;
import kds.fennovik.commons.android.config.ConfigIconManager;
import kds.szkingdom.commons.android.skin.SkinManager;

public class GgQqPTSherlockFragmentNew extends BaseHangQingFragment
		implements View.OnClickListener, View.OnCreateContextMenuListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	/**
	 * Width of each hqData row; it is also the column count per row for the decoded page and the
	 * inner loop bound when placeholder rows are built.
	 */
	protected int dataLen = 19;
	protected int showDataLen = 19;
	public static final int ABOVE_PRELOAD = 6; /* 表格下拉过程中的提前预加载配置项 */
	/**
	 * Starts with zero rows, so the first refreshTable shows only the headers. A reply replaces it
	 * with an array sized to the total count, whose row index equals the server's absolute
	 * position.
	 */
	private String[][] hqData = new String[0][dataLen];/* gegu 个股期权 */
	/**
	 * Text colors for each cell, kept row for row in step with hqData.
	 */
	private int[][] colors = new int[0][showDataLen];
	private StockTableAdapter<String> matrixTableAdapter;/* 重用个股期权的 Adapter */
	private TableFixHeaders mTableFixHeaders;
	private boolean isSortable = true;
	private  SVGView svg_right_arrows;

	private int mFirstVisibleItem; /* 当前List界面中第一行 */
	private int mVisibleItemCount; /* 当前List界面可显示的行数 */
	protected int beginIndex = 0, totalCount = 0; /* 当前显示表格数据的起始位置及总的数据量 */
	private int lastPosition = 0; /* 最后一个位置 */
	/**
	 * Top visible row at the moment the last scroll-triggered reload fired; onScrollStateChanged
	 * measures movement against it.
	 */
	private int mOldFirstVisibleItem; /* 上次第一行显示的第一个 */
	protected int pageCount = 20; /* 每页的大小，即一次加载多少行的数据 */
	private int titlesClickIdxs[];

	private String titles[] = Res.getStringArray(R.array.hq_ggqq_titles);

	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.kds_hq_geguqiquan_pt_new_layout,
				container, false); // 先不进行Attach
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		
		svg_right_arrows = (SVGView) view.findViewById(R.id.simg_right_arrows);
		svg_right_arrows.setSVGRenderer(d.getSVGParserRenderer(mActivity, R.raw.kds_hq_svg_right_arrows), null);
		// Shown at first; the scroll listener hides it once the table moves away from its starting
		// position.
		svg_right_arrows.setVisibility(View.VISIBLE);
		mTableFixHeaders = (TableFixHeaders) view.findViewById(R.id.tfh_ggqq_pt_stock);
		mTableFixHeaders.setOnScrollChangedListener(new TableFixHeaders.b() {

			@Override
			public void onScrollChanged(int scrollView, int scrollY, int l, int t, int oldl) {
				// The arrow stays visible only while oldl is 0 and scrollY is under 100. For
				// example, scrollY 40 with oldl 0 keeps it, and any nonzero oldl hides it. The
				// visibility checks skip redundant setVisibility calls.
				if (oldl == 0 && scrollY < 100) {
					if (svg_right_arrows.getVisibility() != View.VISIBLE) 
					{
						svg_right_arrows.setVisibility(View.VISIBLE);
					}
				}
				else {
					if (svg_right_arrows.getVisibility() != View.GONE) 
					{
						svg_right_arrows.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onScrollFinished(int stockTable, int dx, int dy, int beginIndex, int type) {
				AppLogger.d("tag", " onScrollFinished onScrollFinished");
				// Writes into the fragment field, which the parameter shadows, so the next request
				// pages from this row; only stockTable 1 triggers a fetch, sent as an auto
				// request.
				GgQqPTSherlockFragmentNew.this.beginIndex = beginIndex;
				
				if (stockTable == 1) 
				{
					requestData(true);
				}
			}
		});

		// The adapter gets the fixed column titles and the still-empty arrays, so the headers
		// appear before any data arrives.
		matrixTableAdapter = new StockTableAdapter<String>(mActivity, titles);
		mTableFixHeaders.setAdapter(matrixTableAdapter);
		refreshTable(hqData, colors, beginIndex);
	}
		
	protected void refreshTable(String[][] newDatas, int[][] newColors,
			int beginIndex) {
		matrixTableAdapter.setIsZXpage(1);
		matrixTableAdapter.setDatas(newDatas);
		matrixTableAdapter.setDataColors(newColors);
		// Data and colors are both set before notifying, so each redraw sees matching rows.
		matrixTableAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();

		// The host activity must be a BaseSherlockFragmentActivity, or this cast throws.
		ActionBarTabSwitchMangger actbarTabMgr = ((BaseSherlockFragmentActivity) mActivity)
				.getActionBarTabSwitchMangger("KDS_PT");
		// With a tab manager, the tab comes from the InputContentKey stock code if the intent
		// carries one; otherwise the current tab index is initialised again. Without a manager,
		// only the action bar title is set.
		if (actbarTabMgr != null) {
			String stockCode = null;
			if (getIntent() != null
					&& !StringUtils.isEmpty((stockCode = getIntent()
							.getStringExtra("InputContentKey")))) {
				actbarTabMgr.initTab(stockCode);
			} else {
				actbarTabMgr.initTab(actbarTabMgr.getCurrentActionBarTabConInfo().index);
			}
			KdsAgentMgr.onEvent(mActivity,
					"mode_hangqing_KDS_PT");

			//设置主界面选中项
			int tabbarIndex=MainBottomConfig.getMainBottomConfigIndex(actbarTabMgr.getCurrentActionBarTabConInfo().groupFunKey);
			onUpdateActivityUi(tabbarIndex);
		} else {
			/*ActionBarTabSwitchMangger is null*/
			List<Map<String, String>> tabbarList=JsonConfigParser.getJsonConfigInfo( ConfigIconManager.getInstance().getConfig(),
					"KDS_Common_Tabbar", new String[]{"functionCode","simpleName","traditionalName","iconUrlNor","iconUrlSel"});
			if(tabbarList!=null && tabbarList.size()>0){
				// Each entry that does not match resets the title to the fixed default. The first
				// KDS_HangQing entry overwrites it with its traditional or simplified name, chosen
				// by the current language, and returns.
				for(final Map<String,String> valueMap:tabbarList) {
					if("KDS_HangQing".equals(valueMap.get("functionCode"))){
						mActionBar.resetTitleToDefault();
						mActionBar.setTitle(LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE? valueMap.get("traditionalName"):valueMap.get("simpleName"));
						return;
					}else{
						mActionBar.resetTitleToDefault();
						mActionBar.setTitle("个股期权");
					}
				}
			}else{
				mActionBar.resetTitleToDefault();
				mActionBar.setTitle("个股期权");
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume sends a fresh non-auto request for the current page.
		refresh();
	}

	@Override
	public void refresh() {
		super.refresh();
		requestData(false);
	}

	@Override
	public void autoRefresh() {
		super.autoRefresh();
		requestData(true);
	}

	/**
	 * Shows the progress indicator, then asks for pageCount rows from beginIndex under the PTBJ
	 * code. The reply goes to a new HqPxReceiveListener, and isAuto is passed through unchanged.
	 */
	protected void requestData(final boolean isAuto) {
		showNetReqProgress();
		HQReq.req(9, 0, 0,
				1, beginIndex, pageCount, 
				     "", new HqPxReceiveListener(mActivity), "PTBJ",
				2, isAuto);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onClick(View v) {
	}

	private class HqPxReceiveListener extends UINetReceiveListener {
		public HqPxReceiveListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol response) {
			// The cast assumes this request always answers with an HQPXProtocol.
			HQPXProtocol ggqqPtHsProtocol = (HQPXProtocol) response;
			// An empty reply only hides the progress indicator; the table and the auto-refresh
			// flag are left as they were.
			if (ggqqPtHsProtocol.resp_wCount == 0) {
				hideNetReqProgress();
			} else {
				beginIndex = ggqqPtHsProtocol.resp_wFrom;
				totalCount = ggqqPtHsProtocol.resp_wTotalCount;
				// The full arrays are rebuilt and filled with "--" and color 0 only when the total
				// row count changes. Otherwise, rows from earlier pages are kept and only the
				// returned page is overwritten.
				if (hqData == null
						|| hqData.length != ggqqPtHsProtocol.resp_wTotalCount) {
					hqData = new String[ggqqPtHsProtocol.resp_wTotalCount][dataLen];
					colors = new int[ggqqPtHsProtocol.resp_wTotalCount][showDataLen];
					for (int i = 0; i < ggqqPtHsProtocol.resp_wTotalCount; i++) {
						for (int j = 0; j < dataLen; j++) {
							hqData[i][j] = "--";
							colors[i][j] = 0;
						}
					}
				}

				// The page is first decoded into arrays of resp_wCount rows, then copied into its
				// absolute positions.
				String[][] tempstrs = new String[ggqqPtHsProtocol.resp_wCount][dataLen];
				int[][] tempcolors = new int[ggqqPtHsProtocol.resp_wCount][showDataLen];
				HQViewControl.hqData(ggqqPtHsProtocol, tempstrs, tempcolors,
						-1,
						8);

				lastPosition = ggqqPtHsProtocol.req_wFrom;
				// Example: resp_wFrom 20 and resp_wCount 20, with a total of 50, replace rows 20
				// to 39 and leave rows 0–19 and 40–49 as they were, or as "--".
				for (int i = beginIndex; i < beginIndex
						+ ggqqPtHsProtocol.resp_wCount; i++) {
					hqData[i] = tempstrs[i - beginIndex];
					colors[i] = tempcolors[i - beginIndex];
				}
				refreshTable(hqData, colors, GgQqPTSherlockFragmentNew.this.beginIndex);
				
				// The cache is cleared and refilled from columns 0, 1, 16 and 17 of every row, the
				// same columns onItemClick reads.
				StockCacheInfo.clearCacheList();
				StockCacheInfo.saveListToCache(hqData, new int[]{0,1,16,17});
				// Auto refresh is turned on only after a reply that carried rows.
				setCanAutoRefresh(true);
			}
		}

		@Override
		protected void onShowStatus(int statusType, NetMsg res) {
			super.onShowStatus(statusType, res);
			// Every status outcome hides the progress indicator that requestData showed.
			hideNetReqProgress();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Reloads when the top row moved up more than ABOVE_PRELOAD rows, or down far enough that
		// the page end comes within ABOVE_PRELOAD rows. With pageCount 20 and 10 visible rows,
		// moving down more than 4 rows triggers it.
		boolean scrollUp = mOldFirstVisibleItem - mFirstVisibleItem > ABOVE_PRELOAD;
		boolean scrollDown = mFirstVisibleItem - mOldFirstVisibleItem > pageCount - mVisibleItemCount - ABOVE_PRELOAD;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				& (scrollUp | scrollDown)) { // want over-loading style
			// The new page starts ABOVE_PRELOAD rows above the top visible row, clamped at 0. A
			// first visible row of 30 gives beginIndex 24, and a first visible row of 5 gives 0.
			beginIndex = mFirstVisibleItem > ABOVE_PRELOAD ? mFirstVisibleItem
					- ABOVE_PRELOAD : 0;
			refresh();
			// The baseline moves only when a reload fires, so small scrolls add up until one
			// passes a threshold.
			mOldFirstVisibleItem = mFirstVisibleItem;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only records positions; the reload decision waits until scrolling stops.
		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes hqData directly, so it is an absolute row. Columns 16 and 17 are parsed
		// with NumberUtils2 and narrowed to short for the market id and type.
		String stockCode = hqData[position][1];
		short marketId = (short) (NumberUtils2.toInt(hqData[position][16]));
		short sectype = (short) (NumberUtils2.toInt(hqData[position][17]));
		ViewParams.bundle.putString("HQ_STOCKNAME",hqData[position][0]);
		ViewParams.bundle.putString("HQ_STOCKCODE", stockCode);
		ViewParams.bundle.putShort("HQ_MARKETID", marketId);
		ViewParams.bundle.putShort("HQ_STOCKTYPE", sectype);
		ViewParams.bundle.putInt("HQ_FROM", 1);
		// Offset of the row within the current page: position 27 with beginIndex 20 gives 7.
		ViewParams.bundle.putInt("HQ_POSITION", position - beginIndex);

		if (ViewParams.bundle != null) {
			
			StockCacheInfo.clearCacheList();
			// Unlike the listener's cache call, this one also stores the current window,
			// beginIndex and pageCount, with the rows.
			StockCacheInfo.saveListToCache(hqData, new int[]{0,1,16,17}, new int[]{beginIndex, pageCount});
			// The host activity must implement ISubTabView, or this cast throws.
			KActivityMgr.switchWindow((ISubTabView) mActivity,HQStockDataInfoFragmentActivity.class, ViewParams.bundle,-1, false);
		}
	}

}
