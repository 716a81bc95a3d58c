// Stand-in for the PullToRefresh library fork used by the app: only the members it calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView for a SectionedBaseAdapter. The header of the section at the top of the list is
 * shown in a separate "float" frame the caller places over the list (setFloatView). Item clicks
 * go to the adapter's item click listener and to the list's OnItemClickListener with
 * (section, position in section).
 */
public class PinnedHeaderListView extends ListView {

	public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

		public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

		public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
			PinnedHeaderListView lv = (PinnedHeaderListView) adapterView;
			SectionedBaseAdapter adapter = lv.getSectionedAdapter();
			int position = rawPosition - lv.getHeaderViewsCount();
			if (adapter == null || position < 0 || position >= adapter.getCount()) {
				return;
			}
			int section = adapter.getSectionForPosition(position);
			if (adapter.isSectionHeader(position)) {
				onSectionClick(adapterView, view, section, id);
			} else {
				onItemClick(adapterView, view, section, adapter.getPositionInSectionForPosition(position), id);
			}
		}
	}

	private FrameLayout mFloatView;
	private final SparseArray<View> mFloatHeaders = new SparseArray<View>();
	private int mFloatSection = -1;
	private AdapterView.OnItemClickListener mOnItemClickListener;
	private OnScrollListener mOnScrollListener;
	private OnScrollListener mInnerScrollListener;

	public PinnedHeaderListView(Context context) {
		super(context);
		init();
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mOnScrollListener != null) {
					mOnScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
				updateFloatView();
				if (mInnerScrollListener != null) {
					mInnerScrollListener.onScroll(view, first, visibleCount, totalCount);
				}
				if (mOnScrollListener != null) {
					mOnScrollListener.onScroll(view, first, visibleCount, totalCount);
				}
			}
		});
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
				SectionedBaseAdapter adapter = getSectionedAdapter();
				int position = rawPosition - getHeaderViewsCount();
				if (adapter != null && adapter.getOnItemListClickListener() != null && position >= 0
						&& position < adapter.getCount() && !adapter.isSectionHeader(position)) {
					adapter.getOnItemListClickListener().onClick(adapter.getSectionForPosition(position),
							adapter.getPositionInSectionForPosition(position), view);
				}
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(parent, view, rawPosition, id);
				}
			}
		});
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
	}

	/** Scroll listener of the pull-to-refresh container, kept apart from the caller's. */
	void setInnerScrollListener(OnScrollListener l) {
		mInnerScrollListener = l;
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void setFloatView(FrameLayout floatView) {
		mFloatView = floatView;
		mFloatSection = -1;
		updateFloatView();
	}

	/** Drops the cached floating headers so they are built again (skin or language change). */
	public void clearFloatHeadViewCahce() {
		mFloatHeaders.clear();
		mFloatSection = -1;
		if (mFloatView != null) {
			mFloatView.removeAllViews();
		}
		updateFloatView();
	}

	SectionedBaseAdapter getSectionedAdapter() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		SectionedBaseAdapter old = getSectionedAdapter();
		if (old != null) {
			old.unregisterDataSetObserver(mDataObserver);
		}
		super.setAdapter(adapter);
		SectionedBaseAdapter sectioned = getSectionedAdapter();
		if (sectioned != null) {
			sectioned.registerDataSetObserver(mDataObserver);
		}
		mDataObserver.onChanged();
	}

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mFloatSection = -1;
			updateFloatView();
		}
	};

	private void updateFloatView() {
		if (mFloatView == null) {
			return;
		}
		SectionedBaseAdapter adapter = getSectionedAdapter();
		if (adapter == null || adapter.isHideFloatView() || adapter.getSectionCount() == 0) {
			mFloatView.setVisibility(GONE);
			return;
		}
		int position = Math.max(0, getFirstVisiblePosition() - getHeaderViewsCount());
		int section = adapter.getSectionForPosition(Math.min(position, Math.max(0, adapter.getCount() - 1)));
		if (section == mFloatSection && mFloatView.getVisibility() == VISIBLE) {
			return;
		}
		View header = adapter.getSectionHeaderView(section, mFloatHeaders.get(section), mFloatView, null);
		mFloatHeaders.put(section, header);
		if (mFloatView.getChildCount() != 1 || mFloatView.getChildAt(0) != header) {
			mFloatView.removeAllViews();
			if (header.getParent() != null) {
				((android.view.ViewGroup) header.getParent()).removeView(header);
			}
			mFloatView.addView(header);
		}
		mFloatSection = section;
		mFloatView.setVisibility(VISIBLE);
		adapter.currentHeaderFloatView(header);
	}
}
