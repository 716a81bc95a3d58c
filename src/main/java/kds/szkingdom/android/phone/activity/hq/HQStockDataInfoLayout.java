/*
 * Builds the quote detail screen for one security. It inflates a root layout with a
 * pull-to-refresh scroll view, puts an intraday/K-line view in one parent and, depending on
 * mainType, a constituent-stock list, an F10/news layout or nothing in a second parent. Callers
 * must call setStockCacheInfo first, because it sets the stock data and mainType that both install
 * methods read; installMainView then creates the chart view. Many later calls go only to child
 * views that already exist. Lifecycle, refresh and skin calls fan out to every child present, and
 * the chart view reports new stock data back through updateUI.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.ProtocolUtils;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.hq.geguzixun2_0.KdsGeGuNewsF10LayoutNew;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.listener.StockCacheUpdateListener;
import kds.szkingdom.android.phone.view.KdsConstituentStockLayout;
import kds.szkingdom.android.phone.widget.KdsStockDataInfoView;
import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 指数,个股,行业,期权等,详情界面
 */
@SuppressLint("ValidFragment")
public class HQStockDataInfoLayout extends FrameLayout implements PullToRefreshScrollView.c, StockCacheUpdateListener {

	/**
	 * 分时,K线
	 */
	private KdsStockDataInfoView mKdsStockDataInfoView;
	/**
	 * Created lazily in installOtherMainView, only for the four listed index codes and only when
	 * the resource flag allows; otherwise it stays null and refresh and autoRefresh skip it.
	 */
	private KdsConstituentStockLayout mKdsConstituentStockLayout;
	/**
	 * Created lazily in the last branch of installOtherMainView and reused afterwards; it is added
	 * again whenever it has no parent.
	 */
	private KdsGeGuNewsF10LayoutNew geGuNewsF10LayoutNew;
	/**
	 * WebView父布局
	 */
	private LinearLayout mHqWebViewParent;
	/**
	 * Merge的parentlayout
	 */
	private LinearLayout mHqFenshiKlineParent;
	/**
	 * scrollView
	 */
	private PullToRefreshScrollView mPullToRefreshScrollView;
	/**
	 * Set by setStockCacheInfo and replaced by updateUI; isJJ and installOtherMainView read its
	 * fields with no null check.
	 */
	private StockCacheInfo mStockData;
	private Context mContext;
	private BaseSherlockFragmentActivity mBaseSherlockFragmentActivity;
	private LinearLayout layout_bg;
	private View view_line;
	/**
	 * Type code from ProtocolUtils, computed only in setStockCacheInfo; updateUI replaces
	 * mStockData but leaves this value as it was.
	 */
	private int mainType;
	private View top;
	private View bottom;
	/**
	 * middle is shown in onPause and hidden again half a second after onResume.
	 */
	private View middle;

	public KdsStockDataInfoView getmKdsStockDataInfoView() {
		return mKdsStockDataInfoView;
	}

	public HQStockDataInfoLayout(Context context) {
		this(context, null);
	}

	public HQStockDataInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// The layout is attached directly to this FrameLayout, so every findViewById below must
		// run after this call.
		LayoutInflater.from(context).inflate(R.layout.kds_hq_fenshi_kline_root, this, true);

		top = findViewById(R.id.top);
		bottom = findViewById(R.id.bottom);
		middle = findViewById(R.id.mid);

		// top and bottom get their skin colours in a runnable posted 1 ms later rather than at
		// once; onSkinRefresh sets the same colours right away.
		top.postDelayed(new Runnable() {
			@Override
			public void run() {
				bottom.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
				top.setBackgroundColor(SkinManager.getColor("HQActionbarColor"));
			}
		}, 1);

		this.layout_bg = (LinearLayout) this.findViewById(R.id.bg);
		layout_bg.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));

		mHqFenshiKlineParent = (LinearLayout) findViewById(R.id.hq_fenshiKline_parent);
		mHqWebViewParent = (LinearLayout) findViewById(R.id.hq_web_parent);
		this.view_line = findViewById(R.id.view_line);
		view_line.setBackgroundColor(SkinManager.getColor("HqWhite"));
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scv_scrollView);
		mPullToRefreshScrollView.getHeaderLayoutView().setTextColorNew(SkinManager.getColor("pullToRefreshTextColor"));

		// A pull does something only once the chart view exists: the chart view gets the scroll
		// view, refreshes, and then the F10 layout refreshes through clickOrPullRefresh; the
		// constituent list is not refreshed here.
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

				if (null != mKdsStockDataInfoView) {
					mKdsStockDataInfoView.setPullToRefreshScrollView(mPullToRefreshScrollView);
					mKdsStockDataInfoView.refresh();
					clickOrPullRefresh();
				}

			}
		});
		// Scroll positions arrive in onScroll below.
		mPullToRefreshScrollView.setOnScrollListener(this);

	}

	public void setStockCacheInfo(StockCacheInfo stockInfo) {
		mStockData = stockInfo;
		// stockInfo must be non-null; mainType comes from its market id and stock type.
		mainType = ProtocolUtils.getTypeAsMarketIdWType(mStockData.marketId, mStockData.stockType);
	}

	/**
	 * 交易行情默认选择
	 */
	public void loadJiaoyiFun(String option) {
		// No null check, so this needs installMainView to have run first; the same holds for
		// addDeleteUserStock.
		mKdsStockDataInfoView.loadJiaoyiFun(option);
	}

	/**
	 * 添加自选股删除自选股
	 */
	public boolean addDeleteUserStock() {
		return mKdsStockDataInfoView.addDeleteUserStock();
	}

	/**
	 * 获取是否为自选股
	 */
	public boolean getIsAddStockFlag() {
		if (mKdsStockDataInfoView == null) {
			return false;
		} else {
			return mKdsStockDataInfoView.getIsAddStockFlag();
		}
	}

	/**
	 * Sends the current mStockData to the chart view again, which makes it recompute its state for
	 * that stock.
	 */
	public void setIsAddStockFlag() {
		if (mKdsStockDataInfoView != null) {
			mKdsStockDataInfoView.setStockInfo(mStockData);
		}
	}

	/**
	 * 判断是否为指数
	 */
	public boolean isStockIndex() {
		return mainType == 1;
	}

	/**
	 * 判断是否为个股期权
	 */
	public boolean isGeGuqiquan() {
		return mainType == 8;
	}

	/**
	 * 判断是否为港股
	 */
	public boolean isHKStock() {
		// Two type codes count as this category.
		return mainType == 2 || mainType == 15;
	}

	/**
	 * 判断是否为商品期货
	 */
	public boolean isGnQh() {
		return mainType == 4;
	}

	/**
	 * 判断是否为基金
	 */
	public boolean isJJ() {
		// Tests the raw stockType against three codes, not mainType.
		return mStockData.stockType == 4 || mStockData.stockType == 1028 || mStockData.stockType == 1029;
	}

	public boolean isRZRQ() {
		if (null == mKdsStockDataInfoView) {
			return false;
		} else {
			return mKdsStockDataInfoView.isShowRZRQ;
		}
	}

	/**
	 * 安装F10/交易行情/新闻公告等
	 */
	public void installOtherMainView() {
		// 若View存在，更新View上数据
		// 安装小WebView
		if (null != mHqWebViewParent) {
			// Three cases: index type, a set of types with no lower section, and every other type,
			// which gets the F10/news layout.
			if (mainType == 1) {
				// 指数安装指数成分股
				if (Res.getBoolean(R.bool.hq_stockinfo_is_support_constituent_stock)
						&& (mStockData.stockCode.equals("000001") || mStockData.stockCode.equals("999999") || mStockData.stockCode.equals("399006") || mStockData.stockCode
								.equals("399001"))) {
					// The constituent list is built and added only once; later calls just update
					// its stock, refresh it and recolour it.
					if (mKdsConstituentStockLayout == null && mContext != null) {
						mKdsConstituentStockLayout = new KdsConstituentStockLayout(mContext);
						mHqWebViewParent.addView(mKdsConstituentStockLayout);
					}
					if (mKdsConstituentStockLayout != null) {
						AppLogger.d("installOtherMainView", "----stockCode:" + mStockData.stockCode);
						mKdsConstituentStockLayout.setStockInfo(mBaseSherlockFragmentActivity, mStockData);
						mKdsConstituentStockLayout.refresh();
						mKdsConstituentStockLayout.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
					}
				} else {
					// Other indexes, or any index when the flag is off, get an empty lower
					// section.
					mHqWebViewParent.removeAllViews();
				}
			} else if (mainType == 3 || mainType == 2 || mainType == 15 || mainType == 2 || mainType == 9 || mainType == 10 || mainType == 5 || mainType == 6 || mainType == 17) {
				// removeAllViews also detaches an F10 layout added earlier, which is why the last
				// branch re-adds it when getParent() is null.
				mHqWebViewParent.removeAllViews();
			} else {
				// A new F10 layout starts GONE and becomes visible only after it gets stock info
				// below, which happens only for types other than 4.
				if (null == geGuNewsF10LayoutNew && null != mContext) {
					geGuNewsF10LayoutNew = new KdsGeGuNewsF10LayoutNew(mContext);
					geGuNewsF10LayoutNew.setVisibility(View.GONE);
					mHqWebViewParent.addView(geGuNewsF10LayoutNew);
				} else if (null != geGuNewsF10LayoutNew && geGuNewsF10LayoutNew.getParent() == null) {
					mHqWebViewParent.addView(geGuNewsF10LayoutNew);
				}
				// 是否商品期货
				if (null != geGuNewsF10LayoutNew && mainType != 4) {// 商品期货单独处理
					geGuNewsF10LayoutNew.setStockInfo(mStockData);
					geGuNewsF10LayoutNew.setVisibility(View.VISIBLE);
				}
				// For type 4 the whole web parent is hidden and view_line is given a fixed height
				// of 300 pixels.
				if (mainType == 4) {
					mHqWebViewParent.setVisibility(View.GONE);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view_line.getLayoutParams();
					params.height = 300;
					view_line.setLayoutParams(params);
				}
			}
		}

	}

	public void onDestroy() {
		if (geGuNewsF10LayoutNew != null) {
			geGuNewsF10LayoutNew.onDestroy();
		}

	}

	public void installMainView() {
		AppLogger.d("tag", "mActivitymActivitymActivity:" + mContext);
		// 若View不存在，安装分时K线
		if (null == mKdsStockDataInfoView && null != mContext) {
			// The chart view is built once, with the mainType current at that moment; later calls
			// reuse it.
			mKdsStockDataInfoView = new KdsStockDataInfoView(mContext, mainType);
			mKdsStockDataInfoView.setUpDateUIListener(this);
			mHqFenshiKlineParent.addView(mKdsStockDataInfoView);
		}
		if (null != mKdsStockDataInfoView) {
			// The listener and stock data are applied on every call, so calling this again moves
			// the existing chart view to the new stock.
			mKdsStockDataInfoView.setUpDateUIListener(this);
			mKdsStockDataInfoView.setStockInfo(mStockData);
		}
	}

	public void setItemSelected(final int selectedItem) {
		if (mKdsStockDataInfoView != null) {
			mKdsStockDataInfoView.setItemSelected(selectedItem);
		}
	}

	public int getOldItem() {

		// Returns 0 when no chart view exists; isExistFsKlineView likewise returns false.
		return mKdsStockDataInfoView != null ? mKdsStockDataInfoView.getOldItem() : 0;
	}

	public boolean isExistFsKlineView() {
		return mKdsStockDataInfoView != null ? mKdsStockDataInfoView.isExistFsKlineView() : false;
	}

	/**
	 * 设置ActionBar左侧Title上的内容
	 * 
	 * @param title
	 * @param name
	 * @param code
	 * @param time
	 */
	public void setActionBarText(String title, String name, String code, String time) {

		if (null != mKdsStockDataInfoView) {
			mKdsStockDataInfoView.setActionBarText(title, name, code, time);
		}

	}

	public StockCacheInfo getCurrentStockInfo() {
		return mStockData;
	}

	/** 生命周期onPause */
	public void onPause() {
        // middle stays visible for the whole time the screen is paused.
        middle.setVisibility(VISIBLE);
		if (null != mKdsStockDataInfoView) {
			mKdsStockDataInfoView.onPause();
		}
		if (geGuNewsF10LayoutNew != null) {
			geGuNewsF10LayoutNew.onPause();
		}
	}

	/** 生命周期onResume */
	public void onResume() {
		AppLogger.e("--", "----------------------------onResume");
        // After the 500 ms delay middle is hidden, and the children resume straight away, before
        // that delay ends.
        middle.postDelayed(new Runnable() {
			@Override
			public void run() {
				middle.setVisibility(GONE);
			}
        }, 500);
		if (null != mKdsStockDataInfoView) {
			mKdsStockDataInfoView.onResume();
		}
		if (geGuNewsF10LayoutNew != null) {
			geGuNewsF10LayoutNew.onResume();
		}
	}

	/**
	 * Refreshes the chart view and the constituent list but not the F10 layout; autoRefresh
	 * refreshes all three.
	 */
	public void refresh() {
		if (null != mKdsStockDataInfoView) {
			mKdsStockDataInfoView.refresh();
		}
		if (mKdsConstituentStockLayout != null) {
			mKdsConstituentStockLayout.refresh();
		}
	}

	public void clickOrPullRefresh() {
		if (geGuNewsF10LayoutNew != null) {
			geGuNewsF10LayoutNew.clickOrPullRefresh();
		}
	}

	/**
	 * 同时刷新分时K线、指数成分股、F10
	 */
	public void autoRefresh() {
		if (null != mKdsStockDataInfoView) {
			mKdsStockDataInfoView.autoRefresh();
		}
		if (mKdsConstituentStockLayout != null) {
			mKdsConstituentStockLayout.refresh();
		}
		if (geGuNewsF10LayoutNew != null) {
			geGuNewsF10LayoutNew.refresh();
		}
	}

	public void destroyWebView() {

	}

	public void setKdsStockDataInfoViewKlineType(short klintType) {
		if (null != mKdsStockDataInfoView) {
			mKdsStockDataInfoView.updateUiData(klintType);
		}

	}

	public short getCurrentRefreshKlineType() {
		return mKdsStockDataInfoView != null ? mKdsStockDataInfoView.getCurrentRefreshKlineType() : 0;

	}

	public void setCurrActivity(BaseSherlockFragmentActivity currActivity) {
		mBaseSherlockFragmentActivity = currActivity;
	}

	@Override
	public void onScroll(int y) {
		// At the top edge the scroll view takes the action-bar colour, and at the bottom edge the
		// content colour; in between its colour is left unchanged.
		if (mPullToRefreshScrollView.isReadyForPullStart()) {
			mPullToRefreshScrollView.setBackgroundColor(SkinManager.getColor("HQActionbarColor"));
		} else if (mPullToRefreshScrollView.isReadyForPullEnd()) {
			mPullToRefreshScrollView.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		}

		// 滚动超过分时K线区域高度时切换顶部显示状态
		if (mKdsStockDataInfoView != null) {
			// For example, with a chart height of 600, y = 650 calls setIsTop(false) if
			// getNewStateName is non-empty, while y = 400 calls setIsTop(true) if getStateName is
			// non-empty; when mainType is 4, nothing is changed below the chart height.
			int height = mKdsStockDataInfoView.height();
			if (y >= height) {
				if (!mKdsStockDataInfoView.getNewStateName().equals("")) {
					mKdsStockDataInfoView.setIsTop(false);
				}

			} else {

				if (mainType == 4) {

				} else if (y <= height && !mKdsStockDataInfoView.getStateName().equals("")) {
					mKdsStockDataInfoView.setIsTop(true);
				}
			}

		}
	}

	public void setFQType() {
		if (null != mKdsStockDataInfoView) {
			mKdsStockDataInfoView.refreshFQType();
		}
	}

	public void onStop() {

		if (geGuNewsF10LayoutNew != null) {
			geGuNewsF10LayoutNew.onStop();
		}
	}

	@Override
	public void updateUI(StockCacheInfo stockData) {
		// Only the stock data is replaced; mainType keeps the value set in setStockCacheInfo.
		mStockData = stockData;
		if (geGuNewsF10LayoutNew != null && mainType != 4) {// 商品期货单独处理
			geGuNewsF10LayoutNew.setStockInfo(stockData);
			geGuNewsF10LayoutNew.setVisibility(View.VISIBLE);
		}
	}

	public void onSkinRefresh() {
		// Applies the same colour keys as the constructor, plus the scroll view background, so a
		// skin change is shown at once.
		bottom.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		top.setBackgroundColor(SkinManager.getColor("HQActionbarColor"));
		if (null != mKdsStockDataInfoView) {
			mKdsStockDataInfoView.onSkinRefresh();
		}
		if (geGuNewsF10LayoutNew != null) {
			geGuNewsF10LayoutNew.onSkinRefresh();
		}
		if (view_line != null) {
			view_line.setBackgroundColor(SkinManager.getColor("HqWhite"));
		}
		if (mPullToRefreshScrollView != null) {
			mPullToRefreshScrollView.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
			mPullToRefreshScrollView.getHeaderLayoutView().setTextColorNew(SkinManager.getColor("pullToRefreshTextColor"));

		}
	}

}
