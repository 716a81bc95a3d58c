/*
 * Fragment host in which pages shown through showFragment live in the abs__content container.
 * getCurrentFragmentClassName finds the one visible there, showFragment hides the others and adds
 * or reshows the target, and popBackAllStack unwinds the back stack to its first entry.
 * newFragment creates pages by class name for showFragment.
 */
package com.fennovik.framework.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.android.basephone.widget.R;

/**
 * Fragment 栈: 所有 Fragment 放在标题栏下方的内容区, 同一时刻只显示一个。
 * 切换时隐藏当前显示的 Fragment, 加入(或重新显示)目标 Fragment; "ForStack" 的切换记入回退栈。
 */
public class KingDomFragmentActivity extends SherlockFragmentActivity {

	/** 当前显示的 Fragment, 没有时为 null */
	public Fragment getCurrentFragmentClassName() {
		for (Fragment f : getSupportFragmentManager().getFragments()) {
			if (f != null && f.isAdded() && !f.isHidden() && f.getId() == R.id.abs__content) {
				return f;
			}
		}
		return null;
	}

	/** 显示 fragment 并记入回退栈 */
	protected void showFragment(Fragment fragment, boolean addToBackStack) {
		getSupportActionBar(); // 保证内容区已建立
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (Fragment f : fm.getFragments()) {
			if (f != null && f != fragment && f.isAdded() && !f.isHidden() && f.getId() == R.id.abs__content) {
				ft.hide(f);
			}
		}
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			ft.add(R.id.abs__content, fragment);
		}
		if (addToBackStack) {
			ft.addToBackStack(fragment.getClass().getName());
		}
		ft.commitAllowingStateLoss();
		// Runs the commit now, so the fragment is already shown when the options menu is rebuilt
		// for it.
		fm.executePendingTransactions();
		supportInvalidateOptionsMenu();
	}

	/** 按类名新建 Fragment(需公开无参构造) */
	public Fragment newFragment(String className) {
		try {
			return (Fragment) Class.forName(className).getConstructor().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			// Callers must check for null before passing the result to showFragment, which
			// dereferences it.
			return null;
		}
	}

	/** 回退栈弹到只剩最底一层 */
	public void popBackAllStack() {
		FragmentManager fm = getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 1) {
			// Flag 0 pops everything above entry 0 but keeps it: with three entries, two are
			// popped and one remains.
			fm.popBackStackImmediate(fm.getBackStackEntryAt(0).getId(), 0);
			supportInvalidateOptionsMenu();
		}
	}

	public int getBackStackEntryCount() {
		return getSupportFragmentManager().getBackStackEntryCount();
	}
}
