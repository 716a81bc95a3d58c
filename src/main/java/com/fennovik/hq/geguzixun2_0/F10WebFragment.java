/*
 * Hosts a tabbed pager of web pages whose tab set is chosen by an integer type from 0 to 3, each
 * type having its own title array and its own lazily filled array of page views of matching
 * length. The host sets initData and type with setInitData before the view is created.
 * onCreateView then builds the pager, adapter and tab strip, and the adapter creates, attaches and
 * loads each page view on demand, passing it initData and its tab position. Refresh either pushes
 * initData into the current page through JavaScript or reloads that page, depending on the load
 * flag handed back through refreshData. Skin colors come from SkinManager, and the fragment stays
 * registered for skin changes until onDestroy.
 */
package com.fennovik.hq.geguzixun2_0;

import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garraren.ui.viewpager.KdsBaseBaseView;
import com.garraren.ui.viewpager.KdsPagerAdapter;
import com.garraren.ui.viewpager.KdsViewPager;
import com.garraren.ui.viewpager.PagerSlidingTabStrip;
import com.garraren.utils.Logger;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.common.android.base.Res;
import com.trevorpage.tpsvg.d;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.listener.RefreshDataListener;
import kds.szkingdom.commons.android.skin.SkinManager;

public class F10WebFragment extends BaseSherlockFragment implements
		RefreshDataListener, SkinManager.SkinChangeListener {

	private LinearLayout rootView;
	private String title;

	public void setTitle(String title) {
		this.title = title;
	}

	public Activity activity;

	private KdsViewPager viewPager;
	private PagerSlidingTabStrip mPagerSlidingTab;
	/**
	 * Tab titles for type 0, six entries. A tab position indexes both the current type's title
	 * array and that type's page view array, so each title array's length must match the array
	 * size allocated for the same type in setupViewPager. The strings are resolved once, when the
	 * fragment instance is created.
	 */
	private String[] titles = { Res.getString(R.string.f10_tzzt),
			Res.getString(R.string.f10_gsgk), Res.getString(R.string.f10_cw),
			Res.getString(R.string.f10_gbjg), Res.getString(R.string.f10_jypl),
			Res.getString(R.string.f10_jyfx) };
	private String[] ggtitles = { Res.getString(R.string.f10_tzzt),
			Res.getString(R.string.f10_gszl), Res.getString(R.string.f10_cwzb),
			Res.getString(R.string.f10_cwbl) };
	private String[] sbtitles = { Res.getString(R.string.f10_tzzt),
			Res.getString(R.string.f10_gszl), Res.getString(R.string.f10_cwzb),
			Res.getString(R.string.f10_gbjg), };
	private String[] jjtitiles = { Res.getString(R.string.f10_jjgk),
			Res.getString(R.string.f10_jzhb), Res.getString(R.string.f10_jjgs),
			Res.getString(R.string.f10_cwzb), Res.getString(R.string.f10_jjbd),
			Res.getString(R.string.f10_tzfx) };
	private String initData;

	/**
	 * @param initData
	 *            传给页面的初始化参数
	 * @param type
	 *            0:gg 1:gg_ggcw 2:jj 3:sb
	 */
	public void setInitData(String initData, int type) {
		// Both values must be in place before onCreateView. type decides the tab count, the titles
		// and the strip layout when the pager is built, and initData is handed to each page view
		// as it is first attached.
		this.initData = initData;
		this.type = type;
	}

	public String url;
	private F10PagerAdapter viewPagerAdapter;
	private F10WebBaseView[] f10WebBaseViews;
	private F10JJWebBaseView[] f10JJWebBaseViews;
	private F10GGWebBaseView[] f10GGWebBaseViews;
	private F10SBWebBaseView[] f10SBWebBaseViews;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (LinearLayout) inflater.inflate(R.layout.fragment_f10_web,
				container, false);
		SkinManager.setOnSkinChangeListener(this);
		setupViewPager();
		return rootView;
	}

	private void setupViewPager() {
		// Sizes follow the title counts for each type: 6 for types 0 and 2, and 4 for types 1 and
		// 3.
		f10WebBaseViews = new F10WebBaseView[6];
		f10JJWebBaseViews = new F10JJWebBaseView[6];
		f10GGWebBaseViews = new F10GGWebBaseView[4];
		f10SBWebBaseViews = new F10SBWebBaseView[4];
		viewPager = (KdsViewPager) rootView.findViewById(R.id.mViewPager);
		viewPager.setBackgroundColor(SkinManager
				.getColor("f10ViewPagerColor"));
		viewPager.setOffscreenPageLimit(3);
		mPagerSlidingTab = (PagerSlidingTabStrip) rootView
				.findViewById(R.id.tabs);
		viewPagerAdapter = new F10PagerAdapter(mActivity);
		viewPager.setAdapter(viewPagerAdapter);
		mPagerSlidingTab.setViewPager(viewPager);

		mPagerSlidingTab.setTextColor(
				SkinManager
						.getColor("HqTabBarUnSelectedTextColor"),
				SkinManager
						.getColor("HqTabBarSelectedTextColor"));
		mPagerSlidingTab.setBackgroundColor(SkinManager
				.getColor("HQActionbarColor"));
		rootView.setBackgroundColor(SkinManager
				.getColor("contentBackgroundColor"));
		mPagerSlidingTab.setIndicatorColor(SkinManager
				.getColor("f10topTabIndicatorColor"));
		mPagerSlidingTab
				.setOnPageChangeListener(new KdsViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						switch (5)
						{
						case 0:
							if (f10WebBaseViews != null) {
								f10WebBaseViews[position]
										.setInitData(initData);
								f10WebBaseViews[position].loadUrl(position);
							}
							break;
						case 1:
							if (f10GGWebBaseViews != null) {
								f10GGWebBaseViews[position]
										.setInitData(initData);
								f10GGWebBaseViews[position].loadUrl(position);
							}
							break;
						case 2:
							if (f10JJWebBaseViews != null) {
								f10JJWebBaseViews[position]
										.setInitData(initData);
								f10JJWebBaseViews[position].loadUrl(position);
							}
							break;
						case 3:
							if (f10SBWebBaseViews != null) {
								f10SBWebBaseViews[position]
										.setInitData(initData);
								f10SBWebBaseViews[position].loadUrl(position);
							}
							break;
						default:
							break;
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
		// Types 1 and 3 have four tabs and set the strip to expand them. Types 0 and 2 have six
		// tabs and do not. Any other type leaves the strip's default setting.
		switch (type) {
		case 0:
		case 2:
			mPagerSlidingTab.setShouldExpand(false);
			break;
		case 1:
		case 3:
			mPagerSlidingTab.setShouldExpand(true);
			break;
		}
	}

	@Override
	public void onSkinChanged(String skinFileName) {
		// Only the pager background follows a skin change. The tab strip and root colors stay as
		// setupViewPager set them.
		if (viewPager != null) {
			viewPager.setBackgroundColor(SkinManager
					.getColor("f10ViewPagerColor"));
		}
	}

	/**
	 * Every method switches on the current type, and unknown values fall back to the type 0 titles
	 * and views. For example, type 3 gives a count of 4 and takes its titles from sbtitles.
	 */
	class F10PagerAdapter extends KdsPagerAdapter {

		public F10PagerAdapter(Context context) {
			super(context);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			switch (type) {
			case 0:
				return titles[position];
			case 1:
				return ggtitles[position];
			case 2:
				return jjtitiles[position];
			case 3:
				return sbtitles[position];
			default:
				return titles[position];
			}
		}

		@Override
		public int getCount() {
			switch (type) {
			case 0:
				return titles.length;
			case 1:
				return ggtitles.length;
			case 2:
				return jjtitiles.length;
			case 3:
				return sbtitles.length;
			default:
				return titles.length;
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page is keyed by the view itself, which is what instantiateItem returns.
			return view == object;
		}

		@Override
		public KdsBaseBaseView instantiateItem(ViewGroup container, int position) {
			KdsBaseBaseView pagerView = null;
			switch (type) {
			case 0:
				// A page view is built once per position and cached in the type's array, with this
				// fragment set as its refresh listener.
				if (f10WebBaseViews[position] == null) {
					f10WebBaseViews[position] = new F10WebBaseView(activity,
							new Intent());
					f10WebBaseViews[position]
							.setmRefreshData(F10WebFragment.this);
				}
				// A cached view with no parent is re-added to the pager and loads again with the
				// current initData. A view that is still attached is returned as is, with no
				// reload.
				if (f10WebBaseViews[position].getParent() == null) {
					f10WebBaseViews[position].setInitData(initData);
					container.addView(f10WebBaseViews[position]);
					f10WebBaseViews[position].loadUrl(position);
				}
				pagerView = f10WebBaseViews[position];
				break;
			case 1:
				if (f10GGWebBaseViews[position] == null) {
					f10GGWebBaseViews[position] = new F10GGWebBaseView(
							activity, new Intent());
					f10GGWebBaseViews[position]
							.setmRefreshData(F10WebFragment.this);
				}
				if (f10GGWebBaseViews[position].getParent() == null) {
					f10GGWebBaseViews[position].setInitData(initData);
					container.addView(f10GGWebBaseViews[position]);
					f10GGWebBaseViews[position].loadUrl(position);
				}
				pagerView = f10GGWebBaseViews[position];
				break;
			case 2:
				if (f10JJWebBaseViews[position] == null) {
					f10JJWebBaseViews[position] = new F10JJWebBaseView(activity,
							new Intent());
					f10JJWebBaseViews[position]
							.setmRefreshData(F10WebFragment.this);
				}
				if (f10JJWebBaseViews[position].getParent() == null) {
					f10JJWebBaseViews[position].setInitData(initData);
					container.addView(f10JJWebBaseViews[position]);
					f10JJWebBaseViews[position].loadUrl(position);
				}
				pagerView = f10JJWebBaseViews[position];
				break;
			case 3:
				if (f10SBWebBaseViews[position] == null) {
					f10SBWebBaseViews[position] = new F10SBWebBaseView(
							activity, new Intent());
					f10SBWebBaseViews[position]
							.setmRefreshData(F10WebFragment.this);
				}
				if (f10SBWebBaseViews[position].getParent() == null) {
					f10SBWebBaseViews[position].setInitData(initData);
					container.addView(f10SBWebBaseViews[position]);
					f10SBWebBaseViews[position].loadUrl(position);
				}
				pagerView = f10SBWebBaseViews[position];
				break;
			default:
				pagerView = f10WebBaseViews[position];
				break;
			}
			return pagerView;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mActionBar.hideSearchButton();
		mActionBar.hideSkinSwitchButton();
		mActionBar.showRefreshButton();
		mActionBar
				.setBackgroundColor(SkinManager.getColor("HQActionbarColor"));
		mActionBar.setActionBarParentBackground(SkinManager
				.getColor("HQActionbarColor"));
		mActionBar
				.setTitleColor(SkinManager
						.getColor("commonActionBarTitleBoldColor"));
		mActionBar.setLeftSvgIcon(d.getSVGParserRenderer(activity,
				R.raw.kds_black_back));
		// For a title of "ABC" the action bar shows "(ABC)F10". Without a title, the action bar
		// title is left unchanged.
		if (title != null && mActionBar != null) {
			mActionBar.setTitle("(" + title + ")F10");
		}
	}

	@Override
	public void onDestroy() {
		// For each cached entry in f10WebBaseViews, the loop clears and destroys its wv_f10 web
		// view and empties the slot. The null check in the loop condition also covers a fragment
		// destroyed before setupViewPager ran.
		for (int i = 0; f10WebBaseViews != null && i < f10WebBaseViews.length; i++) {
			if (f10WebBaseViews[i] != null) {
				if (f10WebBaseViews[i].wv_f10 != null) {
					f10WebBaseViews[i].wv_f10.removeAllViews();
					f10WebBaseViews[i].wv_f10.destroy();
					f10WebBaseViews[i] = null;
					Logger.e("", "-------------webView  onDestroy");
				}
				f10WebBaseViews[i] = null;
			}
			Logger.e("", "--------------onDestroy");
		}
		System.gc();
		if (getView() != null) {
			// Cancels a pending progress-hide posted by refresh, so it does not run after
			// destruction.
			getView().removeCallbacks(runnable);
		}
		// Removes the skin listener registered in onCreateView.
		SkinManager.removeOnSkinChangeListener(this);
		super.onDestroy();
	}

	/**
	 * Set only through refreshData. In refresh it chooses between the JavaScript push and a full
	 * reload.
	 */
	public boolean isPageLoadComplete = false;

	// 用于刷新数据
	@Override
	public void refresh() {
		super.refresh();
		showNetReqProgress();
		// The current tab position indexes the current type's view array, so refresh acts on that
		// one page only.
		int position = viewPager.getCurrentItem();
		// Once the page has loaded, the current web view gets the data through a JavaScript call
		// instead of a full reload. initData goes in as one quoted string.
		if (isPageLoadComplete) {
			switch (type) {
			case 0:
				if (f10WebBaseViews != null) {
					f10WebBaseViews[position].wv_f10
							.evaluateJavascript("setServiceInfo(" + JSONObject.quote(initData)
									+ ")", null);
					Log.d("refreshData",
							"----js方法setServiceInfo调用完毕----   "
									+ "position: " + position + ",type: " + type
									+ ",initData: " + initData);
				}
				break;
			case 1:
				if (f10GGWebBaseViews != null) {
					f10GGWebBaseViews[position].wv_f10
							.evaluateJavascript("setServiceInfo(" + JSONObject.quote(initData)
									+ ")", null);
					Log.d("refreshData",
							"----js方法setServiceInfo调用完毕----   "
									+ "position: " + position + ",type: " + type
									+ ",initData: " + initData);
				}
				break;
			case 2:
				if (f10JJWebBaseViews != null) {
					f10JJWebBaseViews[position].wv_f10
							.evaluateJavascript("setServiceInfo(" + JSONObject.quote(initData)
									+ ")", null);
					Log.d("refreshData",
							"----js方法setServiceInfo调用完毕----   "
									+ "position: " + position + ",type: " + type
									+ ",initData: " + initData);
				}
				break;
			case 3:
				if (f10SBWebBaseViews != null) {
					f10SBWebBaseViews[position].wv_f10
							.evaluateJavascript("setServiceInfo(" + JSONObject.quote(initData)
									+ ")", null);
					Log.d("refreshData",
							"----js方法setServiceInfo调用完毕----   "
									+ "position: " + position + ",type: " + type
									+ ",initData: " + initData);
				}
				break;
			}
		} else {
			// While the page has not finished loading, the view gets initData again and reloads
			// the URL for its position.
			switch (type) {
			case 0:
				if (f10WebBaseViews != null) {
					f10WebBaseViews[position].setInitData(initData);
					f10WebBaseViews[position].loadUrl(position);
				}
				break;
			case 1:
				if (f10GGWebBaseViews != null) {
					f10GGWebBaseViews[position].setInitData(initData);
					f10GGWebBaseViews[position].loadUrl(position);
				}
				break;
			case 2:
				if (f10JJWebBaseViews != null) {
					f10JJWebBaseViews[position].setInitData(initData);
					f10JJWebBaseViews[position].loadUrl(position);
				}
				break;
			case 3:
				if (f10SBWebBaseViews != null) {
					f10SBWebBaseViews[position].setInitData(initData);
					f10SBWebBaseViews[position].loadUrl(position);
				}
				break;
			}
		}

		// The progress indicator shown at the start of refresh is hidden by runnable 500 ms later,
		// whichever branch ran.
		getView().postDelayed(runnable, 500);
	}

	/**
	 * Read by setupViewPager, by every adapter method and by refresh. Both setInitData and
	 * refreshData can change it.
	 */
	private int type = 0;// 0:gg 1:gg_ggcw 2:jj 3:sb

	@Override
	public void refreshData(int refreshType, boolean isPageLoadComplete) {
		// Page views hold this fragment as their listener. The flag and type given here decide
		// what the next refresh does, and the new type also changes what the adapter returns from
		// then on.
		this.isPageLoadComplete = isPageLoadComplete;
		type = refreshType;
		Log.d("refreshData", "----refreshData----" + "refreshType: "
				+ refreshType + ",isPageLoadComplete: "
				+ isPageLoadComplete);
	}

	@Override
	public void showNetReqProgress() {
		super.showNetReqProgress();
	}

	@Override
	public void hideNetReqProgress() {
		super.hideNetReqProgress();
	}

	/**
	 * Posted by refresh and removed in onDestroy. It only hides the network progress indicator.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			hideNetReqProgress();
		}
	};
}
