/*
 * Shows quote rows in collapsible sections under pinned headers, one section per entry of the
 * title array, filled by market-4 quote requests with pull-to-refresh. A refresh starts a chain:
 * requestAllSections resets the shared reqIndex cursor, requestSection sends one section's
 * request, and each listener's status callback advances the cursor and sends the next one until
 * reqAllNum sections have been asked for. Each response replaces that section's rows in the shared
 * datas and colors arrays. The adapter reads those arrays directly for row binding, and the click
 * handler reads them to open the stock detail screen. Header clicks toggle a per-section hidden
 * flag that sets a section's row count to 0.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQPXProtocol;
import com.fennovik.common.protocol.hq.cache.HQViewCacheVO;
import com.fennovik.common.protocol.service.NetMsg;

import com.fennovik.commons.log.AppLogger;
import com.fennovik.commons.lang.NumberUtils2;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.framework.view.BaseViewLoader;
import com.fennovik.framework.view.DialogUtils;
import kds.szkingdom.commons.android.skin.SkinManager;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.android.phone.util.BundleCustomKeyValue;
import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.android.phone.util.MyOnClick;
import kds.fennovik.android.phone.util.ThemeHqMgr;
import kds.szkingdom.android.phone.view.CategoryView;


public class GuZhuanView extends BaseViewLoader implements LanguageUtils.LanguageChangeListener {


	/**
	 * Section titles; the adapter's section count is this array's length, and the array is
	 * reloaded on a language change.
	 */
	private String[] titleName = Res.getStringArray(R.array.kds_hq_guzhuan_titles);
	private String[] bankuaiCode = { "0", "1" };
	private View view = null;
	private PullToRefreshPinnedHeaderListView mPullRefreshListView;
	private SectionAdapter mAdapter;
	/**
	 * Per-section request parameters indexed by section number; each has five entries, matching
	 * reqAllNum, and the same values go to the full list opened by a header's more button.
	 */
	private final int sectionSortType[] = {8,8,8,8,8};
	private final int sectionSortMode[] = {1,1,1,1,1};
	private final int stockSortType[] = {0,
			513,
			514,
			515,
			516};
	
	/**
	 * Columns per row in datas; the click handler reads columns 0, 1, 16 and 17, and the row view
	 * reads columns 0 to 3.
	 */
	protected int dataLen = 26;
	protected int showDataLen = 26;
	/**
	 * Rows asked for in each section request, and also the number of placeholder rows each section
	 * starts with.
	 */
	protected short pageCount = 5;
	/**
	 * Offset sent with every request, so each section always shows its first page.
	 */
	private short beginIndex = 0;
	/**
	 * Indexed [section][row][column]; a section's row array is replaced whole when a response
	 * arrives.
	 */
	private String datas [][][];
	private int colors [][][];
	private int reqAllNum = 5;
	private Activity mActivity;
	private LanguageUtils languageUtils;
	private BaseSherlockFragment mBaseSherlockFragment ;
	/**
	 * Cursor of the running request chain, shared by every listener; startIndex is where each
	 * chain begins.
	 */
	private int reqIndex = 0;
	private int startIndex = 0;		
	
	/**
	 * Registers for language changes, which onDestroy undoes, and builds placeholder data before
	 * the adapter exists. Section 0 is then emptied, so until a response arrives it has no rows
	 * while the other sections hold pageCount rows of "---".
	 */
	public GuZhuanView(Activity activity, BaseSherlockFragment mb) {
		super(activity);
		mActivity = activity;
		languageUtils = LanguageUtils.getInstance();
		languageUtils.addLanguageChangeListener(this);
		mBaseSherlockFragment = mb;
		initDataArrays(null);
		datas[0] = new String[ 0 ][ dataLen ];
		mAdapter = new SectionAdapter(mActivity);
		mAdapter.setCountForSection(0, datas[0].length);
	}

	@Override
	public View getContentView() {
		// The content view is built once, so the listeners and hidden flags below are set up only
		// on the first call.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(
					R.layout.hq__pullrefresh_ptr_list, null, false);
			mPullRefreshListView = (PullToRefreshPinnedHeaderListView) view
					.findViewById(R.id.pinned_pull_refresh_list);
			mPullRefreshListView.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
			((PinnedHeaderListView) mPullRefreshListView.getRefreshableView())
					.setFloatView((FrameLayout) view
							.findViewById(R.id.TitleFloatRoot));
			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
					refresh();
				}
			});

			// Appends one hidden flag per section in order: sections 0 and 1 start expanded and
			// the rest start collapsed. Header binding indexes this list by section, so it needs
			// an entry for every title.
			for (int i = 0; i < titleName.length; i++) {
				if(i != 0 && i != 1)
				{
					mAdapter.initSectionFlag(true);						
				}
				else
				{
					mAdapter.initSectionFlag(false);		        		
				}
			}
			mAdapter.setOnItemListClickListener(new SectionedBaseAdapter.b() {
				@Override
				public void onClick(int section, int position, View view) 
				{
					// Placeholder rows hold "---" in the code column, which fails the digit check,
					// so clicking them does nothing.
					String stockName = datas[ section ][ position ][ 0 ];
					String stockCode = datas[ section ][ position ][ 1 ];
					if ( stockCode == null 
							|| stockCode.length() == 0
							|| !NumberUtils2.isDigits(stockCode))
					{
						return ;
					}
					// Columns 16 and 17 hold the market id and stock type as text; they are parsed
					// and narrowed to short.
					short MarketID = (short) NumberUtils2.toInt( datas[section][position][16] );
					short StockType = (short) NumberUtils2.toInt( datas[section][position][17] );
					ViewParams.bundle.putString("HQ_STOCKNAME", stockName);
					ViewParams.bundle.putString("HQ_STOCKCODE", stockCode);
					ViewParams.bundle.putShort("HQ_MARKETID", MarketID);
					ViewParams.bundle.putShort("HQ_STOCKTYPE", StockType);
					ViewParams.bundle.putInt("HQ_FROM", 1);
					ViewParams.bundle.putInt("HQ_POSITION", position);
					
					if (ViewParams.bundle != null && !StringUtils.isEmpty(stockCode.trim()) )
					{
						// The cache is refilled with the whole clicked section, keeping columns 0,
						// 1, 16 and 17 of each row, so HQ_POSITION indexes into that list.
						StockCacheInfo.clearCacheList();
						StockCacheInfo.saveListToCache(datas[ section ] , new int[] {0, 1, 16, 17});
						KActivityMgr.switchWindow((ISubTabView) activity,
								HQStockDataInfoFragmentActivity.class,
								ViewParams.bundle, -1, false);
					}
				}
			});
			mPullRefreshListView.setAdapter(mAdapter);
		}
		return view;
	}
	
	
	/**
	 * Allocates titleName.length sections of pageCount rows each, with all text set to "---" and
	 * all colors set to the skin's normal text color; for example, 5 titles give 5 x 5 x 26
	 * strings.
	 */
	private void initDataArrays(String[][] ss) {
		this.datas = new String [ titleName.length ] [ pageCount ] [ dataLen ];
		this.colors = new int [ titleName.length ] [ pageCount ] [ showDataLen ];
		for (int k = 0; k < this.datas.length; k++) {
			for (int i = 0; i < this.datas[k].length; i++) {
				for (int j = 0; j < this.datas[k][i].length; j++) {
					this.datas[k][i][j] = "---";
				}
			}
		}
		for (int k = 0; k < colors.length; k++) {
			for (int i = 0; i < colors[k].length; i++) {
				for (int j = 0; j < colors[k][i].length; j++) {
					colors[k][i][j] = SkinManager.getColor("normalTextColor");
				}
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes any popup shown through DialogUtils so that none stays open while the view is
		// paused.
		DialogUtils.closePopupWindow();
	}

	@Override
	public void refresh() {
		AppLogger.i("TAG","ViewLoader:股转数据：refresh()");
		requestAllSections(false);
	}

	@Override
	public void autoRefresh() {
		AppLogger.i("TAG","ViewLoader:股转数据：autoRefresh()");
		requestAllSections(true);
	}

	/**
	 * Restarts at startIndex; only the first request gets isAuto, because requests sent from
	 * onShowStatus always pass true.
	 */
	protected void requestAllSections(boolean isAuto) {
		reqIndex = startIndex;
		requestSection(isAuto, reqIndex);
	}
	/**
	 * Sections at or beyond reqAllNum are ignored, which ends the chain. Each request gets its own
	 * listener bound to its section and a tag such as "hq_Guzhuan:2".
	 */
	protected void requestSection(boolean isAuto, int section) {
		if(section < reqAllNum)
		{
			mBaseSherlockFragment.showNetReqProgress();
			HQReq.reqGuZhuan(
					4,
					stockSortType[ section ],
					sectionSortType[ section ],
					sectionSortMode[ section ],
					beginIndex, pageCount,
					new SectionReqListener(activity, section),
					String.format("%s:%s", "hq_Guzhuan", section),
					isAuto);
		}
	}
	
	/**
	 * Both steps are null-checked, so this can run whether or not the list has been built.
	 */
	private void finishRequest()
	{
		if(mBaseSherlockFragment != null){
			mBaseSherlockFragment.hideNetReqProgress();	
		}
		if(mPullRefreshListView != null){
			mPullRefreshListView.onRefreshComplete();	
		}
	}
	
	@Override
	public void onRefreshSkin() {
		// Only the list background is updated here; rows read their skin colors each time they are
		// bound.
		if (mPullRefreshListView != null) {
			mPullRefreshListView.setBackgroundColor(SkinManager
					.getColor("contentBackgroundColor"));
		}
	};
	/**
	 * The section is fixed at construction, so the response lands in its own slot wherever the
	 * shared cursor has moved by then.
	 */
	private class SectionReqListener extends UINetReceiveListener {
		private int section;
		boolean clickRefreshFlag = false;

		public SectionReqListener(Activity activity, int section) {
			super(activity);
			this.activity = activity;
			this.section = section;
		}

		@Override
		protected void onShowStatus(int msgID, NetMsg netMsg) {
			super.onShowStatus(msgID, netMsg);
			// Advances the shared chain and asks for the next section. After the last section
			// the chain ends and the progress indicator is hidden.
			if(reqIndex + 1 < reqAllNum)
			{
				reqIndex ++;
				requestSection(true, reqIndex);
			}
			else
			{
				finishRequest();
			}
		}
		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol p) {
			HQPXProtocol protocol = (HQPXProtocol)p;
			// An empty response leaves the section's earlier rows, placeholders included, in
			// place. With 5 returned rows, datas[section] and colors[section] both become 5 x 26
			// arrays, which hqData fills from the protocol.
			if(protocol.resp_wCount != 0)
			{
				datas[this.section] = new String[ protocol.resp_wCount ][ dataLen ];
                colors[this.section] = new int[ protocol.resp_wCount ][ showDataLen ];
                HQViewControl.hqData(protocol, datas[this.section], colors[this.section], -1, 0);
                mAdapter.setCountForSection(section, datas[this.section].length);
				notifyChangeView(section, null);
			}
		};

		/**
		 * Uses the cached arrays when vo is given and otherwise keeps what onSuccess stored, then
		 * redraws. Once the cursor has passed startIndex, the progress and refresh state are ended
		 * here as well as at the end of the chain.
		 */
		public boolean notifyChangeView(int section, HQViewCacheVO vo) {
			if (vo != null) 
			{
				datas[section] = (String[][])vo.datas;
				colors[section] = (int[][])vo.colors;
			}
			mAdapter.setCountForSection(section, datas[section].length);
			mAdapter.notifyDataSetChanged();
			if(reqIndex >= startIndex + 1)
			{
				finishRequest();
				if (mPullRefreshListView != null) 
				{
					mPullRefreshListView.onRefreshComplete();
			    }
			}
			return true;
		}

		@Override
		protected void onServerError(NetMsg netMsg) {
			// Once the activity is finishing, the error is dropped without touching any view.
			// Otherwise progress and refresh are ended before the base handler runs.
			if (activity.isFinishing()) {
				return;
			} else {
				finishRequest();
				super.onServerError(netMsg);
			}
		}

		@Override
		protected void onParseError(NetMsg netMsg) {
			if (activity.isFinishing()) {
				return;
			} else {
				finishRequest();
				super.onParseError(netMsg);
			}
		}

		@Override
		protected void onConnError(NetMsg netMsg) {
			if (activity.isFinishing()) {
				return;
			} else {
				finishRequest();
				// Connection errors show this view's own failure message in place of the base
				// handling.
				KdsToast.showMessage(activity,
						Res.getString(R.string.kds_hq_gz_req_failure));
			}
		}

		@Override
		protected void onNetError(NetMsg netMsg) {
			if (activity.isFinishing()) {
				return;
			} else {
				finishRequest();
				super.onNetError(netMsg);
			}
		}

		@Override
		protected void onSentTimeout(NetMsg netMsg) {
			if (activity.isFinishing()) {
				return;
			} else {
				finishRequest();
				super.onSentTimeout(netMsg);
			}
		}
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		languageUtils.removeLanguageChangeListener(this);
	}

	@Override
	public void onLanguageChange() {
		// The float header caches its drawn view, so it is cleared to pick up the new title text.
		titleName = Res.getStringArray(R.array.kds_hq_guzhuan_titles);
		if (mPullRefreshListView != null)
			((PinnedHeaderListView) mPullRefreshListView.getRefreshableView())
					.clearFloatHeadViewCahce();
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	/**
	 * Reads the outer datas, colors and titleName directly rather than holding its own copies.
	 */
	private class SectionAdapter extends SectionedBaseAdapter {

		public LayoutInflater inflater;
		private List<Boolean> hideSectionFlag = new ArrayList<Boolean>();
		/**
		 * Sized by getSectionCount when the adapter is created, so it follows the titles as they
		 * were at that moment.
		 */
		private int[] itemCount = new int[getSectionCount()];
		private int currentClickSection;

		private SectionAdapter(Context c) {
			inflater = LayoutInflater.from(c);
		}

		@Override
		public int getSectionCount() {
			return titleName == null ? 0 : titleName.length;
		}

		@Override
		public Object getItem(int section, int position) {
			return null;
		}

		@Override
		public long getItemId(int section, int position) {
			return 0;
		}

		/**
		 * Until getContentView adds the hidden flags, the list lookup throws and the exception is
		 * swallowed, so the full row count is returned. A hidden section with 5 rows gives 0, and
		 * a visible one gives 5.
		 */
		@Override
		public int getCountForSection(int section) {
			int result = datas[ section ].length;
			try {
				result = hideSectionFlag.get(section) ? 0 : result;
			} catch (Exception e) {

			}
			return result;
		}

		public void setCountForSection(int section, int count) {
			itemCount[section] = count;
		}

		public void initSectionFlag(boolean flag) {
			hideSectionFlag.add(flag);
		}

		/**
		 * Recycled views reuse their holder. Name and code always take fixed skin colors, while
		 * columns 2 and 3 take the per-cell colors that hqData stored.
		 */
		@Override
		public View getItemView(int section, int position, View convertView,
				ViewGroup parent) {
			StockItemHolder holder = null;
			if (convertView == null) {
				holder = new StockItemHolder();
				convertView = inflater.inflate(
						R.layout.kds_hq_guzhuan_layout, null);
				holder.stockNameView = (TextView) convertView.findViewById(R.id.txt_stockName);
				holder.stockCodeView = (TextView) convertView.findViewById(R.id.txt_stockCode);
				holder.stockPriceView = (TextView) convertView.findViewById(R.id.txt_stockPrice);
				holder.stockZDFView = (TextView) convertView.findViewById(R.id.txt_stockZDF);
				convertView.setTag(holder);
			} else {
				holder = (StockItemHolder) convertView.getTag();
			}
			
			holder.stockNameView.setText(datas[section][position][0]);
			holder.stockNameView.setTextColor(SkinManager.getColor("normalTextColor"));
			holder.stockCodeView.setText(datas[section][position][1]);
			holder.stockCodeView.setTextColor(SkinManager.getColor("hypaintCodeColor"));
			holder.stockPriceView.setText(datas[section][position][2]);
			holder.stockPriceView.setTextColor(colors[section][position][2]);
			holder.stockZDFView.setText(datas[section][position][3]);
			holder.stockZDFView.setTextColor(colors[section][position][3]);
			return convertView;
		}
		
		@SuppressLint({ "NewApi", "ResourceAsColor" })
		@Override
		public View getSectionHeaderView(int section, View convertView, ViewGroup parent, Bundle b) {
			CategoryHeaderHolder cateholder = null;
			if (convertView == null) {
				cateholder = new CategoryHeaderHolder();
				convertView = inflater.inflate(R.layout.kds_category_view, null);
				cateholder.categoryView = (CategoryView) convertView.findViewById(R.id.category_view);
				cateholder.ll_Line = (LinearLayout) convertView.findViewById(R.id.ll_line);
				cateholder.ll_Line.setBackgroundColor(SkinManager.getColor("HqAllIntervals"));
				convertView.setBackgroundResource(R.color.abs__list_title_background);
				cateholder.categoryView.setVisibilityForLeftIndicator(0);
				cateholder.categoryView.setVisibilityForBottomLine(false);
				cateholder.categoryView.setVisibilityForDivier(true, true);
				cateholder.categoryView.setBackgroundColor(ThemeHqMgr.getThemeActionBarBgColor());
				convertView.setTag(cateholder);
			} else {
				cateholder = (CategoryHeaderHolder) convertView.getTag();
			}
			
			cateholder.categoryView.setText(titleName[section]);
			if(hideSectionFlag.get(section))
			{
				cateholder.categoryView.setIndicatorDirectionRight();
				cateholder.categoryView.setVisibilityForRightBtn(View.GONE);
			}else{
				cateholder.categoryView.setIndicatorDirectionBottom();
				cateholder.categoryView.setVisibilityForRightBtn(View.VISIBLE);
			}
			cateholder.categoryView.setOnClickMoreListener(new CategoryClickListener(section));		

			return convertView;
		}

		@Override
		public boolean isHideFloatView() {
			return false;
		}

		@Override
		public void currentHeaderFloatView(View floatHeaderView) {
			if (null != view) {
				CategoryView cateView = (CategoryView) view
						.findViewById(R.id.category_view);
				if (null != cateView) {
					if (hideSectionFlag.get(currentClickSection)) {
						cateView.setIndicatorDirectionRight();
					} else {
						cateView.setIndicatorDirectionBottom();
					}
				}
			}
		}

		private class StockItemHolder {
			TextView stockNameView;
			TextView stockCodeView;
			TextView stockPriceView;
			TextView stockZDFView;
		}

		private class CategoryHeaderHolder {
			CategoryView categoryView;
			LinearLayout ll_Line;
		}

		class CategoryClickListener implements MyOnClick.OnClickCategoryListener {

			private int section;

			public CategoryClickListener(int section) {
				this.section = section;
			}

			@Override
			public void onClickMore(View view) {

				// Opens the full list with the market and sort parameters this section uses in its
				// own request; nothing opens when hq_title_is_speed is false.
				Bundle bundle = new Bundle();
				bundle.putString("Title", titleName[section]);
				bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 7);
				bundle.putInt("HQ_SHICHANG_MARKETID", 4);
				bundle.putInt("HQ_SHICHANG_TYPE", stockSortType[section]);
				bundle.putInt("sectionSortType", sectionSortType[section]);
				bundle.putInt("sectionSortMode", sectionSortMode[section]);
				if (Res.getBoolean(R.bool.hq_title_is_speed))
				{
					KActivityMgr.switchWindow((ISubTabView) activity,
							HqShiChangActivityNew.class, bundle, -1, false);
				}
			}
			@Override
			public void onClickLeft(View view) {
				// Collapsing sets the section's count to 0, and expanding restores its row-array
				// length. Expanding a section with no rows, such as section 0 before its first
				// response, first shows a no-data message.
				currentClickSection = section;
				hideSectionFlag.set(section, !hideSectionFlag.get(section));
				if (hideSectionFlag.get(section)) {
					mAdapter.setCountForSection(section, 0);
				} else {
					if (datas[section].length <= 0) {
						DialogUtils.showMessage(mActivity, "暂无数据");
					}
					mAdapter.setCountForSection(section, datas[section].length);
				}
				notifyDataSetChanged();
			}
		}
	}

}
