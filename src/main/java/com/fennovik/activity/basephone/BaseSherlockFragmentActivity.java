/*
 * Base activity that hosts a stack of fragments under a Sherlock action bar. The switch and init
 * methods all go through showFragment, with a flag saying whether the change is recorded in the
 * back stack. The back key and the title back button pop one entry at a time and finish the
 * activity when only one entry is left. The activity registers as the skin listener in onCreate,
 * removes itself in onDestroy, and repaints the action bar on each skin change. An AutoRefresher
 * and its manual/automatic flag decide whether network progress is shown. Tab managers are stored
 * by group key.
 */
package com.fennovik.activity.basephone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.framework.app.KingDomFragmentActivity;

import java.util.HashMap;
import java.util.Map;

import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 各界面的基类: 标题栏 + Fragment 栈(内容区), 返回键回退栈, 行情自动刷新, 网络进度, 换肤,
 * 标题栏 Tab 管理器。不调用 setContentView 的子类直接用内容区放 Fragment。
 */
public class BaseSherlockFragmentActivity extends KingDomFragmentActivity implements ISubTabView,
		SkinManager.SkinChangeListener {

	/** 作为窗口切换发起方的自身 */
	protected ISubTabView currentSubTabView = this;

	/**
	 * Keyed by group function key. getActionBarTabSwitchMangger also searches the values by a
	 * member tab's key.
	 */
	private final Map<String, ActionBarTabSwitchMangger> mTabManagers = new HashMap<String, ActionBarTabSwitchMangger>();

	private final AutoRefresher mAutoRefresher = new AutoRefresher(new Runnable() {
		@Override
		public void run() {
			autoRefresh();
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar();
		// Paired with removeOnSkinChangeListener in onDestroy. Without that removal, a finished
		// activity would keep receiving skin changes.
		SkinManager.setOnSkinChangeListener(this);
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				// Rebuilds the options menu after each push or pop, so the action bar matches the
				// page now on top.
				supportInvalidateOptionsMenu();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the refresh loop; otherwise a run already posted to the view would call
		// autoRefresh on a destroyed activity.
		postAutoRefresh(null);
		SkinManager.removeOnSkinChangeListener(this);
	}

	@Override
	public Activity getCurrentAct() {
		return this;
	}

	// ---------------- Fragment 栈 ----------------

	/** 按类名显示 Fragment, 记入回退栈; 栈里已有该类的实例时沿用它, 否则新建 */
	public Fragment switchFragmentForStack(String className) {
		// Null when no instance is found and newFragment returns none. Nothing is shown then, and
		// the caller gets the null.
		Fragment f = fragmentForStack(className);
		if (f != null) {
			switchFragmentForStack(f);
		}
		return f;
	}

	/** 栈里该类的 Fragment 实例; 没有时按类名新建 */
	public Fragment fragmentForStack(String className) {
		for (Fragment f : getSupportFragmentManager().getFragments()) {
			// Matches the exact class name among the fragments now added. Null slots in the list
			// are skipped, and a subclass of the requested class does not match.
			if (f != null && f.isAdded() && f.getClass().getName().equals(className)) {
				return f;
			}
		}
		return newFragment(className);
	}

	public void switchFragmentForStack(Fragment fragment) {
		showFragment(fragment, true);
	}

	/** Intent 的 action 为 Fragment 类名, Intent 交给该 Fragment */
	public void switchFragmentForStack(Intent intent) {
		// Unlike the class-name overload, this always creates a new instance, so each Intent goes
		// to a fresh fragment.
		Fragment f = newFragment(intent.getAction());
		if (f != null) {
			// Only a SherlockFragment can take the Intent; other fragments are shown without it.
			if (f instanceof SherlockFragment) {
				((SherlockFragment) f).setIntent(intent);
			}
			switchFragmentForStack(f);
		}
	}

	/** 显示但不记入回退栈 */
	public Fragment switchFragmentForStackNull(String className) {
		Fragment f = newFragment(className);
		if (f != null) {
			switchFragmentForStackNull(f);
		}
		return f;
	}

	public void switchFragmentForStackNull(Fragment fragment) {
		showFragment(fragment, false);
	}

	/** 界面的第一个 Fragment */
	public void initFragmentForStack(Fragment fragment) {
		// Recorded in the back stack like later pushes. The first page alone therefore gives a
		// count of 1, and at that count backKeyCallBack finishes the activity instead of popping.
		showFragment(fragment, true);
	}

	/** 界面的第一个 Fragment, 不记入回退栈 */
	public void initFragmentForStackNull(Fragment fragment) {
		showFragment(fragment, false);
	}

	public void switchWebViewForStack(Fragment fragment) {
		showFragment(fragment, true);
	}

	public void switchWebViewForStackNull(Fragment fragment) {
		showFragment(fragment, false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 ignores auto-repeat while the key is held, so holding back pops only
		// one page. Returning true consumes the event, so the default handling does not also
		// finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backKeyCallBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 返回键: 栈里多于一层时回退一层, 否则关闭界面 */
	public void backKeyCallBack() {
		// Example: after pushing pages A and B the count is 2, and back pops to A. At a count of 1
		// the activity finishes rather than leaving an empty container.
		if (getBackStackEntryCount() > 1) {
			getSupportFragmentManager().popBackStack();
		} else {
			finish();
		}
	}

	/** 标题栏返回按钮: 同返回键 */
	public void goBack() {
		backKeyCallBack();
	}

	// ---------------- 标题栏 Tab ----------------

	public void initActionBarTabSwitchMangger(String groupFunKey, ActionBarTabSwitchMangger manager) {
		mTabManagers.put(groupFunKey, manager);
	}

	/** 按分组键或其中某个 Tab 的功能键找管理器 */
	public ActionBarTabSwitchMangger getActionBarTabSwitchMangger(String funKey) {
		// An exact group key is tried first. Otherwise the first manager that claims the function
		// key wins, and when several claim it, HashMap iteration order decides which.
		ActionBarTabSwitchMangger m = mTabManagers.get(funKey);
		if (m == null) {
			for (ActionBarTabSwitchMangger each : mTabManagers.values()) {
				if (each.hasFunKey(funKey)) {
					return each;
				}
			}
		}
		return m;
	}

	/** 子界面要求更新外层界面(如底部栏选中项); 由子类实现 */
	public void onUpdateActivityUi(Object param) {
	}

	// ---------------- 刷新与网络进度 ----------------

	public void refresh() {
		setCurrentRefreshIsAuto(false);
	}

	public void autoRefresh() {
	}

	/** 下拉或点按触发的刷新 */
	public void clickOrPullRefresh() {
		refresh();
	}

	/** 绑定自动刷新的视图, null 停止 */
	public void postAutoRefresh(View view) {
		mAutoRefresher.post(view);
	}

	/** 期货等按市场的自动刷新, 刷新间隔相同 */
	public void postAutoRefresh(View view, int mainType, int marketId, int stockType) {
		// The market arguments are not used; the interval is the same as in the single-argument
		// overload.
		mAutoRefresher.post(view);
	}

	public void setCanAutoRefresh(boolean can) {
		mAutoRefresher.setCanAutoRefresh(can);
	}

	public void setCurrentRefreshIsAuto(boolean auto) {
		mAutoRefresher.setCurrentRefreshIsAuto(auto);
	}

	public boolean getCurrentRefreshIsAuto() {
		return mAutoRefresher.getCurrentRefreshIsAuto();
	}

	/** 手动刷新时在标题栏显示网络进度, 自动刷新不显示 */
	public void showNetReqProgress() {
		if (!getCurrentRefreshIsAuto()) {
			// Automatic refreshes show nothing. hideNetReqProgress has no such check and always
			// hides.
			getSupportActionBar().showNetReqProgress();
		}
	}

	public void hideNetReqProgress() {
		getSupportActionBar().hideNetReqProgress();
	}

	/** 标题栏自定义右侧布局里的按钮: sb_search 搜索, sb_refresh 刷新, sb_add 加自选(已在自选中则删除) */
	public void onMenuItemAction(View v) {
		int id = v.getId();
		// An id that matches none of the three buttons does nothing.
		if (id == custom.szkingdom2014.android.phone.R.id.sb_search) {
			showAddUserStockDialog();
		} else if (id == custom.szkingdom2014.android.phone.R.id.sb_refresh) {
			clickOrPullRefresh();
		} else if (id == custom.szkingdom2014.android.phone.R.id.sb_add && !AddZixuan()) {
			delZiXuan();
		}
	}

	/** 搜索按钮: 打开股票搜索(添加自选) */
	public void showAddUserStockDialog() {
		KActivityMgr.switchWindow(this, "com.fennovik.android.phone.keyboardelf.KdsSearchActivity", null, false);
	}

	@Override
	public void onSkinChanged(String skinType) {
		// Colors are looked up by name on each change, so the bar takes on the new skin without
		// restarting the activity.
		getSupportActionBar().setBackgroundColor(SkinManager.getColor("HQActionbarColor"));
		getSupportActionBar().setActionBarParentBackground(SkinManager.getColor("commonStatusBarColor"));
		getSupportActionBar().setTitleColor(SkinManager.getColor("HqTitleNameColor"));
	}

	// ---------------- 个股界面的操作(ISubTabView), 默认不支持 ----------------

	@Override
	public boolean AddZixuan() {
		// Returning false makes the sb_add button fall through to delZiXuan in onMenuItemAction.
		return false;
	}

	@Override
	public boolean delZiXuan() {
		return false;
	}

	@Override
	public void showOrHideAddStock(boolean canAdd, boolean canDelete) {
	}

	@Override
	public void setCurrentSubView() {
	}

	@Override
	public void fastTrade() {
	}

	@Override
	public int getFromID() {
		return 0;
	}

	@Override
	public int getModeID() {
		return 0;
	}

	@Override
	public boolean isEnableFastTrade() {
		return false;
	}
}
