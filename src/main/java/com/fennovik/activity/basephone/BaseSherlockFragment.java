/*
 * Base fragment for pages in the activity's fragment stack. It takes the host and its action bar
 * in onAttach and reruns onResumeInit whenever the fragment is both resumed and visible. It owns
 * its own AutoRefresher, which is unbound in onDestroy. Navigation, search and UI-update calls go
 * to the host when it is a BaseSherlockFragmentActivity; otherwise they fall back to finishing the
 * host, or to a direct window switch. The refresh flag feeds showNetReqProgress, so only manual
 * refreshes show the action-bar progress.
 */
package com.fennovik.activity.basephone;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.common.android.phone.ISubTabView;

import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 放在 BaseSherlockFragmentActivity 的 Fragment 栈里的界面基类: 每次显示(恢复或由隐藏转为显示)时
 * 调用 onResumeInit 重设标题栏; 提供自动刷新、网络进度、自带键盘与返回。
 */
public class BaseSherlockFragment extends SherlockFragment {

	/**
	 * Set in onAttach and null before it, which is why the forwarding helpers check it or go
	 * through baseActivity().
	 */
	public SherlockFragmentActivity mActivity;
	public ActionBar mActionBar;

	/**
	 * Kept with a flag because the color may be set before the view exists; applyWindowBackground
	 * paints it in onResume once getView() is non-null.
	 */
	private int mWindowBackgroundColor;
	private boolean mHasWindowBackgroundColor;

	/**
	 * Each fragment has its own refresh loop, separate from the host activity's. The loop calls
	 * autoRefresh as the subclass hook.
	 */
	private final AutoRefresher mAutoRefresher = new AutoRefresher(new Runnable() {
		@Override
		public void run() {
			autoRefresh();
		}
	});

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast is unconditional, so a host that is not a SherlockFragmentActivity makes
		// attaching throw ClassCastException.
		mActivity = (SherlockFragmentActivity) activity;
		mActionBar = mActivity.getSupportActionBar();
	}

	@Override
	public void onResume() {
		super.onResume();
		applyWindowBackground();
		// A hidden fragment in the stack is resumed along with its activity. Skipping it here
		// keeps a hidden page from resetting the action bar set up by the visible page.
		if (!isHidden()) {
			onResumeInit();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Requires the fragment to be resumed as well. If it is shown while the activity is
		// paused, onResumeInit waits for onResume.
		if (!hidden && isResumed()) {
			onResumeInit();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unbinding removes the pending run, so autoRefresh is not called on a destroyed fragment.
		postAutoRefresh(null);
	}

	/** 界面显示时调用, 子类在此设置标题栏 */
	public void onResumeInit() {
	}

	/** 界面背景色(视图未建时在恢复时生效) */
	public void setWindowBackgroundColor(int color) {
		mWindowBackgroundColor = color;
		mHasWindowBackgroundColor = true;
		applyWindowBackground();
	}

	private void applyWindowBackground() {
		if (mHasWindowBackgroundColor && getView() != null) {
			getView().setBackgroundColor(mWindowBackgroundColor);
		}
	}

	/**
	 * Null when the host is a plain SherlockFragmentActivity. Callers then do nothing, or use
	 * their fallback.
	 */
	private BaseSherlockFragmentActivity baseActivity() {
		return mActivity instanceof BaseSherlockFragmentActivity ? (BaseSherlockFragmentActivity) mActivity : null;
	}

	// ---------------- 刷新与网络进度 ----------------

	public void refresh() {
		// Marks the next request as manual, so showNetReqProgress shows the indicator for it.
		setCurrentRefreshIsAuto(false);
	}

	public void autoRefresh() {
	}

	public void postAutoRefresh(View view) {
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

	/** 手动刷新时在标题栏显示网络进度 */
	public void showNetReqProgress() {
		// The action bar is null before onAttach, or when the host has none.
		if (mActionBar != null && !getCurrentRefreshIsAuto()) {
			mActionBar.showNetReqProgress();
		}
	}

	public void hideNetReqProgress() {
		if (mActionBar != null) {
			mActionBar.hideNetReqProgress();
		}
	}

	/** 与 hideNetReqDialog 成对: 显示网络进度 */
	public void showNetReqDialog(android.content.Context context) {
		showNetReqProgress();
	}

	public void hideNetReqDialog() {
		hideNetReqProgress();
	}

	// ---------------- 界面切换 ----------------

	public void switchFragmentForStack(String className) {
		if (baseActivity() != null) {
			baseActivity().switchFragmentForStack(className);
		}
	}

	public void switchFragmentForStack(Fragment fragment) {
		if (baseActivity() != null) {
			baseActivity().switchFragmentForStack(fragment);
		}
	}

	/** Intent 的 action 为 Fragment 类名 */
	public void switchFragmentForStack(android.content.Intent intent) {
		if (baseActivity() != null) {
			baseActivity().switchFragmentForStack(intent);
		}
	}

	/** 在界面的 Fragment 栈中打开新页面 */
	public void switchWebViewForStack(Fragment fragment) {
		if (baseActivity() != null) {
			baseActivity().switchWebViewForStack(fragment);
		}
	}

	/** 打开新页面, 不记入回退栈 */
	public void switchWebViewForStackNull(Fragment fragment) {
		if (baseActivity() != null) {
			baseActivity().switchWebViewForStackNull(fragment);
		}
	}

	/** 关闭本页面：栈里还有上一层时回退，否则关闭界面 */
	public void finishWebView() {
		// A count above 1 means there is a page under this one. For example, a count of 2 pops
		// back to the first page, while a count of 1 or 0 finishes the activity instead of
		// emptying the container.
		if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 1) {
			getFragmentManager().popBackStack();
		} else if (mActivity != null) {
			mActivity.finish();
		}
	}

	/** 返回上一层: 交给活动的返回处理 */
	public void backHomeCallBack() {
		if (baseActivity() != null) {
			// Delegating keeps the back rule the same as for the hardware back key.
			baseActivity().backKeyCallBack();
		} else if (mActivity != null) {
			mActivity.finish();
		}
	}

	/** 要求外层界面更新(如底部栏选中第 index 项) */
	public void onUpdateActivityUi(int index) {
		if (baseActivity() != null) {
			baseActivity().onUpdateActivityUi(index);
		}
	}

	/** 搜索按钮: 打开股票搜索 */
	public void showAddUserStockDialog() {
		if (baseActivity() != null) {
			baseActivity().showAddUserStockDialog();
		} else if (mActivity instanceof ISubTabView) {
			KActivityMgr.switchWindow((ISubTabView) mActivity, "com.fennovik.android.phone.keyboardelf.KdsSearchActivity", null, false);
		}
	}

	/** 昼/夜皮肤互换并通知各界面 */
	public void switchDayOrNightMode() {
		SkinManager manager = SkinManager.getInstance(mActivity);
		// Any current type other than night mode, including an unset or null type, switches to
		// night mode; night mode switches back to the white skin.
		manager.setCurSkinType("NIGHT_MODE".equals(SkinManager.getCurSkinType()) ? "WHITE_SKIN" : "NIGHT_MODE");
		manager.updateCurSkin();
	}

	// ---------------- 自带键盘 ----------------

	public void bundingKdsKeyboard(EditText editText, int xmlId) {
		// Uses mActionBar without a null check, so the fragment must already be attached.
		mActionBar.bundingKdsKeyboard(editText, xmlId, null);
	}

	public void setKdsKeyboardHideButtonVisibility(int visibility) {
		mActionBar.getKdsKeyBoardView().setHideButtonVisibility(visibility);
	}
}
