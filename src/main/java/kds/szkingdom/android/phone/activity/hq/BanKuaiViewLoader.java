/*
 * Shows three sector lists as collapsible sections of a pinned-header pull-to-refresh list. A
 * boolean resource picks the layout: one row per sector in list mode, or a single grid row per
 * section in grid mode. A refresh fetches the sections one after another: loadData requests
 * section 0, and each BanKuaiNetListener status callback requests the next section until all three
 * have reported, then hides the progress indicator. Parsed responses fill the per-section bkData
 * and colors arrays, are saved to a per-section cache and are pushed to the adapter; the cache is
 * read back on a section's first load and after a failed request. Per-section row counts, set from
 * expand state and data length, decide which sections appear expanded.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQBKProtocol;
import com.fennovik.common.protocol.hq.cache.HQCacheSaveExecutor;
import com.fennovik.common.protocol.hq.cache.HQViewCacheVO;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.commons.lang.NumberUtils2;
import com.fennovik.framework.view.DialogUtils;

import custom.szkingdom2014.android.phone.R;

import java.lang.reflect.Array;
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
import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * Registers itself for language and skin changes in the constructor and removes both registrations
 * in onDestroy.
 */
public class BanKuaiViewLoader extends com.fennovik.framework.view.BaseViewLoader implements LanguageUtils.LanguageChangeListener, SkinManager.SkinChangeListener {
	/** 板块名称 */
	private String[] bankuaiName = Res.getStringArray(R.array.kds_hq_bankuai_titles);
	/** 板块代码 */
	private String[] bankuaiCode = { "1", "2", "3" };
	private Activity mActivity;
	private BaseSherlockFragment mBaseSherlockFragment;
	private View view = null;
	/**
	 * Column count of each parsed row; the list layout reads columns 0, 1, 5 and 6, and the item
	 * click reads columns 0, 2, 3 and 4.
	 */
	protected int dataLen = 12;
	/**
	 * Column count of each colors row, paired with bkData by index so colors[s][r][c] colors the
	 * text of bkData[s][r][c].
	 */
	protected int showDataLen = 12;
	/**
	 * Indexed [section][row][column]; the section index matches the positions in bankuaiCode and
	 * bankuaiName.
	 */
	private String[][][] bkData;
	private int[][][] colors;
	private BanKuaiAdapter mBanKuaiAdapter;
	private PullToRefreshPinnedHeaderListView mPullRefreshListView;
	private FrameLayout mTitleFloatRoot;
	private LanguageUtils languageUtils;
	/**
	 * Created only in grid mode, one per section; it stays null in list layout, which is checked
	 * before it is notified.
	 */
	private HQGridAdapter mHqGridAdapter[];
	
	/**
	 * Marks sections whose cache has been read on their first load, so the cached snapshot is
	 * pushed once per loader rather than before every request.
	 */
	private boolean[] cacheHaveRead = new boolean[3];
	/**
	 * Gates the cache fallback after a failed request; it starts true and is replaced by the save
	 * result after each non-empty response.
	 */
	private boolean[] isCacheChanged = { true, true, true };
	
	/**
	 * Rows requested per section, sent with beginIndex in the sector request; grid mode raises it
	 * to 6.
	 */
	protected short pageCount = 5;
	private short beginIndex = 0;
	
	/**
	 * Overwritten from a boolean resource in the constructor.
	 */
	private boolean isListLayout = true;
	
	public BanKuaiViewLoader(Activity activity, BaseSherlockFragment baseSherlockFragment) {
		super(activity);
		this.mActivity = activity;
		languageUtils = LanguageUtils.getInstance();
		languageUtils.addLanguageChangeListener(this);
		SkinManager.setOnSkinChangeListener(this);
		
		this.mBaseSherlockFragment = baseSherlockFragment;
		
		// Each section starts with zero rows, so bkData[s].length is 0 and any count derived from
		// it stays 0 until a cache read or a response replaces that section.
		bkData = (String[][][]) Array.newInstance(String.class, new int[] { bankuaiCode.length, 0, dataLen });
		colors = (int[][][]) Array.newInstance(int.class, new int[] { bankuaiCode.length, 0, showDataLen });
		this.mBanKuaiAdapter = new BanKuaiAdapter(this.mActivity);
		
		this.isListLayout = Res.getBoolean(R.bool.hq_bankuai_is_list_layout);
		if (!this.isListLayout) {
			this.mHqGridAdapter = new HQGridAdapter[] { new HQGridAdapter(this.mActivity), new HQGridAdapter(this.mActivity),
					new HQGridAdapter(this.mActivity) };
			this.pageCount = 6;
		}
		
		// Seeds one collapsed flag per section; lookups use the section index, so these are the
		// entries later get and set calls hit.
		for(int i = 0; i < 3; i++){
			this.hideSectionFlag.add(false);
		}
		
		// Holds only the sections the user has toggled; setChildSection applies it when the expand
		// resource is on.
		expandStatus = new HashMap<Integer, Boolean>();
		
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getContentView() {
		// Inflates and wires the view once; later calls return the same instance.
		if (view == null) {
			view = LayoutInflater.from(this.activity).inflate(R.layout.hq__pullrefresh_ptr_list, null, false);
			view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
			this.mPullRefreshListView = (PullToRefreshPinnedHeaderListView) view.findViewById(R.id.pinned_pull_refresh_list);
			this.mTitleFloatRoot = (FrameLayout) view.findViewById(R.id.TitleFloatRoot);
			((PinnedHeaderListView) this.mPullRefreshListView.getRefreshableView()).setFloatView(this.mTitleFloatRoot);
			this.mPullRefreshListView.setOnMyScrollListener(new PullToRefreshBase.b() {
				
				@Override
				public void onScroll() {
					// At the start of the list the background takes the spacer color and at the
					// end the content color; between the two the last color set stays.
					if (BanKuaiViewLoader.this.mPullRefreshListView.isReadyForPullStart()) {
						mPullRefreshListView.setBackgroundColor(SkinManager.getColor("HqSpaceBgColor"));
					} else if (BanKuaiViewLoader.this.mPullRefreshListView.isReadyForPullEnd()) {
						mPullRefreshListView.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
					}
				}
			});
			// A manual pull goes through refresh, so the chain starts with fresh set to false.
			this.mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {
				
				@Override
				public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
					AppLogger.i("TAG", "ViewLoader:板块数据：refresh()-1");
					refresh();
				}
				
			});
			
			for (int i = 0; i < bankuaiName.length; i++) {
				mBanKuaiAdapter.initSectionFlag(false);
			}
			
			// Builds the detail bundle from the tapped row's columns 0 (name), 2 (code), 3
			// (market) and 4 (type), converting market and type with NumberUtils2.toInt.
			mBanKuaiAdapter.setOnItemListClickListener(new SectionedBaseAdapter.b() {
				
				@Override
				public void onClick(int section, int index, View itemView) {
					Bundle bundle = new Bundle();
					bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 1);
					bundle.putString("HQ_STOCKNAME", bkData[section][index][0]);
					bundle.putString("HQ_BK_CODE", bkData[section][index][2]);
					bundle.putInt("HQ_BK_MARKET", NumberUtils2.toInt(bkData[section][index][3]));
					bundle.putInt("HQ_BK_TYPE", NumberUtils2.toInt(bkData[section][index][4]));
					
					// When hq_title_is_speed is false the bundle is built but no window opens.
					if (Res.getBoolean(R.bool.hq_title_is_speed)) {
						KActivityMgr.switchWindow((ISubTabView) activity, HqShiChangActivityNew.class, bundle, -1, false);
					}
				}
			});
			
			this.mPullRefreshListView.setAdapter(this.mBanKuaiAdapter);
			
		}
		
		return view;
	}

	@Override
	public void onRefreshSkin() {
		// Both checks let a skin change arrive before the view or adapter exists without failing.
		if (view != null) {
			this.view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		}
		if (mBanKuaiAdapter != null) {
			mBanKuaiAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onSkinChanged(String mSkinName) {
		onRefreshSkin();
	}
	
	/**
	 * reqCount doubles as the index of the section being requested; reqAllNum is the number of
	 * sections chained per refresh.
	 */
	int reqAllNum = 3;
	int reqCount = 0;

	/**
	 * Resets the shared section index so the chain always starts at section 0; only section 0 is
	 * requested here, and the listener requests the rest.
	 */
	protected void loadData(boolean fresh) {
		this.reqCount = 0;
		 this.mBaseSherlockFragment.showNetReqProgress();
		 loadSection(this.reqCount, fresh);
	}
	
	/**
	 * On a section's first request the cached snapshot is pushed first through a separate
	 * listener, so earlier data shows while the request runs.
	 */
	private void loadSection(int section, boolean fresh) {
		if (!cacheHaveRead[section]) {
			cacheHaveRead[section] = true;
			BanKuaiNetListener bkListener = new BanKuaiNetListener(activity, section);
			readCache(bkListener, section);
		}
		mBaseSherlockFragment.showNetReqProgress();
		KdsBanKuaiInfoUtils.reqBanKuaiInfo(bankuaiCode[section], (byte) 8, (byte) 1, beginIndex, pageCount, "ha_bankuai_level2",
				new BanKuaiNetListener(activity, section), null, EMsgLevel.normal, fresh);
	}
	
	/**
	 * Shows the cached snapshot after a failed request; once a read succeeds it is not repeated
	 * until a later save returns true.
	 */
	private void loadCacheIfNeeded(BanKuaiNetListener bkListener, int section) {
		if (section < reqAllNum && isCacheChanged[section]) {
			if (readCache(bkListener, section)) {
				isCacheChanged[section] = false;
			}
		}
	}
	
	/**
	 * The key is "hq_bankuai_cache_" plus the section; section 2, for example, reads
	 * "hq_bankuai_cache_2", the same key onSuccess writes. Returns true only when a snapshot
	 * existed and was pushed to the view.
	 */
	private boolean readCache(BanKuaiNetListener hangYeListener, int section) {
		String cacheVo_key = "hq_bankuai_cache_" + section;
		boolean initSucc = false;
		HQViewCacheVO vo = HQCacheSaveExecutor.readCacheForHqView(activity, cacheVo_key);
		if (vo != null) {
			hangYeListener.notifyChangeView(vo);
			initSucc = true;
		}
		return initSucc;
	}
	
	/**
	 * Each instance is bound to one section index; onSuccess and notifyChangeView write only that
	 * section's slots in bkData and colors.
	 */
	private class BanKuaiNetListener extends UINetReceiveListener {
		
		private int section;
		
		public BanKuaiNetListener(Activity activity, int section) {
			super(activity);
			this.activity = activity;
			this.section = section;
		}
		
		@Override
		protected void onShowStatus(int statusFlag, NetMsg netMsg) {
			super.onShowStatus(statusFlag, netMsg);
			// Advances the chain: after section 0 reports, reqCount is 1 and section 1 is
			// requested with fresh true. After section 2 reports, reqCount reaches 3, progress is
			// hidden and the index resets to 0. The chain continues whether a section succeeded or
			// failed.
			reqCount++;
			if (reqCount < reqAllNum) {
				loadSection(reqCount, true);
			} else {
				hideProgressAndRefreshComplete();
				reqCount = 0;
			}
			// A non-zero status leads to the cache fallback for this listener's section.
			if (statusFlag != 0) {
				loadCacheIfNeeded(BanKuaiNetListener.this, this.section);
			}
		}
		
		@Override
		protected void onSuccess(NetMsg netmsg, AProtocol protocol) {
			HQBKProtocol hqBKProtocol = (HQBKProtocol) protocol;
			// An empty response leaves the earlier rows and the cache untouched.
			if (hqBKProtocol.resp_wCount != 0) {
				
				// Arrays are sized to the returned row count and replace the section's earlier
				// rows.
				bkData[section] = (String[][]) Array.newInstance(String.class, new int[] { hqBKProtocol.resp_wCount, dataLen });
				colors[section] = (int[][]) Array.newInstance(int.class, new int[] { hqBKProtocol.resp_wCount, showDataLen });
				
				HQViewControl.hqBanKuaiData(hqBKProtocol, bkData[section], colors[section]);
				
				String cacheVo_key = "hq_bankuai_cache_" + section;
				notifyChangeView(null);
				// The save runs after the view update, and its result becomes the section's
				// cache-changed flag.
				isCacheChanged[section] = HQCacheSaveExecutor.saveForHqView(activity, cacheVo_key, bkData[section], colors[section]);
			}
		}
		
		/**
		 * With a snapshot it adopts the cached arrays for this section; with null it uses the
		 * arrays just parsed. It then recomputes row counts and redraws.
		 */
		public void notifyChangeView(HQViewCacheVO vo) {
			if (vo != null) {
				bkData[section] = (String[][]) vo.datas;
				colors[section] = (int[][]) vo.colors;
			}
			setChildSection(section);
			// isFirst stays true until section 2 is shown, so each section is set to its full
			// length on its first update, whatever setChildSection decided.
			if(isFirst){
				if(section == 2){
					isFirst = false;
				}
				// 首次加载时默认展开
				mBanKuaiAdapter.setCountForSection(section, bkData[section].length);
			}
			
			mBanKuaiAdapter.notifyDataSetChanged();

			// In grid mode the section's grid redraws too.
			if (mHqGridAdapter != null) {
				mHqGridAdapter[section].notifyDataSetChanged();
			}
		}
		
		/**
		 * These error overrides drop the report once the activity is finishing; otherwise the base
		 * handling runs.
		 */
		@Override
		protected void onServerError(NetMsg netMsg) {
			if (activity.isFinishing()) {
				return;
			}
			super.onServerError(netMsg);
		}
		
		@Override
		protected void onParseError(NetMsg netMsg) {
			if (activity.isFinishing()) {
				return;
			}
			super.onParseError(netMsg);
		}
		
		/**
		 * Connection errors show a toast instead of the base handling, and only while the activity
		 * is not finishing.
		 */
		@Override
		protected void onConnError(NetMsg netMsg) {
			if (!activity.isFinishing()) {
				KdsToast.showMessage(mActivity, Res.getString(R.string.kds_hq_bk_req_failure));
			}
		}
		
		@Override
		protected void onNetError(NetMsg netMsg) {
			if (activity.isFinishing()) {
				return;
			}
			super.onNetError(netMsg);
		}

		@Override
		protected void onSentTimeout(NetMsg netMsg) {
			if (activity.isFinishing()) {
				return;
			}
			super.onSentTimeout(netMsg);
		}

	}

	/**
	 * With the expand resource on, counts come from expandStatus: each toggled section gets its
	 * full length if expanded or 0 if collapsed, and untoggled sections keep their count, so the
	 * section argument is not used. Otherwise only the given section is set to its full length.
	 */
	public void setChildSection(int section) {
		if(Res.getBoolean(R.bool.is_show_expand)){
			for (Map.Entry<Integer, Boolean> expand : expandStatus.entrySet()) {
				Boolean status = expand.getValue();
				Integer position = expand.getKey();
				if(status){
					mBanKuaiAdapter.setCountForSection(position, bkData[position].length);
				}else{
					mBanKuaiAdapter.setCountForSection(position, 0);
				}
			}
		}else{
			mBanKuaiAdapter.setCountForSection(section, bkData[section].length);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Removes any pending posted refresh and ends the progress and pull states.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mHandler.removeCallbacks(mRefreeshRunnable);
		DialogUtils.closePopupWindow();
		hideProgressAndRefreshComplete();
	}
	
	/**
	 * The null checks allow calls before getContentView has run.
	 */
	private void hideProgressAndRefreshComplete() {
		if (mBaseSherlockFragment != null)
			mBaseSherlockFragment.hideNetReqProgress();
		if (this.mPullRefreshListView != null)
			this.mPullRefreshListView.onRefreshComplete();
	}
	
	/**
	 * Passes fresh false; later sections in the chain are still requested with true.
	 */
	@Override
	public void refresh() {
		AppLogger.i("TAG", "ViewLoader:板块数据：refresh()");
		this.loadData(false);
	}
	
	/**
	 * Passes fresh true for section 0; the listener requests the remaining sections with true as
	 * well.
	 */
	@Override
	public void autoRefresh() {
		AppLogger.i("TAG", "ViewLoader:板块数据：autoRefresh()");
		this.loadData(true);
	}
	
	private Handler mHandler = new Handler();
	
	/**
	 * Runs the same refresh as a manual pull; onPause removes any pending post of it.
	 */
	private Runnable mRefreeshRunnable = new Runnable() {
		public void run() {
			AppLogger.i("TAG", "ViewLoader:板块数据：refresh()-2");
			refresh();
		}
	};
	
	/**
	 * Row counts per section live in itemCount and are set from outside; each row view reads
	 * straight from bkData and colors.
	 */
	private class BanKuaiAdapter extends SectionedBaseAdapter {
		
		private int[] itemCount;
		
		/** 当前点击的类别 */
		private int currentClickSection;
		
		public LayoutInflater inflater;
		
		public BanKuaiAdapter(Context context) {
			super();
			inflater = LayoutInflater.from(context);
			// Sized from the section names at construction; a later language change does not
			// resize it.
			itemCount = new int[getSectionCount()];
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
			return bankuaiName == null ? 0 : bankuaiName.length;
		}
		
		@Override
		public int getCountForSection(int section) {
			return itemCount[section];
		}
		
		/**
		 * Example: in grid mode a count of 12 becomes 1 and 0 stays 0; in list mode the count is
		 * kept as given.
		 */
		public void setCountForSection(int section, int count) {
			// 网格布局时每个分组只占一行
			if (!isListLayout && count != 0) {
				itemCount[section] = 1;
			} else {
				itemCount[section] = count;
			}
		}
		
		/**
		 * Appends rather than replaces, so each call grows the flag list by one entry.
		 */
		public void initSectionFlag(boolean hideFlag) {
			hideSectionFlag.add(hideFlag);
		}
		
		@Override
		public int getItemViewTypeCount() {
			return super.getItemViewTypeCount();
		}
		
		@Override
		public int getItemViewType(int section, int position) {
			return super.getItemViewType(section, position);
		}
		
		/**
		 * Views are recycled with a holder that keeps the child views found once on inflation.
		 */
		@Override
		public View getItemView(int section, int position, View convertView, ViewGroup parent) {
			ItemHolder itemHolder = null;
			if (convertView == null) {
				itemHolder = new ItemHolder();
				
				if (isListLayout) {
					convertView = inflater.inflate(R.layout.kds_hq_bankuai_layout, null);
					itemHolder.bankuaiNameView = (TextView) convertView.findViewById(R.id.bankuaiNameView);
					itemHolder.bankuaiZdfView = (TextView) convertView.findViewById(R.id.bankuaiZdfView);
					itemHolder.lingZhangNameView = (TextView) convertView.findViewById(R.id.txt_stockName);
					itemHolder.lingZhangZdfView = (TextView) convertView.findViewById(R.id.txt_stock_zdf);
					
					convertView.setTag(itemHolder);
				} else {
					convertView = inflater.inflate(R.layout.kds_hq_hushen_hangye_layout, null);
					itemHolder.gridView = (KdsGritLayout) convertView.findViewById(R.id.remenhangye_GritLayout);
					itemHolder.gridView.setHangLieCount(2, 3);
					// The grid is bound to the adapter of the section that inflated this view,
					// and is bound again below to the current section's adapter when recycled.
					itemHolder.gridView.setAdapter(mHqGridAdapter[section]);
					itemHolder.vDivider = convertView.findViewById(R.id.view_divider);
					
					convertView.setTag(itemHolder);
				}
				
			} else {
				itemHolder = (ItemHolder) convertView.getTag();
			}
			// Columns 1 and 6 get "%" appended and take their colors from the matching columns of
			// colors, while the names use the skin text color.
			if (isListLayout) {
				// 1.板块名称
				itemHolder.bankuaiNameView.setText(bkData[section][position][0]);
				itemHolder.bankuaiNameView.setTextColor(SkinManager.getColor("HqOtherTextColor"));
				// 2.板块涨幅
				itemHolder.bankuaiZdfView.setText(bkData[section][position][1] + "%");
				itemHolder.bankuaiZdfView.setTextColor(colors[section][position][1]);
				// 3.领涨股票
				itemHolder.lingZhangNameView.setText(bkData[section][position][5]);
				itemHolder.lingZhangNameView.setTextColor(SkinManager.getColor("HqOtherTextColor"));
				// 4.领涨股票涨幅
				itemHolder.lingZhangZdfView.setText(bkData[section][position][6] + "%");
				itemHolder.lingZhangZdfView.setTextColor(colors[section][position][6]);

				// Colors are set on every bind, so a skin change shows on recycled rows.
				convertView.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
				convertView.findViewById(R.id.hq_bottomlineView).setBackgroundColor(SkinManager.getColor("linePaintColor"));
			} else {
				itemHolder.gridView.setGridLineColor(SkinManager.getColor("linePaintColor"));
				itemHolder.vDivider.setBackgroundColor(SkinManager.getColor("linePaintColor"));
				itemHolder.gridView.setAdapter(mHqGridAdapter[section]);
				// The single grid row receives the whole section's data, and its adapter lays
				// those rows out as cells.
				mHqGridAdapter[section].setData(bkData[section], colors[section]);
				mHqGridAdapter[section].notifyDataSetChanged();
			}
			
			return convertView;
		}
		
		private class ItemHolder {
			/** 板块名称 */
			TextView bankuaiNameView;
			/** 板块涨幅 */
			TextView bankuaiZdfView;
			/** 领涨股名称 */
			TextView lingZhangNameView;
			/** 领涨股涨幅 */
			TextView lingZhangZdfView;
			
			KdsGritLayout gridView;
			View vDivider;
		}
		
		/**
		 * Derives the collapsed flag from the row count on every bind. A section with zero rows
		 * shows a right-pointing indicator and no right button, and one with rows shows a downward
		 * indicator and the button.
		 */
		@Override
		@SuppressLint({ "NewApi", "ResourceAsColor" })
		public View getSectionHeaderView(final int section, View convertView, ViewGroup parent, Bundle bundle) {
			SectionHolder mSectionHolder = null;
			if (convertView == null) {
				mSectionHolder = new SectionHolder();
				convertView = inflater.inflate(R.layout.kds_category_view, null);
				mSectionHolder.categoryView = (CategoryView) convertView.findViewById(R.id.category_view);
				mSectionHolder.ll_line = (LinearLayout) convertView.findViewById(R.id.ll_line);
				mSectionHolder.categoryView.setVisibilityForLeftIndicator(View.VISIBLE);
				mSectionHolder.categoryView.setSizeForLeftIndicator(Res.getDimen(R.dimen.hq_category_left_Indicator_Width));
				mSectionHolder.categoryView.setVisibilityForBottomLine(false);
				mSectionHolder.categoryView.setVisibilityForDivier(false, true);
				
				mSectionHolder.categoryView.setTitlePaintTextSize(Res.getDimen(R.dimen.hq_other_title_textsize));
				mSectionHolder.categoryView.setPaintColor(SkinManager.getColor("HqStockName"), SkinManager.getColor("HqStockName"));
				mSectionHolder.ll_line.setVisibility(View.VISIBLE);
				mSectionHolder.ll_line.setBackgroundColor(SkinManager.getColor("HqSpaceBgColor"));
				
				convertView.setTag(mSectionHolder);
			} else {
				mSectionHolder = (SectionHolder) convertView.getTag();
				mSectionHolder.ll_line.setBackgroundColor(SkinManager.getColor("HqSpaceBgColor"));
				mSectionHolder.categoryView.setPaintColor(SkinManager.getColor("HqStockName"), SkinManager.getColor("HqStockName"));
			}
			
			// The size check keeps the set calls from running on an empty flag list.
			if (hideSectionFlag.size() > 0) {
				if (getCountForSection(section) <= 0) {
					hideSectionFlag.set(section, true);
				} else {
					hideSectionFlag.set(section, false);
				}
			}
			
			if (hideSectionFlag.get(section)) {
				mSectionHolder.categoryView.setIndicatorDirectionRight();
				mSectionHolder.categoryView.setVisibilityForRightBtn(View.GONE);
				mSectionHolder.categoryView.setVisibilityForDivier(false, true);
			} else {
				mSectionHolder.categoryView.setIndicatorDirectionBottom();
				mSectionHolder.categoryView.setVisibilityForRightBtn(View.VISIBLE);
				mSectionHolder.categoryView.setVisibilityForDivier(false, true);
			}
			// The title is the localized sector name plus a shared suffix; a new click listener
			// for this section is bound on every bind.
			mSectionHolder.categoryView.setText(bankuaiName[section] + Res.getString(R.string.kds_hq_bankuai));
			mSectionHolder.categoryView.setOnClickMoreListener(new CategoryClickListener(section));
			
			return convertView;
		}
		
		@Override
		public boolean isHideFloatView() {
			return false;
		}
		
		/**
		 * Finds the first category view under the root view and sets its indicator from the flag
		 * of the last section the user toggled.
		 */
		@Override
		public void currentHeaderFloatView(View currFloatTagView) {
			View viewh = BanKuaiViewLoader.this.view;
			if (viewh != null) {
				CategoryView categoryView = (CategoryView) viewh.findViewById(R.id.category_view);
				LinearLayout ll_line = (LinearLayout) viewh.findViewById(R.id.ll_line);
				ll_line.setBackgroundColor(SkinManager.getColor("HqSpaceBgColor"));
				if (categoryView != null) {
					if (hideSectionFlag.get(currentClickSection)) {
						categoryView.setIndicatorDirectionRight();
					} else {
						categoryView.setIndicatorDirectionBottom();
					}
				}
			}
		}
		
		/**
		 * 类别栏按钮的点击事件
		 */
		class CategoryClickListener implements MyOnClick.OnClickCategoryListener {
			
			private int section;
			
			public CategoryClickListener(int section) {
				this.section = section;
			}
			
			/**
			 * Opens the full list for this section, passing the header text as the title and the
			 * section's sector code.
			 */
			@Override
			public void onClickMore(View view) {
				Bundle bundle = new Bundle();
				bundle.putString("Title", ((CategoryView) view).getText().toString());
				bundle.putString("BankuaiType", bankuaiCode[section]);
				KActivityMgr.switchWindow((ISubTabView) activity, HqBanKuaiActivity.class, bundle, -1, false);
			}
			
			/**
			 * Toggles the section. Collapsing sets its count to 0, and expanding sets its full
			 * length and shows a no-data message when it is empty. The choice goes into
			 * expandStatus, so later data updates keep it when the expand resource is on.
			 */
			@Override
			public void onClickLeft(View view) {
				BanKuaiAdapter.this.currentClickSection = section;
				hideSectionFlag.set(section, !hideSectionFlag.get(section));
				if (hideSectionFlag.get(section)) {
					expandStatus.put(section, false);
					mBanKuaiAdapter.setCountForSection(section, 0);
				} else {
					expandStatus.put(section, true);
					if (bkData[section].length <= 0) {
						DialogUtils.showMessage(mActivity, "暂无数据");
					}
					mBanKuaiAdapter.setCountForSection(section, bkData[section].length);
				}
				BanKuaiAdapter.this.notifyDataSetChanged();
			}
			
		}
		
		private class SectionHolder {
			CategoryView categoryView;
			LinearLayout ll_line;
		}
		
	}
	
	/**
	 * Unregisters the listeners added in the constructor.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		languageUtils.removeLanguageChangeListener(this);
		SkinManager.removeOnSkinChangeListener(this);
	}
	
	/**
	 * Reloads the names and clears the cached floating headers so titles redraw in the new
	 * language; itemCount keeps its earlier size.
	 */
	@Override
	public void onLanguageChange() {
		bankuaiName = Res.getStringArray(R.array.kds_hq_bankuai_titles);
		if (mBanKuaiAdapter != null) {
			mBanKuaiAdapter.notifyDataSetChanged();
		}
		if (this.mPullRefreshListView != null) {
			// 更新标题们缓存
			((PinnedHeaderListView) this.mPullRefreshListView.getRefreshableView()).clearFloatHeadViewCahce();
			mPullRefreshListView.updateTitle();
		}
	}
	
	/**
	 * Collapsed flag per section, indexed by section; getSectionHeaderView rewrites it from the
	 * row counts and onClickLeft flips it.
	 */
	private List<Boolean> hideSectionFlag = new ArrayList<Boolean>();
	
	/**
	 * Cleared once section 2 has been shown in notifyChangeView.
	 */
	private boolean isFirst = true;
	/* 各分组的展开状态 */
	private Map<Integer, Boolean> expandStatus;
	
}
