/*
 * Shows a swipeable series of stock quote pages, one per entry in the shared StockCacheInfo cache
 * list, and builds the bottom shortcut bar, popup menus, action bar title and action buttons
 * around whichever page is current. A ViewPager adapter creates HQStockDataInfoLayout pages lazily
 * into HQStockDataInfoFragmentArr. Page-change callbacks then set mCurrentHQStockDataInfoLayout
 * and refreshFragment and post delayed runnables that install the page's remaining views and
 * rebuild the bottom bar for that stock's category. Bar and popup taps all go to
 * handleShortcutAction, which opens trading, toggles the user stock, shares a screenshot, or
 * switches between the regular and margin button sets. A user-stock toggle changes the local table
 * first and then syncs with the server, and the local change is rolled back when the server
 * reports failure.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.internal.widget.ActionBarView;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.baidu.mobstat.StatService;
import com.garraren.share.InitWeixinQQWeiboShare;
import com.garraren.share.ShareBundler;
import com.garraren.share.ShareItem;
import com.garraren.share.WeiXinShareTools;
import com.garraren.utils.DisplayUtils;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.ActionBarEventMgr;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsAgentMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.config.PlatformConfig;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.keyboardelf.KdsSearchActivity;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.UserStockReq;
import com.fennovik.android.phone.sql.KdsMyfootprintSQLMgr;
import com.fennovik.android.phone.utils.KlineUtils;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.ProtocolUtils;
import com.fennovik.common.protocol.hq.HQZXGTBAddProtocol;
import com.fennovik.common.protocol.hq.HQZXGTBDelProtocol;
import com.fennovik.common.protocol.hq.cache.HQCacheSaveExecutor;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.lang.NumberUtils2;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.framework.view.DialogUtils;
import com.fennovik.framework.view.KdsBottomBarWorkspace;
import com.fennovik.framework.view.KdsShortcutView;
import com.trevorpage.tpsvg.SVGParserRenderer;
import com.trevorpage.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.szkingdom.android.phone.listener.BottomBarLoadingListener;
import kds.szkingdom.android.phone.util.ScreenShotUtils;
import kds.fennovik.android.phone.span.RoundedBackgroundSpan;
import kds.szkingdom.android.phone.util.ClickUtils;
import kds.szkingdom.android.phone.util.KlineStateMgr;
import kds.szkingdom.android.phone.widget.SharePopupMenu;
import kds.szkingdom.commons.android.config.JsonConfigParser;
import kds.szkingdom.commons.android.config.LocalConfigManager;
import kds.szkingdom.commons.android.skin.SkinManager;
import kds.szkingdom.commons.android.share.WeChatShare;

public class HQStockDataInfoFragmentActivity extends BaseSherlockFragmentActivity implements KdsBottomBarWorkspace.OnSwitchStockListener, BottomBarLoadingListener, SkinManager.SkinChangeListener {
	/**
	 * Page whose kline type carries over to the next page when a swipe settles; PageLoadRunnable
	 * refreshes it and showAddUserStockDialog passes its kline type on.
	 */
	private HQStockDataInfoLayout refreshFragment = null;
	/**
	 * One slot per cache entry, sized from the adapter count at the end of onCreate; a slot stays
	 * null until the adapter first creates that page.
	 */
	public HQStockDataInfoLayout[] HQStockDataInfoFragmentArr;
	private ScrollPagerAdapter scroolViewPagerAdapter;
	/**
	 * currentPosition is the settled page; scrollPosition is the last position reported while
	 * scrolling, and it becomes currentPosition when the pager goes idle.
	 */
	private int currentPosition = 0;
	private int scrollPosition = 0;
	private List<KdsShortcutView> mKdsShortcutViewList = new ArrayList<KdsShortcutView>();
	private List<KdsShortcutView> mKdsPopMoreShortcutViewList = new ArrayList<KdsShortcutView>();
	private List<KdsShortcutView> mKdsPopRBuyShortcutViewList = new ArrayList<KdsShortcutView>();
	private List<KdsShortcutView> mKdsPopRSellShortcutViewList = new ArrayList<KdsShortcutView>();
	private HQStockDataInfoLayout mCurrentHQStockDataInfoLayout;
	private MorePopMenu mMorePopMenu;
	private RBuyPopMenu mRbuyPopMenu;
	private RSellPopMenu mRsellPopMenu;
	/**
	 * Page index from the intent; onPageScrolled binds that page the first time it reports it,
	 * then sets this to -1 so the binding never repeats.
	 */
	private int checkPosition = -1;
	private Animation mRotateAnimation;
	private ImageButton mProgressBar;
	private SVGView refreshButton;
	private SVGView addButton;
	private boolean pageReqFlag = false;
	/**
	 * True while the user drags the pager; trade and cancel buttons on the bar are ignored in this
	 * state.
	 */
	private boolean isScrolling = false;
	/**
	 * Selection index that refreshAllLayout pushes to every created page.
	 */
	public int oldItem = 0;

	private String stockType = "";

	private String wStockType = "";

	private String wMarketId = "";
	private boolean isTrading = true;

	private View mLocationParent;
	private View mLocationParentRbuy;
	private View mLocationParentRsell;

	private String pName="RZRQ_KDS_Margin_Trading";
	/**
	 * Category markers for the bottom bar. bottomConfigType is only ever assigned one of these
	 * fields, so the == checks in refreshBottomButtons compare the same string instances.
	 */
	private final String STOCK_INDEX = "STOCK_INDEX", STOCK_USER = "STOCK_USER", STOCK_GGQQ = "STOCK_GGQQ", STOCK_HK = "STOCK_HKHK", STOCK_GFZR = "STOCK_GFZR",STOCK_RZRQ="STOCK_RZRQ",STOCK_GNQH="STOCK_GNQH";
	/**
	 * Category of the last bottom bar build; null until the first build.
	 */
	private String bottomConfigType = null;
	private Context mContext;
	private KdsBottomBarWorkspace mBottomBarLayout;
	private SVGView searchButton;
	private ActionBar mActionBar;
	/**
	 * Parsed bottom-bar configs, each read from the local config the first time its category is
	 * built and reused afterwards.
	 */
	private List<Map<String, String>> mZhiShuBottomBtnMapList;
	private List<Map<String, String>> mGeGuBottomBtnMapList;
	private List<Map<String, String>> mGeGuRZRQBottomBtnMapList;
	private List<Map<String, String>> mGgQqBottomBtnMapList;
	private List<Map<String, String>> mGnQhBottomBtnMapList;
	private LocalConfigManager mLocalConfigManager;
	private StockCacheInfo stockInfo;
	/**
	 * Last value reported through loadingBottomBar; refreshBottomButtons receives it, and true
	 * there forces a rebuild even when the category is unchanged.
	 */
	private boolean isShowRZRQ;
	/**
	 * Set once the KDS_More entry has been placed while building the bar; every later entry goes
	 * into a popup list instead of the bar.
	 */
	private boolean isMoreBtn;
	private Boolean isHqScreenOn;
	private int mainType;
	/**
	 * Records that a refresh has started, so the spinner is shown if the action bar menu layout
	 * completes after the request began.
	 */
	private boolean showFlag = false;

	private View bottom_line;
	
	private View bottombar_view;
	WeiXinShareTools weiXinShareTools;
	private InitWeixinQQWeiboShare qqShare;
	private InitWeixinQQWeiboShare weixinShare;

	private InitWeixinQQWeiboShare weiboShare;
	private SharePopupMenu sharePopMenu;
	/**
	 * Static flags shared across instances: isWarning marks a toggle started by the warning
	 * button, which holds back the server delete request; isSkin is set when the skin changes.
	 */
	public static boolean isWarning = false;
	public static boolean isSkin = false;
	/**
	 * Adapter over the cache list. count is read once when the adapter is built, so later changes
	 * to the cache list do not change the number of pages.
	 */
	private class ScrollPagerAdapter extends PagerAdapter {

		/**
		 * Number of pages this adapter has created; the first three defer their main view install,
		 * later ones install at once.
		 */
		int loadCount = 0;
		int count = StockCacheInfo.getCacheList().size();
		@Override
		public CharSequence getPageTitle(int position) {
			return super.getPageTitle(position);
		}

		/**
		 * Creates the page for a position on first use and reuses the same instance afterwards,
		 * adding it to the container in both cases. The first three created pages post a
		 * PageLoadRunnable after 10 ms instead of installing now; later pages call installMainView
		 * synchronously. A null array or an out-of-range position yields null, and an exception
		 * while creating or adding is swallowed, so v is whatever the slot holds.
		 */
		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			HQStockDataInfoLayout v = null;
			Context context = container.getContext();
			if (HQStockDataInfoFragmentArr != null && position < HQStockDataInfoFragmentArr.length) {
				try {
					if (HQStockDataInfoFragmentArr[position] == null) {
						HQStockDataInfoFragmentArr[position] = new HQStockDataInfoLayout(context);
						HQStockDataInfoFragmentArr[position].setStockCacheInfo((StockCacheInfo) StockCacheInfo.getCacheList().get(position));
						HQStockDataInfoFragmentArr[position].setCurrActivity(HQStockDataInfoFragmentActivity.this);
						if (loadCount < 3) {
							HQStockDataInfoFragmentArr[position].postDelayed(new PageLoadRunnable(position), 10);
						} else {
							HQStockDataInfoFragmentArr[position].installMainView();
						}
						loadCount++;
					}
					container.addView(HQStockDataInfoFragmentArr[position], ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				} catch (Exception e) {
				}
				AppLogger.d("个股详情调试信息", "滑动页面加载-instantiateItem position：" + position);
				v = HQStockDataInfoFragmentArr[position];
			}
			return v;
		}

		/**
		 * Calls onDestroy on the page before detaching it but leaves it in
		 * HQStockDataInfoFragmentArr, so instantiateItem later re-adds that same instance without
		 * creating or installing it again.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((HQStockDataInfoLayout) object).onDestroy();
			container.removeView((View) object);
			AppLogger.d("个股详情调试信息", "滑动页面加载-destroyItem position：" + position);
		}

		@Override
		public boolean isViewFromObject(View v, Object o) {
			return v == o;
		}

		@Override
		public int getCount() {
			return count;
		}

	}

	/**
	 * Deferred main view install for one of the first three pages. It then registers this activity
	 * as the bottom-bar loading listener on the current page's info view, so that view can call
	 * loadingBottomBar, and refreshes refreshFragment. It reads mCurrentHQStockDataInfoLayout, so
	 * that field must be set by the time it runs.
	 */
	class PageLoadRunnable implements Runnable {
		private int position;

		public PageLoadRunnable(int position) {
			this.position = position;

		}

		@Override
		public void run() {
			HQStockDataInfoFragmentArr[position].installMainView();
			if (mCurrentHQStockDataInfoLayout.getmKdsStockDataInfoView() != null) {
				mCurrentHQStockDataInfoLayout.getmKdsStockDataInfoView().setLoadingBottomBarListener(HQStockDataInfoFragmentActivity.this);
			}
			if (refreshFragment != null) {
				refreshFragment.refresh();
			}
		}

	}

	/**
	 * Runs after a page becomes current: it installs the page's remaining views, then 300 ms later
	 * it rebuilds the bottom bar and its add-stock state.
	 */
	class ScrollRefreshRunnable implements Runnable {

		@Override
		public void run() {
			mCurrentHQStockDataInfoLayout.installOtherMainView();
			mBottomBarLayout.postDelayed(new BottomBarRefreshRunnable(), 300L);
		}

	}

	/**
	 * Rebuilds the bottom bar for the current page using the last reported margin flag, then syncs
	 * the add-stock icons and writes the footprint record.
	 */
	class BottomBarRefreshRunnable implements Runnable {

		@Override
		public void run() {
			refreshBottomButtons(isShowRZRQ);
			refreshStockState();
		}

	}

	/**
	 * Kept as a single instance so that removeCallbacks in onPageScrollStateChanged can cancel a
	 * pending run before another one is posted.
	 */
	private ScrollRefreshRunnable mScroolRefreshRunnable = new ScrollRefreshRunnable();

	/**
	 * A single static lock is shared across instances. Turning it on again acquires the same
	 * counted lock once more, and each turn off releases one hold.
	 */
	private static PowerManager.WakeLock wakeLock;

	/**
	 * Turning on creates the static lock if needed and acquires it. Turning off releases once and
	 * drops the reference only when isHeld reports no remaining hold, so the next call with on
	 * builds a new lock. A call with on false and no lock does nothing.
	 */
	public static void keepScreenOn(Context context, boolean on) {
		if (on) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			if (wakeLock == null) {
				wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "==KeepScreenOn==");
			}
			wakeLock.acquire();
		} else {
			if (wakeLock != null) {
				wakeLock.release();
				if (!wakeLock.isHeld()) {
					wakeLock = null;
				}
			}
		}
	}
	
	/**
	 * Applies oldItem to every page created so far; null slots are skipped.
	 */
	public void refreshAllLayout() {
		for(HQStockDataInfoLayout item : HQStockDataInfoFragmentArr) {
			if(item != null) {
				item.setItemSelected(oldItem);
			}
		}
	}

	/**
	 * Reads the intent extras, which must be present, to set up the pager and category state. The
	 * page array is allocated after the adapter is set, using the adapter's fixed count. Share
	 * helpers are created last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Screen-on mode comes from a stored preference and defaults to false; onDestroy releases
		// the lock only under the same flag.
		isHqScreenOn = SharedPreferenceUtils.getPreference("IM_BindInfo", "isHqScreenOn", Boolean.valueOf(false));
		if (isHqScreenOn) {
			keepScreenOn(this, true);
		}
		if (getIntent().getExtras().getBoolean("clearsubunread")) {
			String list[][] = { { getIntent().getExtras().getString("HQ_STOCKNAME"), getIntent().getExtras().getString("HQ_STOCKCODE"), "" + (int) getIntent().getExtras().getShort("HQ_MARKETID"), "" + (int) getIntent().getExtras().getShort("HQ_STOCKTYPE") } };
			Bundle bundle = new Bundle();
			bundle.putInt("HQ_POSITION", 0);
			// Clearing before saving leaves the cache with only this row, which the adapter then
			// counts as a single page.
			StockCacheInfo.clearCacheList();
			StockCacheInfo.saveListToCache(list, new int[] { 0, 1, 2, 3 });
		}
		mContext = this;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayShowHomeEnabled(true);
		mActionBar.showBottomBar();
		mActionBar.hideBottomBar();
		
		setContentView(R.layout.hq_activity_ptr_scroll_in_vp);
		SkinManager.setOnSkinChangeListener(this);
		addOrDeleteBtn=(SVGView) mActionBar.findViewById(R.id.sb_search);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		bottom_line = (View) findViewById(R.id.bottom_line);
		bottom_line.setBackgroundColor(SkinManager.getColor("Hqline"));
		
		mBottomBarLayout = (KdsBottomBarWorkspace) findViewById(R.id.kbbw_bottombarShortcut);
		mBottomBarLayout.setBackgroundColor(SkinManager.getColor("HQBOttombarColor"));
		mBottomBarLayout.setVisibility(View.GONE);


		Bundle bundle = getIntent().getExtras();
		boolean isGnQh = bundle.getBoolean("IsGnQh");
		checkPosition = getIntent().getExtras().getInt("HQ_POSITION");
		stockType = getIntent().getExtras().getShort("HQ_STOCKTYPE") + "";
		wStockType = getIntent().getExtras().getString("HQ_STOCKTYPE");
		wMarketId = getIntent().getExtras().getShort("HQ_MARKETID") + "";
		// Pages flagged IsGnQh use mainType 4, which onResume passes to postAutoRefresh together
		// with the market and type; other pages derive mainType from the market id and type.
		if (isGnQh) {
			mainType = 4;
		} else {
			mainType = ProtocolUtils.getTypeAsMarketIdWType(getIntent().getExtras().getShort("HQ_MARKETID"), getIntent().getExtras().getShort("HQ_STOCKTYPE"));
		}
		// The stock type short becomes its decimal text; the values 517 and 529 set the global
		// isHkStock flag, and any other value clears it.
		if (!StringUtils.isEmpty(stockType)) {
			if (stockType.equals("517") || stockType.equals("529")) {
				SysConfigs.isHkStock = true;
			}else {
				SysConfigs.isHkStock = false;
			}
		}
		ViewPager viewPager = (ViewPager) findViewById(R.id.hq_vp_scrool);
		scroolViewPagerAdapter = new ScrollPagerAdapter();
		viewPager.setAdapter(scroolViewPagerAdapter);
		// The initial item comes from HQ_POSITION, and onPageScrolled recognizes it through
		// checkPosition.
		viewPager.setCurrentItem(checkPosition);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// State 1 is dragging and 0 is idle. Any pending scroll refresh is cancelled on each
			// state change, so a quick series of swipes ends in one refresh for the page where the
			// pager settles. On idle, the settled page takes the kline type of the previous
			// refreshFragment. Only an actual page change switches refreshFragment and schedules
			// ScrollRefreshRunnable after 300 ms. Exceptions raised here are printed and dropped.
			@Override
			public void onPageScrollStateChanged(int arg0) {
				try {
					mBottomBarLayout.removeCallbacks(mScroolRefreshRunnable);
					if (arg0 == 1) {
						pageReqFlag = false;
						isScrolling = true;
					} else if (arg0 == 0) {
						pageReqFlag = false;
						isScrolling = false;
						currentPosition = scrollPosition;
						mCurrentHQStockDataInfoLayout = HQStockDataInfoFragmentArr[currentPosition];
						short type = refreshFragment.getCurrentRefreshKlineType();
						mCurrentHQStockDataInfoLayout.setKdsStockDataInfoViewKlineType(type);
						if (mCurrentHQStockDataInfoLayout != refreshFragment) {
							refreshFragment = mCurrentHQStockDataInfoLayout;
							mBottomBarLayout.postDelayed(mScroolRefreshRunnable, 300L);
						}
						mCurrentHQStockDataInfoLayout.setFQType();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				AppLogger.d("个股详情调试信息", "滑动页面加载-onPageScrollStateChanged state：" + arg0);
			}

			// While the cache holds entries, each call first points refreshFragment at the current
			// page. The first report of the intent's page binds it as current, puts its name and
			// code in the title with a placeholder subtitle, schedules ScrollRefreshRunnable after
			// 10 ms and applies the HQ_STOCKINFO_FSKLINE_TYPE extra; checkPosition is then reset
			// so this happens once. Any other report only stores the position for the idle
			// handler.
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				AppLogger.d("个股详情调试信息", "滑动页面加载-onPageScrolled position：" + arg0 + ",positionOffset:" + arg1);
				if (StockCacheInfo.getCacheList().size() > 0) {
					refreshFragment = mCurrentHQStockDataInfoLayout;
					if (checkPosition == arg0) {
						stockInfo = (StockCacheInfo) StockCacheInfo.getCacheList().get(checkPosition);
						updateActionBarTitle(stockInfo.stockName, stockInfo.stockCode, "------", "");

						if (HQStockDataInfoFragmentArr != null && HQStockDataInfoFragmentArr.length != 0) {
							mCurrentHQStockDataInfoLayout = HQStockDataInfoFragmentArr[arg0];
							currentPosition = arg0;
							refreshFragment = mCurrentHQStockDataInfoLayout;
							mBottomBarLayout.postDelayed(mScroolRefreshRunnable, 10);
							checkPosition = -1;
							if (bundle != null)
								mCurrentHQStockDataInfoLayout.setKdsStockDataInfoViewKlineType((short) bundle.getInt("HQ_STOCKINFO_FSKLINE_TYPE"));
						}
					} else {
						scrollPosition = arg0;
					}
				}
			}

			// A negative position triggers the back-key callback. For any position, the save cache
			// is cleaned and currentPosition is set. For positions inside the cache list, the
			// stock's type sets or clears isHkStock as onCreate does, and the title shows the name
			// and code with the existing subtitle, or "------" when there is none.
			@Override
			public void onPageSelected(int position) {
				AppLogger.d("position", "" + position);
				if (position < 0) {
					backKeyCallBack();
				}
				HQCacheSaveExecutor.getInstance().cleanCache();
				currentPosition = position;
				AppLogger.d("个股详情调试信息", "滑动页面加载-onPageSelected position：" + position);
				if(position<StockCacheInfo.getCacheList().size()){
					stockInfo = (StockCacheInfo) StockCacheInfo.getCacheList().get(position);
					if(stockInfo!=null){
						if(stockInfo.stockType==517||stockInfo.stockType==529){
							SysConfigs.isHkStock = true;
						}else{
							SysConfigs.isHkStock = false;
						}
					}
					if (stockInfo != null&&mActionBar!=null) {
						CharSequence charSequence = mActionBar.getSubtitle();
						if (charSequence == null) {
							charSequence = "";
						}
						updateActionBarTitle(stockInfo.stockName, stockInfo.stockCode, charSequence.toString().equals("") ? "------" : charSequence.toString(), "");
					}	
				}
			}
		});
		// Sized from the adapter's fixed count, so every position the pager can request has a
		// slot.
		HQStockDataInfoFragmentArr = new HQStockDataInfoLayout[scroolViewPagerAdapter.getCount()];
		KlineStateMgr.getInstance().getData();

		initShareTools(savedInstanceState);
	}

	/**
	 * Restores skin colors, closes a share sheet left open, resumes the current page and restarts
	 * auto refresh, passing market and type when mainType is 4. After 300 ms the options menu is
	 * rebuilt and the stored kline type is applied to the current page again.
	 */
	@SuppressLint("HandlersLeak")
	@Override
	protected void onResume() {
		super.onResume();
		setCanAutoRefresh(true);
		mActionBar.setActionBarParentBackground(SkinManager.getColor("commonStatusBarColor"));
		mActionBar.setBackgroundColor(SkinManager.getColor("HQActionbarColor"));

		if (shareBundler != null ) {
			if(shareBundler.isShowing()) {
				shareBundler.dismiss();
			}
		}

		AppLogger.e("", "-----------------activity--onResume");
		if (mCurrentHQStockDataInfoLayout != null) {
			mCurrentHQStockDataInfoLayout.setFQType();
			mCurrentHQStockDataInfoLayout.onResume();
		}
		AppLogger.e("", "-----------------mCurrentHQStockDataInfoLayout--onResume2");
		this.setMenuPriority(1);

		setCanAutoRefresh(true);
		if (mainType == 4) {
			postAutoRefresh(mBottomBarLayout, mainType, NumberUtils2.toInt(wMarketId), NumberUtils2.toInt(wStockType));
		} else {
			postAutoRefresh(mBottomBarLayout);
		}

		// Created on the first resume; refreshBottomButtons reads the bar configs and icon
		// renderers through it.
		if (mLocalConfigManager == null) {
			mLocalConfigManager = new LocalConfigManager(HQStockDataInfoFragmentActivity.this);
		}

		mBottomBarLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				supportInvalidateOptionsMenu();
				if (mCurrentHQStockDataInfoLayout != null) {
					if (KlineUtils.getKlineType() == 0) {
						mCurrentHQStockDataInfoLayout.setKdsStockDataInfoViewKlineType((short) 0);
					} else {
						mCurrentHQStockDataInfoLayout.setKdsStockDataInfoViewKlineType(KlineUtils.getKlineType());
					}
				}
			}
		}, 300L);
	}

	/**
	 * Sets the title to the stock name and the right title to the code, three spaces and the mark
	 * elf, with a rounded colored span over the mark. For code "600000" and elf "HK" the text is
	 * "600000   HK", length 11, and the span covers indices 9 to 11. With an empty elf the span is
	 * empty and stays transparent.
	 */
	private void updateActionBarTitle(String name, String code, String mark, String elf) {

		ActionBarView actionBarView = (ActionBarView) mActionBar.getActionBarView();
		TextView titleTv1 = (TextView) actionBarView.findViewById(R.id.abs__action_bar_title);
		titleTv1.setTextSize(18);
		titleTv1.getPaint().setFakeBoldText(true);
		TextView titleTv2 = (TextView) actionBarView.findViewById(R.id.abs__action_bar_title_right);
		ViewGroup.LayoutParams layoutParams = titleTv2.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		titleTv2.setLayoutParams(layoutParams);
		titleTv2.setGravity(Gravity.BOTTOM);
		StringBuilder builder = new StringBuilder().append(code);
		builder.append("   ");

		builder.append(elf);
		SpannableString stockCodeSpannable = new SpannableString(builder);

		int startIndex = stockCodeSpannable.length() - elf.length();
		int endIndex = stockCodeSpannable.length();
		RoundedBackgroundSpan roundedBackgroundSpan = new RoundedBackgroundSpan(Color.TRANSPARENT, Color.TRANSPARENT, DisplayUtils.sp2px(this, 8f));

		// A missing name or code shows placeholders, and the full-width space U+3000 is stripped
		// from names. The right title set here is replaced below by the spannable text.
		if (name == null || name.equals("") || code == null || code.equals("")) {
			mActionBar.setTitle("----");
			mActionBar.setTitleRight("--");
		} else {
			mActionBar.setTitle(name.replace("\u3000", ""));
			mActionBar.setTitleRight(code);
		}
		mActionBar.setTitleColor(SkinManager.getColor("hqtitleNameColor"));
		mActionBar.setTitleRightColor(SkinManager.getColor("HqTitleCodeColor"));


		// Only HK, R, HGT and SGT get a colored badge; HGT uses its own color when is_show_new_ggt
		// is true and the HK color otherwise.
		if ("HK".equals(elf)) {
			roundedBackgroundSpan.setTextAndBgColor(Color.WHITE, SkinManager.getColor("HqHKMarkColor"));
		} else if ("R".equals(elf)) {
			roundedBackgroundSpan.setTextAndBgColor(Color.WHITE, SkinManager.getColor("HqRZRQMarkColor"));
		} else if ("HGT".equals(elf)) {
			if (Res.getBoolean(R.bool.is_show_new_ggt)) {
				roundedBackgroundSpan.setTextAndBgColor(Color.WHITE, SkinManager.getColor("HqHGTMarkColor"));
			} else {
				roundedBackgroundSpan.setTextAndBgColor(Color.WHITE, SkinManager.getColor("HqHKMarkColor"));
			}

		} else if ("SGT".equals(elf)) {
			roundedBackgroundSpan.setTextAndBgColor(Color.WHITE, SkinManager.getColor("HqSGTMarkColor"));
		}
		stockCodeSpannable.setSpan(roundedBackgroundSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		mActionBar.setTitleRight(stockCodeSpannable);
	}
	/**
	 * false shows the normal icon with the add text; true shows the pressed icon with the delete
	 * text.
	 */
	private void updateAddStockIcon(boolean isAddStockFlag, KdsShortcutView kdsShortcutView) {
			if (!isAddStockFlag) {
				kdsShortcutView.setImageDrawable(kdsShortcutView.getNormalDrawable());
				kdsShortcutView.setTitle(Res.getString(R.string.kds_hq_fenshi_add_stock));
			} else {
				kdsShortcutView.setImageDrawable(kdsShortcutView.getPressedDrawable());
				kdsShortcutView.setTitle(Res.getString(R.string.kds_hq_fenshi_delete_stock));
			}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		AppLogger.d("tag", "onWindowFocusChanged onWindowFocusChanged:" + this);
	};


	/**
	 * Rebuilds the bottom shortcut bar for the current page's category. The category is the first
	 * match in this order: isStockIndex, the types in isGUZHUANStock, isHKStock, isGeGuqiquan,
	 * isGnQh, the isClickKDS_Margin_Trading preference, isTrading, and otherwise STOCK_RZRQ. If
	 * the category equals the last build and isEnableRZRQ is false, it returns without rebuilding,
	 * so passing true forces a rebuild. Non-index pages read stockInfo.stockType, so stockInfo
	 * must already be set.
	 */
	private void refreshBottomButtons(boolean isEnableRZRQ) {
		// The bar view is made visible on every call, including the early returns below; the
		// action bar's bottom bar is shown or hidden separately, according to the config list.
		mBottomBarLayout.setVisibility(View.VISIBLE);
		if (mCurrentHQStockDataInfoLayout != null) {
			List<Map<String, String>> mapList = null;
			if (mCurrentHQStockDataInfoLayout.isStockIndex()) {
				if (bottomConfigType != null && bottomConfigType == STOCK_INDEX && !isEnableRZRQ) {
					return;
				} 
				bottomConfigType = STOCK_INDEX;
				if (mZhiShuBottomBtnMapList == null) {
					mZhiShuBottomBtnMapList = JsonConfigParser.getJsonConfigInfo(mLocalConfigManager.getConfig(), "KDS_ZhiShu_Bottom_Tabbar", new String[] { "functionCode", "simpleName", "traditionalName", "iconUrlNor", "iconUrlSel","iconUrlNorBlack","iconUrlSelBlack" });
				}
				mapList = mZhiShuBottomBtnMapList;
			}else if(isGUZHUANStock(stockInfo.stockType)){
				if (bottomConfigType != null && bottomConfigType == STOCK_GFZR &&!isEnableRZRQ) {
					return;
				}
				bottomConfigType = STOCK_GFZR;
				if (mGeGuBottomBtnMapList == null) {
					mGeGuBottomBtnMapList = JsonConfigParser.getJsonConfigInfo(mLocalConfigManager.getConfig(), "KDS_GeGu_Bottom_Tabbar", new String[] { "functionCode", "simpleName", "traditionalName", "iconUrlNor", "iconUrlSel","iconUrlNorBlack","iconUrlSelBlack" });
				}
				mapList = mGeGuBottomBtnMapList;
			}else if (mCurrentHQStockDataInfoLayout.isHKStock()) {

				if (bottomConfigType != null && bottomConfigType == STOCK_HK && !isEnableRZRQ) {
					Log.e("xxxxxx", "与上次一样  不更新");
					return;
				} 
				bottomConfigType = STOCK_HK;
				// HK reads the same config key as regular stocks, so it shares mGeGuBottomBtnMapList.
				if (mGeGuBottomBtnMapList == null) {
					mGeGuBottomBtnMapList = JsonConfigParser.getJsonConfigInfo(mLocalConfigManager.getConfig(), "KDS_GeGu_Bottom_Tabbar", new String[] { "functionCode", "simpleName", "traditionalName", "iconUrlNor", "iconUrlSel","iconUrlNorBlack","iconUrlSelBlack" });
				}
				mapList = mGeGuBottomBtnMapList;
			}else if (mCurrentHQStockDataInfoLayout.isGeGuqiquan()) {
				if (bottomConfigType != null && bottomConfigType == STOCK_GGQQ &&!isEnableRZRQ) {
					return;
				} 
				bottomConfigType = STOCK_GGQQ;
				if (mGgQqBottomBtnMapList == null) {
					mGgQqBottomBtnMapList = JsonConfigParser.getJsonConfigInfo(mLocalConfigManager.getConfig(), "KDS_GeGuGiGuan_Bottom_Tabbar", new String[] { "functionCode", "simpleName", "traditionalName", "iconUrlNor", "iconUrlSel","iconUrlNorBlack","iconUrlSelBlack" });
				}
				mapList = mGgQqBottomBtnMapList;
			} else if (mCurrentHQStockDataInfoLayout.isGnQh()) {
				if (bottomConfigType != null && bottomConfigType == STOCK_GNQH &&!isEnableRZRQ) {
					return;
				} 
				bottomConfigType = STOCK_GNQH;
				if (mGnQhBottomBtnMapList == null) {
					mGnQhBottomBtnMapList = JsonConfigParser.getJsonConfigInfo(mLocalConfigManager.getConfig(), "KDS_GnQh_Bottom_Tabbar", new String[] { "functionCode", "simpleName", "traditionalName", "iconUrlNor", "iconUrlSel","iconUrlNorBlack","iconUrlSelBlack" });
				}
				mapList = mGnQhBottomBtnMapList;
			} else if (SharedPreferenceUtils.getPreference(pName, "isClickKDS_Margin_Trading", Boolean.valueOf(false)).booleanValue()) {
				if (bottomConfigType != null &&  bottomConfigType ==  STOCK_RZRQ && !isEnableRZRQ) {
					return;
				} 
				bottomConfigType = STOCK_RZRQ;
				if (mGeGuRZRQBottomBtnMapList == null) {
					mGeGuRZRQBottomBtnMapList = JsonConfigParser.getJsonConfigInfo(mLocalConfigManager.getConfig(), "KDS_GeGu_Bottom_Tabbar1", new String[] { "functionCode", "simpleName", "traditionalName", "iconUrlNor", "iconUrlSel","iconUrlNorBlack","iconUrlSelBlack"});
				}
				mapList = mGeGuRZRQBottomBtnMapList;
			} else if (isTrading) { 
				if (bottomConfigType != null && bottomConfigType == STOCK_USER &&!isEnableRZRQ) {
					return;
				} 
				bottomConfigType = STOCK_USER;
				if (mGeGuBottomBtnMapList == null) {
					mGeGuBottomBtnMapList = JsonConfigParser.getJsonConfigInfo(mLocalConfigManager.getConfig(), "KDS_GeGu_Bottom_Tabbar", new String[] { "functionCode", "simpleName", "traditionalName", "iconUrlNor", "iconUrlSel","iconUrlNorBlack","iconUrlSelBlack"});
				}
				mapList = mGeGuBottomBtnMapList;

			} else {
				if (bottomConfigType != null && bottomConfigType == STOCK_RZRQ &&!isEnableRZRQ) {
					return;
				} 
				bottomConfigType = STOCK_RZRQ;
				if (mGeGuRZRQBottomBtnMapList == null) {
					mGeGuRZRQBottomBtnMapList = JsonConfigParser.getJsonConfigInfo(mLocalConfigManager.getConfig(), "KDS_GeGu_Bottom_Tabbar1", new String[] { "functionCode", "simpleName", "traditionalName", "iconUrlNor", "iconUrlSel", "iconUrlNorBlack","iconUrlSelBlack"});
				}
				mapList = mGeGuRZRQBottomBtnMapList;
			}
			
			AppLogger.d("更新底部菜单", "底部菜单类型 bottomConfigType = " + bottomConfigType);
			if (mapList != null) {
				// An empty config hides the bar and leaves the previous shortcut lists and bar
				// views as they were.
				if (mapList.size() == 0) {
					mActionBar.hideBottomBar();
					return;
				}
				mActionBar.showBottomBar();
				// Resets the More flag and all four lists, so each rebuild starts empty and fills
				// them with freshly created views.
				isMoreBtn = false;
				mKdsShortcutViewList.clear();
				mKdsPopMoreShortcutViewList.clear();
				mKdsPopRBuyShortcutViewList.clear();
				mKdsPopRSellShortcutViewList.clear();

				for (Map<String, String> map : mapList) {
					// HK pages drop share, margin, warning and More; the isGUZHUANStock types drop
					// warning, margin and More. Without a More entry, every remaining entry stays
					// on the bar.
					if (mCurrentHQStockDataInfoLayout.isHKStock() && (map.get("functionCode").equals("KDS_Share") || map.get("functionCode").equals("KDS_Margin_Trading") || map.get("functionCode").equals("KDS_WarningSet") || map.get("functionCode").equals("KDS_More"))) {
						continue;
					}
					if(isGUZHUANStock(stockInfo.stockType) && map.get("functionCode").equals("KDS_WarningSet")) {
						continue;
					}
					if(isGUZHUANStock(stockInfo.stockType) && map.get("functionCode").equals("KDS_Margin_Trading")) {
						continue;
					}
					if (isGUZHUANStock(stockInfo.stockType) && map.get("functionCode").equals("KDS_More")) {
						continue;
					}
					KdsShortcutView kdsShortcutView = new KdsShortcutView(this);
					kdsShortcutView.setBackgroundColor(SkinManager.getColor("HQBOttombarColor"));
					kdsShortcutView.setIsHQBottom(true);
					kdsShortcutView.setApartLineColor(SkinManager.getColor("topBottomLineColor"));
					kdsShortcutView.setOrientation(LinearLayout.HORIZONTAL);
					kdsShortcutView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					kdsShortcutView.setTag(map.get("functionCode"));
					// Trade buttons show text only, and the buy pair and sell pair get different
					// colors; every other entry gets the night or day SVG icons for the current
					// skin.
					if(map.get("functionCode").equals("KDS_Buy") || map.get("functionCode").equals("KDS_Sell") || map.get("functionCode").equals("KDS_RBuy") || map.get("functionCode").equals("KDS_RSell")) {
						kdsShortcutView.setSvgVisibility(false);
						kdsShortcutView.setTextSize(Res.getDimen(R.dimen.hq_other_grid_textsize));
						if(map.get("functionCode").equals("KDS_Buy") || map.get("functionCode").equals("KDS_RBuy")) {
							kdsShortcutView.initTitleColor(SkinManager.getColor("OtherTextColor"),SkinManager.getColor("OtherTextColor"),SkinManager.getColor("MA60Color"),SkinManager.getColor("MA60Color"));
						} else if(map.get("functionCode").equals("KDS_Sell") || map.get("functionCode").equals("KDS_RSell")) {
							kdsShortcutView.initTitleColor(SkinManager.getColor("OtherTextColor"),SkinManager.getColor("OtherTextColor"),SkinManager.getColor("SelectedTechRTextColor"),SkinManager.getColor("SelectedTechRTextColor"));
						}
					} else {
						kdsShortcutView.setTextSize(Res.getDimen(R.dimen.hq_other_title_textsize));
						if("NIGHT_MODE".equals(SkinManager.getCurSkinType())){
							kdsShortcutView.initDrawable(mLocalConfigManager.getSVGParserRenderer(map.get("iconUrlNorBlack")),mLocalConfigManager.getSVGParserRenderer(map.get("iconUrlSelBlack")));
						}else{
							kdsShortcutView.initDrawable(mLocalConfigManager.getSVGParserRenderer(map.get("iconUrlNor")),mLocalConfigManager.getSVGParserRenderer(map.get("iconUrlSel")));
						}
						kdsShortcutView.initTitleColor(SkinManager.getColor("hqGgtEd"),SkinManager.getColor("hqGgtEd"),SkinManager.getColor("HQBOttombarColor"),SkinManager.getColor("HQBOttombarColor"));
					}
					// These later color calls override the colors set above for the listed codes.
					if(map.get("functionCode").equals("KDS_CheDan") || map.get("functionCode").equals("KDS_RZRQ_WTCD") || map.get("functionCode").equals("KDS_ADD_USERSTOCK")) {
						kdsShortcutView.setShowLine(true);
						kdsShortcutView.initTitleColor(SkinManager.getColor("GeGuBottomTextColor"),SkinManager.getColor("GeGuBottomTextColor"),SkinManager.getColor("GeGuBottomBgColor"),SkinManager.getColor("GeGuBottomBgColor"));
					}
					
					if(map.get("functionCode").equals("KDS_More")){
						kdsShortcutView.initTitleColor(SkinManager.getColor("GeGuBottomTextColor"),SkinManager.getColor("GeGuBottomTextColor"),SkinManager.getColor("GeGuBottomBgColor"),SkinManager.getColor("GeGuBottomBgColor"));
					}
					if(map.get("functionCode").equals("KDS_Share")||map.get("functionCode").equals("KDS_WarningSet")){
						kdsShortcutView.initTitleColor(SkinManager.getColor("GeGuBottomTextColor"),SkinManager.getColor("GeGuBottomTextColor"),SkinManager.getColor("GeGuBottomBgColor"),SkinManager.getColor("GeGuBottomBgColor"));
					}
					if (mCurrentHQStockDataInfoLayout.isStockIndex()) {
						if(map.get("functionCode").equals("KDS_Share")){
							kdsShortcutView.setShowLine(true);
						}
					}
					kdsShortcutView.setTitle(LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE ? map.get("traditionalName") : map.get("simpleName"));
					// Entries up to and including KDS_More go on the bar, because isMoreBtn is set
					// only after placement; entries after it go to a popup list. For the config
					// [Buy, Sell, More, X, KDS_RZRQ_PTMR], the bar gets Buy, Sell and More, the
					// More popup gets X, and the RBuy popup gets KDS_RZRQ_PTMR. The bar is
					// re-initialized with the whole list after each add, so the last call holds
					// every bar view.
					if(!isMoreBtn){
						if (PlatformConfig.isAppointedPlatform(2)) {
							kdsShortcutView.setOrientation(LinearLayout.HORIZONTAL);
						}
						mKdsShortcutViewList.add(kdsShortcutView);
						KdsShortcutView[] kdsShortcutViewInArr = new KdsShortcutView[mKdsShortcutViewList.size()];
						for (int i = 0; i < kdsShortcutViewInArr.length; i++) {
							kdsShortcutViewInArr[i] = mKdsShortcutViewList.get(i);
						}
						if (kdsShortcutViewInArr != null) {
							mBottomBarLayout.initChildView(kdsShortcutViewInArr);
							mBottomBarLayout.setOnSwitchStockListener(this);
						}
					} else {
						kdsShortcutView.setIsHQBottom(false);
						if(map.get("functionCode").equals("KDS_RZRQ_PTMR") || map.get("functionCode").equals("KDS_RZRQ_RZMR") ) {
							mKdsPopRBuyShortcutViewList.add(kdsShortcutView);
							kdsShortcutView.setOrientation(LinearLayout.HORIZONTAL);
						}else if(map.get("functionCode").equals("KDS_RZRQ_PTMC") || map.get("functionCode").equals("KDS_RZRQ_RQMC") || map.get("functionCode").equals("KDS_RZRQHuanKuan")){
							mKdsPopRSellShortcutViewList.add(kdsShortcutView);
							kdsShortcutView.setOrientation(LinearLayout.HORIZONTAL);
						}else {
							mKdsPopMoreShortcutViewList.add(kdsShortcutView);
							kdsShortcutView.setOrientation(LinearLayout.HORIZONTAL);
						}
						
					}
					if(map.get("functionCode").equals("KDS_More")){
						isMoreBtn = true;	
					}
					// Codes containing kds_no_show are hidden but still placed, so they keep their
					// positions in the lists.
					if (map.get("functionCode").contains("kds_no_show")) {
						kdsShortcutView.setVisibility(View.GONE);
					}


				}
				// Icon state depends on the freshly built views, so it is refreshed after the
				// loop.
				refreshStockState();
			} else {
				
				mActionBar.hideBottomBar();
			}
		}

	}
		private SVGView addOrDeleteBtn;	
		/**
		 * Checks whether the current stock is in the local user-stock table, sets the action bar
		 * add button to the delete or add icon, and writes a footprint row stamped yyyy/MM/dd
		 * HH:mm:ss on each call. It then updates every bar child tagged KDS_ADD_USERSTOCK; without
		 * stockInfo or a code, they all show the add state.
		 */
		private void refreshStockState() {
		boolean isExist;

		if(stockInfo != null && stockInfo.stockCode != null) {
			isExist = UserStockSQLMgr.isExistStock(this, stockInfo.stockCode,stockInfo.marketId+"");
		if (addButton != null) {
			if (isExist) {
				addButton.setSVGRenderer(new SVGParserRenderer(HQStockDataInfoFragmentActivity.this, R.raw.kds_action_bar_del_stock), "");
			} else {
				addButton.setSVGRenderer(new SVGParserRenderer(this, R.raw.kds_action_bar_add_stock), "");
				}
			}
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			KdsMyfootprintSQLMgr.insertData(this, stockInfo.stockCode, stockInfo.stockName, stockInfo.marketId+"",	formatter.format(new Date()));
		} else {
			isExist = false;
		}
		final int count = mBottomBarLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = mBottomBarLayout.getChildAt(i);
			if (v.getTag().equals("KDS_ADD_USERSTOCK") && v instanceof KdsShortcutView) {
				updateAddStockIcon(isExist, (KdsShortcutView) v);
			}
		}
	}

	/**
	 * Stops auto refresh and forwards the stop to the current page; onResume turns auto refresh
	 * back on.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		setCanAutoRefresh(false);


		if (mCurrentHQStockDataInfoLayout != null) {
			mCurrentHQStockDataInfoLayout.onStop();
		}
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Releases the screen lock only when onCreate acquired it, clears the stored FZklineType,
	 * cleans the save cache and unregisters the skin listener registered in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isHqScreenOn) {
			keepScreenOn(this, false);
		}
		setCanAutoRefresh(false);
		SharedPreferenceUtils.setPreference("klineType", "FZklineType", "");
		HQCacheSaveExecutor.getInstance().cleanCache();
		SkinManager.removeOnSkinChangeListener(this);
	}
	/**
	 * Manual and automatic refreshes both set showFlag and then delegate only to the current page;
	 * other created pages are not refreshed.
	 */
	@Override
	public void refresh() {
		super.refresh();
		showFlag = true;
		if (mCurrentHQStockDataInfoLayout != null) {
			mCurrentHQStockDataInfoLayout.refresh();
		}
	}
	
	@Override
	public void autoRefresh() {
		super.autoRefresh();
		showFlag = true;
		if (mCurrentHQStockDataInfoLayout != null) {
			mCurrentHQStockDataInfoLayout.autoRefresh();
		}
	}

	/**
	 * Schedules a rebuild only when the flag changes; the rebuild uses the new flag, and a true
	 * value carries it past the same-category check.
	 */
	@Override
	public void loadingBottomBar(boolean isRZRQ) {
		if (isShowRZRQ != isRZRQ) {
			isShowRZRQ = isRZRQ;
			mBottomBarLayout.postDelayed(new BottomBarRefreshRunnable(), 10);
		}
	}


	/**
	 * The global HK flag is cleared on every pause, whatever the current page; only onCreate and
	 * onPageSelected set it again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		if (mCurrentHQStockDataInfoLayout != null) {
			mCurrentHQStockDataInfoLayout.onPause();
		}
		if (mCurrentHQStockDataInfoLayout!=null&&mCurrentHQStockDataInfoLayout.isHKStock()) {
			SysConfigs.isHkStock=false;
		}else {
			SysConfigs.isHkStock=false;
		}
	}


	private int getScreenWidth() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	private int getScreenHeight() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
	
	/**
	 * Measures the popup content with unspecified width and height (a spec of 0) to get its
	 * natural height; returns 0 if measuring throws.
	 */
	private int measurePopupHeight(PopupWindow pw) {
		int allMeasureHeight = 0;
		try {
			pw.getContentView().measure(0, 0);
			allMeasureHeight = pw.getContentView().getMeasuredHeight();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return allMeasureHeight;
	}

	/**
	 * Popup listing the entries placed after KDS_More. setView must run before showAsDropDown,
	 * since it sets the anchor and the content each time the menu opens.
	 */
	private class MorePopMenu implements View.OnClickListener {

		private LinearLayout viewGroup;
		private PopupWindow popupWindow;

		@SuppressLint("NewApi")
		public MorePopMenu(Context mContext) {
			viewGroup = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.kds_fenshi_more_pop_layout, null);
			// Created without content, which setView supplies; the width comes from a dimension
			// resource and the height wraps the content. The empty BitmapDrawable background lets
			// outside touches dismiss the popup.
			popupWindow = new PopupWindow(null, Res.getDimen(R.dimen.hq_stock_pop_menu_height), ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}

		/**
		 * Moves the More shortcut views into a fresh vertical list. Each row takes the anchor's
		 * measured height and is preceded by a 2 px divider, and one more divider closes the list,
		 * so three rows use four dividers. Old children are removed first so the views can be
		 * attached again, since a view can have only one parent.
		 */
		public void setView(Context context, View view) {
			mLocationParent = view;
			int itemHeight = mLocationParent.getMeasuredHeight();
			int drawHeight = 0;
			if (viewGroup != null) {
				if (viewGroup.getChildCount() != 0) {
					viewGroup.removeAllViews();
				}
			}
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(SkinManager.getColor("HQBOttombarColor"));
			gd.setCornerRadius(0);
			gd.setStroke(2, SkinManager.getColor("Hqline"));
			viewGroup.setBackground(gd);
			for (int i = 0; i < mKdsPopMoreShortcutViewList.size(); i++) {
				if (i < mKdsPopMoreShortcutViewList.size()) {
					View viewHeight = new View(context);
					viewHeight.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
					viewHeight.setBackgroundColor(SkinManager.getColor("Hqline"));

					viewGroup.addView(viewHeight);
					drawHeight += 2;
				}

				drawHeight += itemHeight;
				KdsShortcutView btn = mKdsPopMoreShortcutViewList.get(i);
				btn.setBackgroundColor(SkinManager.getColor("OtherBgColor"));
				// Mode-switch entries use the title text size; the others use the center text
				// size.
				if(btn.getTag().equals("KDS_Regular_Way") || btn.getTag().equals("KDS_Margin_Trading")) {
					btn.setTextSize(Res.getDimen(R.dimen.hq_other_title_textsize));
				} else {
					btn.setTextSize(Res.getDimen(R.dimen.hq_dapan_center_textsize));
				}
				btn.setOnClickListener(this);
				btn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
				btn.setTitleColor(SkinManager.getColor("HqOtherTextColor"));
				viewGroup.addView(btn);
			}

			View viewHeight = new View(context);
			viewHeight.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
			viewHeight.setBackgroundColor(SkinManager.getColor("Hqline"));

			viewGroup.addView(viewHeight);

			popupWindow.setContentView(viewGroup);
		}

		/**
		 * On API 24 only, x is the screen width and y is the screen height minus the popup and
		 * anchor heights, for example 1920 - 306 - 100 = 1514. On other versions the popup sits at
		 * the bottom right, raised by the anchor's height. Focus and outside touch are enabled
		 * after showing, and update applies them.
		 */
		@SuppressLint("NewApi") public void showAsDropDown() {
			if(android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N) {
				popupWindow.showAtLocation(mLocationParent, Gravity.BOTTOM | Gravity.RIGHT, getScreenWidth(), getScreenHeight() - measurePopupHeight(popupWindow) - mLocationParent.getMeasuredHeight());
			} else {
				popupWindow.showAtLocation(mLocationParent, Gravity.BOTTOM | Gravity.RIGHT, 0, mLocationParent.getMeasuredHeight());
			}
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}

		public void dismiss() {
			popupWindow.dismiss();
		}

		/**
		 * Runs the action for the tapped entry's tag, then closes the menu.
		 */
		@Override
		public void onClick(View v) {
			String tag = (String) v.getTag();
			handleShortcutAction(tag);
			dismiss();
		}
	}

	/**
	 * Same build and show steps as MorePopMenu, for the KDS_RZRQ_PTMR and KDS_RZRQ_RZMR entries,
	 * with rows that wrap their width and the popup anchored at the bottom left.
	 */
	private class RBuyPopMenu implements View.OnClickListener {
		private LinearLayout viewGroup;
		private PopupWindow popupWindow;

		public RBuyPopMenu(Context mContext) {
			viewGroup = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.kds_fenshi_rbuy_pop_layout, null);
			popupWindow = new PopupWindow(null, Res.getDimen(R.dimen.hq_stock_pop_menu_height), ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}

		public void setView(Context context, View view) {
			mLocationParentRbuy = view;
			int itemHeight = mLocationParentRbuy.getMeasuredHeight();
			int drawHeight = 0;
			if (viewGroup != null) {
				if (viewGroup.getChildCount() != 0) {
					viewGroup.removeAllViews();
				}
			}
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(SkinManager.getColor("HQBOttombarColor"));
			gd.setCornerRadius(0);
			gd.setStroke(2, SkinManager.getColor("Hqline"));
			viewGroup.setBackground(gd);
			for (int i = 0; i < mKdsPopRBuyShortcutViewList.size(); i++) {
				if (i < mKdsPopRBuyShortcutViewList.size()) {
					View viewHeight = new View(context);
					viewHeight.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
					viewHeight.setBackgroundColor(SkinManager.getColor("Hqline"));

					viewGroup.addView(viewHeight);
					drawHeight += 2;
				}

				drawHeight += itemHeight;
				KdsShortcutView btn = mKdsPopRBuyShortcutViewList.get(i);
				btn.setBackgroundColor(SkinManager.getColor("OtherBgColor"));
				btn.setTextSize(Res.getDimen(R.dimen.hq_other_grid_textsize));
				btn.setOnClickListener(this);
				btn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight));
				btn.setTitleColor(SkinManager.getColor("HqOtherTextColor"));
				viewGroup.addView(btn);
			}

			View viewHeight = new View(context);
			viewHeight.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
			viewHeight.setBackgroundColor(SkinManager.getColor("Hqline"));

			viewGroup.addView(viewHeight);

			popupWindow.setContentView(viewGroup);
		}

		/**
		 * On API 24 the y offset is the screen height minus the popup and anchor heights;
		 * otherwise the popup is raised by the anchor height. x stays 0 at the left edge.
		 */
		@SuppressLint("NewApi") public void showAsDropDown() {
			if(android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N) {
				popupWindow.showAtLocation(mLocationParentRbuy, Gravity.BOTTOM | Gravity.LEFT, 0, getScreenHeight() - measurePopupHeight(popupWindow) - mLocationParentRbuy.getMeasuredHeight());
			} else {
				popupWindow.showAtLocation(mLocationParentRbuy, Gravity.BOTTOM | Gravity.LEFT, 0, mLocationParentRbuy.getMeasuredHeight());
			}
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}

		public void dismiss() {
			popupWindow.dismiss();
		}

		@Override
		public void onClick(View v) {
			String tag = (String) v.getTag();
			handleShortcutAction(tag);
			dismiss();
		}
	}

	/**
	 * Popup for the KDS_RZRQ_PTMC, KDS_RZRQ_RQMC and KDS_RZRQHuanKuan entries, built the same way
	 * as RBuyPopMenu.
	 */
	private class RSellPopMenu implements View.OnClickListener {
		private LinearLayout viewGroup;
		private PopupWindow popupWindow;

		public RSellPopMenu(Context mContext) {
			viewGroup = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.kds_fenshi_rsell_pop_layout, null);
			popupWindow = new PopupWindow(null, Res.getDimen(R.dimen.hq_stock_pop_menu_height), ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			
		}
	
		public void setView(Context context, View view) {
			mLocationParentRsell = view;
			int itemHeight = mLocationParentRsell.getMeasuredHeight();
			int drawHeight = 0;
			if (viewGroup != null) {
				if (viewGroup.getChildCount() != 0) {
					viewGroup.removeAllViews();
				}
			}
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(SkinManager.getColor("HQBOttombarColor"));
			gd.setCornerRadius(0);
			gd.setStroke(2, SkinManager.getColor("Hqline"));
			viewGroup.setBackground(gd);
			for (int i = 0; i < mKdsPopRSellShortcutViewList.size(); i++) {
				if (i < mKdsPopRSellShortcutViewList.size()) {
					View viewHeight = new View(context);
					viewHeight.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
					viewHeight.setBackgroundColor(SkinManager.getColor("Hqline"));
					viewGroup.addView(viewHeight);
					drawHeight += 2;
				}

				drawHeight += itemHeight;
				KdsShortcutView btn = mKdsPopRSellShortcutViewList.get(i);
				btn.setBackgroundColor(SkinManager.getColor("OtherBgColor"));
				btn.setTextSize(Res.getDimen(R.dimen.hq_other_grid_textsize));
				btn.setOnClickListener(this);
				btn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight));
				btn.setTitleColor(SkinManager.getColor("HqOtherTextColor"));
				viewGroup.addView(btn);
			}

			View viewHeight = new View(context);
			viewHeight.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
			viewHeight.setBackgroundColor(SkinManager.getColor("Hqline"));
			viewGroup.addView(viewHeight);

			popupWindow.setContentView(viewGroup);
		}

		/**
		 * The horizontal offset depends on the API level: 24 uses +20% of the screen width from
		 * the left, 25 uses -20% from the center, and others use -14% from the center. On a 1080
		 * px screen these give 216, -216 and -151; the last value is -151 because the cast
		 * truncates -151.2 toward zero.
		 */
		@SuppressLint("NewApi") public void showAsDropDown() {
			if(android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N) {
				popupWindow.showAtLocation(mLocationParentRsell, Gravity.BOTTOM | Gravity.LEFT, (int)(getScreenWidth() * 0.2f), getScreenHeight() - measurePopupHeight(popupWindow) - mLocationParentRsell.getMeasuredHeight());
			} else if(android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N_MR1){
				popupWindow.showAtLocation(mLocationParentRsell, Gravity.BOTTOM | Gravity.CENTER, (int)(getScreenWidth() * -0.2f), mLocationParentRsell.getMeasuredHeight());
			} else {
				popupWindow.showAtLocation(mLocationParentRsell, Gravity.BOTTOM | Gravity.CENTER, (int)(getScreenWidth() * -0.14f), mLocationParentRsell.getMeasuredHeight());
			}
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}

		public void dismiss() {
			popupWindow.dismiss();
		}

		@Override
		public void onClick(View v) {
			String tag = (String) v.getTag();
			handleShortcutAction(tag);
			dismiss();
		}
	}

	/**
	 * Bar taps pass through the fast double-click filter; popup taps call handleShortcutAction
	 * directly.
	 */
	@Override
	public void onClickSwitchItem(View childView, int position) {
		if (!ClickUtils.isFastDoubleClick()) {
			handleShortcutAction((String) (childView.getTag()));
		}
	}
	private ShareBundler shareBundler=null;
	/**
	 * Creates the three share helpers for qq, weixin and weibo.
	 */
	private void initShareTools(Bundle savedInstanceState) {
		qqShare = new InitWeixinQQWeiboShare(this, "qq");
		weixinShare = new InitWeixinQQWeiboShare(this, "weixin");
		weiboShare = new InitWeixinQQWeiboShare(this, "weibo");
	}

	/**
	 * Reports the tap, then dispatches on the tag. Trade and cancel tags open trading on the
	 * current page unless the pager is being dragged. KDS_More, KDS_RBuy and KDS_RSell open their
	 * popups anchored to the bottom action bar, and the margin codes inside those popups open
	 * trading without the drag check. Other tags only produce the report.
	 */
	private void handleShortcutAction(String buttonTag) {
		reportShortcutEvent(buttonTag);
		if ("KDS_Buy".equals(buttonTag) ||
			"KDS_Sell".equals(buttonTag) ||
			"KDS_CheDan".equals(buttonTag) ||
			"KDS_RZRQ_WTCD".equals(buttonTag)
			) {
			if (!isScrolling)
				mCurrentHQStockDataInfoLayout.loadJiaoyiFun(buttonTag);
		} else if("KDS_More".equals(buttonTag)) {
			if(mMorePopMenu == null) {
				mMorePopMenu = new MorePopMenu(this);
			}
			// The bottom action bar serves as the anchor, and its measured height also sets the
			// popup row height.
			mMorePopMenu.setView(this, findViewById(R.id.abs__bottom_action_bar));
			mMorePopMenu.showAsDropDown();
		} else if ("KDS_ADD_USERSTOCK".equals(buttonTag)) {
			isWarning = false;
			addOrDeleteUserStock();
		} else if ("KDS_Share".equals(buttonTag)) {
			shareBundler = new ShareBundler(this);
			shareBundler.init(this);
			shareBundler.show();
			weiXinShareTools = new WeiXinShareTools(this);
			shareBundler.setItemOnClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						ShareItem item = shareBundler.getItem(position);
						if("wechat".equals(item.tag)){
							if(WeChatShare. getInstance((Activity) mContext).wxAPI.isWXAppInstalled()){
								weiXinShareTools.shareToWXImage(0,ScreenShotUtils.takeScreenShot(HQStockDataInfoFragmentActivity.this));
							}
					}else if("wechatFriend".equals(item.tag)){
						if(WeChatShare. getInstance((Activity) mContext).wxAPI.isWXAppInstalled()){
							weiXinShareTools.shareToWXImage(1,ScreenShotUtils.takeScreenShot(HQStockDataInfoFragmentActivity.this));
						}
					}
				}
			});
		} else if ("KDS_WarningSet".equals(buttonTag)) {
			if(KdsUserAccount.isGuest()) {
				KActivityMgr.switchWindow(HQStockDataInfoFragmentActivity.this, "kds.szkingdom.modeinit.android.activity.login.UserLoginFragmentActivity", new Bundle(), false);
			} else {
				isWarning = true;
				addOrDeleteUserStock();
				ViewParams.bundle.putString("HQ_STOCKCODE", stockInfo.stockCode);
				ViewParams.bundle.putInt("HQ_MARKETID", stockInfo.marketId);
				ViewParams.bundle.putInt("HQ_STOCKTYPE", stockInfo.stockType);
				ViewParams.bundle.putInt("warningFlag", 1);
				KActivityMgr.switchWindow(HQStockDataInfoFragmentActivity.this, GPYJActivity.class, null, 0, false);
			}
		} else if ("KDS_Margin_Trading".equals(buttonTag)) {
			KdsAgentMgr.onEvent(this, "mode_hangqing_KDS_Margin_Trading");
			isTrading = false;
			SharedPreferenceUtils.setPreference(pName, "isClickKDS_Margin_Trading", Boolean.valueOf(true));
			refreshBottomButtons(false);
		} else if ("KDS_Regular_Way".equals(buttonTag)) {
			KdsAgentMgr.onEvent(this, "mode_hangqing_KDS_Regular_Way");
			isTrading = true;
			SharedPreferenceUtils.setPreference(pName, "isClickKDS_Margin_Trading", Boolean.valueOf(false));
			refreshBottomButtons(false);
		} else if ("KDS_RBuy".equals(buttonTag)) {
			if(mRbuyPopMenu == null) {
				mRbuyPopMenu = new RBuyPopMenu(this);
			}
			mRbuyPopMenu.setView(this,findViewById(R.id.abs__bottom_action_bar));
			mRbuyPopMenu.showAsDropDown();
		} else if("KDS_RSell".equals(buttonTag)) {
			if(mRsellPopMenu == null) {
				mRsellPopMenu = new RSellPopMenu(this);
			}
			mRsellPopMenu.setView(this, findViewById(R.id.abs__bottom_action_bar));
			mRsellPopMenu.showAsDropDown();
		} else if("KDS_RZRQ_PTMR".equals(buttonTag) || "KDS_RZRQ_RZMR".equals(buttonTag) ||
				"KDS_RZRQ_PTMC".equals(buttonTag) || "KDS_RZRQ_RQMC".equals(buttonTag) ||
				"KDS_RZRQHuanKuan".equals(buttonTag)) {
			mCurrentHQStockDataInfoLayout.loadJiaoyiFun(buttonTag);
		} 
	}

	/**
	 * Only buy, sell and cancel have an id and name; every other tag sends an event with empty
	 * strings.
	 */
	private void reportShortcutEvent(String buttonTag) {
		String functionId = "";
		String functionName = "";
		switch (buttonTag) {
		case "KDS_Buy":
			functionId = Res.getString(R.string.hq_user_stock_buy_id_bd);
			functionName = Res.getString(R.string.hq_user_stock_buy_name_bd);
			break;
		case "KDS_Sell":
			functionId = Res.getString(R.string.hq_user_stock_sale_id_bd);
			functionName = Res.getString(R.string.hq_user_stock_sale_name_bd);
			break;
		case "KDS_CheDan":
			functionId = Res.getString(R.string.hq_user_stock_revoke_id_bd);
			functionName = Res.getString(R.string.hq_user_stock_revoke_name_bd);
			break;
		default:
			break;
		}
		StatService.onEvent(this, functionId, functionName);
	}

	/**
	 * Does nothing when the bar has no KDS_ADD_USERSTOCK entry. Otherwise the current page toggles
	 * the stock locally. On success the icon follows the new flag, and for logged-in users a
	 * server add or delete is sent for favor "marketId:stockCode"; market 1 with code 000001 gives
	 * "1:000001" and request tag "zxgtbAdd_1:000001". The delete is skipped while isWarning is
	 * true. Failures come back through ZxgtbNetListener, which undoes the local change.
	 */
	private void addOrDeleteUserStock() {
		if (mCurrentHQStockDataInfoLayout != null) {
			int shortCutIndex = indexOfShortcut("KDS_ADD_USERSTOCK");
			if(shortCutIndex < 0) return;
			if (mCurrentHQStockDataInfoLayout != null) {
				if(shortCutIndex < 0) return;
				if(mCurrentHQStockDataInfoLayout.addDeleteUserStock()) {
					updateAddStockIcon(mCurrentHQStockDataInfoLayout.getIsAddStockFlag(), mKdsShortcutViewList.get(indexOfShortcut("KDS_ADD_USERSTOCK")));
					StockCacheInfo info = mCurrentHQStockDataInfoLayout.getCurrentStockInfo();
					if (info != null) {
						String favor = info.marketId + ":" + info.stockCode;
						if (!KdsUserAccount.isGuest() && !favor.isEmpty()) {
							if(mCurrentHQStockDataInfoLayout.getIsAddStockFlag()) {
								UserStockReq.reqZXGTBAdd(favor, "自选", new ZxgtbNetListener(this), "zxgtbAdd_"+favor, false);
							} else {
								if(!isWarning)UserStockReq.reqZXGTBDel(favor, "自选", new ZxgtbNetListener(this), "zxgtbDel_"+favor, false);
							}
						}
					}
				}
			}
		}	
	}
	
	/**
	 * Searches only the bar list, not the popup lists, and returns -1 when no bar view has the
	 * tag.
	 */
	private int indexOfShortcut(String tag) {
		for(int i = 0; i < mKdsShortcutViewList.size(); i++) {
			if(mKdsShortcutViewList.get(i).getTag().equals(tag)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Undoes a failed server add: it removes the row locally, lets the page re-read its flag, and
	 * shows the add icon when the bar has the button.
	 */
	public void rollBackDel(String stockCode,String marketId) {
		UserStockSQLMgr.deleteByStockCode(this, stockCode,marketId);
		mCurrentHQStockDataInfoLayout.setIsAddStockFlag();
		if(indexOfShortcut("KDS_ADD_USERSTOCK") < 0) return;
		updateAddStockIcon(false, mKdsShortcutViewList.get(indexOfShortcut("KDS_ADD_USERSTOCK")));
	}
	
	/**
	 * Undoes a failed server delete: it reinserts the row under the same group name the sync
	 * requests use, lets the page re-read its flag, and updates the icon from that flag.
	 */
	public void rollBackAdd(String stockCode,String marketId) {
		UserStockSQLMgr.insertData(this, "", stockCode, marketId, "", "自选", "0", "");
		mCurrentHQStockDataInfoLayout.setIsAddStockFlag();
		if(indexOfShortcut("KDS_ADD_USERSTOCK") < 0) return;
		updateAddStockIcon(mCurrentHQStockDataInfoLayout.getIsAddStockFlag(), mKdsShortcutViewList.get(indexOfShortcut("KDS_ADD_USERSTOCK")));
	}

	/**
	 * Handles replies to the add and delete sync requests. A non-zero server error code or a
	 * non-zero show status produces a message built from req_favors and rolls back the local
	 * change.
	 */
	private class ZxgtbNetListener extends UINetReceiveListener {

		public ZxgtbNetListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol protocol) {
			if(protocol instanceof HQZXGTBAddProtocol) {
				HQZXGTBAddProtocol addProtocol = (HQZXGTBAddProtocol) protocol;
				if(addProtocol.serverErrCode != 0) {
					// req_favors is the "marketId:stockCode" string built in addOrDeleteUserStock,
					// so index 1 is the code and index 0 is the market id.
					String favor = addProtocol.req_favors.split(":")[1];
					String marketId = addProtocol.req_favors.split(":")[0];
					// Shows the server message when there is one, otherwise a default text naming
					// the code; the error code is appended in both cases.
					if(StringUtils.isEmpty(addProtocol.serverMsg)) {
						DialogUtils.showMessage(HQStockDataInfoFragmentActivity.this, "添加自选股" + favor + "失败，错误码："	+ addProtocol.serverErrCode);
					} else {
						DialogUtils.showMessage(HQStockDataInfoFragmentActivity.this, addProtocol.serverMsg + "，错误码：" + addProtocol.serverErrCode);
					}
					rollBackDel(favor,marketId);
				}  
			} else if(protocol instanceof HQZXGTBDelProtocol) {
				HQZXGTBDelProtocol delProtocol = (HQZXGTBDelProtocol) protocol;
				if(delProtocol.serverErrCode != 0) {
					String favor[] = delProtocol.req_favors.split(":");
					String stockCode = favor[1];
					String marketId = favor[0];
					if(StringUtils.isEmpty(delProtocol.serverMsg)) {
						DialogUtils.showMessage(HQStockDataInfoFragmentActivity.this, "删除自选股" + stockCode + "失败，错误码：" + delProtocol.serverErrCode);
					} else {
						DialogUtils.showMessage(HQStockDataInfoFragmentActivity.this, delProtocol.serverMsg + "，错误码：" + delProtocol.serverErrCode);
					}
					rollBackAdd(stockCode,marketId);
				}
			}	
		}
		/**
		 * A non-zero status counts as a failed request and gets the same message and rollback as a
		 * server error, using the error code held in the protocol.
		 */
		@Override
		protected void onShowStatus(int showStatus, NetMsg netMsg) {
			super.onShowStatus(showStatus, netMsg);
			if(showStatus != 0) {
				if(netMsg.getProtocol() instanceof HQZXGTBDelProtocol) {
					HQZXGTBDelProtocol delProtocol = (HQZXGTBDelProtocol) netMsg.getProtocol();
					String [] favor = delProtocol.req_favors.split(":");
					String stockCode = favor[1];
					String marketId = favor[0];
					DialogUtils.showMessage(HQStockDataInfoFragmentActivity.this, "删除自选股" + stockCode + "失败，错误码：" + delProtocol.serverErrCode);
					rollBackAdd(stockCode,marketId);
				}else if(netMsg.getProtocol() instanceof HQZXGTBAddProtocol) {
					HQZXGTBAddProtocol addProtocol = (HQZXGTBAddProtocol) netMsg.getProtocol();
					String [] favor = addProtocol.req_favors.split(":");
					String stockCode = favor[1];
					String marketId = favor[0];
					DialogUtils.showMessage(HQStockDataInfoFragmentActivity.this, "添加自选股" + stockCode + "失败，错误码：" + addProtocol.serverErrCode);
					rollBackDel(stockCode,marketId);
				}
			}
		}
	}
		
	/**
	 * Sets the right bar items from a resource, and inflates the custom layout when
	 * hq_stockinfo_action_bar_is_show_add is true. The completion callback wires add, refresh and
	 * search to onMenuItemAction, picks the add or delete icon from the local table, and sets the
	 * spinner from showFlag, since a refresh may have started before the layout was ready.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		ActionBarEventMgr.getInitialize().setOptionsMenu(this, Res.getInteger(R.integer.kds_hq_stockinfo_right_bar));
		if (Res.getBoolean(R.bool.hq_stockinfo_action_bar_is_show_add)) {
			mActionBar.setMenuLayout(R.layout.kds_common_actionbar_right_layout, new ActionBarView.OnCompleteMenuLayoutListener() {

				@Override
				public void onCompleted(View customLayout) {
					boolean isExist;

					if(stockInfo != null) {
						isExist = UserStockSQLMgr.isExistStock(HQStockDataInfoFragmentActivity.this, stockInfo.stockCode,stockInfo.marketId+"");
					} else {
						isExist = false;
					}
					addButton = (SVGView) customLayout.findViewById(R.id.sb_add);
					addButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							onMenuItemAction(arg0);
						}
					});
					if (isExist) {
						addButton.setSVGRenderer(new SVGParserRenderer(HQStockDataInfoFragmentActivity.this, R.raw.kds_action_bar_del_stock), "");
					} else {
						addButton.setSVGRenderer(new SVGParserRenderer(HQStockDataInfoFragmentActivity.this, R.raw.kds_action_bar_add_stock), "");
					}

					refreshButton = (SVGView) customLayout.findViewById(R.id.sb_refresh);
					refreshButton.setSVGRenderer(new SVGParserRenderer(HQStockDataInfoFragmentActivity.this, R.raw.abs__nav_right_refresh), null);
					refreshButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							onMenuItemAction(arg0);
						}
					});
					mRotateAnimation = AnimationUtils.loadAnimation(HQStockDataInfoFragmentActivity.this, R.anim.kds_refresh_rotate_loading_anim);
					mRotateAnimation.setInterpolator(new LinearInterpolator());

					mProgressBar = (ImageButton) customLayout.findViewById(R.id.sb_progressBar);
					mProgressBar.setBackgroundResource(R.drawable.kds_common_refresh_progress_btn);
					if (showFlag)
						showNetReqProgress();
					else
						hideNetReqProgress();

					searchButton = (SVGView) customLayout.findViewById(R.id.sb_search);
					searchButton.setSVGRenderer(new SVGParserRenderer(HQStockDataInfoFragmentActivity.this, R.raw.abs__nav_right_search), null);
					searchButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							onMenuItemAction(arg0);
						}
					});

				}
			});
		}
		
		return true;
	}


	/**
	 * Swaps the refresh button for a rotating spinner; until the menu layout has completed, only
	 * showFlag changes.
	 */
	@Override
	public void showNetReqProgress() {
		super.showNetReqProgress();
		showFlag = true;
		if (mProgressBar != null && refreshButton != null) {
			refreshButton.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressBar.setAnimation(mRotateAnimation);
			mRotateAnimation.start();

		}
	}

	/**
	 * Reverses the swap made by showNetReqProgress; showFlag is not reset here.
	 */
	@Override
	public void hideNetReqProgress() {
		super.hideNetReqProgress();
		if (mProgressBar != null && refreshButton != null) {
			mProgressBar.clearAnimation();
			mProgressBar.setVisibility(View.GONE);
			refreshButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Home destroys the current page's web view before finishing; other items go straight to the
	 * superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			if (mCurrentHQStockDataInfoLayout != null) {
				mCurrentHQStockDataInfoLayout.destroyWebView();
			}
			this.finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	
	/**
	 * Opens search with the kline type of refreshFragment, and does nothing before a page has
	 * become current.
	 */
	@Override
	public void showAddUserStockDialog() {
		if (refreshFragment != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("HQ_STOCKINFO_FSKLINE_TYPE", refreshFragment.getCurrentRefreshKlineType());
			KActivityMgr.switchWindow(currentSubTabView, KdsSearchActivity.class, bundle, false);
		}

	}

	/**
	 * Sets showFlag and forwards the refresh to the current page only.
	 */
	@Override
	public void clickOrPullRefresh() {
		showFlag = true;
		if (mCurrentHQStockDataInfoLayout != null) {
			mCurrentHQStockDataInfoLayout.clickOrPullRefresh();
		}
	}
	
	public void setBottomBarShowState(boolean isVisible) {
		if(isVisible) {
			mActionBar.showBottomBar();
		} else {
			mActionBar.hideBottomBar();
		}
	}

	/**
	 * Maps a bidding type and market id to {type code, market text}. Markets 1, 2 and 3 give "SZ",
	 * "SH" and "HS", and any other market gives "". Types 256 and 128 give "2" and "18" for any
	 * market, types 1, 2 and 16 depend on market 1 or 2, and anything else gives "-1". For
	 * example, type 2 with market 2 returns {"10", "SH"}, and type 1 with market 3 returns {"-1",
	 * "HS"}. Both arguments are unboxed, so neither may be null.
	 */
	public String[] changeDirection(Short BiddingType, Short marketId) {
		String[] type = new String[2];
		String strMarketId = "";
		if (marketId == 1) {
			strMarketId = "SZ";
		} else if (marketId == 2) {
			strMarketId = "SH";
		} else if (marketId == 3) {
			strMarketId = "HS";
		}
		type[1] = strMarketId;
		String strType = "";
		if (BiddingType == 256) {
			strType = "2";
		} else if (BiddingType == 128) {
			strType = "18";
		} else if (BiddingType == 1 && marketId == 1) {
			strType = "0";
		} else if (BiddingType == 1 && marketId == 2) {
			strType = "9";
		} else if (BiddingType == 2 && marketId == 1) {
			strType = "1";
		} else if (BiddingType == 2 && marketId == 2) {
			strType = "10";
		} else if (BiddingType == 16 && marketId == 1) {
			strType = "7";
		} else if (BiddingType == 16 && marketId == 2) {
			strType = "15";
		} else {
			strType = "-1";
		}
		type[0] = strType;
		return type;

	}
	
	/**
	 * Linear membership test against seven fixed stock type values; stockType must not be null
	 * because it is unboxed.
	 */
	public boolean isGUZHUANStock(Short stockType) {
		boolean isBelong = false;
		Short[] type = {513, 514 ,515 ,516, 526, 527, 528};
		for(Short shortItem : type) {
			if(shortItem.shortValue() == stockType.shortValue()) {
				isBelong = true;
				break;
			}
		}
		return isBelong;
	}
	/**
	 * Refreshes every created page and the current page, recolors the action bar, bottom bar and
	 * divider, and then rebuilds the bottom bar. isSkin is true by then, so the rebuild gets past
	 * the same-category check and the new colors reach every shortcut view.
	 */
	@Override
	public void onSkinChanged(String skinId) {
		super.onSkinChanged(skinId);
		isSkin = true;
		if (HQStockDataInfoFragmentArr!=null&&HQStockDataInfoFragmentArr.length>0) {
			for (int i=0;i<HQStockDataInfoFragmentArr.length;i++) {
				if (HQStockDataInfoFragmentArr[i]!=null) {
					HQStockDataInfoFragmentArr[i].onSkinRefresh();
				}
			}
		}
		if (mActionBar!=null) {
			mActionBar.setBackgroundColor(SkinManager.getColor("HQActionbarColor"));
		}
		mActionBar.setSubtitleColor(SkinManager.getColor("SubtitleColor"));
		if (mCurrentHQStockDataInfoLayout!=null) {
			mCurrentHQStockDataInfoLayout.onSkinRefresh();
		}
		if (mBottomBarLayout!=null) {
			mBottomBarLayout.setBackgroundColor(SkinManager.getColor("HQBOttombarColor"));
		}
		if (bottom_line!=null) {
			bottom_line.setBackgroundColor(SkinManager.getColor("Hqline"));
		}
		refreshBottomButtons(isSkin);
	}
}
