/*
 * Shows a horizontally scrolling strip of index cards, one KdsGuZhiNewView per code in the
 * kds_hq_da_pan_codes array, plus a "more" label that can open the market list screen.
 * initNewDapan must run first to build the cards. updata then fills them from a String[][] row
 * table and an int[][] color table, and the same row table is used when a card is tapped to open
 * the stock detail screen for that row. showCacheForFirstRequest and saveCache use the same
 * "zixuan_dapan_key" cache, so saved data can be shown before the first fresh update. Scrolling is
 * tracked by polling: startScrollerTask posts scrollerTask, which reports movement, stop and edge
 * events to a ScrollStopListener.
 */
package kds.szkingdom.android.phone.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.hq.cache.HQCacheSaveExecutor;
import com.fennovik.common.protocol.hq.cache.HQViewCacheVO;
import com.fennovik.commons.lang.NumberUtils2;
import com.fennovik.commons.lang.StringUtils;

import custom.szkingdom2014.android.phone.R;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity;
import kds.szkingdom.android.phone.activity.hq.HqShiChangActivityNew;
import kds.szkingdom.android.phone.util.BundleCustomKeyValue;
import com.garraren.utils.DensityUtil;
import kds.szkingdom.commons.android.config.JsonConfigParser;
import kds.fennovik.commons.android.config.ConfigIconManager;
import kds.szkingdom.commons.android.skin.SkinManager;

public class DaPanHorizontalScrollView extends HorizontalScrollView {
	private Runnable scrollerTask;
	/**
	 * Polling interval in milliseconds between scroll position checks made by scrollerTask.
	 */
	private int newCheck = 100;
	/**
	 * Summed width of the direct children, filled once by measureChildWidth and compared against
	 * the drawing rect to detect the right edge.
	 */
	private int childWidth = 0;
	private ScrollStopListener onScrollstopListner;
	private Context mContext;
	/**
	 * Row table last passed to updata; taps read columns 0, 1, 15 and 16 of it in openStockInfo.
	 */
	private String[][] dpDatas;
	private int[][] dpColors;
	/**
	 * One card per configured index code, built in initNewDapan; updata only accepts data with
	 * exactly this many rows.
	 */
	private KdsGuZhiNewView kds_guzhi_views[];
	/**
	 * Number of configured index codes; with 3 or fewer, the "more" label is hidden.
	 */
	public int da_pan_item_length;

	public DaPanHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Each run compares the current scroll offset with the one saved on the previous run. If
		// it is unchanged, scrolling has stopped, so the task fires onScrollStoped and then
		// exactly one of the left edge, right edge or middle events. If it changed, the task saves
		// the new offset, posts itself again and fires onScrollToMove, so the loop ends on the
		// first check that sees no movement.
		scrollerTask = new Runnable() {

			@Override
			public void run() {
				int newPosition = getScrollX();
				if (intitPosition - newPosition == 0) {
					if (onScrollstopListner != null) {
						onScrollstopListner.onScrollStoped();// 停止滑动事件

						Rect outRect = new Rect();
						getDrawingRect(outRect);
						// The left edge is scroll offset 0. Otherwise the drawing rect's right
						// side (scroll offset plus view width) equals content width plus padding
						// only when fully scrolled right; e.g. childWidth 2160, no padding, view
						// width 1080 and scrollX 1080 give right 2160.
						if (getScrollX() == 0) {
							onScrollstopListner.onScrollToLeftEdge();// 左边到达边界事件
						} else if (childWidth + getPaddingLeft()
								+ getPaddingRight() == outRect.right) {
							onScrollstopListner.onScrollToRightEdge();// 右边到达边界事件
						} else {
							onScrollstopListner.onScrollToMiddle();// 滑动到中间位置
						}
					}

				} else {
					intitPosition = getScrollX();
					postDelayed(scrollerTask, newCheck);
					onScrollstopListner.onScrollToMove();// 处于移动状态
				}
			}
		};
	}

	public void setOnScrollStopListner(ScrollStopListener onScrollstopListner) {
		this.onScrollstopListner = onScrollstopListner;
	}

	/**
	 * 滚动停止回调接口
	 */
	public interface ScrollStopListener {

		/** 已经停止滚动 */
		void onScrollStoped();

		/** 已经滚动到左边界 */
		void onScrollToLeftEdge();

		/** 已经滚动到右边界 */
		void onScrollToRightEdge();

		/** 已经滚动到中间位置 */
		void onScrollToMiddle();

		/** 移动状态 */
		void onScrollToMove();
	}

	/**
	 * Scroll offset recorded at the last check, shared by startScrollerTask and scrollerTask.
	 */
	private int intitPosition;

	/**
	 * Same scroll polling setup as the AttributeSet constructor, for views created in code.
	 */
	public DaPanHorizontalScrollView(Context context) {
		super(context);
		mContext = context;
		scrollerTask = new Runnable() {

			@Override
			public void run() {
				int newPosition = getScrollX();
				if (intitPosition - newPosition == 0) {
					if (onScrollstopListner != null) {
						onScrollstopListner.onScrollStoped();// 停止滑动事件

						Rect outRect = new Rect();
						getDrawingRect(outRect);
						if (getScrollX() == 0) {
							onScrollstopListner.onScrollToLeftEdge();// 左边到达边界事件
						} else if (childWidth + getPaddingLeft()
								+ getPaddingRight() == outRect.right) {
							onScrollstopListner.onScrollToRightEdge();// 右边到达边界事件
						} else {
							onScrollstopListner.onScrollToMiddle();// 滑动到中间位置
						}
					}

				} else {
					intitPosition = getScrollX();
					postDelayed(scrollerTask, newCheck);
					onScrollstopListner.onScrollToMove();// 处于移动状态
				}
			}
		};
	}

	/**
	 * Starts a polling cycle from the current offset; the first check runs 100 ms later, after
	 * measureChildWidth has filled childWidth in this same call.
	 */
	public void startScrollerTask() {
		intitPosition = getScrollX();
		postDelayed(scrollerTask, newCheck);
		measureChildWidth();
	}

	/** 累加所有子控件宽度（只计算一次） */
	private void measureChildWidth() {
		// Runs only while childWidth is still 0, so the sum is taken once; if the children have no
		// width yet, it stays 0 and is retried on the next call.
		if (childWidth <= 0) {
			for (int i = 0; i < getChildCount(); i++) {
				childWidth = childWidth + getChildAt(i).getWidth();
			}
		}

	}

	private TextView tv_more_dapan;

	/**
	 * "更多大盘指数"控件
	 * 
	 * @param llRoot
	 *            根布局
	 * @param itemWidth
	 *            该空间占据宽度
	 * @return 总是返回true
	 */
	private boolean addMoreButton(LinearLayout llRoot, int itemWidth) {
		// The label takes one item width and sits 25 dp below the top; a tap opens the market list
		// only when the hq_title_is_speed flag is set.
		tv_more_dapan = new TextView(mContext);
		LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(itemWidth,
				LayoutParams.WRAP_CONTENT);
		parmas.setMargins(0, DensityUtil.dip2px(mContext, 25), 0, 0);
		tv_more_dapan.setText(Res.getString(R.string.more_da_pan));
		tv_more_dapan.setTextSize(15);
		tv_more_dapan.setGravity(Gravity.CENTER_HORIZONTAL);
		tv_more_dapan.setLayoutParams(parmas);
		tv_more_dapan.setTextColor(SkinManager.getColor("normalTextColor"));
		tv_more_dapan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Res.getBoolean(R.bool.hq_title_is_speed)) {
					KActivityMgr.switchWindow((ISubTabView) mContext,
							HqShiChangActivityNew.class, getBundle(""), -1,
							false);
				}
			}
		});
		llRoot.addView(tv_more_dapan);
		// The label is always added but is hidden when 3 or fewer cards exist, since those fill
		// exactly one screen width.
		if (da_pan_item_length <= 3) {
			tv_more_dapan.setVisibility(View.GONE);
		}
		return true;
	}

	/** 获得"更多大盘指数"行情跳转bundle信息 */
	public Bundle getBundle(String result) {
		// Bundle values come from the first entry of the KDS_HangQingOther_FunctionList1 config
		// list.
		String order_KD = "KDS_HangQingOther_FunctionList1";
		String[] egNamsString = new String[] { "functionCode", "simpleName",
				"traditionalName", "marketCode", "goodsCode" };
		List<Map<String, String>> childListItems = JsonConfigParser
				.getJsonConfigInfo(ConfigIconManager.getInstance().getConfig(),
						order_KD, egNamsString);
		Map<String, String> childMap = childListItems.get(0);
		Bundle bundle = new Bundle();

		// The title uses the traditional name when the current language is Traditional Chinese,
		// otherwise the simplified name.
		bundle.putString("Title", LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE ? 
				childMap.get("traditionalName") : childMap.get("simpleName"));
		bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 0);
		// Market id and type are put only when their config strings are non-empty; otherwise those
		// keys are left out of the bundle.
		if (childMap.get("marketCode") != null
				&& !childMap.get("marketCode").equals("")) {
			bundle.putInt("HQ_SHICHANG_MARKETID",
					StringUtils.stringToInt(childMap.get("marketCode")));
		}
		if (childMap.get("goodsCode") != null
				&& !childMap.get("goodsCode").equals("")) {
			bundle.putInt("HQ_SHICHANG_TYPE",
					StringUtils.stringToInt(childMap.get("goodsCode")));
		}
		return bundle;
	}

	@SuppressLint("NewApi")
	public void initNewDapan() {

		// The card count comes from the configured code list, not from any data; updata later
		// rejects tables whose row count differs.
		da_pan_item_length = Res.getStringArray(R.array.kds_hq_da_pan_codes).length;

		int screenWidth = ((Activity) mContext).getWindow().getWindowManager()
				.getDefaultDisplay().getWidth();
		LinearLayout llRoot = new LinearLayout(mContext);

		
		llRoot.setOrientation(LinearLayout.HORIZONTAL);

		// The row gets a fixed width of two screens, whatever the card count.
		LinearLayout.LayoutParams rootParmas = new LinearLayout.LayoutParams(
				screenWidth * 2, LayoutParams.WRAP_CONTENT);

		llRoot.setLayoutParams(rootParmas);

		addView(llRoot);
		// Three items per screen; e.g. a 1080 px screen gives itemWidth 360.
		int itemWidth = screenWidth / 3;

		kds_guzhi_views = new KdsGuZhiNewView[da_pan_item_length];
		// The loop runs one step past the last card; that step adds the "more" label and breaks
		// before kds_guzhi_views is indexed out of range.
		for (int i = 0; i < da_pan_item_length + 1; i++) {
			if (i == da_pan_item_length) {
				// 最后一项加入"更多"按钮，加入后跳出循环
				if (addMoreButton(llRoot, itemWidth)) {
					break;
				}
			}
			kds_guzhi_views[i] = new KdsGuZhiNewView(mContext);
			LinearLayout.LayoutParams linearParmas;
			// The first three cards are 95% wide and the third adds a 15% right margin, so
			// together they span 3 × 0.95 + 0.15 = 3 item widths, one screen (e.g. 342 px each
			// plus 54 px on a 1080 px screen). Later cards take a full item width.
			if (i < 3) {
				if (i == 2) {
					linearParmas = new LinearLayout.LayoutParams((int) (itemWidth * 0.95),
							LayoutParams.WRAP_CONTENT);
					linearParmas.rightMargin = (int) (itemWidth * 0.15);
				} else {
					linearParmas = new LinearLayout.LayoutParams((int) (itemWidth * 0.95),
							LayoutParams.WRAP_CONTENT);
				}
			} else {
				linearParmas = new LinearLayout.LayoutParams(itemWidth,
						LayoutParams.WRAP_CONTENT);
			}

			kds_guzhi_views[i].setLayoutParams(linearParmas);
			llRoot.addView(kds_guzhi_views[i]);
			// The stored position lets the shared click handler find this card's row in dpDatas.
			kds_guzhi_views[i].setPosition(i);
			kds_guzhi_views[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int postion = ((KdsGuZhiNewView) v).getPosition();
					// Taps are ignored until updata has stored a non-empty row table.
					if (dpDatas != null && dpDatas.length > 0
							&& da_pan_item_length > postion) {
						openStockInfo(postion);
					}
				}
			});
		}
	}

	/**
	 * 点击打开股票信息 position:大盘指数指数position
	 */
	private void openStockInfo(int position) {
		// Column 1 is the code, and an empty code does nothing. Columns 15 and 16 are parsed as
		// numbers and narrowed to short for the market id and goods type.
		String clickCode = dpDatas[position][1];
		if (!StringUtils.isEmpty(clickCode)) {
			short rowMarket = (short) NumberUtils2
					.toInt(dpDatas[position][15]);
			// 商品类型
			short rowGoodsId = (short) NumberUtils2
					.toInt(dpDatas[position][16]);
			// The parameters go into the shared ViewParams.bundle, which is then handed to the
			// detail screen.
			ViewParams.bundle.putString("HQ_STOCKNAME",
					dpDatas[position][0]);
			ViewParams.bundle.putString("HQ_STOCKCODE", clickCode);
			ViewParams.bundle.putShort("HQ_MARKETID", rowMarket);
			ViewParams.bundle.putShort("HQ_STOCKTYPE", rowGoodsId);
			ViewParams.bundle.putInt("HQ_FROM", 1);
			ViewParams.bundle.putInt("HQ_POSITION", position);

			if (ViewParams.bundle != null) {
				// The cached stock list is replaced with the name, code, market and type columns
				// of every row, not just the tapped one.
				StockCacheInfo.clearCacheList();
				int[] hq_choice_displayStockInfo = { 0, 1, 15, 16 };
				StockCacheInfo.saveListToCache(dpDatas, hq_choice_displayStockInfo);
				KActivityMgr.switchWindow((ISubTabView) mContext,
						HQStockDataInfoFragmentActivity.class,
						ViewParams.bundle, -1, false);
			}
		}
	}

	public void updata(String[][] datas, int[][] colors) {

		// Updates are dropped entirely when the hq_zixuan_is_show_dapan flag is off.
		if (!Res.getBoolean(R.bool.hq_zixuan_is_show_dapan)) {
			return;
		}

		// kds_guzhi_views must already exist from initNewDapan; a null, empty or wrong-length
		// table is ignored, and the cards keep their previous values.
		if (datas == null || datas.length <= 0
				|| kds_guzhi_views.length != datas.length) {
			return;
		}

		for (int i = 0; i < datas.length; i++) {
			// Each row gives the card its name (column 0), columns 2 and 4, and column 3
			// (chuangDie). Colors come from columns 2, 4 and 3 of the matching color row, and the
			// first color argument comes from the skin's hypaintColor.
			String chuangDie = datas[i][3];

			this.dpDatas = datas;
			this.dpColors = colors;

			kds_guzhi_views[i].setData(datas[i][0], datas[i][2],
					datas[i][4], chuangDie);
			int switchTheaColor = SkinManager.getColor("hypaintColor");
			kds_guzhi_views[i].setColor(switchTheaColor, colors[i][2],
					colors[i][4], colors[i][3]);
		}

	}

	/** 标记是否读取过缓存 */
	private boolean cacheHaveRead;

	/** 首次请求之前，展示缓存数据 */
	public void showCacheForFirstRequest() {
		// The cache is read at most once per view instance, even if nothing was found, so a later
		// call can't replace fresh data with cached data.
		if (!cacheHaveRead) {
			cacheHaveRead = true;
			HQViewCacheVO hqViewCacheVO = HQCacheSaveExecutor
					.readCacheForHqView(mContext, "zixuan_dapan_key");
			// Cached tables go through updata, so the same flag and length checks apply.
			if (hqViewCacheVO != null) {
				updata((String[][]) hqViewCacheVO.datas, (int[][]) hqViewCacheVO.colors);
			}
		}
	}

	/**
	 * Stores under the same key that showCacheForFirstRequest reads, and the reader casts the
	 * values to String[][] and int[][], so these should be the tables updata takes.
	 */
	public void saveCache(Object dpData, Object dpColor) {
		HQCacheSaveExecutor.saveForHqView(mContext, "zixuan_dapan_key",dpData ,dpColor);
	}
}
