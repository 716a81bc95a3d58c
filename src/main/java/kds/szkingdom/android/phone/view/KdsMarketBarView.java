/*
 * Renders two index quotes in an inflated bar and navigates to the quote detail screen when a slot
 * is tapped. setMarketDatas is the single entry for new rows: it stores both arrays, points the
 * shared listener at the new data and calls refreshMarketView. refreshMarketView picks a slot for
 * each row by row count, or by the code in column 1 when only one row exists. saveCache persists
 * the arrays under a fixed key, and showCacheForFirstRequest replays them at most once. A tap
 * copies one row into the static ViewParams.bundle, resets the stock list cache and switches
 * window through the Context, which must implement ISubTabView.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.hq.cache.HQCacheSaveExecutor;
import com.fennovik.common.protocol.hq.cache.HQViewCacheVO;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.commons.lang.NumberUtils2;
import com.fennovik.commons.lang.StringUtils;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity;
import kds.szkingdom.android.phone.widget.KdsGuZhiLandscapeView;
import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * @className: KdsMarketBarView
 * @description: MarketBar，只有两个股指的显示
 */
public class KdsMarketBarView extends LinearLayout {
	/**
	 * Left slot, shown from row 0 of two rows, or from a lone row with code 999999.
	 */
	private KdsGuZhiLandscapeView shangZhengView;
	/**
	 * Right slot, shown from row 1 of two rows, or from a lone row with code 399001.
	 */
	private KdsGuZhiLandscapeView shenZhengView;
	private DaPanClickListener mDaPanOnClickListener;
	/**
	 * This must stay above dpDatas, whose initializer reads it.
	 */
	protected int dpDataLen = 19;//默认的大盘数据长度
	protected int dpShowDataLen = 19;//需要在界面上展示的大盘数据长度
	/**
	 * Column layout per row: 0 is the name and 1 the code. Columns 2, 4 and 3 go to setData, with
	 * 4 and 3 formatted by formatPositive, and columns 15 and 16 are market id and stock type for
	 * navigation. Until setMarketDatas runs, every cell is null.
	 */
	private String dpDatas[][] = new String[2][dpDataLen];// 大盘数据
	/**
	 * Indexed by row like dpDatas, using entries 2, 3 and 4; the non-orange skin branch reads rows
	 * 0 and 1, or row 0 alone when a single data row and a single color row are set.
	 */
	private int[][] dpColors = new int[2][dpShowDataLen];
	private Context mContext;
	/**
	 * Because it is set before reading, a missing cache is not retried on later calls.
	 */
	private boolean cacheHaveRead;//仅show一次缓存的标志

	public KdsMarketBarView(Context context) {
		super(context);
		this.mContext = context;
		createView(context);
	}
	public KdsMarketBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		// createView runs after field initialization, so the listener starts with the default
		// null-filled dpDatas.
		createView(context);
	}
	
	public void createView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.kds_hq_guzhi_landscape_layout , this);
		
		shangZhengView = (KdsGuZhiLandscapeView) findViewById(R.id.guzhi_view1);
		shenZhengView = (KdsGuZhiLandscapeView) findViewById(R.id.guzhi_view2);
		
		// This is a separate reference to dpDatas; setMarketDatas keeps it in step through
		// setDpData.
		setDaPanOnClickListener(new DaPanClickListener(context,dpDatas));
		shangZhengView.setOnClickListener(mDaPanOnClickListener);
		shenZhengView.setOnClickListener(mDaPanOnClickListener);
		initLine();
	}
	
	public void initLine(){
		View v2 = (View) findViewById(R.id.hq_leftline);
		// The divider color is read only at creation; refreshMarketView does not touch it.
		v2.setBackgroundColor(SkinManager.getColor("linePaintColor"));
		View v = (View) findViewById(R.id.hq_bottomline);
		v.setBackgroundColor(SkinManager.getColor("linePaintColor"));
	}
	
	public void setMarketDatas(String dpDatas[][], int[][] dpColors) {
		// These are reference assignments, so the caller's arrays are shared rather than copied.
		this.dpDatas = dpDatas;
		this.dpColors = dpColors;
		
		mDaPanOnClickListener.setDpData(this.dpDatas);
		refreshMarketView();
	}
	
	public void refreshMarketView() {
		// For a lone row, only the slot matching its code is updated and the other keeps its
		// previous text. A lone row coded 999999 changes shangZhengView only, and any other code
		// changes nothing. Three or more rows update neither slot.
		if (dpDatas != null && dpDatas.length > 0) {
			if (dpDatas.length == 1) {
				// 判断出是上证还是深成
				if ("999999".equals(dpDatas[0][1])) {
					shangZhengView.setData(dpDatas[0][0],dpDatas[0][2],NumberUtils2.formatPositive(dpDatas[0][4]),NumberUtils2.formatPositive(dpDatas[0][3]));
				} else if ("399001".equals(dpDatas[0][1])) {
					shenZhengView.setData(dpDatas[0][0],dpDatas[0][2],NumberUtils2.formatPositive(dpDatas[0][4]),NumberUtils2.formatPositive(dpDatas[0][3]));
				}
			}else if (dpDatas.length == 2) {
				shangZhengView.setData(dpDatas[0][0],dpDatas[0][2],NumberUtils2.formatPositive(dpDatas[0][4]),NumberUtils2.formatPositive(dpDatas[0][3]));
				shenZhengView.setData(dpDatas[1][0],dpDatas[1][2],NumberUtils2.formatPositive(dpDatas[1][4]),NumberUtils2.formatPositive(dpDatas[1][3]));
			}
		}
		// The orange skin ignores dpColors and leaves the background as is; other skins take
		// per-field colors from dpColors, mapping rows to views the same way as the data.
		if(SkinManager.getCurSkinType().equals("ORANGE_SKIN")){
			int normalColor = SkinManager.getColor("topPinnedDaPanTextColor");
			shangZhengView.setColor(normalColor,normalColor,normalColor,normalColor);
			shenZhengView.setColor(normalColor,normalColor,normalColor,normalColor);
		}else if (dpColors.length == 1 && dpDatas != null && dpDatas.length == 1) {
			if ("999999".equals(dpDatas[0][1])) {
				shangZhengView.setColor(SkinManager.getColor("topPinnedDaPanTextColor"),dpColors[0][2],dpColors[0][4],dpColors[0][3]);
			} else if ("399001".equals(dpDatas[0][1])) {
				shenZhengView.setColor(SkinManager.getColor("topPinnedDaPanTextColor"),dpColors[0][2],dpColors[0][4],dpColors[0][3]);
			}
		}else{
			// All remaining cases index color rows 0 and 1 directly. For example, one data row
			// with two color rows recolors both slots, including the one whose text stayed
			// unchanged.
			shangZhengView.setColor(SkinManager.getColor("topPinnedDaPanTextColor"),dpColors[0][2],dpColors[0][4],dpColors[0][3]);
			shenZhengView.setColor(SkinManager.getColor("topPinnedDaPanTextColor"),dpColors[1][2],dpColors[1][4],dpColors[1][3]);
		}
		
	}
	
	
	public void setDaPanOnClickListener(
			DaPanClickListener mDaPanOnClickListener) {
		this.mDaPanOnClickListener = mDaPanOnClickListener;
	}
	
	/**
	 * 
	 * 暂时用于自选股, 缓存大盘信息
	 * @param datas  String[][]  二维数组，每一个一维数组存放的一个大盘指数数据
	 * @param colors  int[][] 二维数组，每一个一维数组存放一个大盘数据的颜色
	 */
	public void saveCache(Object datas, Object colors) {
		// The read side casts to String[][] and int[][], so other types here fail when the cache
		// is shown.
		HQCacheSaveExecutor.saveForHqView(mContext,"zixuan_dapan_key", datas, colors);
	}
	
	/**
	 * 
	 * 用于自选股列表，大盘缓存信息的显示  
	 */
	public void showCacheForFirstRequest(){
		if(!cacheHaveRead){
			//首次打开自选股界面，大盘显示缓存，仅调用一次
			cacheHaveRead  = true;
			HQViewCacheVO hqDPCache = (HQViewCacheVO) HQCacheSaveExecutor.readCacheForHqView(mContext,"zixuan_dapan_key");
			if(hqDPCache != null){
				String[][] cacheDPDatas = (String[][]) hqDPCache.datas;
				int[][] cacheDpColors = (int[][]) hqDPCache.colors;
				// Cached rows take the same route as live data, so clicks also use them.
				setMarketDatas(cacheDPDatas, cacheDpColors);
			}
		}
	}
	
	/**
	 * Serves both slots. The view id picks the row to copy into ViewParams.bundle before switching
	 * to HQStockDataInfoFragmentActivity.
	 */
	class DaPanClickListener implements OnClickListener {
		private Context mContext;
		private String[][] dpDatas;
		
		public DaPanClickListener(Context context,String dpDatas[][]){
			this.mContext = context;
			this.dpDatas = dpDatas;
		}
		public void setDpData(String[][] dpDatas){
			this.dpDatas = dpDatas;
		}
		@Override
		public void onClick(View v) {
			// Only null and empty are checked. Each row read below must have at least 17 columns.
			if (dpDatas != null && dpDatas.length > 0) {
				int clickid = v.getId();
				if (clickid == R.id.guzhi_view1) {
					if (dpDatas == null)
						return;
					String stockCode = dpDatas[0][1];
					// The left slot opens only when row 0 carries code 999999.
					if(StringUtils.isEmpty(stockCode) || !"999999".equals(stockCode)){
						return;
					}
					// Both values are parsed with NumberUtils2.toInt and cast to short for
					// putShort.
					short marketId = (short) NumberUtils2.toInt(dpDatas[0][15]);
					short stocktype = (short) NumberUtils2.toInt(dpDatas[0][16]);
					ViewParams.bundle.putString("HQ_STOCKNAME", dpDatas[0][0]);
					ViewParams.bundle.putString("HQ_STOCKCODE",stockCode);
					ViewParams.bundle.putShort("HQ_MARKETID", marketId);
					ViewParams.bundle.putShort("HQ_STOCKTYPE", stocktype);
					ViewParams.bundle.putInt("HQ_FROM", 1);
					ViewParams.bundle.putInt("HQ_POSITION", 0);
				} else if (clickid == R.id.guzhi_view2) {
					if (dpDatas == null)
						return;
					// With a single row, the code must be 399001. With two rows, row 1 is used for
					// any non-empty code; for example, tapping the right slot then sends
					// HQ_POSITION 1.
					if (dpDatas.length == 1) {
						String stockCode = dpDatas[0][1];
						if(StringUtils.isEmpty(stockCode)){
							return;
						}
						if(!"399001".equals(stockCode)){
							return;
						}
						short marketId = (short) NumberUtils2.toInt(dpDatas[0][15]);
						short stocktype = (short) NumberUtils2.toInt(dpDatas[0][16]);
						ViewParams.bundle.putString("HQ_STOCKNAME", dpDatas[0][0]);
						ViewParams.bundle.putString("HQ_STOCKCODE",stockCode);
						ViewParams.bundle.putShort("HQ_MARKETID", marketId);
						ViewParams.bundle.putShort("HQ_STOCKTYPE", stocktype);
						ViewParams.bundle.putInt("HQ_FROM", 1);
						ViewParams.bundle.putInt("HQ_POSITION", 0);
					}else if (dpDatas.length == 2) {
						String stockCode = dpDatas[1][1];
						if(StringUtils.isEmpty(stockCode)){
							return;
						}
						short marketId = (short) NumberUtils2.toInt(dpDatas[1][15]);
						short stocktype = (short) NumberUtils2.toInt(dpDatas[1][16]);
						ViewParams.bundle.putString("HQ_STOCKNAME", dpDatas[1][0]);
						ViewParams.bundle.putString("HQ_STOCKCODE",stockCode);
						ViewParams.bundle.putShort("HQ_MARKETID", marketId);
						ViewParams.bundle.putShort("HQ_STOCKTYPE", stocktype);
						ViewParams.bundle.putInt("HQ_FROM", 1);
						ViewParams.bundle.putInt("HQ_POSITION", 1);
					}
				} else if (clickid == R.id.guzhi_view3) {
					// This branch requires a third row and sends HQ_POSITION 2.
					String stockCode = dpDatas[2][1];
					if(StringUtils.isEmpty(stockCode)){
						return;
					}
					short marketId = (short) NumberUtils2.toInt(dpDatas[2][15]);
					short stocktype = (short) NumberUtils2.toInt(dpDatas[2][16]);
					ViewParams.bundle.putString("HQ_STOCKNAME", dpDatas[2][0]);
					ViewParams.bundle.putString("HQ_STOCKCODE",stockCode);
					ViewParams.bundle.putShort("HQ_MARKETID", marketId);
					ViewParams.bundle.putShort("HQ_STOCKTYPE", stocktype);
					ViewParams.bundle.putInt("HQ_FROM", 1);
					ViewParams.bundle.putInt("HQ_POSITION", 2);

				}
				// Runs after any branch that did not return. The list cache is emptied, then given
				// columns 0, 1, 15 and 16 of every row before the window switch.
				if (ViewParams.bundle != null) {
					//clear
					StockCacheInfo.clearCacheList();

					//save
					StockCacheInfo.saveListToCache(dpDatas, new int[]{0, 1, 15, 16});

					// This throws ClassCastException unless the constructor's Context implements
					// ISubTabView.
					KActivityMgr.switchWindow((ISubTabView) mContext,
							HQStockDataInfoFragmentActivity.class,
							ViewParams.bundle, -1, false);
				}
			}else{
				AppLogger.i("tag", "大盘股指数据异常, dpDatas不能为空");
			}

		}

	}

}
