/*
 * Builds the market quotes screen as a pager of module pages under a top tab bar and a circle page
 * indicator. loadTabConfig reads the function list from the shared JSON config, maps each function
 * code to a cached loader through getOrCreateLoader, and fills the LoaderManager, title and key
 * arrays; it must run before the adapter is built, because the page count comes from the
 * LoaderManager. Selecting a page, by swipe or tab click, makes that loader current, updates the
 * tab highlight, a global Hong Kong stock flag and an analytics event, then refreshes it. In
 * sliding mode the list is padded at both ends so swipes wrap around. Skin and language listeners
 * are registered when the view is created and removed in onDestroy.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.garraren.utils.DisplayUtils;
import com.fennovik.activity.basephone.ActionBarTabSwitchMangger;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.ActionBarEventMgr;
import com.fennovik.android.phone.KdsAgentMgr;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.common.android.base.Res;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.framework.view.TopTabBar;
import com.fennovik.framework.view.pagerindicator.CirclePageIndicator;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.szkingdom.android.phone.util.LoaderManager;
import kds.fennovik.commons.android.config.ConfigIconManager;
import kds.szkingdom.commons.android.config.MainBottomConfig;
import kds.szkingdom.commons.android.config.JsonConfigParser;
import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 行情模块主界面，内嵌于Tab主界面。 主要处理顶部标题切换控件
 */
public class HangQingSherlockFragment extends BaseHangQingFragment implements
		LanguageUtils.LanguageChangeListener, TopTabBar.OnClickItemSwitchListener,
		SkinManager.SkinChangeListener {

	/**
	 * Pager whose pages are the content views of the loaders held by mLoaderManager, in the same
	 * order as titleStrArray.
	 */
	private ViewPager mTopTabBarPager;
	private TopTabBar mTopTabBar;
	/**
	 * Ordered loaders, one per page, and the current one; it is rebuilt on each loadTabConfig
	 * call.
	 */
	private LoaderManager mLoaderManager;
	private topTabBarPagerAdapter adapter;

	// 本地存储的页码参数
	private int mCurrentShowItem = 0;
	/**
	 * Loaders keyed by function code, so a code that appears twice in the page list yields the
	 * same loader instance and the same content view.
	 */
	private Map<String, com.fennovik.framework.view.ViewLoader> loaderCache = new HashMap<String, com.fennovik.framework.view.ViewLoader>();
	/**
	 * Tab titles, one per page. In sliding mode the two padding pages get empty titles.
	 */
	private String[] titleStrArray;
	private LanguageUtils languageUtils;
	/**
	 * Function codes by page index, used to name the analytics event when a page is selected.
	 */
	private String[] funkeyStrArray;

	/**
	 * Page count taken from the adapter right after it is created. It is the modulus in
	 * instantiateItem and the factor for the starting page in sliding mode.
	 */
	private int count;
	/**
	 * Number of entries in the page list, including the two wrap-around copies when sliding is on.
	 */
	private int itemCount;
	public int getItemCount() {
		return itemCount;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	/**
	 * Handler on the thread that creates the fragment; it runs the delayed auto refresh.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Delayed by autoRefresh; it refreshes whichever loader is current when it runs, not the one
	 * that was current when it was posted.
	 */
	private Runnable mRefreeshRunnable = new Runnable() {
		@Override
		public void run() {
			if (mLoaderManager.getCurrentLoader() != null) {
				mLoaderManager.getCurrentLoader().autoRefresh();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.abs__top_switch_bar_widget, container,
				false);

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// 换肤事件监听.
		SkinManager.setOnSkinChangeListener(this);

		// Registration here is paired with the removal in onDestroy.
		languageUtils = LanguageUtils.getInstance();
		languageUtils.addLanguageChangeListener(this);
		// Must run before the tab bar and adapter are set up, since both read titleStrArray and
		// the loader list that it fills.
		loadTabConfig();

		mTopTabBar = (TopTabBar) view.findViewById(R.id.topTabBar);
		mTopTabBar.setInitItems(this, titleStrArray.length, titleStrArray,
				mCurrentShowItem);
		mTopTabBar.setVisibility(View.VISIBLE);

		mTopTabBarPager = (ViewPager) view.findViewById(R.id.wcv_pager);
		// 预加载策略，提前加载相邻的页面。
		mTopTabBarPager.setOffscreenPageLimit(4);
		// The adapter reads its count from mLoaderManager, so it reflects whatever loadTabConfig
		// just loaded.
		adapter = new topTabBarPagerAdapter();
		count = adapter.getCount();
		mTopTabBarPager.setAdapter(adapter);
		// Applies the skin colours to the action bar and tab bar once the views exist; this also
		// sets skinChangedFlag, so onResume later refreshes each loader's skin.
		onSkinChanged(null);

		CirclePageIndicator indicator = (CirclePageIndicator) view
				.findViewById(R.id.cpi_pager_indicator);
		indicator.setViewPager(mTopTabBarPager);
		// The listener is set on the indicator, not on the pager, because the indicator takes over
		// the pager's page-change callbacks and passes them on.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				AppLogger.d("tag","jdoe onPageScrolled arg0 = "+arg0+",arg1="+arg1+",arg2 = "+arg2);
			}

			@Override
			public void onPageSelected(int arg0) {
				// Wrap-around: with pages C,A,B,C,A (itemCount 5), landing on page 0 jumps without
				// animation to page 3, the real C. Landing on page 4 jumps to page 1, the real A.
				// arg0 is rewritten so everything below uses the real page.
				if (Res.getBoolean(R.bool.hq_title_is_sliding)
						&& HangQingSherlockFragment.this.count >1 ) {
					if (arg0 < 1) {
						arg0 = getItemCount() - 2;
						mTopTabBarPager.setCurrentItem(arg0, false);
					} else if (arg0 > getItemCount() - 2) {
						mTopTabBarPager.setCurrentItem(1, false);
						arg0 = 1;
					}
				}

				// Remembered so onClickItemSwitch, onSkinChanged and setInitItems use the same
				// index the pager shows.
				mCurrentShowItem = arg0;
				mLoaderManager.updateLoader(arg0);
				mTopTabBar.updateUiShow(arg0);
				// Global flag that the rest of the app reads; it is true only while the new Hong
				// Kong quotes loader is the current page.
				if (mLoaderManager.getCurrentLoader() instanceof HQGangGuTongViewLoaderNew) {
					SysConfigs.isHkStock = true;
				} else {
					SysConfigs.isHkStock = false;
				}

				// Event key is built from the function code of the page, so the padding copies
				// report the same key as the real page.
				KdsAgentMgr.onEvent(mActivity,"mode_hangqing_"+funkeyStrArray[arg0]);
				refresh();
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// 是否启用左右滑动 标志变量
		if (Res.getBoolean(R.bool.hq_title_is_sliding)) {
			// Starts the sliding pager at a position well past the page count rather than at the
			// remembered item.
			mTopTabBarPager.setCurrentItem(HangQingSherlockFragment.this.count * 100);
			mTopTabBar.setIsScrollSliding(true);
		} else {
			// Without sliding, the pager opens on the stored page index.
			mTopTabBarPager.setCurrentItem(mCurrentShowItem);
		}

	}

	/**
	 * 从配置中读取行情首页的功能列表，构造标题和对应的模块加载器。
	 */
	private void loadTabConfig() {
		// A fresh LoaderManager is created on each call, so calling again after a language change
		// rebuilds the page list instead of appending to it. Cached loaders in loaderCache are
		// reused.
		mLoaderManager = new LoaderManager(mActivity);
		// Empty titles stand when the config is null or empty, so the tab bar and pager get no
		// entries.
		titleStrArray = new String[0];
		String configJson = ConfigIconManager.getInstance()
				.getConfig();
		if ((configJson != null && !(configJson.equals("")))) {

			String[] fieldsStr = new String[] { "functionCode", "simpleName",
					"traditionalName", "webUrl" };
			// Each entry is a map holding the four listed fields for one function in the home
			// function list.
			List<Map<String, String>> functionNameList = JsonConfigParser
					.getJsonConfigInfo(configJson, "KDS_HangQingHome_FunctionList",
							fieldsStr);
			// 记录符合条件（没有对应模块加载器）的模块记录。
			List<Map<String, String>> notCorrectList = new ArrayList<Map<String, String>>();

			// 遍历配置文件的信息
			for (Map<String, String> jObj : functionNameList) {
				// 该配置文件中的key，唯一的找到该配置对象
				String code = jObj.get("functionCode");
				// 找到该配置所对应的模块加载器。
				com.fennovik.framework.view.ViewLoader cachedLoader = getOrCreateLoader(
						mActivity, code);

				/**
				 * 如果该模块没有对应的模块加载器
				 */
				if (cachedLoader == null) {
					/* debug模式，方便查看 配置模块的异常Module.- st */
					if (AppLogger.getDebugMode()) {
						Toast.makeText(
								mActivity,
								"[debug]:该版本不支持[ " + jObj.get("simpleName")
										+ " ]或中台配置错误！", Toast.LENGTH_LONG)
								.show();
					}
					/* debug模式，方便查看 配置模块的异常Module.-end */
					// 记录不可用的模块，稍后统一移除。
					notCorrectList.add(jObj);
				}
			}
			// 将有问题的列表对象，从整体列表对象中除去
			for (Map<String, String> jObj : notCorrectList) {
				// Entries are collected first and removed after the loop, because removing from
				// functionNameList while iterating over it would throw
				// ConcurrentModificationException.
				if (jObj != null) {
					functionNameList.remove(jObj);
				}
			}

			// Count of supported entries only; the padding added below increases it by two.
			setItemCount(functionNameList.size());
			// Padding example: entries A,B,C become C,A,B,C after the first insert, then
			// C,A,B,C,A, since index 1 now holds A, the original first entry.
			if (Res.getBoolean(R.bool.hq_title_is_sliding)) {
				// 首尾各补一项，用于循环滑动
				functionNameList.add(0, functionNameList.get(getItemCount() - 1));
				functionNameList.add(functionNameList.get(1));
				setItemCount(functionNameList.size());
			}
			// Both arrays are sized to the padded count, so the indices line up with the loaders
			// added below.
			titleStrArray = new String[getItemCount()];
			funkeyStrArray = new String[getItemCount()];

			for (int i = 0; i < getItemCount(); i++) {
				Map<String, String> jObj = functionNameList.get(i);
				// 通过功能代码获取对应的模块加载器。
				com.fennovik.framework.view.ViewLoader cachedLoader = getOrCreateLoader(
						mActivity, jObj.get("functionCode"));
				// In sliding mode the first and last pages are wrap-around copies, so they get an
				// empty title but still a loader and a function code.
				if (Res.getBoolean(R.bool.hq_title_is_sliding)) {
					if (i == 0) {
						titleStrArray[i] = "";
						funkeyStrArray[i] = jObj.get("functionCode");
						mLoaderManager.add(cachedLoader);
					} else if (i == getItemCount() - 1) {
						titleStrArray[i] = "";
						funkeyStrArray[i] = jObj.get("functionCode");
						mLoaderManager.add(cachedLoader);
					} else {
						// Traditional Chinese locale picks the traditional name; every other
						// language uses the simple name.
						titleStrArray[i] = (LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE ? jObj
								.get("traditionalName") : jObj.get("simpleName"));
						funkeyStrArray[i] = jObj.get("functionCode");
						mLoaderManager.add(cachedLoader);
					}
				} else {
					titleStrArray[i] = (LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE ? jObj
							.get("traditionalName") : jObj.get("simpleName"));
					funkeyStrArray[i] = jObj.get("functionCode");
					mLoaderManager.add(cachedLoader);
				}
			}
		}
	}

	/**
	 * 由功能代码获取对应模块的加载器，没有缓存时创建并缓存。
	 * 
	 * @param activity
	 * @param key 功能代码
	 * @return 对应的加载器，不支持的功能代码返回null
	 */
	private com.fennovik.framework.view.ViewLoader getOrCreateLoader(Activity activity,
			String key) {
		// 通过key,找到对应的那个Loader。
		if (key.equals("YT_HuShen_PH")) {
			// Each branch creates its loader only once per key; later calls return the cached
			// instance.
			if (loaderCache.get(key) == null) {
				// 沪深行情
				HqHushenListFragment loader = new HqHushenListFragment(
						activity, this);
				loaderCache.put(key, loader);
			}

		// 港股行情
		} else if (key.equals("YT_GGT_PH")) {
			// Which Hong Kong loader class is used depends on a resource flag. Only the new class
			// sets SysConfigs.isHkStock when selected.
			if (loaderCache.get(key) == null) {
				// 港股新老版本判断。
				if (Res.getBoolean(R.bool.is_show_new_ggt)) {
					HQGangGuTongViewLoaderNew loader = new HQGangGuTongViewLoaderNew(
							activity, this);
					loaderCache.put(key, loader);
				} else {
					GangGuTongFragment loader = new GangGuTongFragment(activity,
							this);
					loaderCache.put(key, loader);
				}
			}

		// 板块
		} else if (key.equals("YT_BanKuai_PH")) {
			if (loaderCache.get(key) == null) {
				BanKuaiViewLoader loader = new BanKuaiViewLoader(activity, this);
				loaderCache.put(key, loader);
			}

		// Global分类详情
		} else if (key.equals("YT_Global_PH")) {
			// The global quotes loader is only created when the global category flag is off.
			// Otherwise this code returns null and the entry is filtered out.
			if (loaderCache.get(key) == null
					&& (!Res.getBoolean(R.bool.hq_is_show_quanqiu_fenlei))) {
				GlobalQuotesView loader = new GlobalQuotesView(activity, this);
				loaderCache.put(key, loader);
			}

		} else if (key.equals("KDS_HangQingHome_Other")) {
			if (loaderCache.get(key) == null) {
				HqOtherPage otherPage = new HqOtherPage(activity);
				loaderCache.put(key, otherPage);
			}

		} else if (key.equals("HQ_Other_GZ_SYGFZR")) {
			if (loaderCache.get(key) == null) {
				GuZhuanView gzview = new GuZhuanView(activity, this);
				loaderCache.put(key, gzview);
			}

		}
		// Unknown codes never enter the cache, so they return null and loadTabConfig drops them.
		return loaderCache.get(key);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		// The false argument lets updateActionBar also switch the bottom tab via
		// onUpdateActivityUi; skin-driven calls pass true and skip it.
		updateActionBar(false);
		this.onSkinChanged(null);
	}

	private void updateActionBar(boolean hasSkinChanged) {

		// 顶部(标题)Bar的初始化控制。
		ActionBarTabSwitchMangger actionSwitchMangger = ((BaseSherlockFragmentActivity) mActivity)
				.getActionBarTabSwitchMangger("KDS_HangQing");
		// With an action bar tab manager, the tab comes from the intent extra when present,
		// otherwise from the manager's current tab index.
		if (actionSwitchMangger != null) {
			// Intent 中传入的标签关键字优先，否则使用当前标签的Index。
			String inputContent = (getIntent() == null) ? null : getIntent()
					.getStringExtra("InputContentKey");
			if (getIntent() != null && !StringUtils.isEmpty(inputContent)) {
				actionSwitchMangger.initTab(inputContent);
			} else {
				actionSwitchMangger.initTab(actionSwitchMangger
						.getCurrentActionBarTabConInfo().index);
			}

			KdsAgentMgr.onEvent(mActivity,"mode_hangqing_KDS_HangQing");

			// Only on resume, not on skin changes, is the bottom bar selection synced to the
			// current tab's group key.
			if (!hasSkinChanged) {
				onUpdateActivityUi(MainBottomConfig
						.getMainBottomConfigIndex(actionSwitchMangger
								.getCurrentActionBarTabConInfo().groupFunKey));
			}
		} else {

			/*
			 * 更新ActionBar 标题
			 */
			String configJson = ConfigIconManager.getInstance()
					.getConfig();
			String[] fieldsStr = new String[] { "functionCode", "simpleName",
					"traditionalName", "iconUrlNor", "iconUrlSel" };

			List<Map<String, String>> functionList = JsonConfigParser
					.getJsonConfigInfo(configJson, "KDS_Common_Tabbar",
							fieldsStr);

			if (functionList != null && functionList.size() > 0) {

				// 根据配置文件中的key查找标题。
				for (Map<String, String> jsono : functionList) {
					// Each non-matching entry sets the fallback title; a matching entry overwrites
					// it with the configured name and stops the loop.
					if ("KDS_HangQing"
							.equals(jsono.get("functionCode"))) {
						mActionBar.resetTitleToDefault();
						mActionBar
								.setTitle((LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE ? jsono
										.get("traditionalName") : jsono
										.get("simpleName")));
						break;
					} else {
						mActionBar.resetTitleToDefault();
						mActionBar.setTitle("行情");
					}
				}
			} else {
				// 配置文件为空，默认采用 [行情] 字符串标题
				mActionBar.resetTitleToDefault();
				mActionBar.setTitle("行情");
			}
		}

		// On the tab manager's item 1, the left text is blanked and the icon hidden.
		if (actionSwitchMangger != null && actionSwitchMangger.getCurrentItem() == 1) {
			mActionBar.setLeftText(" ");
			mActionBar.hideIcon();
		}

		// 标题栏背景色
		mActionBar.setActionBarParentBackground(SkinManager
				.getColor("commonStatusBarColor"));
		mActionBar.showSearchButton();
		mActionBar.hideRefreshButton();

		// Adds 12 dp of right padding to the right-hand menu area of the action bar.
		LinearLayout rightMenuLayout = (LinearLayout) mActionBar.getActionBarView()
				.findViewById(R.id.right_menu_linear);
		rightMenuLayout.setPadding(0, 0, DisplayUtils.dp2Px(12), 0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean out = false;
		int id = item.getItemId();
		// Home returns false right away, so the superclass never sees it.
		if (id == android.R.id.home) {
			return false;
		} else {
			if (id == R.id.search) {
				// 搜索界面跳转 或者 添加自选股
				hideNetReqDialog();
				showAddUserStockDialog();
			} else if (id == R.id.refresh) {
				// 刷新当前数据
				refresh();
			} else if (id == R.id.sb_skin_switch) {
				// 切换 昼/夜
				switchDayOrNightMode();
			}
			// Every non-home item, handled here or not, is also passed to the superclass, and its
			// result is returned.
			out = super.onOptionsItemSelected(item);
		}
		return out;
	}

	@Override
	public void onResume() {
		super.onResume();

		// 输出当前界面 开始行为
		KdsAgentMgr.onPageStart("行情页面");

		// 设置自动刷新的视图
		postAutoRefresh(getView());

		Intent intent = getIntent();

		if (intent != null) {
			// TopIndex from the launching intent wins over the page remembered from the last
			// swipe, defaulting to 0.
			mCurrentShowItem = intent.getIntExtra("TopIndex", 0);
		}

		mTopTabBar.updateUiShow(mCurrentShowItem);
		mTopTabBarPager.setCurrentItem(mCurrentShowItem);
		// Forces every page to be rebuilt; see getItemPosition.
		adapter.notifyDataSetChanged();
		mLoaderManager.updateLoader(mCurrentShowItem);

		// Loader skins are refreshed only when a skin change happened since the last resume, then
		// the flag is cleared.
		if (skinChangedFlag) {
			skinChangedFlag = false;
			for (int i = 0; i < mLoaderManager.count(); i++) {
				mLoaderManager.getLoader(i).onRefreshSkin();
			}
		}
		refresh();
	}

	/**
	 * 创建ActionBar，和具体选择项（ 刷新和搜索框 ）
	 * 
	 * @param menu
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		ActionBarEventMgr.getInitialize().setOptionsMenu(getSherlockActivity(),
				Res.getInteger(R.integer.kds_hq_stockinfo_right_bar));
	}

	@Override
	public void refresh() {
		super.refresh();
		if (mLoaderManager.getCurrentLoader() != null) {
			mLoaderManager.getCurrentLoader().refresh();
		}
	}

	/**
	 * 延迟触发当前Loader的自动刷新。
	 */
	@Override
	public void autoRefresh() {
		super.autoRefresh();
		// 移除尚未执行的刷新任务
		mHandler.removeCallbacks(mRefreeshRunnable);
		// Debounce: each call cancels the pending run, so a burst of calls within 500 ms gives a
		// single auto refresh.
		mHandler.postDelayed(mRefreeshRunnable, 500);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 当前界面结束行为
		KdsAgentMgr.onPageEnd("行情页面");

		// Clears the auto-refresh view set in onResume.
		postAutoRefresh(null);

		if (mLoaderManager != null && mLoaderManager.getCurrentLoader() != null) {
			mLoaderManager.getCurrentLoader().onPause();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SkinManager.removeOnSkinChangeListener(this);
		// Only the current loader is told to destroy; the other cached loaders get no call here.
		if (mLoaderManager.getCurrentLoader() != null) {
			mLoaderManager.getCurrentLoader().onDestroy();
		}
		languageUtils.removeLanguageChangeListener(this);
	}

	@Override
	public void onClickItemSwitch(int index) {
		mCurrentShowItem = index;
		if (mTopTabBarPager != null) {
			mTopTabBarPager.setCurrentItem(index);
		}
	}

	private boolean skinChangedFlag = false;

	@Override
	public void onSkinChanged(String skinId) {
		// The flag is consumed in onResume to push the new skin to every loader.
		skinChangedFlag = true;
		if (mActionBar != null) {
			mActionBar.setActionBarParentBackground(SkinManager
					.getColor("HQActionbarColor"));
		}
		mActionBar
				.setBackgroundColor(SkinManager.getColor("HQActionbarColor"));
		// 同步更新ActionBar
		updateActionBar(true);

		if (mTopTabBar != null) {

			// item 颜色区
			int topTabBarColor = SkinManager.getColor("topTabBarColor");
			int tabBarUnSelectedColor = SkinManager
					.getColor("HqTabBarUnSelectedTextColor");
			int tabBarSelectedColor = SkinManager
					.getColor("HqTabBarSelectedTextColor");
			int topBottomLineColor = SkinManager.getColor("topBottomLineColor");
			int tabBarIndicatorColor = SkinManager
					.getColor("HqTabBarIndicatorColor");
			mTopTabBar.setBackgroundColor(topTabBarColor);
			mTopTabBar.setTextColor(tabBarUnSelectedColor);
			mTopTabBar.setTabTextSelectedColor(tabBarSelectedColor);
			mTopTabBar.setLineColor(topBottomLineColor);
			mTopTabBar.setIndicatorColor(tabBarIndicatorColor);
			// The tab highlight is reset to the intent's TopIndex, defaulting to 0, whenever there
			// is an intent.
			if (getIntent() != null) {
				this.mCurrentShowItem = getIntent()
						.getIntExtra("TopIndex", 0);
			}
			mTopTabBar.updateUiShow(mCurrentShowItem);

		}
	}

	/**
	 * 语言切换后重新加载标签配置
	 */
	@Override
	public void onLanguageChange() {
		// Rebuilds titles and loaders so the tab titles use the new language.
		loadTabConfig();
		mTopTabBar.setInitItems(this, titleStrArray.length, titleStrArray,
				mCurrentShowItem);
	}

	/**
	 * Pages are the loaders' existing content views, so the view itself serves as the page key in
	 * isViewFromObject.
	 */
	public class topTabBarPagerAdapter extends PagerAdapter {
		private int mChildCount = 0;

		@Override
		public int getCount() {

			return mLoaderManager.count();
		}

		@Override
		public int getItemPosition(Object object) {
			// After notifyDataSetChanged, the next getCount() calls report POSITION_NONE, so the
			// pager destroys and recreates those pages instead of keeping them.
			if (mChildCount > 0) {
				mChildCount--;
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}

		@Override
		public void notifyDataSetChanged() {
			// Arms the countdown used by getItemPosition before the superclass asks for positions.
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View container, int position) {

			// The same loader can sit at two positions (a padding copy and its real page), and a
			// view can have only one parent. So its content view is taken out of its current
			// parent before it is added here.
			if (Res.getBoolean(R.bool.hq_title_is_sliding)) {
				// 防止导航栏中存在同一个Loader模块，
				ViewGroup v = (ViewGroup) mLoaderManager
						.getLoader(position % count).getContentView()
						.getParent();
				if (v != null) {
					v.removeView(mLoaderManager.getLoader(position % count)
							.getContentView());
				}
				((ViewPager) container).addView(mLoaderManager
						.getLoader(position % count).getContentView(), 0);
				return mLoaderManager.getLoader(position % count)
						.getContentView();
			} else {
				// Without sliding, all children of the old parent are removed before the content
				// view is added to the pager.
				ViewGroup v = (ViewGroup) mLoaderManager.getLoader(position)
						.getContentView().getParent();
				if (v != null) {
					v.removeAllViews();
				}
				((ViewPager) container).addView(mLoaderManager
						.getLoader(position).getContentView(), 0);
				return mLoaderManager.getLoader(position).getContentView();
			}
		}

		/**
		 * Only removes the view from the pager; the loader and its view stay cached for reuse.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}
}
