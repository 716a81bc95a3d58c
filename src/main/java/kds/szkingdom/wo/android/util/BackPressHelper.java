/*
 * Offers a back press to the fragments of an activity, or of a fragment's child manager, newest
 * first. It stops at the first visible BackPressListener that returns true, and the boolean result
 * tells the caller whether anyone took the press.
 */
package kds.szkingdom.wo.android.util;

import java.util.List;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * 把返回键依次交给可见的、实现了 BackPressListener 的 Fragment(后加入的先问)
 */
public class BackPressHelper {

	public static boolean handleBackPress(FragmentActivity activity) {
		return handleBackPress(activity.getSupportFragmentManager());
	}

	public static boolean handleBackPress(Fragment fragment) {
		return handleBackPress(fragment.getChildFragmentManager());
	}

	private static boolean handleBackPress(FragmentManager fm) {
		List<Fragment> fragments = fm.getFragments();
		// Walks from the last fragment down to the first, skipping null slots.
		for (int i = fragments.size() - 1; i >= 0; i--) {
			Fragment f = fragments.get(i);
			if (f != null && f.isVisible() && f instanceof BackPressListener && ((BackPressListener) f).onBackPressed()) {
				return true;
			}
		}
		return false;
	}
}
