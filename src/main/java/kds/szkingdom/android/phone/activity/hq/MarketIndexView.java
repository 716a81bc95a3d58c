/*
 * Shows market index quotes as a sectioned, pull-to-refresh list of three-tile rows: a main index
 * section, an other index section and a fixed three-row futures section. The constructor splits a
 * config string into the codes and bitmaps for the first two sections. Each refresh shows the
 * progress indicator, applies a one-time cache read and sends one quote request. Its listener
 * fills either the index arrays or the futures arrays, depending on the response flag. Index
 * results are saved to a cache that status errors read back, and the adapter maps each row and
 * tile to a flat index into those arrays that a tap passes to the stock detail screen.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.UserStockReq;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.android.phone.viewcontrol.UserStockViewControl;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQZXProtocol;
import com.fennovik.common.protocol.hq.cache.HQCacheSaveExecutor;
import com.fennovik.common.protocol.hq.cache.HQViewCacheVO;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.util.ULongUtils;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.commons.lang.NumberUtils2;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.framework.view.BaseView;
import com.fennovik.framework.view.KDialogUtils;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.view.CategoryView;
import kds.szkingdom.android.phone.widget.KdsGuZhiView;
import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * Registers itself for language changes when built and unregisters in onDestroy, so onDestroy must
 * run for each instance to leave the listener list.
 */
public class MarketIndexView extends BaseView implements LanguageUtils.LanguageChangeListener {
	private Activity mActivity;
	private BaseSherlockFragment mBaseSherlockFragment;
	private PullToRefreshPinnedHeaderListView mPullRefreshListView;// 下拉刷新
	/**
	 * Section titles; the adapter's section count is this array's length, and onLanguageChange
	 * reloads it.
	 */
	private String[] sections = Res.getStringArray(R.array.kds_hq_dapanzhishu_titles);
	private View view = null;
	/**
	 * Index rows, each dataLen columns wide; the adapter treats the first rows as the main codes
	 * and the rest as the other codes, and reads columns 0 to 4, 15 and 16.
	 */
	private String[][] dpDatas;
	/**
	 * Futures rows, replaced only by responses flagged hq_qh_zx and stored after the transpose in
	 * reorderDatas.
	 */
	private String[][] qhDpDatas;
	/**
	 * Column count of each text row allocated in onSuccess.
	 */
	protected int dataLen = 26; // 需要请求数据的长度
	/**
	 * Column count of each color row allocated in onSuccess.
	 */
	protected int showDataLen = 26; // 显示数据的长度
	private int[][] dpColors;
	private int[][] qhDpColors;
	/**
	 * [0] holds the comma-separated codes of the main section and [1] the matching bitmap string;
	 * both stay null when the config has fewer than two parts.
	 */
	private String[] mainZhiShuS = new String[2]; // 主力指数
	/**
	 * Same layout for the other section; both stay null when the config has fewer than four parts.
	 */
	private String[] otherZhiShuS = new String[2]; // 其他指数
	private IndexAdapter mHushenAdapter;
	protected int pageCount = 10;
	private LanguageUtils languageUtils;
	
	
	public MarketIndexView(Activity activity, BaseSherlockFragment fragment) {
		super(activity);
		languageUtils = LanguageUtils.getInstance();
		languageUtils.addLanguageChangeListener(this);
		
		mActivity = activity;
		mBaseSherlockFragment = fragment;
		mHushenAdapter = new IndexAdapter(activity);
		// 行情 - 大盘沪深 - 指数的自选股代码和相应位图
		String dpzs = KdsSysConfig.getParamsValue("dpzsWindowDatas", "999999,399001,399300,000016,399006,399005#2,1,1,2,1,1#000004,000005,399241,000007,000008,000003#2,2,1,2,2,2");
		// The value is four '#'-separated parts: main codes, main bitmaps, other codes, other
		// bitmaps. With the default, each code list has six entries, so getRowCount gives two rows
		// per section.
		String[] dpzsWindowDatas = dpzs.split("#");
		if (1 < dpzsWindowDatas.length){
			mainZhiShuS[0] = dpzsWindowDatas[0];
			mainZhiShuS[1] = dpzsWindowDatas[1];
		}
		// A value with two or three parts fills only the main section, and the other section then
		// counts zero rows.
		if (3 < dpzsWindowDatas.length){
			otherZhiShuS[0] = dpzsWindowDatas[2];
			otherZhiShuS[1] = dpzsWindowDatas[3];
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		languageUtils.removeLanguageChangeListener(this);
	}

	@Override
	public View getContentView() {
		// The view is inflated and wired once; later calls reuse it but still start a new request
		// below.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.hq__pullrefresh_ptr_list,
					null, false);
			view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
			mPullRefreshListView = (PullToRefreshPinnedHeaderListView) view
					.findViewById(R.id.pinned_pull_refresh_list);
			FrameLayout categoryView_float = (FrameLayout) view.findViewById(R.id.TitleFloatRoot);
			PinnedHeaderListView pinnerList = mPullRefreshListView.getRefreshableView();
			// The float root is handed to the list to show the pinned section header.
			pinnerList.setFloatView(categoryView_float);
			// A pull gesture runs the same request path as refresh.
			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
					refresh();
				}
			});
			mPullRefreshListView.setAdapter(mHushenAdapter);
			// List dividers are removed; row separators come from the holder's line views instead.
			mPullRefreshListView.getRefreshableView().setDividerHeight(0);
			mPullRefreshListView.getRefreshableView().setDivider(null);
			mPullRefreshListView.getRefreshableView().setVerticalScrollBarEnabled(false);
		}
		refresh();
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Any popup opened from this view is closed when it pauses.
		KDialogUtils.closePopupWindow();
	}
	

	@Override
	public void refresh() {
		requestData(false);
	}

	@Override
	public void autoRefresh() {
		requestData(true);
	}
	
	/**
	 * 请求数据
	 */
	private void requestData(boolean isRefresh) {
		// The indicator is hidden again by finishLoading, called from onSuccess and each error
		// callback.
		mBaseSherlockFragment.showNetReqProgress();
		// Only the first request ever reads this cache, since loadCache sets cacheHaveRead on
		// entry.
		loadCache(0);
		
		// Both sections go in one request, codes joined as main then other and bitmaps in the same
		// order, so the adapter can split the returned rows by the main code count.
		String code = mainZhiShuS[0] + ","  + otherZhiShuS[0];
		String cbitmap = mainZhiShuS[1] + ","  + otherZhiShuS[1];
		// The second argument is the character length of the joined code string; the field bitmap
		// is built from a resource integer array by ULongUtils.getWholeBitMap.
		UserStockReq.req(code, code.length(), (byte) 0, -1, 0, cbitmap,
				ULongUtils.getWholeBitMap(Res.getIngegerArray(R.array.hq_hsdp_protocol_bitmap)), new IndexDataListener(activity));
	}
	
	/**
	 * 保存数据到缓存中
	 */
	private void saveToCache(Object dpDatas,Object dpColors) {
		// Stores under key market_dapanzhishu, which onErrorRefreshByCache reads back; loadCache
		// reads a different key.
		HQCacheSaveExecutor.saveForHqView(activity, "market_dapanzhishu",dpDatas,dpColors);
	}
	
	/**
	 * 结束加载动画等
	 */
	private void finishLoading() {
		// Both null checks allow a call before getContentView has built the list.
		if (mBaseSherlockFragment != null) {
			mBaseSherlockFragment.hideNetReqProgress();
		}
		if (mPullRefreshListView != null) {
			mPullRefreshListView.onRefreshComplete();
		}
	}
	
	/**
	 * One instance serves each request; loadCache also builds one just to reuse notifyChangeView.
	 */
	private class IndexDataListener extends UINetReceiveListener {
		
		public IndexDataListener(Activity activity) {
			super(activity);
			this.activity = activity;
		}
		
		@Override
		protected void onSuccess(NetMsg msg, AProtocol receiveProtocol) {
			 
			HQZXProtocol hsMsg = (HQZXProtocol) receiveProtocol;
			// Returns before any array is replaced, which also keeps the reorder helpers from
			// reading row 0 of an empty array.
			if(hsMsg.resp_wCount == 0) return ;
			// The flag picks which pair of arrays this response replaces; the pair is reallocated
			// wholesale with resp_wCount rows.
			if (hsMsg.getFlag().equals("hq_qh_zx")) {
				qhDpDatas = new String[hsMsg.resp_wCount][dataLen];
				qhDpColors = new int[hsMsg.resp_wCount][showDataLen];
				UserStockViewControl.userStockData(hsMsg, qhDpDatas, qhDpColors);
				// Text and color rows get the same transpose, so each data row keeps its color
				// row.
				qhDpDatas = reorderDatas(qhDpDatas);
				qhDpColors = reorderColors(qhDpColors);
			} else {
				dpDatas = new String[hsMsg.resp_wCount][dataLen];
				dpColors = new int[hsMsg.resp_wCount][showDataLen];
				UserStockViewControl.userStockData(hsMsg, dpDatas, dpColors);
			}
			
			
			// Passing null keeps the arrays just filled and only redraws the list.
			notifyChangeView(null);
			// The index arrays are saved even after a futures response, so the cache holds the
			// last index data received.
			saveToCache(dpDatas,dpColors);
		    finishLoading();
		}
		
		/**
		 * 对股指期货数据按行列转置重新排序
		 */
		private int[][] reorderColors(int[][] datas) {
			 
			// With k = datas.length / 3, the first k*k rows form a k-by-k grid and row i*k+j moves
			// to j*k+i. For 9 rows k is 3: row 1 goes to 3, row 5 to 7, and rows 0, 4 and 8 stay.
			// Rows past k*k are not copied and stay null; rows move by reference.
			int[][] reorderDatas = new  int[datas.length][datas[0].length];
			  
			for(int i = 0; i < datas.length/3; i++) {
				for(int j = 0; j<datas.length/3 ; j++) {
					int row = i*(datas.length/3) + j;
					reorderDatas[j*(datas.length/3) + i] = datas[row];
				}
			}
			return reorderDatas;
		}
		
		/**
		 * Same transpose as reorderColors, applied to the text rows.
		 */
		private String[][] reorderDatas(String[][] datas) {
			 
			String[][] reorderDatas = new  String[datas.length][datas[0].length];
			 
			for(int i = 0; i < datas.length/3; i++) {
				for(int j = 0; j<datas.length/3 ; j++) {
					int row = i*(datas.length/3) + j;
					reorderDatas[j*(datas.length/3) + i] = datas[row];
				}
			}
			return reorderDatas;
		}
		
		/**
		 * 倒入缓存数据
		 */
		public void notifyChangeView(HQViewCacheVO vo) {
			// A cache object replaces the index arrays only; futures arrays are never taken from
			// cache. The casts rely on the cache holding String[][] and int[][] as written by
			// saveToCache.
			if (vo != null) {
				dpDatas = (String[][])vo.datas;
				dpColors = (int[][])vo.colors;
			}
			
			if(mHushenAdapter != null) {
				mHushenAdapter.notifyDataSetChanged();
			}
		}
		
		@Override
		protected void onServerError(NetMsg netMsg) {
			// Once the activity is finishing, the error is dropped without touching views or the
			// default handling.
			if (!activity.isFinishing()) {
				finishLoading();
				super.onServerError(netMsg);
			}
		}
		
		@Override
		protected void onParseError(NetMsg netMsg) {
			if (!activity.isFinishing()) {
				finishLoading();
				super.onParseError(netMsg);
			}
		}
		
		@Override
		protected void onConnError(NetMsg netMsg) {
			if (!activity.isFinishing()) {
				finishLoading();
				// Connection errors show a fixed failure toast in place of the default handling.
				KdsToast.showMessage(activity, Res.getString(R.string.kds_hq_hs_req_failure));
			}
		}
		
		@Override
		protected void onNetError(NetMsg netMsg) {
			if (!activity.isFinishing()) {
				finishLoading();
				super.onNetError(netMsg);
			}
		}
		
		@Override
		protected void onSentTimeout(NetMsg netMsg) {
			if (!activity.isFinishing()) {
				finishLoading();
				super.onSentTimeout(netMsg);
			}
		}
		
		@Override
		protected void onShowStatus(int code, NetMsg netMsg) {
			// Status results stop loading like the other callbacks, then fall back to cached index
			// data when the code is nonzero.
			super.onShowStatus(code, netMsg);
			finishLoading();
			if (mPullRefreshListView != null) {
				mPullRefreshListView.onRefreshComplete();
			}
			MarketIndexView.this.onErrorRefreshByCache(code, this, activity);
		}
	}
	
	/**
	 * Only nonzero status codes read the cache, and only an IndexDataListener can apply it; a
	 * missing cache leaves the current arrays in place.
	 */
	public void onErrorRefreshByCache(int code, UINetReceiveListener listener,
			Activity activity) {
		if (code != 0) {
			HQViewCacheVO vo = HQCacheSaveExecutor.readCacheForHqView(activity,
					"market_dapanzhishu");
			if (vo != null) {
				if (listener instanceof IndexDataListener) {
					((IndexDataListener) listener).notifyChangeView(vo);
				}
			}
		}
	}
	
	
	/**
	 * Set on the first loadCache call, before the read, so a missing cache is never retried.
	 */
	private boolean cacheHaveRead;
	private void loadCache(int sectionIdx) {
		if (!cacheHaveRead) {
			cacheHaveRead = true;
			// Callers pass only 0, giving key market_hushen_hqbk_0; a cache read for any other
			// index would not be applied.
			String hqCacheKey = "market_hushen_hqbk_" + sectionIdx;
			HQViewCacheVO vo = HQCacheSaveExecutor.readCacheForHqView(activity, hqCacheKey);
			if (vo != null && sectionIdx == 0) {
				IndexDataListener listener = new IndexDataListener(activity);
				listener.notifyChangeView(vo);
			}
		}
	}
	
	@Override
	public void onRefreshSkin() {
		// Tiles and headers read SkinManager colors on each bind, so notifyDataSetChanged below
		// repaints them for the new skin.
		if (view != null) {
			view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		}
		if (mHushenAdapter != null){
			mHushenAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onLanguageChange() {
		sections = Res.getStringArray(R.array.kds_hq_dapanzhishu_titles);
		if (mHushenAdapter != null){
			mHushenAdapter.notifyDataSetChanged();
		}
		if (mPullRefreshListView != null) {
			((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).clearFloatHeadViewCahce();
			mPullRefreshListView.updateTitle();
		}
	}



	/**
	 * Each row holds three tiles; getItemView maps a section and position to flat indexes into
	 * dpDatas or qhDpDatas, and ItemClickListener turns those indexes into a detail-screen bundle.
	 */
	private class IndexAdapter extends SectionedBaseAdapter {

		private Context mContext;
		private LayoutInflater inflater;
		/**
		 * These follow the order of the sections array; a title array longer than three gives
		 * extra sections with zero rows.
		 */
		private static final int SECTION_MAIN_INDEX = 0;
		private static final int SECTION_OTHER_INDEX = 1;
		private static final int SECTION_GUZHI_QIHUO_INDEX = 2;

		public IndexAdapter(Context context) {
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
		public int getItemViewType(int section, int position) {
			return 0;
		}

		@Override
		public int getItemViewTypeCount() {
			return 1;
		}
		
		@Override
		public int getSectionCount() {
			return sections.length;
		}
		
		@Override
		public int getCountForSection(int section) {
			// The futures section always reports three rows, whatever qhDpDatas holds.
			int len = 0;
			if (section == SECTION_MAIN_INDEX) {
				len = getRowCount(mainZhiShuS);
			} else if(section == SECTION_GUZHI_QIHUO_INDEX){
				len = 3;
			}else if (section == SECTION_OTHER_INDEX) {
				len = getRowCount(otherZhiShuS);
			}
			return len;
		}
		
		// 每行显示3个指数，计算所需行数
		private int getRowCount(String[] zhiShuS) {
			// Rounds up to whole rows: six codes give two rows, seven give three. A null code
			// string gives zero rows.
			int len = 0;
			if (zhiShuS != null
					&& zhiShuS[0] != null
					&& zhiShuS[0] != null ) {
					
				String[] ST = zhiShuS[0].split(",");
				if(ST.length%3>0){
					len = ST.length / 3 + 1;
				} else {
					len = ST.length / 3;
				}
				
				
			}
			AppLogger.d("tag", "len getRowCount = " + len);
			return len;
		}

		class ViewHolder {
			KdsGuZhiView shangZhengView;
			KdsGuZhiView shenZhengView;
			KdsGuZhiView chuangYeView;
			View leftlineView, rightlineView,bottomlineView;
		}

		@Override
		public View getItemView(int section, int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Divider visibility is set only when a row is inflated, from a boolean resource.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.kds_hq_guzhi_layout, null);
				holder.shangZhengView = (KdsGuZhiView) convertView.findViewById(R.id.guzhi_view1);
				holder.shenZhengView = (KdsGuZhiView) convertView.findViewById(R.id.guzhi_view2);
				holder.chuangYeView = (KdsGuZhiView) convertView.findViewById(R.id.guzhi_view3);
				holder.leftlineView = convertView.findViewById(R.id.hq_leftline);
				holder.rightlineView = convertView.findViewById(R.id.hq_rightline);
				holder.bottomlineView = convertView.findViewById(R.id.hq_bottomline);
				if(Res.getBoolean(R.bool.hq_list_is_show_divider)){
					holder.leftlineView.setVisibility(View.VISIBLE);
					holder.rightlineView.setVisibility(View.VISIBLE);
					holder.bottomlineView.setVisibility(View.VISIBLE);
				}else{
					
					holder.leftlineView.setVisibility(View.GONE);
					holder.rightlineView.setVisibility(View.GONE);
					holder.bottomlineView.setVisibility(View.GONE);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}

			// s1 to s3 are flat indexes into dpDatas for the three tiles, and maxS is the last
			// index belonging to this section.
			int s1 = 0;
			int s2 = 0;
			int s3 = 0;
			int maxS = 0;
			if ( dpDatas != null && dpDatas.length > 0) {
				if (section == SECTION_MAIN_INDEX) {
					s1 = position*3;
					s2 = position*3+1;
					s3 = position*3+2;
					maxS = mainZhiShuS[0].split(",").length-1;
				} else if (section ==SECTION_OTHER_INDEX) {
					// Other-section indexes continue after the main codes. With six main and six
					// other codes, position 0 gives 6, 7 and 8, and maxS is 11.
					s1 = mainZhiShuS[0].split(",").length+position*3;
					s2 = mainZhiShuS[0].split(",").length+position*3+1;
					s3 = mainZhiShuS[0].split(",").length+position*3+2;
					maxS = mainZhiShuS[0].split(",").length + otherZhiShuS[0].split(",").length-1;
				}
				
				// A start index past the received rows returns the view with no further binding,
				// skipping the futures block and the line colors below.
				if(s1> dpDatas.length-1) {
					return convertView;
				}
				
				// A tile past the section's end is left unchanged. In the futures section s1 to s3
				// and maxS all stay 0, so no index tile is set there.
				if(s1 <= maxS && maxS != 0) {
					// Tiles show columns 0, 2, 4 and 3 with colors from columns 2, 4 and 3, and
					// the listener gets the flat row index.
					holder.shangZhengView.setData(dpDatas[s1][0], dpDatas[s1][2], dpDatas[s1][4],dpDatas[s1][3]);
					
					holder.shangZhengView.setColor(SkinManager.getColor("HqOtherTextColor"), dpColors[s1][2], dpColors[s1][4],dpColors[s1][3]);
	
					holder.shangZhengView.setOnClickListener(new ItemClickListener(s1, section));
				} 
				
				if(s2 <= maxS && maxS != 0) {
					holder.shenZhengView.setData(dpDatas[s2][0], dpDatas[s2][2], dpDatas[s2][4],dpDatas[s2][3]);
					
					holder.shenZhengView.setColor(SkinManager.getColor("HqOtherTextColor"), dpColors[s2][2], dpColors[s2][4],dpColors[s2][3]);
					
					holder.shenZhengView.setOnClickListener(new ItemClickListener(s2, section));
				} 
				
				if(s3 <= maxS && maxS != 0) {
					holder.chuangYeView.setData(dpDatas[s3][0], dpDatas[s3][2], dpDatas[s3][4],dpDatas[s3][3]);
					
					holder.chuangYeView.setColor(SkinManager.getColor("HqOtherTextColor"), dpColors[s3][2], dpColors[s3][4],dpColors[s3][3]);
	
					holder.chuangYeView.setOnClickListener(new ItemClickListener(s3,section));
				}
				holder.leftlineView.setBackgroundColor(SkinManager.getColor("linePaintColor"));
				holder.rightlineView.setBackgroundColor(SkinManager.getColor("linePaintColor"));
				holder.bottomlineView.setBackgroundColor(SkinManager.getColor("linePaintColor"));
			}
			
			
			
			
			// 股指期货
			if(qhDpDatas != null && qhDpDatas.length > 0) {
				int qhS1 = 0;
				int qhS2 = 0;
				int qhS3 = 0;
				int qhMaxS = 0;
				
				
				// Only the futures section sets futures indices. Elsewhere they stay 0 and the first
				// two tiles show futures rows 0 and 1 if the data exists. Positions 0–2 cover
				// futures entries 0–8, since qhMaxS is 9 and a start index above 6 returns.
				if (section == SECTION_GUZHI_QIHUO_INDEX ) {
					qhS1 = position*3;
					qhS2 = position*3+1;
					qhS3 = position*3+2;
					qhMaxS = 9;
				} 
				// Positions 0 to 2 give start indexes 0, 3 and 6, so this return is reached only
				// for a position beyond the three rows getCountForSection reports.
				if (qhS1>6) {

					return convertView;
				}
				// Outside the futures section qhMaxS stays 0, so none of the three tiles is set
				// and only the line colors run; inside it, tiles read futures rows 0 to 8.
				if(qhS1 < qhMaxS) {

					holder.shangZhengView.setData(qhDpDatas[qhS1][0], qhDpDatas[qhS1][2], qhDpDatas[qhS1][4],qhDpDatas[qhS1][3]);
					// 按涨跌设置颜色
					if(StringUtils.stringToFloat(qhDpDatas[qhS1][3])>0){
						holder.shangZhengView.setColor(SkinManager.getColor("HqOtherTextColor"), SkinManager.getColor("HqZColor"), SkinManager.getColor("HqZColor"),SkinManager.getColor("HqZColor"));
					}else if(StringUtils.stringToFloat(qhDpDatas[qhS1][3])<0){
						holder.shangZhengView.setColor(SkinManager.getColor("HqOtherTextColor"), SkinManager.getColor("HqDColor"), SkinManager.getColor("HqDColor"),SkinManager.getColor("HqDColor"));
					}else{
						holder.shangZhengView.setColor(SkinManager.getColor("HqOtherTextColor"), SkinManager.getColor("HqPColor"), SkinManager.getColor("HqPColor"),SkinManager.getColor("HqPColor"));
					}
					

					holder.shangZhengView.setOnClickListener(new ItemClickListener(qhS1, section));
				}
				if(qhS2 < qhMaxS) {

					holder.shenZhengView.setData(qhDpDatas[qhS2][0], qhDpDatas[qhS2][2], qhDpDatas[qhS2][4],qhDpDatas[qhS2][3]);

					if(StringUtils.stringToFloat(qhDpDatas[qhS2][3])>0){
						holder.shenZhengView.setColor(SkinManager.getColor("HqOtherTextColor"), SkinManager.getColor("HqZColor"), SkinManager.getColor("HqZColor"),SkinManager.getColor("HqZColor"));
					}else if(StringUtils.stringToFloat(qhDpDatas[qhS2][3])<0){
						holder.shenZhengView.setColor(SkinManager.getColor("HqOtherTextColor"), SkinManager.getColor("HqDColor"), SkinManager.getColor("HqDColor"),SkinManager.getColor("HqDColor"));
					}else{
						holder.shenZhengView.setColor(SkinManager.getColor("HqOtherTextColor"), SkinManager.getColor("HqPColor"), SkinManager.getColor("HqPColor"),SkinManager.getColor("HqPColor"));
					}

					holder.shenZhengView.setOnClickListener(new ItemClickListener(qhS2, section));
				}
				if(qhS3 < qhMaxS) {

					holder.chuangYeView.setData(qhDpDatas[qhS3][0], qhDpDatas[qhS3][2], qhDpDatas[qhS3][4],qhDpDatas[qhS3][3]);					
					if(StringUtils.stringToFloat(qhDpDatas[qhS3][3])>0){
						holder.chuangYeView.setColor(SkinManager.getColor("HqOtherTextColor"), SkinManager.getColor("HqZColor"), SkinManager.getColor("HqZColor"),SkinManager.getColor("HqZColor"));
					}else if(StringUtils.stringToFloat(qhDpDatas[qhS3][3])<0){
						holder.chuangYeView.setColor(SkinManager.getColor("HqOtherTextColor"), SkinManager.getColor("HqDColor"), SkinManager.getColor("HqDColor"),SkinManager.getColor("HqDColor"));
					}else{
						holder.chuangYeView.setColor(SkinManager.getColor("HqOtherTextColor"), SkinManager.getColor("HqPColor"), SkinManager.getColor("HqPColor"),SkinManager.getColor("HqPColor"));
					}
					

					holder.chuangYeView.setOnClickListener(new ItemClickListener(qhS3, section));
				}
			}
			
			
			
			
			
			// Line colors are reapplied on each bind so a skin change reaches recycled rows.
			holder.leftlineView.setBackgroundColor(SkinManager.getColor("linePaintColor"));
			holder.rightlineView.setBackgroundColor(SkinManager.getColor("linePaintColor"));
			holder.bottomlineView.setBackgroundColor(SkinManager.getColor("linePaintColor"));
			return convertView;
		}

		private class SectionHeaderHolder {
			CategoryView categoryView;
			LinearLayout llLine;
		}

		@Override
		public View getSectionHeaderView(int section, View convertView, ViewGroup parent,Bundle savedInstanceState) {
			SectionHeaderHolder holder;
			if (convertView == null) {
				holder = new SectionHeaderHolder();
				convertView = inflater.inflate(R.layout.kds_category_view, null);
				holder.categoryView = (CategoryView) convertView.findViewById(R.id.category_view);
				// 隐藏不必要的东西
				holder.categoryView.setVisibilityForLeftIndicator(View.GONE);
				holder.categoryView.setVisibilityForRightBtn(View.GONE);
				holder.categoryView.setVisibilityForBottomLine(false);
				holder.categoryView.setVisibilityForDivier(false, true);
				holder.categoryView.setTitlePaintTextSize(Res.getDimen(R.dimen.hq_other_title_textsize));
				holder.categoryView.setPaintColor(SkinManager.getColor("HqStockName"), SkinManager.getColor("HqStockName"));
				holder.llLine= (LinearLayout)  convertView.findViewById(R.id.ll_line);
				holder.llLine.setBackgroundColor(SkinManager.getColor("HqAllIntervals"));
				
				// The top line is hidden for section 0 only when the header is inflated; a
				// recycled header keeps the visibility it was created with.
				if(section == 0) {
					holder.llLine.setVisibility(View.GONE);
				}
				
				
				convertView.setTag(holder);
				convertView.setOnClickListener(null);
			} else {
				holder = (SectionHeaderHolder) convertView.getTag();
				// Reused headers repaint their title colors so a skin change shows up.
				holder.categoryView.setPaintColor(SkinManager.getColor("HqStockName"), SkinManager.getColor("HqStockName"));
			}
			holder.categoryView.setText(sections[section]);
			return convertView;
		}

		@Override
		public void currentHeaderFloatView(View headerView) {
		}

		@Override
		public boolean isHideFloatView() {
			return false;
		}

		/**
		 * position is the flat row index, into dpDatas for the index sections and into qhDpDatas
		 * for the futures section.
		 */
		class ItemClickListener implements View.OnClickListener {

			private int position;
			private int section;
			public ItemClickListener(int position, int section) {
				this.position = position;
				this.section = section;
			}

			@Override
			public void onClick(View v) {
				// Returns when no index rows are loaded, even for a futures tile.
				if (dpDatas == null || dpDatas.length == 0) {
					return;
				}

				short marketId = 0;
				short stockType = 0;
				if(section == SECTION_MAIN_INDEX || section == SECTION_OTHER_INDEX) {
					// Columns 15 and 16 are parsed with NumberUtils2.toInt, narrowed to short and
					// passed on as HQ_MARKETID and HQ_STOCKTYPE.
					marketId = (short) NumberUtils2.toInt(dpDatas[position][15]);
					stockType = (short) NumberUtils2.toInt(dpDatas[position][16]);
					ViewParams.bundle.putString("HQ_STOCKNAME", dpDatas[position][0]);
					ViewParams.bundle.putString("HQ_STOCKCODE", dpDatas[position][1]);
					// HQ_POSITION is the tapped row's index in the list built by mergeDatas: main
					// rows keep their index, other rows move past nine futures rows, and futures
					// rows follow the main codes. With six main codes, other row 7 becomes 16 and
					// futures row 2 becomes 8.
					if(section == SECTION_MAIN_INDEX) {
						ViewParams.bundle.putInt("HQ_POSITION", position);
					}else if(section == SECTION_OTHER_INDEX) {
						if(qhDpDatas != null) {
							ViewParams.bundle.putInt("HQ_POSITION", position+9);
						}else{
							ViewParams.bundle.putInt("HQ_POSITION", position);
						}
						
					}
				} else if(section == SECTION_GUZHI_QIHUO_INDEX) {
					marketId = (short) NumberUtils2.toInt(qhDpDatas[position][15]);
					stockType = (short) NumberUtils2.toInt(qhDpDatas[position][16]);
					ViewParams.bundle.putString("HQ_STOCKNAME", qhDpDatas[position][0]);
					ViewParams.bundle.putString("HQ_STOCKCODE", qhDpDatas[position][1]);
					ViewParams.bundle.putInt("HQ_POSITION", position+mainZhiShuS[0].split(",").length);
				}
				
				ViewParams.bundle.putShort("HQ_MARKETID", marketId);
				ViewParams.bundle.putShort("HQ_STOCKTYPE", stockType);
				ViewParams.bundle.putInt("HQ_FROM", 1);

				if (ViewParams.bundle != null) {
					// The detail screen's stock list is rebuilt from the merged rows, keeping
					// columns 0, 1, 15 and 16.
					StockCacheInfo.clearCacheList();
					StockCacheInfo.saveListToCache(mergeDatas(dpDatas,qhDpDatas), new int[] { 0, 1,15,16 });
					KActivityMgr.switchWindow((ISubTabView) activity,
							HQStockDataInfoFragmentActivity.class,
							ViewParams.bundle, -1, false);
				}
			}
			
			// 将股指期货数据插入到第6行之后
		    private String[][] mergeDatas(String[][] dpDatas, String[][] qhDatas) {
		    	// Without futures rows the index rows are returned as is. Otherwise futures rows
		    	// are inserted at index 6, a fixed point independent of the main code count: with
		    	// 12 index rows and 9 futures rows the result has 21, indexes 0 to 5 from dpDatas,
		    	// 6 to 14 from qhDatas and 15 to 20 from dpDatas 6 to 11.
		    	if (dpDatas != null && qhDatas == null) {
		    		return dpDatas;
		    	}
		    	// Inner width comes from dpDatas[0], but each slot is then replaced by a shared
		    	// row reference.
		    	String[][] result = new String[dpDatas.length+qhDatas.length][dpDatas[0].length];
		    	for (int i = 0; i < result.length; i++) {
		    		if (i >=6 && i < qhDatas.length+6) {
		    			result[i] = qhDatas[i-6];
		    		} else if (i < 6){
		    			result[i] = dpDatas[i];
		    		} else {
		    			result[i] = dpDatas[i - qhDatas.length];
		    		}
		    	}
		    	return result;
		    }

		}
	}
}
