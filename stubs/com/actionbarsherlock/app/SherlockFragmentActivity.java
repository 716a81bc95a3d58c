// Stand-in for the app's customised ActionBarSherlock fork, built on the support library's FragmentActivity:
// the screen gets a title bar (ActionBar), a content area, a bottom shortcut bar and the stock keyboard.
// Only the members the app calls.
package com.actionbarsherlock.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.android.basephone.widget.R;

public class SherlockFragmentActivity extends android.support.v4.app.FragmentActivity {

	private ActionBar mActionBar;
	private ViewGroup mContent;

	private void ensureDecor() {
		if (mActionBar == null) {
			View screen = LayoutInflater.from(this).inflate(R.layout.abs__screen, null);
			super.setContentView(screen);
			mContent = (ViewGroup) screen.findViewById(R.id.abs__content);
			mActionBar = new ActionBar(this, screen);
		}
	}

	public ActionBar getSupportActionBar() {
		ensureDecor();
		return mActionBar;
	}

	public MenuInflater getSupportMenuInflater() {
		return new MenuInflater(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		ensureDecor();
		mContent.removeAllViews();
		LayoutInflater.from(this).inflate(layoutResID, mContent, true);
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		ensureDecor();
		mContent.removeAllViews();
		mContent.addView(view, params);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		supportInvalidateOptionsMenu();
	}

	/** 重建标题栏菜单: 先问活动, 再问可见的 Fragment */
	@Override
	public void supportInvalidateOptionsMenu() {
		ensureDecor();
		mActionBar.clearMenu();
		Menu menu = new Menu.Builder();
		onCreateOptionsMenu(menu);
		MenuInflater inflater = getSupportMenuInflater();
		for (Fragment f : getSupportFragmentManager().getFragments()) {
			if (f instanceof SherlockFragment && f.isAdded() && !f.isHidden() && f.isMenuVisible()) {
				((SherlockFragment) f).onCreateOptionsMenu(menu, inflater);
			}
		}
		mActionBar.setMenu(menu);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	private int mMenuPriority = 1;

	/** 标题栏按钮点击的处理顺序: 1 活动先于 Fragment(默认), 0 可见的 Fragment 先于活动 */
	public void setMenuPriority(int priority) {
		mMenuPriority = priority;
	}

	/** 标题栏按钮点击: 按 setMenuPriority 的顺序交给活动和可见的 Fragment; 无人处理的返回键按后退处理 */
	void dispatchMenuItemSelected(MenuItem item) {
		dispatchMenuItemSelected(item, true);
	}

	/** backOnHome false: the left text's home item (a text action such as 编辑) never falls back to back */
	void dispatchMenuItemSelected(MenuItem item, boolean backOnHome) {
		if (mMenuPriority == 1 && onOptionsItemSelected(item)) {
			return;
		}
		for (Fragment f : getSupportFragmentManager().getFragments()) {
			if (f instanceof SherlockFragment && f.isAdded() && !f.isHidden() && f.isMenuVisible()
					&& ((SherlockFragment) f).onOptionsItemSelected(item)) {
				return;
			}
		}
		if (mMenuPriority != 1 && onOptionsItemSelected(item)) {
			return;
		}
		if (backOnHome && item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
	}
}
