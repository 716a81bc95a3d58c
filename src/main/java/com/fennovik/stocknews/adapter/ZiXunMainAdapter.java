/*
 * Serves a list of fragments to a ViewPager, with titles taken from a parallel list. getItem and
 * getPageTitle index both lists by the same position, so the title list must be at least as long
 * as the page list. The setters replace the lists without notifying the pager.
 */
package com.fennovik.stocknews.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class ZiXunMainAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> mPageData;
	private List<String> mTitle;

	public ZiXunMainAdapter(FragmentManager fm, List<Fragment> pageData, List<String> title) {
		super(fm);
		this.mPageData = pageData;
		this.mTitle = title;
	}

	@Override
	public Fragment getItem(int position) {
		return mPageData.get(position);
	}

	@Override
	public int getCount() {
		return mPageData.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitle.get(position);
	}

	public List<String> getTitle() {
		return mTitle;
	}

	public void setTitle(List<String> title) {
		this.mTitle = title;
	}

	public List<Fragment> getPageData() {
		return mPageData;
	}

	public void setPageData(List<Fragment> pageData) {
		this.mPageData = pageData;
	}

}
