package com.fennovik.activity.basephone;

import android.support.v4.app.Fragment;
import android.view.Gravity;

import com.actionbarsherlock.app.ActionBar;
import com.fennovik.framework.view.KdsSwitchTowView;

import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 标题栏中间的 Tab 切换(如 自选/行情、普通交易/融资融券): 每个 Tab 对应一个 Fragment,
 * 点击时在活动的 Fragment 栈中切换(同组 Tab 之间替换栈顶, 不加深回退栈)。
 */
public class ActionBarTabSwitchMangger implements KdsSwitchTowView.OnItemSwitchListener {

	private final BaseSherlockFragmentActivity mActivity;
	private ActionBarTabConInfo[] mInfos = new ActionBarTabConInfo[0];
	private Fragment[] mFragments = new Fragment[0];
	private int mCurrentItem;
	private boolean mZXClick;
	private KdsSwitchTowView mSwitchView;
	private KdsSwitchTowView.OnItemSwitchListener mListener = this;

	public ActionBarTabSwitchMangger(BaseSherlockFragmentActivity activity) {
		mActivity = activity;
	}

	/** 设置(或在语言切换后重设) Tab 数据 */
	public void initData(ActionBarTabConInfo[] infos) {
		if (mFragments.length != infos.length) {
			mFragments = new Fragment[infos.length];
		}
		mInfos = infos;
		if (mSwitchView != null) {
			applyNames();
		}
	}

	/** funKey 是该组的分组键或其中某个 Tab 的功能键 */
	boolean hasFunKey(String funKey) {
		for (ActionBarTabConInfo info : mInfos) {
			if (funKey != null && (funKey.equals(info.funKey) || funKey.equals(info.groupFunKey))) {
				return true;
			}
		}
		return false;
	}

	/** 功能键对应的 Tab 位置, 找不到时为 0 */
	public int funkey2Index(String funKey) {
		for (int i = 0; i < mInfos.length; i++) {
			if (mInfos[i].funKey != null && mInfos[i].funKey.equals(funKey)) {
				return i;
			}
		}
		return 0;
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentIntem(int index) {
		mCurrentItem = index;
	}

	public ActionBarTabConInfo getCurrentActionBarTabConInfo() {
		return mInfos[mCurrentItem];
	}

	/** 用户上次是否点了自选 Tab; 读后清除 */
	public boolean getZXClick() {
		boolean click = mZXClick;
		mZXClick = false;
		return click;
	}

	public void setItemSwitchListener(KdsSwitchTowView.OnItemSwitchListener listener) {
		mListener = listener;
		if (mSwitchView != null) {
			mSwitchView.setItemSwitchListener(listener);
		}
	}

	public void initTab(String funKey) {
		initTab(funkey2Index(funKey));
	}

	/** 在标题栏中间显示 Tab 切换, 选中 index (不触发切换) */
	public void initTab(int index) {
		mCurrentItem = index;
		if (mSwitchView == null) {
			mSwitchView = new KdsSwitchTowView(mActivity);
		}
		applyNames();
		ActionBar actionBar = mActivity.getSupportActionBar();
		actionBar.setCustomView(mSwitchView, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.show();
		mSwitchView.setSelectedItem(index, false);
	}

	private void applyNames() {
		String[] names = new String[mInfos.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = mInfos[i].funName;
		}
		mSwitchView.init(mListener, names,
				new int[] { SkinManager.getColor("HQActionbarSelectedColor"), SkinManager.getColor("HQActionbarUnSelectedColor") },
				new int[] { SkinManager.getColor("HQActionbarTabTextSelectedColor"), SkinManager.getColor("HQActionbarTabTextColor") },
				SkinManager.getColor("HQActionbarUnSelectedColor"), SkinManager.getColor("HQActionbarSelectedColor"));
		mSwitchView.setSelectedItem(mCurrentItem, false);
	}

	/** 切到第 index 个 Tab 的 Fragment */
	@Override
	public void onClickItem(int index) {
		mCurrentItem = index;
		mZXClick = "KDS_ZiXuan".equals(mInfos[index].funKey);
		if (mSwitchView != null) {
			mSwitchView.setSelectedItem(index, false);
		}
		if (mFragments[index] == null) {
			mFragments[index] = mActivity.fragmentForStack(mInfos[index].baseSherlockFragmentContent);
		}
		if (mFragments[index] == null) {
			return;
		}
		Fragment top = mActivity.getCurrentFragmentClassName();
		if (top != null && top != mFragments[index] && mActivity.getBackStackEntryCount() > 1) {
			for (Fragment f : mFragments) {
				if (f == top) {
					mActivity.getSupportFragmentManager().popBackStackImmediate();
					break;
				}
			}
		}
		mActivity.switchFragmentForStack(mFragments[index]);
	}
}
