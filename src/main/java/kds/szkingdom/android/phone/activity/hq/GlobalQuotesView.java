/*
 * Shows a pull-to-refresh list of global stock indices under one pinned header row, and lets the
 * user sort it by tapping the header. requestData sends the quote request with the current sort
 * type and direction. On the very first request it also shows any cached rows so the list is not
 * empty while waiting. A successful reply fills hqData and colors through HQViewControl, repaints
 * the adapter and writes the rows back to the cache. When a nonzero status arrives, the cache is
 * shown instead. Skin changes recolor the root view and rebind every visible row.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQPXProtocol;
import com.fennovik.common.protocol.hq.cache.HQCacheSaveExecutor;
import com.fennovik.common.protocol.hq.cache.HQViewCacheVO;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.framework.view.BaseViewLoader;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.d;

import custom.szkingdom2014.android.phone.R;

import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * @Title: GlobalQuotesView.java 
 * @Description: 行情:全球股指 
 */
public class GlobalQuotesView extends BaseViewLoader implements SkinManager.SkinChangeListener{

	/**
	 * Created only in getContentView, so it stays null until the view is first built;
	 * finishLoading checks for null for that reason.
	 */
	private PullToRefreshPinnedHeaderListView mPullRefreshListView;
	private GlobalQuotesAdapter mQuanQiuAdapter;
	/**
	 * Used to show and hide the network progress indicator around each request; requestData calls
	 * it without a null check.
	 */
	private BaseSherlockFragment mBaseSherlockFragment;

	/**
	 * 全球股指请求：table请求参数 dataLen:数据长度 beginIndex:请求的开始位置(不是页数) pageCount:每页显示条数
	 */
	private int dataLen = 18;
	/**
	 * With beginIndex 0 and pageCount 99, each request asks for rows 0 to 98 in a single page.
	 * Neither value changes anywhere, so every refresh starts again from the first row.
	 */
	private int beginIndex = 0;
	private int pageCount = 99;

	/**
	 * 全球股指请求：排序类型 05_最新价排序，08_涨幅排序
	 */
	private final int[] sectionSortTypeArr = { 5, 8, 21 };

	private int sectionSortType = sectionSortTypeArr[2];
	/**
	 * Index into sectionSortTypeArr that requestData sends: 0 gives 5 (price sort), 1 gives 8
	 * (change sort), and 2 gives 21, the type used before any header tap and after a sort is
	 * cancelled.
	 */
	private int currentSortTypeIndex = 2;

	/**
	 * 全球股指请求：表的排序方式，共有3种 sectionSortModeArr[i]：1、0 为两种排序方向，
	 * -1：取消排序，恢复默认排序类型
	 */
	private final int[] sectionSortModeArr = { 1, 0, -1};
	private int sectionSortMode = sectionSortModeArr[1];
	/**
	 * The index starts at 2 while sectionSortMode starts at 0. The first header tap therefore
	 * wraps the index to 0 and sends direction 1. A second tap sends 0, and a third sends -1,
	 * which cancels sorting.
	 */
	private int currentSortModeIndex = 2;

	/*
	 * 获得行情返回的数据 data:字符串[][] color:整型[][] 对应每个数据的显示颜色信息
	 */
	private String[][] hqData;
	/**
	 * Same shape as hqData, holding the text color for each cell. Only columns 2 and 3 are read
	 * when rows are bound.
	 */
	private int[][] colors;

	/**
	 * 设置缓存机制
	 */
	private View view;
	private int saveSection;
	/**
	 * Makes sure the cache is preloaded only once, on the first requestData call, and not on later
	 * refreshes.
	 */
	private boolean isFirstRequest = true;
	/**
	 * Gates loadCache. It is set to false after cached rows are applied, and reset from the result
	 * of each cache save, so a given saved snapshot is shown from the cache at most once.
	 */
	private boolean isCacheChanged = true;

	/**
	 * The adapter is built before the content view exists, and the skin listener registered here
	 * must be removed again in onDestroy.
	 */
	public GlobalQuotesView(Activity activity, BaseSherlockFragment mBaseSherlockFragment) {
		super(activity);
		this.mBaseSherlockFragment = mBaseSherlockFragment;
		mQuanQiuAdapter = new GlobalQuotesAdapter(activity);
		SkinManager.setOnSkinChangeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the listener added in the constructor, so skin changes stop reaching a
		// destroyed view.
		SkinManager.removeOnSkinChangeListener(this);
	}

	@Override
	public View getContentView() {
		// The layout is inflated only on the first call. Later calls return the same view, keeping
		// the list, its adapter and its listeners in place.
		if (null == view) {
			view = LayoutInflater.from(activity).inflate(R.layout.hq__pullrefresh_ptr_list, null, false);
			view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
			mPullRefreshListView = (PullToRefreshPinnedHeaderListView) view.findViewById(R.id.pinned_pull_refresh_list);
			FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.TitleFloatRoot);
			// Hands the pinned list the frame in which the floating copy of the section header is
			// drawn while scrolling.
			mPullRefreshListView.getRefreshableView().setFloatView(frameLayout);

			// Switches the list background between the spacer color at the top and the content
			// color at the bottom, so the area revealed by an overscroll matches the edge being
			// pulled.
			mPullRefreshListView.setOnMyScrollListener(new PullToRefreshBase.b() {

				@Override
				public void onScroll() {
					if (mPullRefreshListView.isReadyForPullStart()) {
						mPullRefreshListView.setBackgroundColor(SkinManager.getColor("HqSpaceBgColor"));
					} else if (mPullRefreshListView.isReadyForPullEnd()) {
						mPullRefreshListView.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
					}
				}
			});

			// 刷新
			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
					// A manual pull goes through refresh, so the request is sent with isAuto
					// false.
					refresh();  // 手动刷新
				}
			});

			// Row taps are accepted but currently have no effect.
			mQuanQiuAdapter.setOnItemListClickListener(new SectionedBaseAdapter.b() {

				@Override
				public void onClick(int sectionIndex, int itemIndex, View view) {

				}

			});

			mPullRefreshListView.setAdapter(mQuanQiuAdapter);

		}
		return view;
	}

	@Override
	public void refresh() {
		AppLogger.i("TAG", "ViewLoader:全球数据：refresh()");
		requestData(false);
	}

	@Override
	public void autoRefresh() {
		AppLogger.i("TAG", "ViewLoader:全球数据：autoRefresh()");
		requestData(true);
	}

	/**
	 * Ends both loading indicators, the fragment's progress display and the pull-to-refresh
	 * spinner. It is called from both success and status callbacks.
	 */
	private void finishLoading() {
		if (mBaseSherlockFragment != null) {
			mBaseSherlockFragment.hideNetReqProgress();
		}
		if (null != mPullRefreshListView) {
			mPullRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onSkinChanged(String skinId) {
		onRefreshSkin();
	}

	/**
	 * Renders hqData as a single section: one header row with sortable price and change columns,
	 * followed by one row per index.
	 */
	private class GlobalQuotesAdapter extends SectionedBaseAdapter {

		public LayoutInflater inflater;
		private Context mContext;
		public GlobalQuotesAdapter(Context context) {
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
			// All indices share one section, so the section index is always 0 and row positions
			// index straight into hqData.
			return 1;
		}

		@Override
		public int getCountForSection(int section) {
			// Reports zero rows while no data or cache has arrived yet, so getItemView is never
			// asked for a row when hqData is null.
			return hqData == null ? 0 : hqData.length;
		}

		@Override
		public View getItemView(int section, int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.kds_hq_quanqiu_item_layout, null);

				viewHolder.stockImg = (ImageView) convertView.findViewById(R.id.img_stock);
				viewHolder.stockNameView = (TextView) convertView.findViewById(R.id.txt_stockName);
				viewHolder.stockPriceView = (TextView) convertView.findViewById(R.id.txt_stock_price);
				viewHolder.stockZDFView = (TextView) convertView.findViewById(R.id.txt_stock_zdf);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Colors are set on every bind, not only on inflation, because rows are recycled and a
			// skin change has to reach rows that already exist.
			convertView.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
			convertView.findViewById(R.id.hq_bottomlineView).setBackgroundColor(SkinManager.getColor("linePaintColor"));
			
			String indexName = "";
			// Column 0 holds the index name. An empty name makes getStockIcon return the
			// unknown-flag icon.
			indexName = hqData[position][0] == null ? "" : hqData[position][0];
			viewHolder.stockImg.setImageResource(getStockIcon(indexName));

			viewHolder.stockNameView.setText(hqData[position][0]);
			viewHolder.stockNameView.setTextColor(SkinManager.getColor("HqOtherTextColor"));
			viewHolder.stockPriceView.setText(hqData[position][2]);
			// Column 2 holds the latest price and column 3 the change percentage, each colored
			// from the matching cell of colors.
			viewHolder.stockPriceView.setTextColor(colors[position][2]);
			String stockZDF = hqData[position][3];
			// Adds a plus sign only to nonempty values that have no minus sign and are not exactly
			// "0.00". For example, "1.25" shows as "+1.25%", "-0.40" as "-0.40%" and "0.00" as
			// "0.00%".
			if (!StringUtils.isEmpty(stockZDF) && !stockZDF.contains("-") && !stockZDF.equals("0.00")) {
				stockZDF = "+" + stockZDF;
			}
			viewHolder.stockZDFView.setText(stockZDF + "%");
			viewHolder.stockZDFView.setTextColor(colors[position][3]);
			return convertView;
		}

		@Override
		public View getSectionHeaderView(int section, View convertView, ViewGroup parent, Bundle args) {
			ViewHolder viewHolder;
			saveSection = section;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.kds_hq_quanqiu_title_layout, null);
				convertView.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
				viewHolder.ll_line = (LinearLayout) convertView.findViewById(R.id.ll_line);
				viewHolder.stockNameView = (TextView) convertView.findViewById(R.id.txt_stockName);
				viewHolder.stockPriceView = (TextView) convertView.findViewById(R.id.txt_stock_price);
				viewHolder.stockZDFView = (TextView) convertView.findViewById(R.id.txt_stock_zdf);
				viewHolder.line_view = (View) convertView.findViewById(R.id.line_view);
				viewHolder.priceImg = (SVGView) convertView.findViewById(R.id.img_price);
				viewHolder.zdfImg = (SVGView) convertView.findViewById(R.id.img_zdf);

				// The change-column arrow is given a renderer up front but stays hidden until the
				// change column is tapped.
				viewHolder.zdfImg.setSVGRenderer(d.getSVGParserRenderer(mContext, R.raw.kds_sort_type_bottom), null);
				viewHolder.zdfImg.setVisibility(ImageView.GONE);

				viewHolder.ll_line.setBackgroundColor(SkinManager.getColor("HqSpaceBgColor"));

				viewHolder.stockNameView.setText(Res.getString(R.string.kds_hq_quanqiu_title));
				viewHolder.stockNameView.setTextColor(SkinManager.getColor("HqZxReadTitleNormalColor"));
				viewHolder.stockNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,Res.getDimen(R.dimen.hq_other_title_textsize));
				viewHolder.stockPriceView.setText(Res.getString(R.string.kds_hq_zuixinjia));
				viewHolder.stockPriceView.setTextColor(SkinManager.getColor("HqZxReadTitleNormalColor"));
				viewHolder.stockPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX,Res.getDimen(R.dimen.hq_other_title_textsize));
				viewHolder.stockZDFView.setText(Res.getString(R.string.kds_hq_zhangfu));
				viewHolder.stockZDFView.setTextColor(SkinManager.getColor("HqZxReadTitleNormalColor"));
				viewHolder.stockZDFView.setTextSize(TypedValue.COMPLEX_UNIT_PX,Res.getDimen(R.dimen.hq_other_title_textsize));
				viewHolder.line_view.setBackgroundColor(SkinManager.getColor("bottomBarline"));

				viewHolder.stockPriceView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Both header columns share one direction index, so a tap continues from
						// whatever the other column left it at. Starting from 2, a price tap moves
						// the index to 0 (direction 1, up arrow), the next tap to 1 (direction 0,
						// down arrow), and the next to 2 (-1, sorting cancelled).
						if (++currentSortModeIndex == sectionSortModeArr.length) {
							currentSortModeIndex = 0;
						}
						sectionSortMode = sectionSortModeArr[currentSortModeIndex];
						currentSortTypeIndex = 0;
						viewHolder.zdfImg.setVisibility(View.GONE);
						viewHolder.priceImg.setVisibility(View.VISIBLE);
						if (sectionSortMode == 0) {
							viewHolder.priceImg.setVisibility(View.VISIBLE);
							viewHolder.priceImg.setSVGRenderer(d.getSVGParserRenderer(mContext, R.raw.kds_sort_type_bottom), null);
						} else if (sectionSortMode == 1) {
							viewHolder.priceImg.setVisibility(View.VISIBLE);
							viewHolder.priceImg.setSVGRenderer(d.getSVGParserRenderer(mContext, R.raw.kds_sort_type_top), null);
						} else {
							currentSortTypeIndex = 2;
							viewHolder.priceImg.setVisibility(View.GONE);
						}
						// Sends a new request using the sort type and direction just set; the list
						// only reorders once the reply arrives.
						refresh();
					}
				});

				viewHolder.stockZDFView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (++currentSortModeIndex == sectionSortModeArr.length) {
							currentSortModeIndex = 0;
						}
						sectionSortMode = sectionSortModeArr[currentSortModeIndex];
						// Selects sort type 8 for the change column. The zdf arrow is shown and
						// the price arrow hidden, so only one arrow is ever visible at a time.
						currentSortTypeIndex = 1;
						viewHolder.zdfImg.setVisibility(View.VISIBLE);
						viewHolder.priceImg.setVisibility(View.GONE);
						if (sectionSortMode == 0) {
							viewHolder.zdfImg.setSVGRenderer(d.getSVGParserRenderer(mContext, R.raw.kds_sort_type_bottom), null);
						} else if (sectionSortMode == 1) {
							viewHolder.zdfImg.setSVGRenderer(d.getSVGParserRenderer(mContext, R.raw.kds_sort_type_top), null);
						} else {
							// Cancelling a sort returns to type index 2, so the next request uses
							// the default type 21 together with direction -1.
							currentSortTypeIndex = 2;
							viewHolder.zdfImg.setVisibility(View.GONE);
						}
						refresh();
					}
				});
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// As with rows, header colors are reapplied on every call so that a recycled header
			// follows the current skin.
			convertView.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
			viewHolder.ll_line.setBackgroundColor(SkinManager.getColor("HqSpaceBgColor"));
			viewHolder.stockNameView.setTextColor(SkinManager.getColor("HqZxReadTitleNormalColor"));
			viewHolder.stockPriceView.setTextColor(SkinManager.getColor("HqZxReadTitleNormalColor"));
			viewHolder.stockZDFView.setTextColor(SkinManager.getColor("HqZxReadTitleNormalColor"));
			viewHolder.line_view.setBackgroundColor(SkinManager.getColor("bottomBarline"));

			return convertView;
		}

		@Override
		public boolean isHideFloatView() {
			return false;
		}

		@Override
		public void currentHeaderFloatView(View view) {
			// The floating header is a separate view inside the root layout, so its spacer is
			// found through the outer view and recolored there.
			LinearLayout ll_line = (LinearLayout) GlobalQuotesView.this.view.findViewById(R.id.ll_line);
			ll_line.setBackgroundColor(SkinManager.getColor("HqSpaceBgColor"));
		}

		private class ViewHolder {
			View line_view;
			LinearLayout ll_line;
			ImageView stockImg;
			TextView stockNameView;
			TextView stockPriceView;
			TextView stockZDFView;
			SVGView zdfImg;
			SVGView priceImg;
		}
	}

	/**
	 * Maps an index name to a flag icon by substring tests, and the first match wins. "罗素3000成长"
	 * is tested before "罗素3000", while "罗素3000价值" comes after it and is caught by the "罗素3000"
	 * test, but all three return the same icon. "800014" is matched as a code within the name.
	 */
	private int getStockIcon(String indexName) {
		if (StringUtils.isEmpty(indexName)) {
			return R.drawable.kds_hq_global_unknown;
		} else if (indexName.contains("深圳B股") || indexName.contains("深圳A股") || indexName.contains("深圳成指") || indexName.contains("台湾加权") || indexName.contains("上海A股")
				|| indexName.contains("上海B股") || indexName.contains("上海综合") || indexName.contains("沪深300") || indexName.contains("中小板指") || indexName.contains("创业板指") 
				|| indexName.contains("台湾加权") || indexName.contains("海峡中国") || indexName.contains("台湾店头")) {
			return R.drawable.kds_hq_china;
		} else if (indexName.contains("巴西股市")) {
			return R.drawable.kds_hq_brazil;
		} else if (indexName.contains("俄罗斯")) {
			return R.drawable.kds_hq_russia;
		} else if (indexName.contains("香港恒生") || indexName.contains("香港红筹") || indexName.contains("香港国企")) {
			return R.drawable.kds_hq_hongkong;
		} else if (indexName.contains("德国股市")) {
			return R.drawable.kds_hq_germany;
		} else if (indexName.contains("NASDAQ")) {
			return R.drawable.kds_hq_america;
		} else if (indexName.contains("法国股市")) {
			return R.drawable.kds_hq_france;
		} else if (indexName.contains("新加坡")) {
			return R.drawable.kds_hq_singapore;
		} else if (indexName.contains("英国股市")) {
			return R.drawable.kds_hq_england;
		} else if (indexName.contains("S&P 500")) {
			return R.drawable.kds_hq_america;
		} else if (indexName.contains("道琼工业")) {
			return R.drawable.kds_hq_america;
		} else if (indexName.contains("加拿大")) {
			return R.drawable.kds_hq_canada;
		} else if (indexName.contains("瑞士股市")) {
			return R.drawable.kds_hq_switzerland;
		} else if (indexName.contains("韩国股市")) {
			return R.drawable.kds_hq_korea;
		} else if (indexName.contains("日经225")) {
			return R.drawable.kds_hq_japan;
		} else if (indexName.contains("800014")) {
			return R.drawable.kds_hq_india;
		} else if (indexName.contains("葡萄牙")) {
			return R.drawable.kds_hq_global_unknown;
		} else if (indexName.contains("意大利")) {
			return R.drawable.kds_hq_italy; 
		} else if (indexName.contains("委內瑞拉")) { 
			return R.drawable.kds_hq_venezuela;
		} else if (indexName.contains("西班牙")) { 
			return R.drawable.kds_hq_spain;
		} else if (indexName.contains("南非股市")) {
			return R.drawable.kds_hq_global_unknown;
		} else if (indexName.contains("芬兰股市")) { 
			return R.drawable.kds_hq_finland;
		} else if (indexName.contains("比利時")) {
			return R.drawable.kds_hq_belgium;
		} else if (indexName.contains("荷兰股市")) {
			return R.drawable.kds_hq_holland;
		} else if (indexName.contains("土耳其")) {
			return R.drawable.kds_hq_global_unknown;
		} else if (indexName.contains("丹麦股市")) { 
			return R.drawable.kds_hq_denmark;
		} else if (indexName.contains("奧地利")) { 
			return R.drawable.kds_hq_austria;
		} else if (indexName.contains("希腊股市")) { 
			return R.drawable.kds_hq_greece;
		} else if (indexName.contains("卢森堡")) {
			return R.drawable.kds_hq_global_unknown;
		} else if (indexName.contains("爱尔兰")) { 
			return R.drawable.kds_hq_ireland;
		} else if (indexName.contains("瑞典股市")) {
			return R.drawable.kds_hq_sweden;
		} else if (indexName.contains("匈牙利")) {
			return R.drawable.kds_hq_global_unknown;
		} else if (indexName.contains("捷克股市")) {
			return R.drawable.kds_hq_global_unknown;
		} else if (indexName.contains("AMEX生技")) {
			return R.drawable.kds_hq_global_unknown;
		} else if (indexName.contains("挪威股市")) { 
			return R.drawable.kds_hq_norway;
		} else if (indexName.contains("NBI生技")) {
			return R.drawable.kds_hq_global_unknown;
		} else if (indexName.contains("费城油业")) {
			return R.drawable.kds_hq_global_unknown;
		} else if (indexName.contains("以色列")) {
			return R.drawable.kds_hq_global_unknown;
		} else if (indexName.contains("智利股市")) { 
			return R.drawable.kds_hq_chile;
		} else if (indexName.contains("秘鲁股市")) { 
			return R.drawable.kds_hq_peru;
		} else if (indexName.contains("杜拜股市")) {
			return R.drawable.kds_hq_global_unknown;
		} else if (indexName.contains("冰岛股市")) {
			return R.drawable.kds_hq_global_unknown;
		} else if (indexName.contains("埃及股市")) {
			return R.drawable.kds_hq_global_unknown;
		} else if (indexName.contains("AMEX石油")) {
			return R.drawable.kds_hq_oil;
		} else if (indexName.contains("NYSE能源")) {
			return R.drawable.kds_hq_global_unknown;
		} else if (indexName.contains("波兰股市")) {
			return R.drawable.kds_hq_poland;
		} else if (indexName.contains("AMEX能源")) {
			return R.drawable.kds_hq_global_unknown; 
		} else if (indexName.contains("澳洲股市")) { 
			return R.drawable.kds_hq_australia;
		} else if (indexName.contains("罗素2000")) {
			return R.drawable.kds_hq_global_unknown;
		} else if (indexName.contains("马来西亚")) {
			return R.drawable.kds_hq_malaysia;
		} else if (indexName.contains("阿布扎比")) {
			return R.drawable.kds_hq_global_unknown;
		} else if (indexName.contains("新西兰")) { 
			return R.drawable.kds_hq_newzealand;
		} else if (indexName.contains("申港一部")) {
			return R.drawable.kds_hq_global_unknown;
		} else if (indexName.contains("罗素3000成长")) {
			return R.drawable.kds_hq_global_unknown;
		} else if (indexName.contains("罗素3000")) {
			return R.drawable.kds_hq_global_unknown;
		} else if (indexName.contains("道琼贵金属")) {
			return R.drawable.kds_hq_global_unknown;
		} else if (indexName.contains("罗素3000价值")) {
			return R.drawable.kds_hq_global_unknown;
		} else if (indexName.contains("罗素1000")) {
			return R.drawable.kds_hq_global_unknown;
		} else if (indexName.contains("菲律宾")) {
			return R.drawable.kds_hq_philippines;
		} else if (indexName.contains("泰国股市")) { 
			return R.drawable.kds_hq_thailand;
		} else if (indexName.contains("JASDAQ")) {
			return R.drawable.kds_hq_global_unknown; 
		} else if (indexName.contains("墨西哥")) { 
			return R.drawable.kds_hq_mexico;
		} else if (indexName.contains("费城药物")) {
			return R.drawable.kds_hq_global_unknown;
		} else if (indexName.contains("CBOE黄金")) { 
			return R.drawable.kds_hq_golden;
		} else if (indexName.contains("百慕达")) {
			return R.drawable.kds_hq_global_unknown;
		} else if (indexName.contains("申港二部")) {
			return R.drawable.kds_hq_global_unknown;
		} else if (indexName.contains("越南股市")) { 
			return R.drawable.kds_hq_vietnam;
		} else if (indexName.contains("牙买加")) {
			return R.drawable.kds_hq_global_unknown;
		} else if (indexName.contains("巴基斯坦")) {  
			return R.drawable.kds_hq_pakistan;
		} else if (indexName.contains("印度股市")) { 
			return R.drawable.kds_hq_india;
		} else if (indexName.contains("费城金银")) {
			return R.drawable.kds_hq_global_unknown;
		} else if (indexName.contains("AMEX金虫")) {
			return R.drawable.kds_hq_global_unknown;
		} else if (indexName.contains("印尼股市")) { 
			return R.drawable.kds_hq_indonesia;
		} else if (indexName.contains("蒙古股市")) {
			return R.drawable.kds_hq_global_unknown;
		} else if (indexName.contains("约旦股市")) {
			return R.drawable.kds_hq_global_unknown;
		} else if (indexName.contains("费城半导体")) {
			return R.drawable.kds_hq_global_unknown;
		} else if (indexName.contains("奈及利亚")) {
			return R.drawable.kds_hq_global_unknown;
		} else if (indexName.contains("阿根廷")) {
			return R.drawable.kds_hq_argentina;
		} else {
			return R.drawable.kds_hq_china;
		}
	}

	/**
	 * On the first call, cached rows are applied synchronously before the network request goes
	 * out. Each call then shows the progress indicator and sends a fresh request with a new
	 * listener.
	 */
	private void requestData(boolean isAuto) {
		if (isFirstRequest) {
			isFirstRequest = false;
			this.loadCache(new QuoteReceiveListener(activity));
		}
		mBaseSherlockFragment.showNetReqProgress();
		// The sort type comes from currentSortTypeIndex, not from sectionSortType. For example,
		// after one price tap this sends type 5 with direction 1, starting at row 0 and asking for
		// 99 rows.
		HQReq.reqQuanQiuGuZhi(sectionSortTypeArr[currentSortTypeIndex], sectionSortMode, beginIndex, pageCount,
				new QuoteReceiveListener(activity), "hq_quanqiuguzhi", isAuto);
	}

	private class QuoteReceiveListener extends UINetReceiveListener {

		public QuoteReceiveListener(Activity showToastActivity) {
			super(showToastActivity);
		}

		@Override
		protected void onSuccess(NetMsg msg, AProtocol protocol) {
			super.onSuccess(msg, protocol);
			finishLoading();
			HQPXProtocol pxProtocol = (HQPXProtocol) protocol;
			// A reply with zero rows leaves the previous hqData and colors on screen unchanged.
			if (pxProtocol.resp_wCount != 0) {
				// Each row gets dataLen (18) columns for HQViewControl to fill, although the
				// adapter reads only columns 0, 2 and 3.
				hqData = new String[pxProtocol.resp_wCount][dataLen];
				colors = new int[pxProtocol.resp_wCount][dataLen];
				
				//处理数据并缓存全局变量中，供UI显示
				HQViewControl.hqQuanQiuGuZhiData(pxProtocol, hqData, colors);
				// Passing null skips the data swap and only notifies the adapter, because the
				// fields were already filled above.
				applyCache(null);
				// The save result decides whether loadCache will read the cache again, so a
				// successful save lets a later failure fall back to this fresh data.
				isCacheChanged = HQCacheSaveExecutor.saveForHqView(activity, "quanqiu_cache_key", hqData, colors);
			}

		}
		
		@Override
		protected void onConnError(NetMsg msg) {
			// Only a toast is shown here; finishLoading is not called from this method.
			KdsToast.showMessage(activity, Res.getString(R.string.kds_hq_qq_req_failure));
		}

		// 展示缓存
		private boolean applyCache(HQViewCacheVO cacheVO) {
			// A non-null cache object replaces both arrays before the adapter is notified. Null
			// means the arrays already hold new data.
			if (cacheVO != null) {
				hqData = (String[][]) cacheVO.datas;
				colors = (int[][]) cacheVO.colors;
			}
			mQuanQiuAdapter.notifyDataSetChanged();
			return true;
		}
		
		@Override
		protected void onShowStatus(int type, NetMsg netMsg) {
			super.onShowStatus(type, netMsg);
			finishLoading();
			// Any nonzero status type falls back to cached rows, subject to the isCacheChanged
			// gate in loadCache.
			if (type != 0) {
				loadCache(this);
			}
		}
	}
	

	/**
	 * 加载缓存
	 */
	private void loadCache(QuoteReceiveListener listener) {
		// The cache is read only when isCacheChanged is true. The flag stays true if nothing was
		// cached, so a later call will try again.
		if (isCacheChanged) {//只显示1次
			HQViewCacheVO cacheVO = HQCacheSaveExecutor.readCacheForHqView(activity, "quanqiu_cache_key");
			if (cacheVO != null) {
				listener.applyCache(cacheVO);
				isCacheChanged=false;
			}
		}
	}
	
	@Override
	public void onRefreshSkin() {
		// The content view may not be built yet, and rows pick up the new colors when
		// notifyDataSetChanged rebinds them.
		if(view != null){
			view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		}
		if (mQuanQiuAdapter != null) {
			mQuanQiuAdapter.notifyDataSetChanged();
		}
	}
	

}
