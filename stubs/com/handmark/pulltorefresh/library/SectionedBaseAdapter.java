// Stand-in for the PullToRefresh library fork used by the app: only the members it calls.
package com.handmark.pulltorefresh.library;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a list made of sections: each section is a header row followed by its items.
 * List positions are mapped to (section, position in section); header rows report -1 as their
 * position in section.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

	/** 条目点击回调（fork 中的名字） */
	public interface b {
		void onClick(int section, int position, View view);
	}

	private b mOnItemListClickListener;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	/** args is null for the header rows of the list and for the floating header. */
	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent, Bundle args);

	/** true: the list shows no floating header */
	public abstract boolean isHideFloatView();

	/** Called with the header view just placed in the floating header frame. */
	public abstract void currentHeaderFloatView(View view);

	public int getItemViewType(int section, int position) {
		return 0;
	}

	public int getItemViewTypeCount() {
		return 1;
	}

	public void setOnItemListClickListener(b listener) {
		mOnItemListClickListener = listener;
	}

	b getOnItemListClickListener() {
		return mOnItemListClickListener;
	}

	@Override
	public final int getCount() {
		int count = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			count += getCountForSection(i) + 1;
		}
		return count;
	}

	@Override
	public final Object getItem(int position) {
		int section = getSectionForPosition(position);
		int inSection = getPositionInSectionForPosition(position);
		return inSection < 0 ? null : getItem(section, inSection);
	}

	@Override
	public final long getItemId(int position) {
		int section = getSectionForPosition(position);
		int inSection = getPositionInSectionForPosition(position);
		return inSection < 0 ? -1 : getItemId(section, inSection);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		int inSection = getPositionInSectionForPosition(position);
		return inSection < 0 ? getSectionHeaderView(section, convertView, parent, null)
				: getItemView(section, inSection, convertView, parent);
	}

	@Override
	public final int getItemViewType(int position) {
		int inSection = getPositionInSectionForPosition(position);
		return inSection < 0 ? getItemViewTypeCount() : getItemViewType(getSectionForPosition(position), inSection);
	}

	@Override
	public final int getViewTypeCount() {
		return getItemViewTypeCount() + 1;
	}

	public final boolean isSectionHeader(int position) {
		return getPositionInSectionForPosition(position) < 0;
	}

	public final int getSectionForPosition(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			int end = start + getCountForSection(i) + 1;
			if (position < end) {
				return i;
			}
			start = end;
		}
		return Math.max(0, getSectionCount() - 1);
	}

	/** -1 for a section header row */
	public final int getPositionInSectionForPosition(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			int end = start + getCountForSection(i) + 1;
			if (position < end) {
				return position - start - 1;
			}
			start = end;
		}
		return -1;
	}
}
